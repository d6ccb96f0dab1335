/*
 * Static helpers for the device screens map numeric device types to categories, names and icons,
 * build and show the per-device dialogs, and send commands. Each send helper wraps the device's
 * ieeeId and epId in a data object and adds an action code. It then builds a type-7 message for
 * AppConstants.currentHomeId and broadcasts it; the helpers differ only in action code and
 * payload. showAirDialog loads one IntTriple from ModeCodec and hands it to every air listener.
 * Those listeners send frames through sendDeviceData and save through dispatchAirState, so all of
 * them read and write the same state.
 */
package com.belletro.util;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.belletro.adapter.DeviceAdapter;
import com.belletro.adapter.MultiSelectAdapter;
import com.belletro.data.DeviceInfo;
import com.belletro.data.IntTriple;
import com.belletro.data.Room;
import com.belletro.database.DatabaseManager;
import com.belletro.smarthome.R;
import com.belletro.util.ircode.ModeCodec;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceDialogs {

	/**
	 * True only for the six types 2002 to 2007, the same set that getDeviceCategory puts in
	 * category 1.
	 */
	public static boolean isSensorType(int deviceType) {
		boolean result;
		switch (deviceType) {
		case 2002:
		case 2003:
		case 2004:
		case 2005:
		case 2006:
		case 2007:
			result = true;
			break;
		default:
			result = false;
			break;
		}
		return result;
	}

	// Returns -1 for device types without a control category
	public static int getDeviceCategory(int deviceType) {
		int category = -1;
		switch (deviceType) {
		// Several types share a category; for example, 1001, 1004 and 1104 all give 0. Each group
		// ends in a break, so no case falls into the next category.
		case 1001:
		case 1004:
		case 1104:
			category = 0;
			break;

		case 2003:
		case 2004:
		case 2005:
		case 2006:
		case 2007:
		case 2002:
			category = 1;
			break;

		case 1101:
			category = 2;
			break;

		case 1102:
		case 1103:
		case 1106:
			category = 3;
			break;

		case 4001:
			category = 4;
			break;
		case 4002:
			category = 5;
			break;

		case 2001:
			category = 6;
			break;
		}

		return category;
	}

	/**
	 * Sends two integer values under action 0; ZoomOutListener sends 1 and 0 here. If any build
	 * step throws a JSONException, the exception is printed and nothing is broadcast.
	 */
	public static void sendDeviceParams(Context context, DeviceInfo deviInfo,
			int first, int second) {
		JSONObject dataObj = new JSONObject();
		try {
			// buildDeviceStateJson replaces the empty object created above. The device is
			// addressed only by its ieeeId and epId.
			dataObj = AppUtil.buildDeviceStateJson(deviInfo.ieeeId, deviInfo.epId, first, second);
			JSONObject param = AppUtil.buildActionJson(0, dataObj);
			String message = AppUtil.buildMessage(7,
					AppConstants.currentHomeId, 2, param);
			// The message goes out as a broadcast built by BroadcastIntents, with the same type 7
			// as the message itself.
			context.sendBroadcast(BroadcastIntents.createServiceBroadcast(7, message));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same as sendDeviceParams, but under action 10.
	 */
	public static void sendAirValue(Context context, DeviceInfo deviInfo,
			int first, int second) {
		JSONObject dataObj = new JSONObject();
		try {
			dataObj = AppUtil.buildDeviceStateJson(deviInfo.ieeeId, deviInfo.epId, first, second);
			JSONObject param = AppUtil.buildActionJson(10, dataObj);
			String message = AppUtil.buildMessage(7,
					AppConstants.currentHomeId, 2, param);
			context.sendBroadcast(BroadcastIntents.createServiceBroadcast(7, message));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds a data JSON around the given string under action 18. The air dialogs send every
	 * encoded frame from ModeCodec through here.
	 */
	static void sendDeviceData(Context context, DeviceInfo deviInfo,
			String data) {
		JSONObject dataObj = new JSONObject();
		try {
			dataObj = AppUtil.buildDeviceDataJson(deviInfo.ieeeId, deviInfo.epId, data);
			JSONObject param = AppUtil.buildActionJson(18, dataObj);
			String message = AppUtil.buildMessage(7,
					AppConstants.currentHomeId, 2, param);
			context.sendBroadcast(BroadcastIntents.createServiceBroadcast(7, message));

			// Logging comes after the broadcast, so a failed build logs nothing.
			LogUtil.logInfo("air--" + message);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Opens a dialog to edit the device name, prefilled with the current name. Saving is left to
	 * RenameDeviceClickListener, which receives the field, the device, the adapter and the dialog.
	 */
	public static void showRenameDialog(final DeviceInfo deviInfo,
			final Context context, final DeviceAdapter devAdapter) {
		Dialog dialog = new Dialog(context);
		// As in every dialog below, the dialog is shown first. Its window then gets a background
		// of ColorDrawable(0), whose alpha is 0, and the layout is applied.
		dialog.show();
		Window window = dialog.getWindow();
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		window.setContentView(R.layout.dialog_edit);

		TextView mTitle = (TextView) window.findViewById(R.id.dialog_title);
		mTitle.setText("设置名称");
		TextView editText = (TextView) window.findViewById(R.id.dialogEditTxt);
		editText.setText("设备名");
		EditText mEdit = (EditText) window.findViewById(R.id.dialogEdit);
		mEdit.setText(deviInfo.name);
		Editable ea = mEdit.getText();
		// Puts the cursor past the prefilled name so typing appends to it.
		Selection.setSelection(ea, ea.length());

		Button ok = (Button) window.findViewById(R.id.btn_ok);
		ok.setOnClickListener(new RenameDeviceClickListener(mEdit, deviInfo,
				devAdapter, context, dialog));

		Button cancel = (Button) window.findViewById(R.id.btn_cancel);
		cancel.setOnClickListener(new RenameDeviceCancelListener(dialog));
	}

	/**
	 * Opens the door-lock dialog with a masked password field. Its only listener sits on the
	 * switch-on button, and DoorLockPasswordClickListener gets the field, that button and the
	 * dialog to act on.
	 */
	public static void showDoorLockDialog(final DeviceInfo deviInfo,
			final Context context) {
		Dialog dialog = new Dialog(context);
		dialog.show();
		Window window = dialog.getWindow();
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));

		window.setContentView(R.layout.dialog_dev_door);
		TextView mTitle = (TextView) window.findViewById(R.id.dialog_title);

		TextView ok = (TextView) window.findViewById(R.id.btn_switch_on);

		TextView mTextView = (TextView) window.findViewById(R.id.dialogEditTxt);
		EditText mEdit = (EditText) window.findViewById(R.id.dialogEdit);

		mTitle.setText(deviInfo.name);
		mTextView.setText("门锁密码：");
		// The typed password is masked.
		mEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		Editable ea = mEdit.getText();
		Selection.setSelection(ea, ea.length());

		ok.setOnClickListener(new DoorLockPasswordClickListener(mEdit, ok,
				context, deviInfo, dialog));
	}

	/**
	 * Asks the user to confirm deleting a device from a room. The message shown and the action of
	 * DeleteDeviceListener both depend on isUnassigned, so for an unassigned room the text is a
	 * refusal and ok only closes the dialog.
	 */
	public static void showDeleteDialog(final DeviceInfo deviInfo,
			final Room roomInfo, final Context context,
			final DeviceAdapter devAdapter) {
		Dialog dialog = new Dialog(context);
		dialog.show();
		Window window = dialog.getWindow();
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));

		window.setContentView(R.layout.dialog_normal);

		TextView mTitle = (TextView) window.findViewById(R.id.dialog_title);
		mTitle.setText("删除设备");
		TextView mMessage = (TextView) window.findViewById(R.id.dialogMess);
		mMessage.setTextColor(Color.RED);
		if (isUnassigned(roomInfo)) {
			mMessage.setText("设备不在房间中，不能删除！");
		} else {
			mMessage.setText("确定删除该设备么？");
		}

		Button ok = (Button) window.findViewById(R.id.btn_ok);
		ok.setOnClickListener(new DeleteDeviceListener(roomInfo, dialog,
				deviInfo, devAdapter, context));

		Button cancel = (Button) window.findViewById(R.id.btn_cancel);
		cancel.setOnClickListener(new DeleteDeviceCancelListener(dialog));
	}

	/**
	 * Lists the devices that DatabaseManager reports as having no room, in a multi-select list.
	 * SaveDeviceListClickListener receives the list, its adapter, the target room and the device
	 * adapter so it can store the choice.
	 */
	public static void showAddDeviceDialog(Room roomInfo, Context context,
			DeviceAdapter devAdapter) {
		Dialog dialog = new Dialog(context);
		dialog.show();
		Window window = dialog.getWindow();
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));

		window.setContentView(R.layout.dialog_list);

		TextView mTitle = (TextView) window.findViewById(R.id.dialog_title);
		mTitle.setText("添加设备");
		ListView lv = (ListView) window.findViewById(R.id.dialogList);
		TextView selDevTxt = (TextView) window.findViewById(R.id.dialogMess);
		List<DeviceInfo> newDevices = DatabaseManager.getInstance()
				.getUnassignedDevices();
		MultiSelectAdapter mAdapter = new MultiSelectAdapter(context,
				newDevices);
		lv.setAdapter(mAdapter);

		selDevTxt.setText("暂无新设备！");
		// getCount reflects the adapter set just above. The empty-list text is always set, but it
		// is shown only when there are no rows; otherwise the list is shown and its items may take
		// focus.
		if (lv.getCount() == 0) {
			lv.setVisibility(View.GONE);
			lv.clearFocus();
			selDevTxt.setVisibility(View.VISIBLE);
		} else {
			lv.setVisibility(View.VISIBLE);
			lv.setItemsCanFocus(true);
			selDevTxt.setVisibility(View.GONE);
		}

		Button ok = (Button) window.findViewById(R.id.btn_ok);
		ok.setOnClickListener(new SaveDeviceListClickListener(lv, dialog,
				mAdapter, roomInfo, devAdapter, context));

		Button cancel = (Button) window.findViewById(R.id.btn_cancel);
		cancel.setOnClickListener(new AddDeviceCancelListener(dialog));
	}

	/**
	 * Opens a three-option dialog. Each button's listener receives all three buttons, as
	 * ZoomOutListener uses them to keep exactly one shown as selected, plus the device and the
	 * dialog so it can send and close.
	 */
	public static void showThreeSwitchDialog(final DeviceInfo deviInfo,
			final Context context) {
		Dialog dialog = new Dialog(context);
		dialog.show();
		Window window = dialog.getWindow();
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));

		window.setContentView(R.layout.dialog_dev_3_switch);

		TextView mTitle = (TextView) window.findViewById(R.id.dialog_title);

		TextView openWindBtn = (TextView) window
				.findViewById(R.id.btn_zoom_in);
		TextView stopWindBtn = (TextView) window
				.findViewById(R.id.btn_zoom_stop);
		TextView closeWindBtn = (TextView) window
				.findViewById(R.id.btn_zoom_out);

		mTitle.setText(deviInfo.name);

		openWindBtn.setOnClickListener(new SelectFirstOptionClickListener(
				openWindBtn, stopWindBtn, closeWindBtn, context, deviInfo,
				dialog));

		stopWindBtn.setOnClickListener(new SelectSecondOptionClickListener(
				openWindBtn, stopWindBtn, closeWindBtn, context, deviInfo,
				dialog));

		closeWindBtn.setOnClickListener(new ZoomOutListener(openWindBtn,
				stopWindBtn, closeWindBtn, context, deviInfo, dialog));

	}

	/**
	 * Opens the air-conditioner dialog. The title gets a brand prefix chosen by
	 * AppUtil.getAirType. The current state comes from ModeCodec.loadCurrentMode, and that one
	 * IntTriple goes to the power, temperature and mode/fan listeners.
	 */
	public static void showAirDialog(final DeviceInfo deviInfo,
			final Context context) {
		Dialog dialog = new Dialog(context);
		dialog.show();
		Window window = dialog.getWindow();
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));

		window.setContentView(R.layout.dialog_dev_air);

		TextView mTitle = (TextView) window.findViewById(R.id.dialog_title);
		TextView currTemp = (TextView) window.findViewById(R.id.text_temp);
		TextView currMode = (TextView) window.findViewById(R.id.text_mode);
		TextView currWind = (TextView) window.findViewById(R.id.text_wind);
		TextView on = (TextView) window.findViewById(R.id.btn_switch_on);
		TextView off = (TextView) window.findViewById(R.id.btn_switch_off);
		SeekBar seekBar = (SeekBar) window.findViewById(R.id.seekBar_climat);
		TextView windBtn1 = (TextView) window.findViewById(R.id.btn_wind_1);
		TextView windBtn2 = (TextView) window.findViewById(R.id.btn_wind_2);
		TextView windBtn3 = (TextView) window.findViewById(R.id.btn_wind_3);
		TextView modeBtn1 = (TextView) window.findViewById(R.id.btn_mode_1);
		TextView modeBtn2 = (TextView) window.findViewById(R.id.btn_mode_2);
		TextView modeBtn3 = (TextView) window.findViewById(R.id.btn_mode_3);
		TextView modeBtn4 = (TextView) window.findViewById(R.id.btn_mode_4);
		TextView modeBtn5 = (TextView) window.findViewById(R.id.btn_mode_5);

		// Each known type stores itself again through setAirType. Type 0 is labelled and stored as
		// type 8. Any other type leaves the title as the layout sets it, without the device name.
		switch (AppUtil.getAirType()) {
		case 7:
			mTitle.setText("美的" + deviInfo.name);
			AppUtil.setAirType(7);
			break;
		case 8:
			mTitle.setText("YORK" + deviInfo.name);
			AppUtil.setAirType(8);
			break;
		case 6:
			mTitle.setText("日立" + deviInfo.name);
			AppUtil.setAirType(6);
			break;
		case 0:
			mTitle.setText("YORK" + deviInfo.name);
			AppUtil.setAirType(8);
			break;
		}

		// Every air listener writes into this same object rather than replacing it.
		// AirModeWindListener copies its result back, so later changes reach all of them.
		IntTriple loadMode = ModeCodec.loadCurrentMode();
		currTemp.setText(loadMode.second + "℃");
		// Progress is temperature minus 16; for example, 26 degrees gives 10.
		seekBar.setProgress(loadMode.second - 16);
		
		setWindText(currWind, loadMode.third);
		setModeText(currMode, loadMode.first);

		// The power listeners read the shared state at click time, so they send the latest
		// temperature, mode and fan speed.
		on.setOnClickListener(new AirPowerOnListener(context, deviInfo,
				loadMode));
		off.setOnClickListener(new AirPowerOffListener(context, deviInfo,
				loadMode));

		// A maximum of 14 limits the bar to 16 through 30 degrees, matching the +16 used in
		// TemperatureSeekListener and AirModeWindListener.
		seekBar.setMax(30 - 16);// 0-14
		seekBar.setOnSeekBarChangeListener(new TemperatureSeekListener(
				currTemp, loadMode, context, deviInfo));

		// One listener instance serves all eight buttons and tells them apart by view id.
		AirModeWindListener airModeListener = new AirModeWindListener(loadMode,
				context, deviInfo, currWind, currMode,
				currTemp, seekBar);
		windBtn1.setOnClickListener(airModeListener);
		windBtn2.setOnClickListener(airModeListener);
		windBtn3.setOnClickListener(airModeListener);
		modeBtn1.setOnClickListener(airModeListener);
		modeBtn2.setOnClickListener(airModeListener);
		modeBtn3.setOnClickListener(airModeListener);
		modeBtn4.setOnClickListener(airModeListener);
		modeBtn5.setOnClickListener(airModeListener);
		
		mTitle.setOnClickListener(new ModeToggleClickListener(mTitle, deviInfo));

	}

	public static void showTvDialog(final DeviceInfo deviInfo,
			final Context context) {
		Dialog dialog = new Dialog(context);
		dialog.show();
		Window window = dialog.getWindow();
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));

		window.setContentView(R.layout.dialog_dev_tv);

		TextView mTitle = (TextView) window.findViewById(R.id.dialog_title);
		TextView switchBtn = (TextView) window.findViewById(R.id.btn_tv_switch);
		TextView topSwitchBtn = (TextView) window.findViewById(R.id.btn_tv_top_switch);
		TextView okBtn = (TextView) window.findViewById(R.id.btn_tv_switch_ok);
		TextView tvAvBtn = (TextView) window.findViewById(R.id.btn_tv_top_tvav);
		TextView backBtn = (TextView) window.findViewById(R.id.btn_tv_top_back);
		ImageView upBtn = (ImageView) window.findViewById(R.id.btn_tv_top);
		ImageView leftBtn = (ImageView) window.findViewById(R.id.btn_tv_left);
		ImageView rightBtn = (ImageView) window.findViewById(R.id.btn_tv_rght);
		ImageView downBtn = (ImageView) window.findViewById(R.id.btn_tv_bottom);

		mTitle.setText(deviInfo.name);
	}

	// Saves the state as the current one and under its own mode
	static void dispatchAirState(IntTriple state) {
		// Saving as current comes first, so even a mode outside 1 to 5 is what loadCurrentMode
		// returns the next time the dialog opens.
		ModeCodec.saveCurrentMode(state);
		switch (state.first) {
		case 1:
			ModeCodec.saveMode1(state);
			break;
		case 2:
			ModeCodec.saveMode2(state);
			break;
		case 3:
			ModeCodec.saveMode3(state);
			break;
		case 4:
			ModeCodec.saveMode4(state);
			break;
		case 5:
			ModeCodec.saveMode5(state);
			break;
		// Modes outside 1 to 5 are saved only as the current state.
		default:
			break;
		}
	}

	/**
	 * Maps mode numbers to labels. Mode 5, 0 and any other value fall to the automatic label.
	 */
	static void setModeText(TextView textView, int mode) {
		switch (mode) {
		case 1:
			textView.setText("制冷");
			break;
		case 2:
			textView.setText("制热");
			break;
		case 3:
			textView.setText("除湿");
			break;
		case 4:
			textView.setText("通风");
			break;
		default:
			textView.setText("自动");
			break;
		}
	}

	/**
	 * There is no default, so a speed outside 1 to 3 leaves the view's previous text in place.
	 */
	static void setWindText(TextView textView, int wind) {
		switch (wind) {
		case 1:
			textView.setText("低风");
			break;
		case 2:
			textView.setText("中风");
			break;
		case 3:
			textView.setText("高风");
			break;
		}
	}

	/**
	 * Type 0 maps to an empty name, while unlisted types get the unknown-device label. Types 1002,
	 * 1003 and 1006 have icons in setDeviceIcon but fall to that label here.
	 */
	public static String getDeviceTypeName(int type) {
		String devTypeName;
		switch (type) {
		case 0:
			devTypeName = "";
			break;
		case 1000:
			devTypeName = "关联开关";
			break;

		case 1001:
			devTypeName = "灯光";
			break;

		case 1004:
			devTypeName = "开关面板";
			break;
		case 1005:
			devTypeName = "亮度控制面板";
			break;
		case 1007:
			devTypeName = "场景按钮";
			break;
		case 2004:
			devTypeName = "烟感器";
			break;
		case 2005:
			devTypeName = "瓦斯传感器";
			break;
		case 2006:
			devTypeName = "燃气传感器";
			break;
		case 2007:
			devTypeName = "水淹传感器";
			break;
		case 2003:
			devTypeName = "红外传感器";
			break;
		case 2002:
			devTypeName = "门磁";
			break;
		case 1101:
			devTypeName = "门锁";
			break;
		case 4001:
			devTypeName = "空调";
			break;
		case 4002:
			devTypeName = "遥控器";
			break;
		case 1104:
			devTypeName = "智能插座";
			break;
		case 1102:
			devTypeName = "门窗控制器";
			break;
		case 1103:
			devTypeName = "窗帘控制器";
			break;
		case 2001:
			devTypeName = "报警器";
			break;

		case 1106:
			devTypeName = "阀门控制器";
			break;
		case 3001:
			devTypeName = "中继器";
			break;
		case 3002:
			devTypeName = "翻译器";
			break;
		case 3003:
			devTypeName = "摄像头";
			break;

		default:
			devTypeName = "未知设备";
			break;
		}
		return devTypeName;
	}

	/**
	 * A room counts as unassigned if its id is 0 or its name is the "all" label. The name check
	 * throws if roomName is null.
	 */
	static boolean isUnassigned(Room roomInfo) {
		return roomInfo.roomId == 0 || roomInfo.roomName.equals("全部");
	}

	/**
	 * Type 0 shows the add-button drawable. Several types share a drawable, such as 1001 and 1004
	 * or 2005 and 2006, and anything unlisted shows dev_unknown.
	 */
	public static void setDeviceIcon(ImageView imageView, int type) {
		switch (type) {
		case 0:
			imageView.setImageResource(R.drawable.btn_add);
			break;
		case 1000:
			imageView.setImageResource(R.drawable.dev_switch);
			break;
		case 1001:
			imageView.setImageResource(R.drawable.dev_light);
			break;
		case 1002:
			imageView.setImageResource(R.drawable.dev_light_2);
			break;
		case 1003:
			imageView.setImageResource(R.drawable.dev_light_3);
			break;
		case 1004:
			imageView.setImageResource(R.drawable.dev_light);
			break;
		case 1005:
			imageView.setImageResource(R.drawable.dev_light_2);
			break;
		case 1006:
			imageView.setImageResource(R.drawable.dev_light_3);
			break;
		case 1007:
			imageView.setImageResource(R.drawable.tab_11);
			break;
		case 2004:
			imageView.setImageResource(R.drawable.dev_smoke);
			break;
		case 2005:
			imageView.setImageResource(R.drawable.dev_gas);
			break;
		case 2006:
			imageView.setImageResource(R.drawable.dev_gas);
			break;
		case 2007:
			imageView.setImageResource(R.drawable.dev_leak_water);
			break;
		case 2003:
			imageView.setImageResource(R.drawable.dev_infrared);
			break;
		case 2002:
			imageView.setImageResource(R.drawable.dev_door_on);
			break;
		case 1101:
			imageView.setImageResource(R.drawable.dev_lock);
			break;
		case 4001:
			imageView.setImageResource(R.drawable.dev_climat);
			break;
		case 4002:
			imageView.setImageResource(R.drawable.dev_tv);
			break;
		case 1104:
			imageView.setImageResource(R.drawable.dev_socket);
			break;
		case 1102:
			imageView.setImageResource(R.drawable.dev_window);
			break;
		case 1103:
			imageView.setImageResource(R.drawable.dev_blind_on);
			break;

		case 2001:
			imageView.setImageResource(R.drawable.dev_alarm);
			break;
		case 3001:
			imageView.setImageResource(R.drawable.dev_repeater);
			break;
		case 3002:
			imageView.setImageResource(R.drawable.dev_translator);
			break;
		case 3003:
			imageView.setImageResource(R.drawable.dev_camera);
			break;
		case 1106:
			imageView.setImageResource(R.drawable.dev_gas_valve);
			break;
		default:
			imageView.setImageResource(R.drawable.dev_unknown);
			break;
		}
	}

	/**
	 * Sends one level value, with 0 as the second value, under action 9. Failures are handled as
	 * in sendDeviceParams.
	 */
	public static void sendDeviceLevel(Context context, DeviceInfo deviInfo, int level) {
		JSONObject dataObj = new JSONObject();
		try {
			dataObj = AppUtil.buildDeviceStateJson(deviInfo.ieeeId, deviInfo.epId, level, 0);
			JSONObject param = AppUtil.buildActionJson(9, dataObj);
			String message = AppUtil.buildMessage(7,
					AppConstants.currentHomeId, 2, param);
			context.sendBroadcast(BroadcastIntents.createServiceBroadcast(7, message));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
