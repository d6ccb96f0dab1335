/*
 * Toggles the timer-group list between edit and normal mode, using the edit button's own label as
 * the mode state.
 */
package com.belletro.activity.nouseless;

import android.view.View;

import com.belletro.util.AppUtil;

class EditToggleClickListener implements View.OnClickListener {
	final TimingScene scene;
	final String finishLabel;
	final String editLabel;

	EditToggleClickListener(TimingScene scene, String finish, String edit) {
		this.scene = scene;
		finishLabel = finish;
		editLabel = edit;
	}

	@Override
	public void onClick(View v) {
		// Showing finishLabel means edit mode is on: the click sets editLabel, turns edit mode off
		// and calls AppUtil.openUpdateConfig. Any other label enters edit mode instead.
		if(scene.editButton.getText().toString().equals(finishLabel)){
    		this.scene.editButton.setText(editLabel);
    		// The adapter is checked for null so a click before setupViews ends does not throw.
    		if(scene.adapter != null)scene.adapter.setEditMode(false);
    		AppUtil.openUpdateConfig(scene);
    	}else{
    		this.scene.editButton.setText(finishLabel);
    		if(scene.adapter != null)scene.adapter.setEditMode(true);
    	}
	}
}
