/*
 * Stores a tapped grid position as the background adapter's selection. BackgroundConfirmListener
 * reads it only when confirm is pressed, so a tap alone leaves the Room unchanged.
 */
package com.belletro.activity.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.belletro.adapter.BackgroundAdapter;

class BackgroundItemClickListener implements AdapterView.OnItemClickListener {
    final RoomFragment fragment;
    final BackgroundAdapter adapter;

    BackgroundItemClickListener(RoomFragment roomFragment, BackgroundAdapter adapter) {
        fragment = roomFragment;
        this.adapter = adapter;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        adapter.setSelected(position);
    }
}
