/*
 * Security settings screen whose four rows each open SetUserInfo with an integer type extra from 1
 * to 4, in the order user, pass, lock pass and adult pass, while the title button and back key
 * close it. onCreate inflates the layout, records the context, binds the views and only then
 * attaches listeners, an order the later steps depend on.
 */
package com.belletro.activity.safe;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belletro.smarthome.BaseActivity;
import com.belletro.smarthome.R;

/**
 * 安全管理界面
 */
public class SetSystemSafe extends BaseActivity implements View.OnClickListener {
	////////////////////// 成员变量 ////////////////////////
	private Context context;
	private TextView titleText;
	private LinearLayout userRow, passRow, lockPassRow, adultPassRow;
	private ImageView titleButton;

	////////////////////// 按键返回处理 ////////////////////////
	@Override
	public void onBackKey() {
		finish();
	}

	////////////////////// 数据初始化 ////////////////////////
	private void bindViews() {
		// Runs after setContentView; before it, findViewById would return null and setListeners
		// would fail.
		titleText = (TextView) findViewById(R.id.title_txt);
		titleButton = (ImageView) findViewById(R.id.title_btn);
		userRow = (LinearLayout) findViewById(R.id.btn_setting_user);
		passRow = (LinearLayout) findViewById(R.id.btn_setting_pass);
		lockPassRow = (LinearLayout) findViewById(R.id.btn_setting_lock_pass);
		adultPassRow = (LinearLayout) findViewById(R.id.btn_setting_adult_pass);
	}

	private void setListeners() {
		titleText.setText("安全管理");
		titleButton.setOnClickListener(this);
		userRow.setOnClickListener(this);
		passRow.setOnClickListener(this);
		lockPassRow.setOnClickListener(this);
		adultPassRow.setOnClickListener(this);
	}

	////////////////////// 界面交互处理 ////////////////////////
	@Override
	public void onClick(View v) {
		// The Intent is built on every click but only the four row branches start it; the type
		// extra selects the form SetUserInfo shows.
		Intent intent = new Intent(context, SetUserInfo.class);
		switch (v.getId()) {
		case R.id.title_btn:
			finish();
			break;
		case R.id.btn_setting_user:
			intent.putExtra("type", 1);
			startActivity(intent);
			break;
		case R.id.btn_setting_pass:
			intent.putExtra("type", 2);
			startActivity(intent);
			break;
		case R.id.btn_setting_lock_pass:
			intent.putExtra("type", 3);
			startActivity(intent);
			break;
		case R.id.btn_setting_adult_pass:
			intent.putExtra("type", 4);
			startActivity(intent);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_system_safe);
		// Set before any click can arrive, because onClick builds its Intent from context.
		context = this;
		bindViews();
		setListeners();
	}
}
