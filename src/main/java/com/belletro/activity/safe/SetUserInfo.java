/*
 * Form screen that changes one secret chosen by the type extra: 1 only shows a not-supported
 * toast, 2 changes the login password through the server, and 3 and 4 change the doorLockPass and
 * adultModePass preferences. initViews reads the type, relabels the three inputs and loads the
 * current value into storedPassword, which validateInput compares the entries against before any
 * change. The server change runs UserInfoSocketTask on a new thread that shares socket and
 * progressDialog with this activity. Its result comes back through handler to
 * UserInfoMessageCallback on the UI thread.
 */
package com.belletro.activity.safe;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belletro.smarthome.BaseActivity;
import com.belletro.smarthome.R;
import com.belletro.util.LogUtil;
import com.belletro.util.PrefsUtil;
import com.belletro.util.LoadingDialog;
import com.belletro.util.ToastUtil;
import com.belletro.util.AppUtil;

import java.io.IOException;
import java.net.Socket;

import org.json.JSONException;
import org.json.JSONObject;

public class SetUserInfo extends BaseActivity implements View.OnClickListener {
	private final int initialState = 0;
	Context context;
	private int type;// 0表示默认未设置，1-4表示的是不同的模式
	private String storedPassword;// 用于比较的真实密码
	private EditText oldPassInput, confirmInput;
	EditText newPassInput;
	private TextView titleText, label1, label2, label3;
	private ImageView titleButton;
	private Button sureButton;
	private LinearLayout row2, row3;
	/**
	 * Assigned and replaced by UserInfoSocketTask on its worker thread; onDestroy closes whatever
	 * it holds.
	 */
	Socket socket;
	/**
	 * Created in initViews and shared with the socket task and the callback for the loading and
	 * result dialogs.
	 */
	LoadingDialog progressDialog;
	/**
	 * Built during construction on the UI thread, so it uses that thread's Looper and the callback
	 * runs there even when the worker sends.
	 */
	private Handler handler = new Handler(new UserInfoMessageCallback(this));
	
	/**
	 * Each call starts a new thread; nothing waits for it, and results arrive only through handler
	 * or progressDialog.
	 */
	private void sendRequest(final String host, final int port,
			final int command, final JSONObject payload, int messageArg,
			Handler handler) {
		final Runnable task = new UserInfoSocketTask(this,messageArg, host, port,
				command, payload, handler);
		final Thread socketThread = new Thread(task);
		socketThread.start();
	}
	

	////////////////////// 按键返回处理 ////////////////////////
	@Override
	public void onBackKey() {
		// Clears the compared secret before leaving, as the title button branch does.
		storedPassword = null;
		finish();
	}

	////////////////////// 数据初始化 ////////////////////////
	private void bindViews() {
		titleText = (TextView) findViewById(R.id.title_txt);
		titleButton = (ImageView) findViewById(R.id.title_btn);
		label1 = (TextView) findViewById(R.id.txt_1);
		label2 = (TextView) findViewById(R.id.txt_2);
		label3 = (TextView) findViewById(R.id.txt_3);
		sureButton = (Button) findViewById(R.id.btn_sure);
		oldPassInput = (EditText) findViewById(R.id.edit_1);
		newPassInput = (EditText) findViewById(R.id.edit_2);
		confirmInput = (EditText) findViewById(R.id.edit_3);
		row2 = (LinearLayout) findViewById(R.id.lt_2);
		row3 = (LinearLayout) findViewById(R.id.lt_3);
	}

	private void initViews() {
		progressDialog=new LoadingDialog(context);
		Editable etext1 = oldPassInput.getText();
		Selection.setSelection(etext1, etext1.length());
		Editable etext2 = newPassInput.getText();
		Selection.setSelection(etext2, etext2.length());
		Editable etext3 = confirmInput.getText();
		Selection.setSelection(etext3, etext3.length());
		// Without the extra, type is 0, which matches no case: the labels stay as laid out and
		// storedPassword stays null.
		type = getIntent().getIntExtra("type", 0);
		switch (type) {
		case 1:
			titleText.setText("修改用户名");
			label1.setText("用户名：");
			oldPassInput.setHint("请输入新的用户名");
			row2.setVisibility(View.GONE);
			row3.setVisibility(View.GONE);
			break;
		case 2:
			titleText.setText("修改密码");
			label1.setText("原始密码：");
			label2.setText("新的密码：");
			label3.setText("确认密码：");
			oldPassInput.setHint("请输入原始密码");
			newPassInput.setHint("请输入新密码");
			confirmInput.setHint("请确认密码");
			oldPassInput.setInputType(InputType.TYPE_CLASS_TEXT
					| InputType.TYPE_TEXT_VARIATION_PASSWORD);
			newPassInput.setInputType(InputType.TYPE_CLASS_TEXT
					| InputType.TYPE_TEXT_VARIATION_PASSWORD);
			confirmInput.setInputType(InputType.TYPE_CLASS_TEXT
					| InputType.TYPE_TEXT_VARIATION_PASSWORD);
			// The login password is kept base64-encoded in prefs, so it is decoded here to compare
			// with the plain input.
			storedPassword = AppUtil.base64Decode(PrefsUtil.getString(
					"login_info", "password"));
			break;
		case 3:
			storedPassword = PrefsUtil.getString("GPreferences", "doorLockPass");
			// On first use the preference is seeded with 123456, so the form has a value to
			// compare against and that becomes the initial password.
			if (storedPassword == null) {
				PrefsUtil.putString("GPreferences", "doorLockPass", "123456");
				storedPassword = "123456";
			}
			titleText.setText("修改门锁密码");
			label1.setText("原始密码：");
			label2.setText("新的密码：");
			label3.setText("确认密码：");
			oldPassInput.setHint("请输入原始门锁密码");
			newPassInput.setHint("请输入新的门锁密码");
			confirmInput.setHint("请确认门锁密码");
			oldPassInput.setInputType(InputType.TYPE_CLASS_TEXT
					| InputType.TYPE_TEXT_VARIATION_PASSWORD);
			newPassInput.setInputType(InputType.TYPE_CLASS_TEXT
					| InputType.TYPE_TEXT_VARIATION_PASSWORD);
			confirmInput.setInputType(InputType.TYPE_CLASS_TEXT
					| InputType.TYPE_TEXT_VARIATION_PASSWORD);
			break;
		case 4:
			storedPassword = PrefsUtil.getString("GPreferences", "adultModePass");
			if (storedPassword == null) {
				PrefsUtil.putString("GPreferences", "adultModePass", "123456");
				storedPassword = "123456";
			}
			titleText.setText("修改家长密码");
			label1.setText("原始密码：");
			label2.setText("新的密码：");
			label3.setText("确认密码：");
			oldPassInput.setHint("请输入原始家长模式密码");
			newPassInput.setHint("请输入新的家长模式密码");
			confirmInput.setHint("请确认家长模式密码");
			oldPassInput.setInputType(InputType.TYPE_CLASS_TEXT
					| InputType.TYPE_TEXT_VARIATION_PASSWORD);
			newPassInput.setInputType(InputType.TYPE_CLASS_TEXT
					| InputType.TYPE_TEXT_VARIATION_PASSWORD);
			confirmInput.setInputType(InputType.TYPE_CLASS_TEXT
					| InputType.TYPE_TEXT_VARIATION_PASSWORD);
			break;
		}
		titleButton.setOnClickListener(this);
		sureButton.setOnClickListener(this);
	}

