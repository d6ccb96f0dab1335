/*
 * A menu screen offering btnScan (button_1, result 1) and btnAdd (button_2, result 2), plus a
 * cancel button and the back key, which both give -1. Whatever is picked is put into the "type"
 * int extra of a RESULT_OK intent and the screen finishes straight away, so the starting activity
 * reads the choice in onActivityResult.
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

public class CameraEditWifi extends BaseActivity implements OnClickListener{

    private TextView btnCancel;
    private TextView btnScan;
    private TextView btnAdd;

    private void setResultType(int type) {
        Intent intent = new Intent();
        intent.putExtra("type", type);
        setResult(Activity.RESULT_OK, intent);
        // finish follows setResult so the caller receives this intent; a cancel is told apart only
        // by type -1.
        finish();
    }

    private void bindViews(){
        btnCancel = (TextView) findViewById(R.id.btn_cancel);
        btnScan = (TextView) findViewById(R.id.button_1);
        btnAdd = (TextView) findViewById(R.id.button_2);
    }

    private void setListeners(){
        btnCancel.setOnClickListener(this);
        btnScan.setOnClickListener(this);
        btnAdd.setOnClickListener(this);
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
        // Unlisted ids fall through without a result, and the screen stays up.
        default:
            break;
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera_edit_wifi);
        bindViews();
        // setContentView comes first so that findViewById in bindViews can find the three buttons,
        // and setListeners then relies on those fields.
        setListeners();
    }
}
