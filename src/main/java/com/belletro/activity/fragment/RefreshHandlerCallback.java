/*
 * Runs when onRefresh's delayed message arrives: it stops the pull-to-refresh spinner and starts
 * the broadcast thread. Returning false lets the Handler's own handleMessage run as well.
 */
package com.belletro.activity.fragment;

import android.os.Handler;
import android.os.Message;

class RefreshHandlerCallback implements Handler.Callback {
    final RoomFragment fragment;

    RefreshHandlerCallback(RoomFragment roomFragment) {
        fragment = roomFragment;
    }

    @Override
    public boolean handleMessage(Message message) {
        fragment.refreshLayout.setRefreshing(false);
        fragment.startUpdate();
        return false;
    }
}
