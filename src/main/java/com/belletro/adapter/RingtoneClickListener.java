/*
 * Click handler for one ringtone row, which makes that row the selected sound for the adapter's
 * type. A tap on a new row stores its URI under the preference key for that type, refreshes the
 * list so that only this row is checked, and plays the ringtone as a preview. A tap on the row
 * that is already selected only keeps it checked.
 */
package com.belletro.adapter;

import android.view.View;
import android.widget.CheckBox;

import com.belletro.util.AppConstants;
import com.belletro.util.PrefsUtil;

class RingtoneClickListener implements View.OnClickListener {

	final RingtoneAdapter adapter;
	final int position;

	RingtoneClickListener(final RingtoneAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	public void onClick(View v) {
		CheckBox radioButton = (CheckBox) v;
		// Tapping a checkbox toggles it before this runs, so it is forced back on. Tapping the
		// selected row therefore never unchecks it.
		radioButton.setChecked(true);

		if (adapter.selectedIndex != position) {
			adapter.selectedIndex = position;

			switch (adapter.type) {
			case 524:
				PrefsUtil.putString("GPreferences",
						AppConstants.SOUND_NORMAL_KEY,
						(String) adapter.uris.get(position));
				break;
			case 520:
				PrefsUtil.putString("GPreferences",
						AppConstants.SOUND_ALARM_KEY,
						(String) adapter.uris.get(position));
				break;
			case 521:
				PrefsUtil.putString("GPreferences",
						AppConstants.SOUND_MONITOR_KEY,
						(String) adapter.uris.get(position));
				break;
			case 523:
				PrefsUtil.putString("GPreferences",
						AppConstants.SOUND_LOCK_KEY,
						(String) adapter.uris.get(position));
				break;
			default:
				break;
			}

			// A refresh unchecks the previously selected row, since each bind compares against
			// `selectedIndex`.
			adapter.notifyDataSetChanged();

			// The position indexes the same cursor that filled `uris`, so the preview matches the
			// saved URI.
			adapter.ringtoneManager.getRingtone(position).play();
		}

	}

}
