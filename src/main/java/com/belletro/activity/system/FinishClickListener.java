/*
 * Finishes the AboutUs screen it was built with when its view is clicked.
 */
package com.belletro.activity.system;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
	final AboutUs aboutUs;

	FinishClickListener(AboutUs aboutUs) {
		this.aboutUs = aboutUs;
	}

	@Override
	public void onClick(View v) {
		aboutUs.finish();
	}
}
