/*
 * List adapter that shows Wi-Fi networks given as '+'-separated strings. For each row it parses
 * the string, shows the SSID, and marks the row whose SSID equals the connected one. It also shows
 * a lock icon for encrypted entries and picks one of five signal icons from the quality value. The
 * list is used as passed in, so changes to it show up after the next refresh.
 */
package com.belletro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belletro.smarthome.R;

import java.util.List;

public class WifiAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private String connectedSsid;
	private List networks;

	public WifiAdapter(Context context, String ssid, List list) {
		inflater = LayoutInflater.from(context);

		connectedSsid = ssid;
		networks = list;
	}

	@Override
	public int getCount() {
		return networks.size();
	}

	@Override
	public Object getItem(int position) {
		// No item object is exposed; callers read the string list directly.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		WifiHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_wifi, parent, false);
			holder = new WifiHolder(this);
			convertView.setTag(holder);
			holder.chooseIcon = (ImageView) convertView
					.findViewById(R.id.item_wifi_choose);
			holder.ssidText = (TextView) convertView
					.findViewById(R.id.item_wifi_ssid);
			holder.encryptIcon = (ImageView) convertView
					.findViewById(R.id.item_wifi_encryt);
			holder.qualityIcon = (ImageView) convertView
					.findViewById(R.id.item_wifi_quality);
		} else {
			holder = (WifiHolder) convertView.getTag();
		}

		// '+'-separated entry: ssid first, signal quality at 2, encryption flag at 3
		String network = (String) networks.get(position);
		// The '+' is escaped because `split` takes a regex. Trailing empty fields are dropped, so
		// "a+b+c+d+" yields only four parts.
		String infos[] = network.split("\\+");
		holder.ssidText.setText(infos[0]);
		// A null connected SSID never matches, so no row is marked.
		if (infos[0].equals(connectedSsid))
			holder.chooseIcon.setVisibility(View.VISIBLE);
		else
			holder.chooseIcon.setVisibility(View.INVISIBLE);

		// Only entries with exactly five fields are parsed. Any other count hides the lock and
		// shows the weakest signal icon. A non-numeric quality or flag throws
		// NumberFormatException.
		if (infos.length == 5) {
			if (Integer.parseInt(infos[3]) == 1)
				holder.encryptIcon.setVisibility(View.VISIBLE);
			else
				holder.encryptIcon.setVisibility(View.INVISIBLE);

			int quality = Integer.parseInt(infos[2]);
			// The bands cover every integer: below 21 is 1, 21 to 40 is 2, 41 to 60 is 3, 61 to 80
			// is 4 and above 80 is 5. For example, "Home+x+55+1+y" shows signal_3 with the lock
			// visible.
			if (quality < 21)
				holder.qualityIcon.setImageResource(R.drawable.signal_1);
			else if (quality > 20 && quality < 41)
				holder.qualityIcon.setImageResource(R.drawable.signal_2);
			else if (quality > 40 && quality < 61)
				holder.qualityIcon.setImageResource(R.drawable.signal_3);
			else if (quality > 60 && quality < 81)
				holder.qualityIcon.setImageResource(R.drawable.signal_4);
			else if (quality > 80)
				holder.qualityIcon.setImageResource(R.drawable.signal_5);
		} else {
			holder.encryptIcon.setVisibility(View.INVISIBLE);
			holder.qualityIcon.setImageResource(R.drawable.signal_1);
		}

		return convertView;
	}
}
