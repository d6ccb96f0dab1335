/*
 * A menu screen with btnFactoryReset on button_1, btnReboot on button_2 and a cancel button. It
 * reports the pick to the caller and closes. A click yields 1 or 2, and cancel or the back key
 * yield -1, all placed in the "type" int extra of a RESULT_OK intent by setResultType, which then
 * finishes the activity.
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

public class CameraEditSystem extends BaseActivity implements OnClickListener {
    private TextView btnCancel;
    private TextView btnFactoryReset;
    private TextView btnReboot;

    private void setResultType(int type) {
        Intent intent = new Intent();
        intent.putExtra("type", type);
        setResult(Activity.RESULT_OK, intent);
        // Every handled path, cancel included, ends here. The caller therefore always receives
        // RESULT_OK and must test type for -1 to detect a cancel.
        finish();
    }

    private void bindViews() {
        btnCancel = (TextView) findViewById(R.id.btn_cancel);
        btnFactoryReset = (TextView) findViewById(R.id.button_1);
        btnReboot = (TextView) findViewById(R.id.button_2);
    }

    private void setListeners() {
        btnCancel.setOnClickListener(this);
        btnFactoryReset.setOnClickListener(this);
        btnReboot.setOnClickListener(this);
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
        case R.id.btn_cancel:
            setResultType(-1);
            break;
        // Any other view id falls to default, which sets no result and leaves the screen open.
        default:
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views are looked up only after this layout is set, and listeners are attached only after
        // the lookups have filled the fields.
        setContentView(R.layout.activity_camera_edit_system);
        bindViews();
        setListeners();
    }
}
