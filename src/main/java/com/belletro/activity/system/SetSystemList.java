/*
 * Shows the system settings screen. onCreate binds the views, then initSwitches draws the adult
 * and kanhu toggles from AppUtil's stored flags and attaches a listener object to the title
 * button, each row and each toggle. The IP, kanhu time and password dialogs only fill their fields
 * and hand OK and cancel to listener classes in this package. A result for request code 0 carries
 * type, needupdate, message and url extras and leads to an update prompt, the redirect dialog or a
 * toast.
 */
package com.belletro.activity.system;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belletro.smarthome.BaseActivity;
import com.belletro.smarthome.R;
import com.belletro.util.AppUpdater;
import com.belletro.util.AppUtil;
import com.belletro.util.PrefsUtil;
import com.belletro.util.ToastUtil;

public class SetSystemList extends BaseActivity {
	private TextView titleText;
	private ImageView titleBtn;
	/**
	 * adultSwitch and kanhuSwitch are package-private, reachable by the toggle listeners built
	 * with this activity.
	 */
	ImageView adultSwitch;
	ImageView kanhuSwitch;
	private LinearLayout voiceLayout;
	private LinearLayout pnLayout;
	private LinearLayout clientLayout;
	private LinearLayout updateLayout;
	Context context;

	/**
	 * Reuses dialog_normal but relabels both buttons; reached only from onActivityResult when type
	 * is 1 and needupdate is true.
	 */
	private void showRedirectDialog(String message) {
		Dialog dialog = new Dialog(context);
		dialog.show();
		Window window = dialog.getWindow();
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		window.setContentView(R.layout.dialog_normal);
		TextView title = (TextView) window.findViewById(R.id.dialog_title);
		title.setText("跟换主机");
		TextView txt = (TextView) window.findViewById(R.id.dialogMess);
		txt.setText(message);
		
		Button button = (Button) window.findViewById(R.id.btn_ok);
		button.setText("通知主机");
		button.setOnClickListener(new SendBroadcastListener(this,dialog));
		
		Button cancel = (Button) window.findViewById(R.id.btn_cancel);
		cancel.setText("取消");
		cancel.setOnClickListener(new RedirectDialogCancelListener(this,dialog));
	}

	private void bindViews() {
		titleText = (TextView) findViewById(R.id.title_txt);
		titleBtn = (ImageView) findViewById(R.id.title_btn);
		adultSwitch = (ImageView) findViewById(R.id.btn_adult);
		kanhuSwitch = (ImageView) findViewById(R.id.btn_kanhu);
		voiceLayout = (LinearLayout) findViewById(R.id.btn_voice);
		pnLayout = (LinearLayout) findViewById(R.id.btn_pn);
		clientLayout = (LinearLayout) findViewById(R.id.btn_client);
		updateLayout = (LinearLayout) findViewById(R.id.btn_update);
	}
	
	private void initSwitches() {
		// Switch images come from AppUtil's stored flags on each onCreate: true draws switch_on,
		// false switch_off.
		boolean isAdult = AppUtil.isAdultMode();
		if (isAdult) {
			adultSwitch.setImageResource(R.drawable.switch_on);
		} else {
			adultSwitch.setImageResource(R.drawable.switch_off);
		}
		boolean isKanhu = AppUtil.isKanhuEnabled();
		if (isKanhu) {
			kanhuSwitch.setImageResource(R.drawable.switch_on);
		} else {
			kanhuSwitch.setImageResource(R.drawable.switch_off);
		}
		titleText.setText("系统设置");
		titleBtn.setOnClickListener(new SystemListFinishListener(this));

		voiceLayout.setOnClickListener(new OpenSystemVoiceListener(this));

		pnLayout.setOnClickListener(new OpenIpDialogListener(this));

		adultSwitch.setOnClickListener(new AdultModeToggleListener(this));

		kanhuSwitch.setOnClickListener(new KanhuModeToggleListener(this));

		clientLayout.setOnClickListener(new ShowNotOpenToastListener(this));

		updateLayout.setOnClickListener(new OpenUpdateAppListener(this));
	}

