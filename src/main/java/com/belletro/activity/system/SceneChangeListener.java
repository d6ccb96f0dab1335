/*
 * Room selector callback for SetScene: it stores the new room index and reloads that room's
 * devices, whatever the value of userTriggered.
 */
package com.belletro.activity.system;

import com.belletro.adapter.ItemSelectListener;

class SceneChangeListener implements ItemSelectListener {
    final SetScene scene;

    SceneChangeListener(SetScene scene) { this.scene = scene; }

    @Override
    public void onRoomChanged(int newIndex, boolean userTriggered) {
            scene.roomIndex = newIndex;
            scene.refreshDevices();
    }
}
