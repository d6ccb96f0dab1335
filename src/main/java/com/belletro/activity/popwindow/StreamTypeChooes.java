/*
 * A popup that lets the user pick a video quality: it reuses the shared popup layout, relabels its
 * two buttons as normal and high, and hands the choice back through setResult. Picking a quality
 * sets RESULT_OK with a type extra of TYPE_STREAM_NORMAL or TYPE_STREAM_HIGH, while cancel or back
 * closes without setting a result.
 */
package com.belletro.activity.popwindow;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.belletro.smarthome.BaseActivity;
import com.belletro.smarthome.R;
import com.belletro.util.LogUtil;

public class StreamTypeChooes extends BaseActivity implements View.OnClickListener{

	private TextView cancelButton;
	private TextView normalButton;
	private TextView highButton;
	private TextView messageView;


	@Override
	protected void onBackKey() {
		finish();
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_popup_windows);
		init();
		initController();

	}
	/**
	 * 返回所选的清晰度类型
	 * */
	private void returnResult(String type){
		Intent resultIntent = new Intent();
		LogUtil.logError("finshResult type==="+type);
		resultIntent.putExtra("type", type);
		setResult(Activity.RESULT_OK, resultIntent);
	}


	/**
	 * Expects activity_popup_windows to define btn_cancel, button_1, button_2 and config_message;
	 * onCreate calls this before initController, which uses the buttons.
	 */
	private void init() {

		cancelButton = (TextView) findViewById(R.id.btn_cancel);
		normalButton = (TextView) findViewById(R.id.button_1);
		highButton = (TextView) findViewById(R.id.button_2);
		messageView = (TextView) findViewById(R.id.config_message);
		messageView.setText("清晰度选择");
		normalButton.setText("普清");
		highButton.setText("高清");
	}

	private void initController(){
		cancelButton.setOnClickListener(this);
		normalButton.setOnClickListener(this);
		highButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// returnResult runs before finish so the result is already set when the activity closes.
		switch (v.getId()) {
		case R.id.button_1:
			returnResult("TYPE_STREAM_NORMAL");
			finish();
			break;
		case R.id.button_2:
			returnResult("TYPE_STREAM_HIGH");
			finish();
			break;
		case R.id.btn_cancel:
			finish();
			break;
		default:
			break;
		}
	}

}