	/**
	 * Asks whether to change the password; OK hands off to OpenUserInfoListener and cancel to
	 * PasswordDialogCancelListener.
	 */
	final void showChangePasswordDialog() {
		Dialog dialog = new Dialog(context);
		dialog.show();
		Window window = dialog.getWindow();
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		window.setContentView(R.layout.dialog_normal);

		TextView message = (TextView) window.findViewById(R.id.dialogMess);
		TextView title = (TextView) window.findViewById(R.id.dialog_title);
		title.setText("修改密码");
		message.setText("默认密码为123456。是否修改密码？");

		Button button = (Button) window.findViewById(R.id.btn_ok);
		button.setOnClickListener(new OpenUserInfoListener(this,dialog));
		
		Button cancel = (Button) window.findViewById(R.id.btn_cancel);
		cancel.setOnClickListener(new PasswordDialogCancelListener(this,dialog));
	}

	@Override
	public void onBackKey() {
		// Back finishes this screen at once, with no prompt.
		finish();
	}

	public void showIpDialog() {
		Dialog dialog = new Dialog(context);
		dialog.show();
		Window window = dialog.getWindow();
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		window.setContentView(R.layout.dialog_edit);

		TextView text = (TextView) window.findViewById(R.id.dialogEditTxt);
		TextView title = (TextView) window.findViewById(R.id.dialog_title);
		title.setText("设置IP");
		text.setText("IP地址:");

		final EditText ipEdit = (EditText) window.findViewById(R.id.dialogEdit);
		// A null result for lan_ip in GPreferences leaves the field empty with a hint instead of
		// text.
		String lanIp = PrefsUtil.getString("GPreferences", "lan_ip");
		if (lanIp != null) {
			ipEdit.setText(lanIp);
		} else {
			ipEdit.setHint("请输入IP地址");
		}

		Editable etext = ipEdit.getText();
		// Moves the cursor to the end of the prefilled text so typing appends.
		Selection.setSelection(etext, etext.length());
		Button button = (Button) window.findViewById(R.id.btn_ok);
		// The value read before editing is passed along with the field, so the listener has both
		// the old and the typed IP.
		button.setOnClickListener(new LanIpConfirmListener(this,ipEdit,lanIp,dialog));
		
		Button cancel = (Button) window.findViewById(R.id.btn_cancel);
		cancel.setOnClickListener(new IpDialogCancelListener(this,dialog));
	}

	public void showTimeDialog() {
		Dialog dialog = new Dialog(context);
		dialog.show();
		Window window = dialog.getWindow();
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		window.setContentView(R.layout.dialog_edit);

		TextView text = (TextView) window.findViewById(R.id.dialogEditTxt);
		TextView title = (TextView) window.findViewById(R.id.dialog_title);
		title.setText("设置时间");
		text.setText("看护时间(单位/小时):");

		final EditText hoursEdit = (EditText) window.findViewById(R.id.dialogEdit);
		// A stored time of 0 leaves the field empty; example: 8 hours is shown as "8".
		int time = AppUtil.getKanhuTime();
		if (time != 0) {
			hoursEdit.setText("" + time);
		}
		// Number input type brings up a numeric keyboard; it is set before the cursor is placed at
		// the end.
		hoursEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
		Editable etext = hoursEdit.getText();
		Selection.setSelection(etext, etext.length());
		
		Button button = (Button) window.findViewById(R.id.btn_ok);
		button.setOnClickListener(new KanhuTimeConfirmListener(this,hoursEdit,dialog));
		
		Button cancel = (Button) window.findViewById(R.id.btn_cancel);
		cancel.setOnClickListener(new TimeDialogCancelListener(this,dialog));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 0 is handled, and only on RESULT_OK; data must then be non-null, since
		// its extras are read directly.
		switch (requestCode) {
		case 0:
			if (resultCode == Activity.RESULT_OK) {
				int type = data.getIntExtra("type", 0);
				boolean needUpdate = data.getBooleanExtra("needupdate", false);
				String message = data.getStringExtra("message");
				String url = data.getStringExtra("url");
				// Missing extras give type 0 and needupdate false, which ends in the toast.
				// Example: type 0 with needupdate true starts AppUpdater with message and url;
				// type 1 with needupdate true shows the redirect dialog with message.
				if (type == 0 && needUpdate) {
					AppUpdater updater = new AppUpdater(context, message,
							url);
					updater.promptUpdate();
				} else if (type == 1 && needUpdate) {
					showRedirectDialog(message);
				} else {
					ToastUtil.showToast(message);
				}
			}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_system_list);

		// Set before any dialog can open, since each Dialog here is built on context.
		context = this;

		bindViews();
		initSwitches();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
