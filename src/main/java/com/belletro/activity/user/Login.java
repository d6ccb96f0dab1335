/*
 * Login screen that sends a login request to a service by broadcast, either from typed credentials
 * or from a home id read off a scanned QR code. During onCreate it restores remembered
 * credentials, starts the one-time default-data load, runs ClearAlarmTask and ClearOptionTask when
 * their stored times are over 90 days old, and asks for the app version when a network is present.
 * If the account or scanned code differs from the one saved last, local data is wiped on a worker
 * thread before the request is broadcast. Results from background work return through Handlers on
 * the main thread.
 */
package com.belletro.activity.user;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.belletro.database.DatabaseManager;
import com.belletro.smarthome.BaseActivity;
import com.belletro.smarthome.BaseApplication;
import com.belletro.smarthome.R;
import com.belletro.util.AppConstants;
import com.belletro.util.AppUtil;
import com.belletro.util.BroadcastIntents;
import com.belletro.util.ContextUtils;
import com.belletro.util.LoadingDialog;
import com.belletro.util.LogUtil;
import com.belletro.util.NetworkTaskStarter;
import com.belletro.util.PrefsUtil;
import com.belletro.util.ToastUtil;

public class Login extends BaseActivity implements View.OnClickListener {
	Button loginButton;
	EditText userEdit;
	EditText passEdit;
	CheckBox rememberCheck;
	TextView networkErrorText;
	LoadingDialog progressDialog;
	Context context;
	/**
	 * Registered in initialize and unregistered in onDestroy; it receives only the action added by
	 * createReceiverFilter.
	 */
	private BroadcastReceiver receiver = new LoginResultReceiver(this);
	String scanResult;
	private ImageView scanButton;
	/**
	 * These values come from the previous login and are read once in initialize. doLogin and
	 * onActivityResult compare against them to decide whether to wipe local data.
	 */
	private String savedUsername;
	private String savedSerial;
	/**
	 * 90 days in milliseconds: 90 × 24 × 60 × 60 × 1000 = 7,776,000,000, which exceeds the int
	 * range, so the leading 90L keeps the whole product in long arithmetic.
	 */
	private long maxAgeMillis = 90L * 24 * 60 * 60 * 1000;

	/**
	 * Built when the activity is constructed on the main thread, so messages posted by
	 * InitDataTask are handled there.
	 */
	Handler initHandler = new Handler(new InitResultHandler(this));

	private void loadCitiesIfEmpty() {
		boolean isCityEmpty = DatabaseManager.getInstance().isCityTableEmpty();
		LogUtil.logError("boolean:" + isCityEmpty);
		if (isCityEmpty) {
			new Thread(new CityLoader(this)).start();
		}
	}

	private void findViews() {
		loginButton = (Button) findViewById(R.id.btn_login);
		userEdit = (EditText) findViewById(R.id.edit_user);
		passEdit = (EditText) findViewById(R.id.edit_pass);
		scanButton = (ImageView) findViewById(R.id.btn_zxing);
		rememberCheck = (CheckBox) findViewById(R.id.check_rember);
		networkErrorText = (TextView) findViewById(R.id.txt_network_error);
	}

	private void initialize() {
		context = this;
		networkErrorText.setText("当前无网络，请检查网络，并重启");
		networkErrorText.setVisibility(View.GONE);
		registerReceiver(receiver, createReceiverFilter());
		// The flag is written before the task starts, so later launches skip the default-data load
		// whatever its result, until the preference is removed.
		if (PrefsUtil.getBoolean("GPreferences", "isInitScene") == false) {
			PrefsUtil.putBoolean("GPreferences", "isInitScene", true);
			initDefaultScene();
		}
		progressDialog = new LoadingDialog(context);

		loginButton.setOnClickListener(this);
		scanButton.setOnClickListener(this);

		if (AppUtil.isKanhuEnabled()) {
			BaseApplication.getInstance().scheduleSafetyReminder();
		}
		boolean remember = PrefsUtil.getBoolean("login_info", "remberpass");
		if (remember) {
			rememberCheck.setChecked(true);
			String user_name = PrefsUtil.getString("login_info", "username");
			String pass = AppUtil.base64Decode(PrefsUtil.getString(
					"login_info", "password"));
			userEdit.setText(user_name);
			passEdit.setText(pass);
			LogUtil.logError("edit_user---" + user_name);
		} else {
			rememberCheck.setChecked(false);
		}
		savedUsername = PrefsUtil.getString("login_info", "username");
		savedSerial = PrefsUtil.getString("login_info", "serial_result");

		passEdit.addTextChangedListener(new PasswordWatcher(this));
		userEdit.addTextChangedListener(new UsernameWatcher(this));
		rememberCheck.setOnClickListener(new RememberClickListener(this));
		long nowTime = System.currentTimeMillis();
		long alarmDelTime = PrefsUtil.getLong("GPreferences",
				AppConstants.ALARM_DEL_TIME_KEY);
		long optionDelTime = PrefsUtil.getLong("GPreferences",
				AppConstants.OPTION_DEL_TIME_KEY);

		LogUtil.logError("nowtime:" + nowTime);
		LogUtil.logError("alarmDelTime:" + alarmDelTime);
		LogUtil.logError("optionDelTime:" + optionDelTime);

		// Each cleanup task receives nowTime and is started only when its stored time is more than
		// maxAgeMillis in the past.
		if (nowTime - alarmDelTime > maxAgeMillis) {
			new Thread(new ClearAlarmTask(this, nowTime)).start();
		}
		if (nowTime - optionDelTime > maxAgeMillis) {
			new Thread(new ClearOptionTask(this, nowTime)).start();
		}
		// The version request is made only when a network is available; versionHandler handles its
		// reply.
		if (ContextUtils.isNetworkAvailable(context)) {
			NetworkTaskStarter.startRequest(
					"http://a.smarthub.example/appver?os=android", null, 1,
					versionHandler, true);
		}

	}

