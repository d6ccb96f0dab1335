/*
 * Confirm handler for a time-picking dialog, which stores the two wheels' current selections on a
 * schedule. It writes the hour and minute, replaces the schedule at its position in the owner's
 * timer list, refreshes the list and closes the dialog.
 */
package com.belletro.adapter;

import android.app.Dialog;
import android.view.View;

import com.belletro.data.TimerAction;
import com.belletro.util.LogUtil;
import com.belletro.view.wheelview.WheelView;

class ScheduleTimeListener implements View.OnClickListener {

	final TimerSceneAdapter owner;
	final TimerAction schedule;
	final WheelView hourWheel, minuteWheel;
	final int position;
	final Dialog dialog;

	ScheduleTimeListener(final TimerSceneAdapter owner, final TimerAction schedule, WheelView hourWheel, WheelView minuteWheel, int position, Dialog dialog) {
		this.owner = owner;
		this.schedule = schedule;
		this.hourWheel = hourWheel;
		this.minuteWheel = minuteWheel;
		this.position = position;
		this.dialog = dialog;
	}

	public void onClick(View v) {
		// The wheels' current item indexes are stored exactly as they are, as the hour and the
		// minute.
		schedule.hour = hourWheel.getCurrentItem();
		schedule.minute = minuteWheel.getCurrentItem();
		LogUtil.logError("hour:" + schedule.hour + "\n" + "min:"
				+ schedule.minute);
		// Removing and then inserting at the same index replaces the entry in place.
		owner.timers.remove(position);
		owner.timers.add(position, schedule);
		// A refresh is needed so that the row shows the new time.
		owner.notifyDataSetChanged();
		dialog.cancel();
	}

}
