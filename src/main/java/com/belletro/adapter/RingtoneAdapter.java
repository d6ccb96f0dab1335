/*
 * List adapter of notification ringtones from the system RingtoneManager. Each row is a checkbox
 * used as a radio button, and the saved choice for one sound type is shown as checked. The
 * constructor loads the ringtones into parallel title and URI lists, and `selectedIndex` marks the
 * row whose URI matches the stored preference. `RingtoneClickListener` updates that index, saves
 * the new URI and plays a preview through the same manager, so cursor order, list order and the
 * manager's ringtone positions must all stay aligned.
 */
package com.belletro.adapter;

import android.content.Context;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import com.belletro.smarthome.R;
import com.belletro.util.AppConstants;
import com.belletro.util.PrefsUtil;

import java.util.ArrayList;
import java.util.List;

public class RingtoneAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private Context context;
	private List titles = new ArrayList();
	List uris = new ArrayList();
	RingtoneManager ringtoneManager;
	/**
	 * -1 means no row matches the stored URI, so nothing is checked.
	 */
	int selectedIndex = -1;
	int type;

	public RingtoneAdapter(Context context, int type) {
		inflater = LayoutInflater.from(context);
		this.context = context;
		this.type = type;
		loadRingtones(type);
	}

	/**
	 * Stops the ringtone last handed out by the current manager's `getRingtone`, such as a preview
	 * started by a row click.
	 */
	public void stopPlaying() {
		ringtoneManager.stopPreviousRingtone();
	}

	/**
	 * Looks up the stored URI for the type code, then walks the notification cursor and appends
	 * each title and built URI to the lists, keeping their indexes equal to the cursor row.
	 */
	public void loadRingtones(int type) {
		String riUri = "";

		switch (type) {
		case 524:
			riUri = PrefsUtil.getString("GPreferences",
					AppConstants.SOUND_NORMAL_KEY);
			break;
		case 520:
			riUri = PrefsUtil.getString("GPreferences",
					AppConstants.SOUND_ALARM_KEY);
			break;
		case 521:
			riUri = PrefsUtil.getString("GPreferences",
					AppConstants.SOUND_MONITOR_KEY);
			break;
		case 523:
			riUri = PrefsUtil.getString("GPreferences",
					AppConstants.SOUND_LOCK_KEY);
			break;
		// For any other type nothing is read, and since every built URI contains "/" no row is
		// preselected.
		default:
			break;
		}

		ringtoneManager = new RingtoneManager(context);
		ringtoneManager.setType(RingtoneManager.TYPE_NOTIFICATION);
		Cursor rCursor = ringtoneManager.getCursor();
		if (rCursor.moveToFirst()) {
			int i = 0;
			do {
				// columns: 0 = id, 1 = title, 2 = base uri
				titles.add(rCursor.getString(1));
				// The URI is the base URI, a slash and the row id; base "b" with id "17" gives
				// "b/17".
				String uri = rCursor.getString(2) + "/"
						+ rCursor.getString(0);
				uris.add(uri);

				// The row index that matches becomes the checked row. If several rows match, the
				// last one wins.
				if (uri.equals(riUri)) {
					selectedIndex = i;
				}

				i++;
			} while (rCursor.moveToNext());
		}
	}

	@Override
	public int getCount() {
		return titles.size();
	}

	@Override
	public Object getItem(int position) {
		return titles.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RingtoneHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_voices, parent, false);
			holder = new RingtoneHolder(this);
			holder.radioButton = (CheckBox) convertView
					.findViewById(R.id.radio_btn);

			convertView.setTag(holder);
		} else {
			holder = (RingtoneHolder) convertView.getTag();
		}

		// The checked state is set on every bind because a recycled row still carries the state of
		// the row it showed before.
		holder.radioButton.setText((String) titles.get(position));
		if (selectedIndex == position)
			holder.radioButton.setChecked(true);
		else
			holder.radioButton.setChecked(false);

		// A new listener is bound for each call so that a reused row reports its current position,
		// not an earlier one.
		holder.radioButton
				.setOnClickListener(new RingtoneClickListener(this, position));

		return convertView;
	}
}
