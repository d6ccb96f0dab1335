/*
 * Reacts to the fragment's activity broadcast. Types 600, 601, 604 and 605 reload the current
 * device adapter in place, and 616 and 620 take the fragment out of edit mode. Any other type,
 * including a missing extra read as -1, is ignored.
 */
package com.belletro.activity.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class RoomReceiver extends BroadcastReceiver {
    final RoomFragment fragment;

    RoomReceiver(RoomFragment roomFragment) {
        fragment = roomFragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if(action.equals("com.belletro.smarthome.action.broad.activity")){
            int type = intent.getIntExtra("type", -1);
            switch (type){
                case 600:
                    // deviceAdapter stays null until refreshDevices has found a room to show, so a
                    // reload before that is skipped.
                    if(fragment.deviceAdapter != null){
                        fragment.deviceAdapter.reload();
                    }
                    break;
                case 601:
                    if(fragment.deviceAdapter != null){
                        fragment.deviceAdapter.reload();
                    }
                    break;
                case 604:
                    if(fragment.deviceAdapter != null){
                        fragment.deviceAdapter.reload();
                    }
                    break;
                case 605:
                    if(fragment.deviceAdapter != null){
                        fragment.deviceAdapter.reload();
                    }
                    break;
                case 616:
                    // setEditMode(false) rebuilds the room adapter, the listener and the device
                    // grid, and restores the plain title.
                    fragment.setEditMode(false);
                    break;
                case 620:
                    fragment.setEditMode(false);
                    break;
                default:
                    break;
            }
        }
    }
}
