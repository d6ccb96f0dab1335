/*
 * Shows the alarm-edit layout and, when the back key is pressed, returns RESULT_OK to its caller
 * with a "type" extra.
 */
package com.belletro.activity.nouseless;

import android.content.Intent;
import android.os.Bundle;

import com.belletro.smarthome.BaseActivity;
import com.belletro.smarthome.R;

public class CameraEditAlarm extends BaseActivity{
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_camera_edit_alarm);
		
	}

	
	private void setResultAndFinish(int type) {
		Intent data = new Intent();
		data.putExtra("type", type);
		this.setResult(RESULT_OK, data);
		finish();
	}
	
	@Override
	protected void onBackKey() {
		// RESULT_OK itself is passed as the type, so the caller reads -1 under "type".
		setResultAndFinish(RESULT_OK);
	}
}
