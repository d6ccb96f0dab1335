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

	private TextView btn_1;
	private TextView btn_2;
	private TextView btn_3;
	private TextView config_message;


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
	private void finshResult(String type){
		Intent resultIntent = new Intent();
		LogUtil.logError("finshResult type==="+type);
		resultIntent.putExtra("type", type);
		setResult(Activity.RESULT_OK, resultIntent);
	}


	private void init() {

		btn_1 = (TextView) findViewById(R.id.btn_cancel);
		btn_2 = (TextView) findViewById(R.id.button_1);
		btn_3 = (TextView) findViewById(R.id.button_2);
		config_message = (TextView) findViewById(R.id.config_message);
		config_message.setText("清晰度选择");
		btn_2.setText("普清");
		btn_3.setText("高清");
	}

	private void initController(){
		btn_1.setOnClickListener(this);
		btn_2.setOnClickListener(this);
		btn_3.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_1:
			finshResult("TYPE_STREAM_NORMAL");
			finish();
			break;
		case R.id.button_2:
			finshResult("TYPE_STREAM_HIGH");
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
