/*
 * Opens the AlarmOperation activity with the int extra type set to 1 when the attached view is
 * clicked, using the home fragment's host activity to start it.
 */
package com.belletro.activity.fragment;

import android.content.Intent;
import android.view.View;

import com.belletro.activity.system.AlarmOperation;

class AlarmClickListener implements View.OnClickListener {
	final HomeFragment fragment;
	AlarmClickListener(final HomeFragment fragment) {
		this.fragment = fragment;
	}

	public void onClick(View view) {
		Intent intent = new Intent(fragment.getActivity(), AlarmOperation.class);
		intent.putExtra("type", 1);
		fragment.getActivity().startActivity(intent);
	}
}
