/*
 * Click handler that asks the given TimingScene to open its dialog for naming a new group.
 */
package com.belletro.activity.nouseless;

import android.view.View;

class AddGroupClickListener implements View.OnClickListener {
	final TimingScene scene;

	AddGroupClickListener(TimingScene scene) {
		this.scene = scene;
	}

	@Override
	public void onClick(View v) {
		scene.showAddGroupDialog();
	}
}
