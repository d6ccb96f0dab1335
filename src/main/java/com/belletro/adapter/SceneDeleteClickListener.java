/*
 * Delete button of a scene cell; it only opens SceneAdapter's confirmation dialog for the bound
 * scene.
 */
package com.belletro.adapter;

import android.view.View;

import com.belletro.data.Scene;

class SceneDeleteClickListener implements View.OnClickListener {
    final SceneAdapter adapter;
    final Scene scene;

    SceneDeleteClickListener(SceneAdapter adapter, Scene scene) {
        this.adapter = adapter;
        this.scene = scene;
    }

    @Override
    public void onClick(View _view) {
        adapter.showDeleteDialog(scene);
    }
}
