/*
 * Confirm handler for a scene-picking dialog, which writes the chosen scene into one timer entry
 * of the owning adapter. On click it reads the selection from the chooser adapter, shows the scene
 * name in the row's text view, stores the scene id on the schedule and swaps that schedule into
 * the owner's timer list.
 */
package com.belletro.adapter;

import android.app.Dialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.belletro.data.Scene;
import com.belletro.data.TimerAction;
import com.belletro.util.ToastUtil;

class ConfirmSceneClickListener implements View.OnClickListener {

	final TimerSceneAdapter owner;
	final Dialog dialog;
	final ListView list;
	final SceneChooserAdapter sceneAdapter;
	final TextView sceneText;
	final TimerAction schedule;
	final int position;

	ConfirmSceneClickListener(final TimerSceneAdapter owner, ListView list,
							  Dialog dialog, SceneChooserAdapter sceneAdapter,
							  TextView sceneText, TimerAction schedule, int position) {
		this.owner = owner;
		this.list = list;
		this.dialog = dialog;
		this.sceneAdapter = sceneAdapter;
		this.sceneText = sceneText;
		this.schedule = schedule;
		this.position = position;
	}

	public void onClick(View v) {
		// An empty scene list leaves nothing to choose, so the dialog just closes.
		if (list.getCount() == 0) {
			dialog.cancel();
		} else {
			Scene scene = sceneAdapter.getSelectedGroup();
			// With no selection the dialog stays open and a toast asks the user to pick a scene.
			if (scene == null)
				ToastUtil.showToast("请选择一个场景");
			else {
				sceneText.setText(scene.name);
				schedule.scenarioId = scene.scenarioId;
				// Removing by index and then adding at the same index replaces the entry in place.
				// The list length stays the same, and a position outside the list throws.
				owner.timers.remove(position);
				owner.timers.add(position, schedule);
				dialog.cancel();
			}
		}
	}

}
