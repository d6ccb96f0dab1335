/*
 * A pick-one screen whose only output is the Intent built by setResultType. That method stores the
 * value, sets it as the RESULT_OK result and finishes, so each handled click ends the screen at
 * once. onCreate must run setContentView, bindViews and setListeners in that order, because each
 * step needs the one before it.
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

/**
 * Menu screen returning 1 for button_1 (user name), 2 for button_2 (password), -1 for cancel or
 * back, in the "type" extra.
 */
public class CameraEditUser extends BaseActivity implements OnClickListener {
    private TextView btnCancel;
    private TextView btnUserName;
    private TextView btnPassword;

    private void setResultType(int type) {
        Intent intent = new Intent();
        intent.putExtra("type", type);
        // A cancel is reported with RESULT_OK too, so a caller cannot use RESULT_CANCELED to spot
        // it.
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    private void bindViews() {
        btnCancel = (TextView) findViewById(R.id.btn_cancel);
        btnUserName = (TextView) findViewById(R.id.button_1);
        btnPassword = (TextView) findViewById(R.id.button_2);
    }

    private void setListeners() {
        btnCancel.setOnClickListener(this);
        btnUserName.setOnClickListener(this);
        btnPassword.setOnClickListener(this);
    }

    /**
     * The back key goes through the same path as the cancel button, so leaving by back also
     * produces a -1 result instead of none.
     */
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
        // Clicks from any id other than the three bound buttons reach default, which leaves the
        // screen open with no result set.
        default:
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera_edit_user);
        bindViews();
        setListeners();
    }
}
