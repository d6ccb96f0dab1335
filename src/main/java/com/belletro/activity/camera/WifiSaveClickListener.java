/*
 * Copies the Wi-Fi edit fields into CameraEdit's shared wifiSetting and starts WifiSaveRunnable to
 * send it. WifiSpinnerListener has already set the encryption, auth mode, key format, default key
 * and key lengths on the same object. This click fills only the text fields and the fixed flags.
 */
package com.belletro.activity.camera;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.belletro.util.LogUtil;

class WifiSaveClickListener implements View.OnClickListener {

	final CameraEdit edit;
	final EditText et_SsidName;
	final EditText et_WpaPass;
	final EditText et_key1;
	final EditText et_key2;
	final EditText et_key3;
	final EditText et_key4;
	final Dialog dialog;

	WifiSaveClickListener(CameraEdit cameraEdit, EditText ssidEdit, EditText pskEdit, EditText key1Edit, EditText key2Edit, EditText key3Edit,
			EditText key4Edit, Dialog dialog) {
		edit = cameraEdit;
		et_SsidName = ssidEdit;
		et_WpaPass = pskEdit;
		et_key1 = key1Edit;
		et_key2 = key2Edit;
		et_key3 = key3Edit;
		et_key4 = key4Edit;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// All six text values are trimmed, so spaces around an SSID or a key are dropped before
		// saving.
		edit.wifiSetting.ssid = et_SsidName.getText().toString().trim();
		edit.wifiSetting.psk = et_WpaPass.getText().toString().trim();
		edit.wifiSetting.key1 = et_key1.getText().toString().trim();
		edit.wifiSetting.key2 = et_key2.getText().toString().trim();
		edit.wifiSetting.key3 = et_key3.getText().toString().trim();
		edit.wifiSetting.key4 = et_key4.getText().toString().trim();
		// Every save sets netType to 0 and sets both isEnable and isUseWifi to 1, whatever they
		// held before.
		edit.wifiSetting.netType = 0;
		edit.wifiSetting.isEnable = 1;
		edit.wifiSetting.isUseWifi = 1;
		// These logs show the spinner-chosen values exactly as they will be sent.
		LogUtil.logDebug("wifiSetting||" + edit.wifiSetting.key1Len);
		LogUtil.logDebug("wifiSetting||" + edit.wifiSetting.key2Len);
		LogUtil.logDebug("wifiSetting||" + edit.wifiSetting.key3Len);
		LogUtil.logDebug("wifiSetting||" + edit.wifiSetting.key4Len);
		LogUtil.logDebug("wifiSetting||" + edit.wifiSetting.authMode);
		LogUtil.logDebug("wifiSetting||" + edit.wifiSetting.defaultKey);
		LogUtil.logDebug("wifiSetting||" + edit.wifiSetting.encryptType);
		LogUtil.logDebug("wifiSetting||" + edit.wifiSetting.isEnable);
		LogUtil.logDebug("wifiSetting||" + edit.wifiSetting.isUseWifi);
		LogUtil.logDebug("wifiSetting||" + edit.wifiSetting.netType);
		LogUtil.logDebug("wifiSetting||" + edit.wifiSetting.keyFormat);
		LogUtil.logDebug("wifiSetting||" + edit.wifiSetting.ssid);
		((InputMethodManager) edit.context.getSystemService(Context.INPUT_METHOD_SERVICE))
				.hideSoftInputFromWindow(et_WpaPass.getWindowToken(), 0);
		dialog.cancel();
		// wifiSetting is fully written before the thread starts, so the worker reads the finished
		// values. The dialog is closed and the loading view shown before the save begins.
		edit.loadingHelper.showLoading("设置中...");
		(new Thread(new WifiSaveRunnable(this))).start();
	}
}
