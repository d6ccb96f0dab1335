/*
 * Maps the type extra of activity broadcasts onto HomeFragment refreshes: a badge update, a reload
 * that keeps the current mode, or a reload forced out of edit mode.
 */
package com.belletro.activity.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.belletro.database.DatabaseManager;

class HomeReceiver  extends BroadcastReceiver{
	final HomeFragment fragment;

	HomeReceiver(final HomeFragment fragment) {
		this.fragment = fragment;
	}

	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals("com.belletro.smarthome.action.broad.activity")) {
			switch (intent.getIntExtra("type", -1)) {
			case 600:

				fragment.updateAlarmCount();

				break;
			case 602:

				fragment.reload(fragment.editMode);

				break;
			// Writes the badge directly with the exact count, so 12 shows as 12, and skips the
			// update if the badge view has not been bound yet.
			case 605:

				int count = DatabaseManager.getInstance()
						.countUnreadAlarms(0);
				if (fragment.alarmCount != null) {
					if (count == 0) {
						fragment.alarmCount.setVisibility(View.GONE);
					} else {
						fragment.alarmCount
								.setVisibility(View.VISIBLE);
						fragment.alarmCount.setText(count + "");
					}
				}

				break;
			case 614:
				fragment.updateConfigTip();
				fragment.reload(fragment.editMode);
				break;
			// Types 616 and 620 both leave edit mode.
			case 616:
				fragment.reload(false);

				break;
			case 620:
				fragment.reload(false);
				break;
			default:
			}
		}
	}

}
