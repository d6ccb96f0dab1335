/*
 * Forwards a grid position to HomeFragment, recording it as selectedIndex before passing the
 * matching Scene from the adapter's list to onSceneSelected.
 */
package com.belletro.activity.fragment;

import com.belletro.adapter.PositionListener;
import com.belletro.data.Scene;

class SceneClickListener implements PositionListener {
	final HomeFragment fragment;

	SceneClickListener(final HomeFragment fragment) {
		this.fragment = fragment;
	}

	public void onPosition(int position) {
		fragment.selectedIndex = position;
		fragment.onSceneSelected((Scene) fragment.sceneAdapter.getScenes().get(
				position), position);
	}
}
