/*
 * Deferred task that shows the security tip for the scene captured when it was posted; it is used
 * when another tip was already visible.
 */
package com.belletro.activity.fragment;

import android.view.View;

import com.belletro.data.Scene;

class SceneTipRunnable implements Runnable {
	final Scene scene;
	final HomeFragment fragment;

	SceneTipRunnable(final HomeFragment fragment, Scene scene) {
		this.fragment = fragment;
		this.scene = scene;
	}

	public void run() {
		this.fragment.securityTip.setText(scene.name + "已开启");
		this.fragment.securityTip.setVisibility(View.VISIBLE);
	}
}
