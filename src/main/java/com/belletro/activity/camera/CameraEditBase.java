/*
 * A two-option menu screen that reports the user's pick to the activity that started it. A click
 * on button_1 or button_2 finishes the screen with type 1 or 2. The cancel button and the back key
 * finish it with -1. The choice always travels in the "type" int extra of a RESULT_OK intent, so a
 * caller has to read that extra, not the result code, to tell a cancel from a pick.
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

public class CameraEditBase extends BaseActivity implements OnClickListener{
    private TextView btnCancel;
    private TextView btnDeviceName;
    private TextView btnSystemTime;

    // 返回所选类型并关闭界面
    private void setResultType(int type) {
        // Finishing right after setResult hands this intent to the caller's onActivityResult;
        // every handled click and the back key end here.
        Intent intent = new Intent();
        intent.putExtra("type", type);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    // 绑定界面元素
    private void bindViews(){
        btnCancel = (TextView) findViewById(R.id.btn_cancel);
        btnDeviceName = (TextView) findViewById(R.id.button_1);
        btnSystemTime = (TextView) findViewById(R.id.button_2);
    }

    // 设置事件监听器
    private void setListeners(){
        btnCancel.setOnClickListener(this);
        btnDeviceName.setOnClickListener(this);
        btnSystemTime.setOnClickListener(this);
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
        default:
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // bindViews must come after setContentView, because findViewById searches the layout just
        // set. setListeners must come after bindViews, or the three fields would still be null.
        setContentView(R.layout.activity_camera_edit_base);
        bindViews();
        setListeners();
    }
}
