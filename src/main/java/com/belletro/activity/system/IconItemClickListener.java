/*
 * Marks the tapped grid position as the adapter's selection and draws that icon on the tile;
 * SaveIconListener later copies the same selection into the scene, and IconCancelListener redraws
 * the stored one.
 */
package com.belletro.activity.system;

import android.view.View;
import android.widget.AdapterView;

import com.belletro.adapter.SceneIconAdapter;
import com.belletro.util.DrawableResources;

/**
 * Previews the tapped icon on the scene tile without changing scene.imgId.
 */
class IconItemClickListener implements
android.widget.AdapterView.OnItemClickListener {
	final SetScene scene;
	final SceneIconAdapter iconAdapter;

	IconItemClickListener(SetScene scene, SceneIconAdapter iconAdapter) {
		this.scene = scene;
		this.iconAdapter = iconAdapter;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		iconAdapter.setSelectedIcon(position);
		DrawableResources.setSceneImage(scene.itemImage,
				iconAdapter.getSelectedIcon());
	}
}
