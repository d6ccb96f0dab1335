/*
 * Checkbox handler for SceneChooserAdapter rows that keeps a single selection. Checking stores
 * this scene's id and object on the adapter, and unchecking clears them to -1 and null. The redraw
 * then unchecks each row whose id differs.
 */
package com.belletro.adapter;

import android.view.View;
import android.widget.CheckBox;

import com.belletro.data.Scene;

class GroupCheckListener implements View.OnClickListener {
    final SceneChooserAdapter adapter;
    final Scene group;

    GroupCheckListener(SceneChooserAdapter adapter, Scene group) {
        this.adapter = adapter;
        this.group = group;
    }

    @Override
    public void onClick(View view) {
        if (((CheckBox) view).isChecked()) {
            this.adapter.selectedId = this.group.scenarioId;
            this.adapter.selectedGroup = this.group;
        } else {
            this.adapter.selectedId = -1;
            this.adapter.selectedGroup = null;
        }
        this.adapter.notifyDataSetChanged();
    }
}
