/*
 * Handles the name dialog's next button. An empty name keeps the dialog open with a prompt;
 * otherwise the Room gets a new id and the typed name, and the icon dialog opens for it.
 */
package com.belletro.activity.fragment;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.belletro.data.Room;
import com.belletro.database.DatabaseManager;
import com.belletro.util.ToastUtil;

class SaveRoomClickListener implements View.OnClickListener {
    final RoomFragment fragment;
    final EditText input;
    final Room room;
    final Dialog dialog;

    SaveRoomClickListener(RoomFragment roomFragment, EditText editText, Room room, Dialog dialog) {
        fragment = roomFragment;
        input = editText;
        this.room = room;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Only the exact empty string is refused; a name made only of spaces passes.
        if(input.getText().toString().equals("")){
            ToastUtil.showToast("请输入房间名！");
        }else{
            // The id is taken here, but insertRoom runs only from BackgroundConfirmListener, so
            // cancelling a later dialog writes no room.
            int roomId = DatabaseManager.getInstance().nextRoomId();
            room.roomId = roomId;
            room.roomName = input.getText().toString();
            fragment.showIconDialog(room);
            dialog.cancel();
        }
    }
}
