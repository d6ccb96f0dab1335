/*
 * Hands a tap in the icon grid to IconAdapter.setSelected, which keeps the index and redraws; the
 * room changes only on confirm.
 */
package com.belletro.adapter;

import android.view.View;
import android.widget.AdapterView;

class IconItemClickListener implements AdapterView.OnItemClickListener {
	final RoomAdapter owner;
	final IconAdapter adapter;
	IconItemClickListener(RoomAdapter owner, IconAdapter adapter)
	{
		this.owner = owner;
		this.adapter = adapter;
	}
	
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long arg3) {
		adapter.setSelected(position);
	}
}
