/*
 * Runs on the thread started by RoomFragment.startUpdate. It broadcasts a message built by
 * AppUtil.buildMessage for AppConstants.currentHomeId, wrapped by
 * BroadcastIntents.createServiceBroadcast, and waits for no reply.
 */
package com.belletro.activity.fragment;

import android.util.Log;

import com.belletro.util.AppConstants;
import com.belletro.util.AppUtil;
import com.belletro.util.BroadcastIntents;

class RoomRefreshRunnable implements Runnable {
    final RoomFragment fragment;

    RoomRefreshRunnable(RoomFragment roomFragment) {
        fragment = roomFragment;
    }

    @Override
    public void run() {
        Log.i("UpdateService","onHeaderRefresh");
        String json = AppUtil.buildMessage(7,
                AppConstants.currentHomeId, 2, AppUtil.buildActionJson(13, null));
        fragment.getActivity().sendBroadcast(BroadcastIntents.createServiceBroadcast(7,json));
    }
}
