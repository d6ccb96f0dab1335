package com.belletro.activity.fragment;

import com.belletro.adapter.ItemSelectListener;
import com.belletro.data.Room;

/**
 * Reacts to taps on the room grid; in edit mode the entry after the last room starts adding a new
 * room.
 */
class RoomSelectListener implements ItemSelectListener {
    final RoomFragment fragment;
    final boolean isEditMode;

    RoomSelectListener(RoomFragment roomFragment, boolean editMode) {
        fragment = roomFragment;
        isEditMode = editMode;
    }

    @Override
    public void onRoomChanged(int position, boolean isLong) {
        // Set before the branches so the add-room check compares the tapped position.
        fragment.selectedIndex = position;
        String roomName = ((Room) fragment.roomAdapter.getItem(position)).roomName;
        // A long press in edit mode moves the selection one slot back, except at position 0 unless
        // the last position is 1.
        if(isEditMode && isLong){
            if(position != 0){
                fragment.selectedIndex = position-1;
            }
            if(fragment.roomAdapter.getLastPosition()==1){
                fragment.selectedIndex = position-1;
            }
            // The deleted room is still listed here, so the list is reloaded first and the adjusted
            // index points into the rooms that remain.
            fragment.roomAdapter.reloadRooms();
            fragment.refreshDevices();
            fragment.titleText.setText(fragment.roomAdapter.getSelectedName()+"(编辑模式)");
        }else if(isEditMode && fragment.selectedIndex==fragment.roomAdapter.getLastPosition()){
            // in edit mode the entry after the last room starts adding a new room
            fragment.selectedIndex = 0;
            fragment.showRoomEditDialog(new Room());
            // The add cell has no name; the title keeps the room still shown.
            fragment.titleText.setText(fragment.roomAdapter.getSelectedName()+"(编辑模式)");
        }else{
            fragment.selectedIndex = position;
            if(isEditMode){
                fragment.titleText.setText(roomName+"(编辑模式)");
            }else {
                fragment.titleText.setText(roomName);
            }
            fragment.refreshDevices();
        }
    }
}
