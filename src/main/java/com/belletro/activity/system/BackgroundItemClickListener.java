package com.belletro.activity.system;

import android.view.View;
import android.widget.AdapterView;

import com.belletro.adapter.BackgroundAdapter;
import com.belletro.util.DrawableResources;

/**
 * Previews the tapped background on the scene tile; scene.bgId is set only when the pick is
 * confirmed.
 */
class BackgroundItemClickListener implements
		android.widget.AdapterView.OnItemClickListener {
	final SetScene scene;
	final BackgroundAdapter bgAdapter;

	BackgroundItemClickListener(SetScene scene, BackgroundAdapter backgroundAdapter) {
		this.scene = scene;
		this.bgAdapter = backgroundAdapter;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		bgAdapter.setSelected(position);
		// Reads back from the adapter so the preview shows the value the adapter holds.
		int selected = bgAdapter.getSelected();
		DrawableResources.setShapeBackground(scene.itemContext,
				selected);
	}
}
