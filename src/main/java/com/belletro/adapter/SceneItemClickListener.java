/*
 * Click handler on a timer row's scene label that asks the owning adapter to open its scene dialog
 * for this row. It passes the clicked view as the text view to update, so it must be attached to a
 * TextView.
 */
package com.belletro.adapter;

import android.view.View;
import android.widget.TextView;

import com.belletro.data.TimerAction;

class SceneItemClickListener implements View.OnClickListener {

	final TimerSceneAdapter owner;
	final int position;
	final TimerAction schedule;

	SceneItemClickListener(final TimerSceneAdapter owner, int position,
			final TimerAction schedule) {
		this.owner = owner;
		this.position = position;
		this.schedule = schedule;
	}

	public void onClick(View v) {
		owner.showAddSceneDialog(position, (TextView) v, schedule);
	}

}
