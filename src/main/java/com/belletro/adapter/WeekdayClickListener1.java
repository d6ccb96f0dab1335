/*
 * Click handler for one weekday toggle of a timer row. It forwards the row position, the clicked
 * view, the fixed day number 1, the option list and the schedule to the owner's `toggleWeekday`.
 */
package com.belletro.adapter;

import android.view.View;

import com.belletro.data.TimerAction;

import java.util.List;

class WeekdayClickListener1 implements View.OnClickListener {

	final TimerSceneAdapter owner;
	final int position;
	final List options;
	final TimerAction schedule;

	WeekdayClickListener1(final TimerSceneAdapter owner, int position,
			final List options, final TimerAction schedule) {
		this.owner = owner;
		this.position = position;
		this.options = options;
		this.schedule = schedule;
	}

	public void onClick(View v) {
		owner.toggleWeekday(position, v, 1, options,
				schedule);
	}

}
