/*
 * Checkbox handler for one CameraSelectAdapter row. It stores the box's current checked state
 * under the position captured at bind time, then redraws the list so getView re-applies that
 * state.
 */
package com.belletro.adapter;

import android.view.View;
import android.widget.CheckBox;

class DeviceCheckClickListener implements View.OnClickListener {
    final CameraSelectAdapter adapter;
    final int position;

    DeviceCheckClickListener(CameraSelectAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View _view) {
        adapter.checkedStates.put(position, ((CheckBox) _view).isChecked());
        adapter.notifyDataSetChanged();
    }
}
