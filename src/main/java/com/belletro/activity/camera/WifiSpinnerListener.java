/*
 * Maps the Wi-Fi dialog's spinner choices onto fields of CameraEdit's wifiSetting, which
 * WifiSaveClickListener later completes and sends. The switch is on the spinner's view id, so one
 * listener serves every spinner.
 */
package com.belletro.activity.camera;

import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.belletro.smarthome.R;

class WifiSpinnerListener implements AdapterView.OnItemSelectedListener {
	final CameraEdit edit;
	final LinearLayout wepKeyLayout;
	final LinearLayout wpaKeyLayout;

	WifiSpinnerListener(CameraEdit cameraeditActivity, LinearLayout wepLayout, LinearLayout wpaLayout) {
		edit = cameraeditActivity;
		wepKeyLayout = wepLayout;
		wpaKeyLayout = wpaLayout;
	}

	@Override
	public void onItemSelected(AdapterView parent, View view, int selectIndex, long id) {
		switch (parent.getId()) {
		default:
			break;

		// Index 0 hides both key layouts, index 1 shows the WEP keys, and any higher index shows
		// the WPA field. The raw index is stored as encryptType.
		case R.id.SpinnerEncrytType:
			if (selectIndex == 0) {
				wepKeyLayout.setVisibility(View.GONE);
				wpaKeyLayout.setVisibility(View.GONE);
			} else if (selectIndex == 1) {
				wepKeyLayout.setVisibility(View.VISIBLE);
				wpaKeyLayout.setVisibility(View.GONE);
			} else {
				wepKeyLayout.setVisibility(View.GONE);
				wpaKeyLayout.setVisibility(View.VISIBLE);
			}
			edit.wifiSetting.encryptType = selectIndex;
			break;

		case R.id.Spinner1:
			edit.wifiSetting.authMode = selectIndex;
			break;

		case R.id.Spinner2:
			edit.wifiSetting.keyFormat = selectIndex;
			break;

		case R.id.Spinner3:
			// defaultKey is stored one-based, so the first entry gives 1.
			edit.wifiSetting.defaultKey = selectIndex + 1;
			break;

		case R.id.Spinner4:
			// Index 0 gives a length of 64 and any other index gives 128; keys 2 to 4 follow the
			// same rule.
			if (selectIndex == 0)
				edit.wifiSetting.key1Len = 64;
			else
				edit.wifiSetting.key1Len = 128;
			break;

		case R.id.Spinner5:
			if (selectIndex == 0)
				edit.wifiSetting.key2Len = 64;
			else
				edit.wifiSetting.key2Len = 128;
			break;

		case R.id.Spinner6:
			if (selectIndex == 0)
				edit.wifiSetting.key3Len = 64;
			else
				edit.wifiSetting.key3Len = 128;
			break;

		case R.id.Spinner7:
			if (selectIndex == 0)
				edit.wifiSetting.key4Len = 64;
			else
				edit.wifiSetting.key4Len = 128;
			break;
		}
	}

	@Override
	public void onNothingSelected(AdapterView adapterview) {
	}
}
