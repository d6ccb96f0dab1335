/*
 * Edit button of a scene cell. It starts the SetScene activity from the adapter's context and
 * passes the Scene under the extra key SceneInfo and true under isEidt. putExtra accepts the Scene
 * only because it is Serializable or Parcelable.
 */
package com.belletro.adapter;

import android.content.Intent;
import android.view.View;

import com.belletro.activity.system.SetScene;
import com.belletro.data.Scene;

class SceneEditClickListener implements View.OnClickListener {
    final SceneAdapter adapter;
    final Scene scene;

    SceneEditClickListener(SceneAdapter adapter, Scene scene) {
        this.adapter = adapter;
        this.scene = scene;
    }

    @Override
    public void onClick(View _view) {
        Intent intent = new Intent(adapter.context, SetScene.class);
        intent.putExtra("SceneInfo", scene);
        intent.putExtra("isEidt", true);
        adapter.context.startActivity(intent);
    }
}
