/*
 * Shows the current home's rooms in one grid and the selected room's devices in a second grid,
 * with an edit mode whose room list ends in an add cell. setEditMode rebuilds the room adapter and
 * its selection listener, and refreshDevices builds a device adapter for the room at
 * selectedIndex. The listener classes in this package read and write selectedIndex, roomAdapter,
 * deviceAdapter and titleText directly. A new room passes as one Room object through three chained
 * dialogs: name, icon, then background. A pull to refresh waits two seconds on the handler, then
 * sends a broadcast from a worker thread.
 */
package com.belletro.activity.fragment;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.Selection;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.belletro.adapter.BackgroundAdapter;
import com.belletro.adapter.DeviceAdapter;
import com.belletro.adapter.IconAdapter;
import com.belletro.adapter.RoomAdapter;
import com.belletro.data.Room;
import com.belletro.smarthome.R;
import com.belletro.util.ToastUtil;

public class RoomFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    private View rootView;

    /**
     * refreshDevices reads this to choose its clamp and passes it to each DeviceAdapter; only
     * setEditMode changes it.
     */
    private boolean editMode;
    /**
     * Index into roomAdapter.getRooms(). The listeners can set it to -1, which refreshDevices
     * treats as no room, clearing the device grid.
     */
    int selectedIndex = 0;
    RoomAdapter roomAdapter;
    DeviceAdapter deviceAdapter;
    TextView titleText;

    private GridView roomGrid;
    private GridView deviceGrid;
    SwipeRefreshLayout refreshLayout;
    /**
     * Registered in onCreateView and unregistered in onDestroy, so both must stay paired.
     */
    private BroadcastReceiver receiver = new RoomReceiver(this);
    /**
     * Handler(Callback) binds to the looper of the thread that constructs the fragment; onRefresh
     * queues its delayed message here.
     */
    private Handler handler = new Handler(new RefreshHandlerCallback(this));

    private IntentFilter createFilter() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.belletro.smarthome.action.broad.activity");
        return filter;
    }

    /**
     * This runs again on every setEditMode call and needs rootView already inflated, so
     * setEditMode must not run before onCreateView's first inflate.
     */
    private void bindViews() {
        titleText = (TextView) rootView.findViewById(R.id.title_txt);
        roomGrid = (GridView) rootView.findViewById(R.id.roomGridView);
        deviceGrid = (GridView) rootView.findViewById(R.id.deviceGridView);
        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.id_swipe_ly);
    }

    final void refreshDevices(){
        if(roomAdapter!=null){
            // An index past the last position is pulled back to the last room: in edit mode that is
            // one below the add cell, e.g. last position 3 and index 5 gives index 2.
            if(roomAdapter.getLastPosition()<selectedIndex){
                selectedIndex = editMode ? roomAdapter.getLastPosition()-1 : roomAdapter.getLastPosition();
            }
            // Zero rooms or an index of -1 clears the device grid instead of indexing the list.
            // For example, getLastPosition()-1 gives -1 when the last position is 0.
            if(roomAdapter.getCount() != 0 && selectedIndex >= 0){
                roomAdapter.setSelectedPosition(selectedIndex);
                // A fresh DeviceAdapter replaces the previous one, so RoomReceiver's reload calls
                // reach the room now shown.
                deviceAdapter = new DeviceAdapter(getActivity(),(Room) roomAdapter.getRooms().get(selectedIndex),editMode);
                deviceGrid.setAdapter(deviceAdapter);
            }else{
                deviceGrid.setAdapter(null);
            }
        }else{
            deviceGrid.setAdapter(null);
        }
    }

    final void startUpdate(){
        // The broadcast is sent from a new thread; nothing here waits for or joins it.
        new Thread(new RoomRefreshRunnable(this)).start();
    }

    public boolean isEditMode() {
        return editMode;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        // A cached rootView is reused when the fragment's view is recreated, so the current edit
        // mode and grids carry over instead of being reset.
        if(rootView == null){
            rootView = inflater.inflate(R.layout.framgent_room,container,false);
            // Registered once, with the first inflate; setEditMode runs again on broadcasts.
            getActivity().registerReceiver(receiver, createFilter());
            setEditMode(false);
        }
        // A reused view may still be attached to the previous container, and Android rejects
        // adding a view that already has a parent, so it is detached first.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if(parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    public void showRoomEditDialog(final Room room){
        final Dialog dialog = new Dialog(getActivity());
        dialog.show();
        Window window = dialog.getWindow();
        // A fully transparent ColorDrawable replaces the default window background, so only
        // dialog_edit's own views are drawn.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        window.setContentView(R.layout.dialog_edit);
        TextView dialogTxt = (TextView)window.findViewById(R.id.dialogEditTxt);
        TextView title = (TextView)window.findViewById(R.id.dialog_title);
        title.setText("设置房间");
        dialogTxt.setText("房间名");
        final EditText input = (EditText)window.findViewById(R.id.dialogEdit);
        input.setHint("请输入房间名");
        Editable et = input.getText(); //使光标始终在文本最后  
        Selection.setSelection(et, et.length());
        Button okBtn = (Button)window.findViewById(R.id.btn_ok);
        okBtn.setText("下一步");
        // SaveRoomClickListener fills in the name and a new id on room, then opens the icon
        // dialog.
        okBtn.setOnClickListener(new SaveRoomClickListener(this,input,room,dialog));
        Button cancelBtn = (Button)window.findViewById(R.id.btn_cancel);
        cancelBtn.setOnClickListener(new CancelRoomDialogListener(this,dialog));
    }

    @Override
    public void onRefresh() {
        ToastUtil.showToast("刷新状态");
        // The spinner keeps running for two seconds; RefreshHandlerCallback then stops it and
        // calls startUpdate.
        handler.sendEmptyMessageDelayed(0, 2000);
    }

    public void showIconDialog(final Room room){
        final Dialog dialog = new Dialog(getActivity());
        dialog.show();
        Window window = dialog.getWindow();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        window.setContentView(R.layout.dialog_grid);
        TextView title = (TextView)window.findViewById(R.id.dialog_title);
        title.setText("设置图标");
        GridView iconGrid = (GridView)window.findViewById(R.id.dialogGrid);
        final IconAdapter iconAdapter = new IconAdapter(getActivity());
        iconGrid.setAdapter(iconAdapter);
        // Because position 0 is preselected, confirm goes ahead with the first icon even if the
        // user taps nothing.
        iconAdapter.setSelected(0);
        iconGrid.setOnItemClickListener(new IconItemClickListener(this,iconAdapter));
        Button okBtn = (Button)window.findViewById(R.id.btn_ok);
        okBtn.setText("下一步");
        // IconConfirmListener records the icon on the same room and opens the background dialog.
        okBtn.setOnClickListener(new IconConfirmListener(this,iconAdapter,room,dialog));
        Button cancelBtn = (Button)window.findViewById(R.id.btn_cancel);
        cancelBtn.setOnClickListener(new CancelIconDialogListener(this,dialog));
    }

    public void showBackgroundDialog(final Room room){
        final Dialog dialog = new Dialog(getActivity());
        dialog.show();
        Window window = dialog.getWindow();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        window.setContentView(R.layout.dialog_grid);
        TextView title = (TextView)window.findViewById(R.id.dialog_title);
        title.setText("设置背景");
        GridView iconGrid = (GridView)window.findViewById(R.id.dialogGrid);
        final BackgroundAdapter backgroundAdapter = new BackgroundAdapter(getActivity());
        iconGrid.setAdapter(backgroundAdapter);
        // As in the icon dialog, position 0 is preselected, so confirming without a tap saves the
        // first background.
        backgroundAdapter.setSelected(0);
        iconGrid.setOnItemClickListener(new BackgroundItemClickListener(this,backgroundAdapter));
        Button okBtn = (Button)window.findViewById(R.id.btn_ok);
        // This confirm is the step that writes the room to the database; the button keeps the
        // layout's own label.
        okBtn.setOnClickListener(new BackgroundConfirmListener(this,backgroundAdapter,room,dialog));
        Button cancelBtn = (Button)window.findViewById(R.id.btn_cancel);
        cancelBtn.setOnClickListener(new CancelDialogListener(this,dialog));
    }

    /**
     * Rebuilds everything that depends on the mode: views are looked up again, and a new
     * RoomAdapter plus a RoomSelectListener holding the mode replace the old ones.
     */
    public void setEditMode(boolean editMode){
        bindViews();
        // This must be set before refreshDevices below, which reads the field for its clamp and
        // for the DeviceAdapter.
        this.editMode = editMode;
        roomAdapter = new RoomAdapter(getActivity(),editMode);
        roomGrid.setAdapter(roomAdapter);
        roomAdapter.setOnItemSelectListener(new RoomSelectListener(this,editMode));
        refreshDevices();
        // Edit mode appends the (编辑模式) suffix to the selected room's name; outside edit mode only
        // the name is shown.
        if(editMode && titleText != null){
            if(roomAdapter!=null){
                titleText.setText(roomAdapter.getSelectedName()+"(编辑模式)");
            }else {
                titleText.setText("房间(编辑模式)");
            }
        }else if(!editMode && titleText != null){
            if(roomAdapter!=null){
                titleText.setText(roomAdapter.getSelectedName());
            }else {
                titleText.setText("房间");
            }
        }
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorSchemeResources(R.color.color_0,R.color.color_1,R.color.color_2,R.color.color_3);

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Matches the registration done in onCreateView.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(receiver);
    }
}
