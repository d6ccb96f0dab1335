/*
 * Handles the icon dialog's next button. If an icon is selected, it stores that position as the
 * room's imgId, opens the background dialog for the same Room and closes this one. With no
 * selection (-1) it only shows a prompt.
 */
package com.belletro.activity.fragment;

import android.app.Dialog;
import android.view.View;

import com.belletro.adapter.IconAdapter;
import com.belletro.data.Room;
import com.belletro.util.ToastUtil;

class IconConfirmListener implements View.OnClickListener {
    final RoomFragment fragment;
    final IconAdapter adapter;
    final Room room;
    final Dialog dialog;


    IconConfirmListener(RoomFragment roomFragment, IconAdapter iconAdapter, Room room, Dialog dialog) {
        fragment = roomFragment;
        adapter = iconAdapter;
        this.room = room;
        this.dialog  = dialog;
    }

    @Override
    public void onClick(View v) {
        if(adapter.getSelected()==-1){
            ToastUtil.showToast("请选择图标！");
        }else {
            room.imgId = adapter.getSelected();
            fragment.showBackgroundDialog(room);
            dialog.cancel();
        }
    }
}
