/*
 * A menu screen with three choices plus cancel that hands the pick back to the starting activity
 * and closes. button_1 yields 1, button_2 yields 2, button_3 yields 3, and the cancel button or
 * the back key yield -1. The value always arrives in the "type" int extra of a RESULT_OK result,
 * so a cancel can only be recognised by the -1.
 */
package com.belletro.activity.camera;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.belletro.smarthome.BaseActivity;
import com.belletro.smarthome.R;

public class CameraEditState extends BaseActivity implements OnClickListener{

    private TextView btnCancel;
    private TextView btnDeviceInfo;
    private TextView btnSessionState;
    private TextView btnDeviceState;

    private void setResultType(int type) {
        Intent intent = new Intent();
        intent.putExtra("type", type);
        setResult(Activity.RESULT_OK, intent);
        // Calling finish straight after setResult delivers exactly the type just stored; there is
        // no path that leaves without setting a result first.
        finish();
    }

    private void bindViews(){
        btnCancel = (TextView) findViewById(R.id.btn_cancel);
        // The field order differs from the id order: btnSessionState is button_3 and
        // btnDeviceState is button_2. So result 2 comes from btnDeviceState and result 3 from
        // btnSessionState.
        btnDeviceInfo = (TextView) findViewById(R.id.button_1);
        btnSessionState = (TextView) findViewById(R.id.button_3);
        btnDeviceState = (TextView) findViewById(R.id.button_2);
    }

    private void setListeners(){
        btnCancel.setOnClickListener(this);
        btnDeviceInfo.setOnClickListener(this);
        btnSessionState.setOnClickListener(this);
        btnDeviceState.setOnClickListener(this);
    }
    @Override
    protected void onBackKey() {
        setResultType(-1);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.button_1:
            setResultType(1);
            break;
        case R.id.button_2:
            setResultType(2);
            break;
        case R.id.button_3:
            setResultType(3);
            break;
        case R.id.btn_cancel:
            setResultType(-1);
            break;
        default:
            break;
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before bindViews looks up its views, and setListeners needs the
        // four fields that bindViews fills.
        setContentView(R.layout.activity_camera_edit_state);
        bindViews();
        setListeners();
    }
}
