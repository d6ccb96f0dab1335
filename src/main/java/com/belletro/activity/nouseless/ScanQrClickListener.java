/*
 * Click handler that starts the QR capture screen for a result from AllowDevOnline.
 */
package com.belletro.activity.nouseless;

import android.content.Intent;
import android.view.View;

import com.belletro.activity.user.MipcaActivityCapture;

class ScanQrClickListener implements View.OnClickListener {
	final AllowDevOnline activity;

	ScanQrClickListener(AllowDevOnline activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.setClass(activity.context, MipcaActivityCapture.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

	    // Request code 2 is the code AllowDevOnline.onActivityResult checks before showing the
	    // scan result.
	    activity.startActivityForResult(intent, 2); 	
	}
}
