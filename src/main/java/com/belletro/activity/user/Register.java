/*
 * Registration form that checks its fields on the device and, when they pass, broadcasts a
 * registration request built from them. Checks run in a fixed order: required fields, then
 * username rules, then matching passwords, then a phone text of exactly 11 characters. The first
 * failure shows a toast and stops. RegisterResultReceiver is registered for the activity broadcast
 * action in initViews and unregistered in onDestroy.
 */
package com.belletro.activity.user;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.InputType;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.belletro.smarthome.BaseActivity;
import com.belletro.smarthome.R;
import com.belletro.util.AppConstants;
import com.belletro.util.AppUtil;
import com.belletro.util.BroadcastIntents;
import com.belletro.util.LoadingDialog;
import com.belletro.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class Register extends BaseActivity {
	private TextView titleText;
	private ImageView backButton;

	private EditText usernameEdit;
	private EditText passwordEdit;
	private EditText confirmPasswordEdit;
	private EditText nicknameEdit;
	private EditText contactEdit;
	private EditText phoneEdit;
	private EditText addressEdit;

	private TextView usernameLabel, passwordLabel, confirmPasswordLabel,
			nicknameLabel, contactLabel, phoneLabel, addressLabel;
	private Button submitButton;
	LoadingDialog progressDialog;
	private BroadcastReceiver receiver = new RegisterResultReceiver(this);
	Context context;

	private void findViews() {
		titleText = (TextView) findViewById(R.id.title_txt);
		backButton = (ImageView) findViewById(R.id.title_btn);
		submitButton = (Button) findViewById(R.id.btn_sure);
		usernameEdit = (EditText) findViewById(R.id.edit_1);
		passwordEdit = (EditText) findViewById(R.id.edit_2);
		confirmPasswordEdit = (EditText) findViewById(R.id.edit_3);
		nicknameEdit = (EditText) findViewById(R.id.edit_4);
		contactEdit = (EditText) findViewById(R.id.edit_5);
		phoneEdit = (EditText) findViewById(R.id.edit_6);
		addressEdit = (EditText) findViewById(R.id.edit_7);
		usernameLabel = (TextView) findViewById(R.id.txt_1);
		passwordLabel = (TextView) findViewById(R.id.txt_2);
		confirmPasswordLabel = (TextView) findViewById(R.id.txt_3);
		nicknameLabel = (TextView) findViewById(R.id.txt_4);
		contactLabel = (TextView) findViewById(R.id.txt_5);
		phoneLabel = (TextView) findViewById(R.id.txt_6);
		addressLabel = (TextView) findViewById(R.id.txt_7);
	}

	private void initViews() {
		progressDialog = new LoadingDialog(Register.this);
		registerReceiver(receiver, createReceiverFilter());
		titleText.setText("新用户注册");
		usernameLabel.setText("用户名:");
		passwordLabel.setText("登陆密码:");
		confirmPasswordLabel.setText("确认密码:");
		nicknameLabel.setText("昵称:");
		contactLabel.setText("联系人:");
		phoneLabel.setText("手机:");
		addressLabel.setText("地址:");
		// Both password fields are masked, and the phone field gets the phone keypad.
		passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT
				| InputType.TYPE_TEXT_VARIATION_PASSWORD);
		confirmPasswordEdit.setInputType(InputType.TYPE_CLASS_TEXT
				| InputType.TYPE_TEXT_VARIATION_PASSWORD);
		phoneEdit.setInputType(InputType.TYPE_CLASS_PHONE);
		backButton.setOnClickListener(new RegisterCloseListener(this));
		submitButton.setOnClickListener(new RegisterSubmitListener(
				this));
	}

	/**
	 * Needs the views from findViews. The empty-name check comes first, which guarantees that
	 * validateUsername gets at least one byte to read.
	 */
	final void submitRegister() {
		if (usernameEdit.getText().toString().equals("")) {
			ToastUtil.showToast("用户名不能为空");
		} else if (passwordEdit.getText().toString().equals("")) {
			ToastUtil.showToast("请输入密码");
		} else if (confirmPasswordEdit.getText().toString().equals("")) {
			ToastUtil.showToast("请确认密码");
		} else if (phoneEdit.getText().toString().equals("")) {
			ToastUtil.showToast("手机不能为空");
		} else {
			// Status codes: 1 means the first character is a digit, 2 means the length is wrong, 3
			// means a character falls outside ASCII letters and digits, and 0 means valid.
			int status = validateUsername(usernameEdit.getText().toString());
			switch (status) {
			case 1:
				ToastUtil.showToast("用户名第一个字符不能为数字");
				break;
			case 2:
				ToastUtil.showToast("用户名为6到16个字符");
				break;
			case 3:
				ToastUtil.showToast("用户名只能为数字和字母");
				break;
			case 0:
				if (!passwordEdit.getText().toString()
						.equals(confirmPasswordEdit.getText().toString())) {
					ToastUtil.showToast("两次密码不一致");
				} else {
					// Only the length is checked, so "12345678901" passes and any 10- or
					// 12-character text fails.
					if (phoneEdit.getText().toString().length() != 11) {
						ToastUtil.showToast("手机号码不正确");
					} else {
						JSONObject json = new JSONObject();
						try {
							json.put("username", usernameEdit.getText()
									.toString());
							// Hashes the plain concatenation; for example, username "user01" with
							// password "pw" hashes "user01pw".
							json.put("password", AppUtil.md5(usernameEdit
									.getText().toString()
									+ passwordEdit
											.getText()
											.toString()));
							json.put("nickname", nicknameEdit.getText()
									.toString());
							json.put("contact_name", contactEdit.getText()
									.toString());
							json.put("mphone", phoneEdit.getText().toString());
							json.put("address", addressEdit.getText()
									.toString());
							progressDialog.showLoading("正在注册...");
							// Message type 2 goes out with the current home id from AppConstants
							// and the form JSON. The loading dialog is shown just before it is
							// sent.
							sendBroadcast(BroadcastIntents.createServiceBroadcast(2,
									AppUtil.buildMessage(2, AppConstants.currentHomeId,
											2, json)));
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
			}
		}
	}

	private IntentFilter createReceiverFilter() {
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction("com.belletro.smarthome.action.broad.activity");
		return myIntentFilter;
	}

	/**
	 * Works on the bytes of Android's default UTF-8 encoding and compares them with ASCII ranges:
	 * 0x30–0x39 for digits, 0x41–0x5A for uppercase and 0x61–0x7A for lowercase. A non-ASCII
	 * character encodes to bytes outside these ranges, so it yields 3, and the length counts
	 * bytes, not characters.
	 */
	public int validateUsername(String username) {
		int status = 0;
		byte[] b = username.getBytes();
		// The first-character rule is checked before the length, so "1abcdef" gives 1 and "ab"
		// gives 2.
		if (b[0] < 0x3A && b[0] > 0x2F) {
			status = 1;
		} else if (b.length < 6 || b.length > 16) {
			status = 2;
		} else {
			// Stops at the first disallowed byte; for example, "abc_def" gives 3 at the
			// underscore, while "abc123" stays 0.
			for (int i = 0; i < b.length; i++) {
				if (!(b[i] < 0x3A && b[i] > 0x2f)
						&& !(b[i] < 0x5B && b[i] > 0x40)
						&& !(b[i] < 0x7B && b[i] > 0x60)) {
					status = 3;
					break;
				}
			}
		}
		return status;
	}

	@Override
	protected void onBackKey() {
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		context = this;
		findViews();
		initViews();
	}

	@Override
	protected void onDestroy() {
		progressDialog.dismissDialog();
		super.onDestroy();
		unregisterReceiver(receiver);
	}

}
