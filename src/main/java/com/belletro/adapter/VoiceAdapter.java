/*
 * List adapter with a fixed set of four sound types, each shown by its display name. Two parallel
 * lists pair a type code with its name at the same index. The codes are the ones `RingtoneAdapter`
 * uses to choose its preference key, so `getTypeId` gives the value to pass there for a tapped
 * row.
 */
package com.belletro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belletro.smarthome.R;

import java.util.ArrayList;
import java.util.List;

public class VoiceAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List ids = new ArrayList();
	private List names = new ArrayList();

	public VoiceAdapter(Context context) {
		inflater = LayoutInflater.from(context);

		ids.add(524);
		ids.add(520);
		ids.add(521);
		ids.add(523);

		names.add("通用推送提示音");
		names.add("报警推送提示音");
		names.add("布防推送提示音");
		names.add("门锁推送提示音");
	}

	/**
	 * Returns the type code at the index, or -1 for any index outside 0 to 3.
	 */
	public int getTypeId(int index) {
		if (index >= 0 && index < ids.size())
			return (Integer) ids.get(index);
		else
			return -1;
	}

	/**
	 * Returns the display name at the index, or null outside the valid range.
	 */
	public String getName(int index) {
		if (index >= 0 && index < names.size())
			return (String) names.get(index);
		else
			return null;
	}

	@Override
	public int getCount() {
		return ids.size();
	}

	@Override
	public Object getItem(int position) {
		// The item is the boxed type code, not the name.
		return ids.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		VoiceNameHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_voice, parent, false);
			holder = new VoiceNameHolder(this);
			holder.nameText = (TextView) convertView
					.findViewById(R.id.txt_name);

			convertView.setTag(holder);
		} else {
			holder = (VoiceNameHolder) convertView.getTag();
		}

		// Unlike the lookup methods, this does no range check, so it relies on the list only
		// asking for positions below `getCount`.
		holder.nameText.setText((String) names.get(position));

		return convertView;
	}
}
