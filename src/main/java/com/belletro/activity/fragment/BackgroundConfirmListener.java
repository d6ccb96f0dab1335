/*
 * Finishes the add-room dialog chain. When the background dialog's confirm is pressed, it stores
 * the chosen background on the Room and writes the room to the database. It then reloads the
 * fragment's rooms, selects and shows them, and closes the dialog.
 */
package com.belletro.activity.fragment;

import android.app.Dialog;
import android.view.View;

import com.belletro.adapter.BackgroundAdapter;
import com.belletro.data.Room;
import com.belletro.database.DatabaseManager;
import com.belletro.util.AppUtil;
import com.belletro.util.ToastUtil;

class BackgroundConfirmListener implements View.OnClickListener {
    final RoomFragment fragment;
    final BackgroundAdapter adapter;
    final Room room;
    final Dialog dialog;

    BackgroundConfirmListener(RoomFragment roomFragment, BackgroundAdapter adapter, Room room, Dialog dialog) {
        fragment = roomFragment;
        this.adapter = adapter;
        this.room = room;
        this.dialog  = dialog;
    }

    @Override
    public void onClick(View v) {
        // A selection of -1 counts as none chosen, so a prompt is shown and the dialog stays open.
        if(adapter.getSelected()==-1){
            ToastUtil.showToast("请选择背景！");
        }else {
            room.bgId = adapter.getSelected();
            DatabaseManager.getInstance().insertRoom(room);
            ToastUtil.showToast("已保存");
            AppUtil.setNeedUpdate(fragment.getActivity(), 501);
            fragment.roomAdapter.reloadRooms();
            // This is set after reloadRooms so that getLastPosition counts the newly written room.
            // Minus one steps back from the edit-mode add cell to the last listed room.
            fragment.selectedIndex = fragment.roomAdapter.getLastPosition()-1;
            fragment.refreshDevices();
            fragment.titleText.setText(fragment.roomAdapter.getSelectedName()+"(编辑模式)");
            dialog.cancel();
        }
    }
}