	private IntentFilter createReceiverFilter() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.belletro.smarthome.action.broad.activity");
		return filter;
	}

	private void initDefaultScene() {
		new Thread(new InitDataTask(this)).start();
	}

	/**
	 * The remember choice is stored before the fields are checked, so it is saved even when a
	 * field is empty. Once both fields pass, the username and the Base64-encoded password are
	 * saved, and a type-60 request is broadcast. Its password is the MD5 of the trimmed username
	 * followed by the trimmed password; for example, "user01" and "pw" hash as "user01pw".
	 */
	final void doLogin() {
		if (rememberCheck.isChecked()) {
			PrefsUtil.putBoolean("login_info", "remberpass", true);
		} else {
			PrefsUtil.putBoolean("login_info", "remberpass", false);
		}
		// remembered credentials are also used to log in again once connected (broadcast 609)
		PrefsUtil.putBoolean("login_info", "autologin", rememberCheck.isChecked());
		if (userEdit.getText().toString().equals("")) {
			ToastUtil.showToast("请输入用户名!");
		} else if (passEdit.getText().toString().equals("")) {
			ToastUtil.showToast("密码不能为空!");
		} else {
			progressDialog.showLoading("正在登陆...");
			String uid = userEdit.getText().toString().trim();
			String pwd = AppUtil.md5(userEdit.getText().toString().trim()
					+ passEdit.getText().toString().trim());
			PrefsUtil.putString("login_info", "username", userEdit.getText()
					.toString().trim());
			PrefsUtil.putString("login_info", "password",
					AppUtil.base64Encode(passEdit.getText().toString().trim()));
			// A username other than the last stored one starts the local-data wipe on a worker
			// thread before the request is broadcast.
			if (!uid.equals(savedUsername)) {
				clearLocalDatabase();
			}
			sendBroadcast(BroadcastIntents.createServiceBroadcast(1,
					AppUtil.buildLoginJson(60, uid, pwd).toString()));
		}
	}

	private void clearLocalDatabase() {
		new Thread(new ClearDatabaseTask(this)).start();
	}

	@Override
	public void onBackKey() {
		BaseApplication.getInstance().exitApp();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1 is the QR scan started from onClick; any other code is ignored.
		switch (requestCode) {
		case 1:
			if (resultCode == RESULT_OK) {
				Bundle bundle = data.getExtras();
				scanResult = bundle.getString("result");
				LogUtil.logError("扫描结果----" + scanResult);
				// only a code with the host and an id of at least six characters after "get?hid="
				// names a home to log in to
				int hidIndex = scanResult.indexOf("get?hid=");
				// indexOf returns -1 when a piece is absent, so both lookups must be non-negative.
				// hidIndex + 8 skips the eight characters of "get?hid=".
				if (scanResult.indexOf("http://a.smarthub.example") >= 0 && hidIndex >= 0
						&& scanResult.length() - (hidIndex + 8) >= 6) {
					progressDialog.showLoading("正在登陆...");
					LogUtil.logError("SERIAL_VERRFY----"
							+ scanResult.substring(scanResult.indexOf("get?hid=")
									+ 8, scanResult.length()));
					// the id follows "get?hid="; the home id is that id without its last six characters
					AppConstants.currentUserId = scanResult.substring(
							scanResult.indexOf("get?hid=") + 8,
							scanResult.length());

					// Example: an id of "abcd123456" (10 characters) gives the home id "abcd". The
					// length check above guarantees at least six characters, so the substring end
					// is never negative.
					AppConstants.currentHomeId = AppConstants.currentUserId
							.substring(0,
									AppConstants.currentUserId.length() - 6);
					LogUtil.logError("SERIAL_VERRFY----"
							+ scanResult.substring(scanResult.indexOf("get?hid=")
									+ 8, scanResult.length()));
					LogUtil.logError("SERIAL_VERRFY----"
							+ scanResult.substring(scanResult.indexOf("get?hid=")
									+ 8, scanResult.length()));
					// Here the whole scanned text, not just the id, is compared with the stored
					// serial_result.
					if (!scanResult.equals(savedSerial)) {
						clearLocalDatabase();
					}
					// The scan login sends type 61 with an empty username and password, after the
					// ids have been stored in AppConstants.
					sendBroadcast(BroadcastIntents.createServiceBroadcast(1,
							AppUtil.buildLoginJson(61, "", "").toString()));
				}
			}
			break;

		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_login:
			doLogin();
			break;
		// Opens the scanner with request code 1, whose result comes back through onActivityResult.
		case R.id.btn_zxing:
			Intent scan = new Intent();
			scan.setClass(context, MipcaActivityCapture.class);
			scan.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivityForResult(scan, 1);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		BaseApplication.getInstance().restartServices();
		AppConstants.isNetworkAvailable = true;
		findViews();
		initialize();
		loadCitiesIfEmpty();
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(receiver);
		progressDialog.dismissDialog();
		AppConstants.isNetworkAvailable = false;
		super.onDestroy();
	}

	/**
	 * Declared last, but as a field initializer it is set when the activity is constructed, before
	 * initialize passes it to the version request.
	 */
	private Handler versionHandler = new Handler(new UpdateCheckHandler(this));
}