	////////////////////// 数据有效性验证 ////////////////////////
	private boolean validateInput() {
		// Checks run in order and only the first failure is toasted; for example, a correct old
		// password with new abc and confirm abd stops at the mismatch toast.
		boolean valid = false;
		String oldPass = oldPassInput.getText().toString();
		String newPass = newPassInput.getText().toString();
		String confirmPass = confirmInput.getText().toString();
		if (oldPass.equals("")) {
			ToastUtil.showToast("原始密码为空");
		} else if (newPass.equals("")) {
			ToastUtil.showToast("请输入新的密码");
		} else if (confirmPass.equals("")) {
			ToastUtil.showToast("请确认密码");
		} else if (!oldPass.equals(this.storedPassword)) {
			ToastUtil.showToast("原始密码错误！");
		} else if (!newPass.equals(confirmPass)) {
			ToastUtil.showToast("两次密码不一致！");
		} else if (newPass.equals(this.storedPassword)) {
			ToastUtil.showToast("新旧密码相同！");
		} else {
			valid = true;
		}
		return valid;
	}

	////////////////////// 界面交互处理 ////////////////////////
	@SuppressWarnings("deprecation")
	@Override
	public void onClick(View v) {
		final InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		switch (v.getId()) {
		case R.id.title_btn:
			storedPassword = null;
			finish();
			break;
		case R.id.btn_sure:
			// type 0 matches no case, so the sure button then does nothing.
			switch (type) {
			case 1:
				ToastUtil.showToast("暂不支持修改用户名");
				break;
			case 2:
				// Only type 2 goes to the network; completion arrives later on handler with arg1
				// 0, not before this method returns.
				if (validateInput()) {
					progressDialog.showLoading("正在修改中...");
					final JSONObject json = new JSONObject();
					try {
						final String userName = PrefsUtil.getString(
								"login_info", "username");
						json.put("check", "");
						json.put("username", userName);
						// Both the old and new values are sent as md5 of the username followed by
						// the trimmed input.
						json.put("opassword",
								AppUtil.md5(userName
										+ oldPassInput.getText().toString()
												.trim()));
						json.put("npassword",
								AppUtil.md5(userName
										+ newPassInput.getText().toString()
												.trim()));
						// Command 3 is handed to the task, whose success check looks for msgid 3
						// reply lines; messageArg 0 is what UserInfoMessageCallback treats as this
						// request.
						sendRequest("server.example", 39293,
								3, json, 0,
								handler);
						imm.hideSoftInputFromWindow(confirmInput.getWindowToken(),
								0);
					} catch (final JSONException e) {
						e.printStackTrace();
					}
				}
				break;
			case 3:
				if (validateInput()) {
					// Types 3 and 4 only write the preference, so success is shown and the screen
					// closes at once.
					PrefsUtil.putString("GPreferences", "doorLockPass", newPassInput
							.getText().toString());
					ToastUtil.showToast("修改成功");
					imm.hideSoftInputFromWindow(confirmInput.getWindowToken(),
							0);
					finish();
				}
				break;
			case 4:
				if (validateInput()) {
					PrefsUtil.putString("GPreferences", "adultModePass", newPassInput
							.getText().toString());
					ToastUtil.showToast("修改成功");
					imm.hideSoftInputFromWindow(confirmInput.getWindowToken(),
							0);
					finish();
				}
				break;
			}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_user_info);
		context = this;
		bindViews();
		initViews();
	}

	@Override
	protected void onDestroy() {
		// Closing the socket here also makes a worker still blocked in read fail with an
		// exception.
		progressDialog.dismissDialog();
		if (socket != null) {
			try {
				LogUtil.logError("mSocket is close!!!!!!!!!!!!!!");
				socket.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			socket = null;
		}
		super.onDestroy();
	}

}
