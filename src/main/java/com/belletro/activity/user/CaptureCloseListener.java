/*
 * Closes the capture activity when the attached view is clicked, by calling its finish method.
 */
package com.belletro.activity.user;

import android.view.View;

class CaptureCloseListener implements View.OnClickListener
{
	final MipcaActivityCapture capture;

	CaptureCloseListener(MipcaActivityCapture capture)
	{
		this.capture = capture;
	}
	
	@Override
	public void onClick(View v)
	{
		this.capture.finish();
	}
}
