/*
 * Stores a tapped grid position as the icon adapter's selection. IconConfirmListener reads it when
 * next is pressed, so a tap alone leaves the Room unchanged.
 */
package com.belletro.activity.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.belletro.adapter.IconAdapter;

class IconItemClickListener implements AdapterView.OnItemClickListener {
    final RoomFragment fragment;
    final IconAdapter adapter;

    IconItemClickListener(RoomFragment roomFragment, IconAdapter iconAdapter) {
        fragment = roomFragment;
        adapter =iconAdapter;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        adapter.setSelected(position);
    }
}
