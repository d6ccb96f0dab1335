/*
 * Drives the grid of actions for one scene, filtered by room and followed by a trailing add cell.
 * The full action list lives in devices. The constructor and refresh derive two lists from it:
 * selectedDevices, which the grid shows, and availableDevices, which is the database's device list
 * for the room minus every device already used. Clicks go through the listener classes. A cell
 * click toggles that action, or opens the add dialog on the last cell, and the add and delete
 * confirmations edit devices and then call refresh. Each edit sets changed, which callers read
 * through isChanged.
 */
package com.belletro.adapter;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.belletro.data.DeviceInfo;
import com.belletro.data.Room;
import com.belletro.data.SceneAction;
import com.belletro.database.DatabaseManager;
import com.belletro.smarthome.R;
import com.belletro.util.DeviceDialogs;
import com.belletro.util.DrawableResources;
import com.belletro.util.LogUtil;
import com.belletro.view.SquareLayout;

import java.util.ArrayList;
import java.util.List;

public class SceneActionAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    /**
     * Position that getView draws as INVISIBLE; -1 matches no row.
     */
    private int hiddenPosition = -1;
    private Room room;
    /**
     * Stamped as scenarioId on every action created by DeviceAddConfirmListener.
     */
    int sceneId = -1;
    /**
     * Rows shown by the grid. The last entry is always an empty SceneAction that acts as the add
     * cell.
     */
    List selectedDevices = new ArrayList<>();
    private List availableDevices = new ArrayList<>();
    /**
     * All actions of the scene, across every room. The constructor stores the caller's list object
     * here, so edits made through this adapter change that list.
     */
    List devices = new ArrayList<>();
    /**
     * Highlighted cell position; -1 means none.
     */
    private int selectedPosition = -1;
    /**
     * Set by every add, delete or toggle; never cleared in this class.
     */
    boolean changed = false;

    /**
     * The parameter named selectedDevices becomes the devices field, not the field of the same
     * name, which is rebuilt below.
     */
    public SceneActionAdapter(Context context, List selectedDevices, int sceneId, Room room) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.room = room;
        this.sceneId = sceneId;
        devices = selectedDevices;
        availableDevices = DatabaseManager.getInstance().getFilteredDevicesByRoom(room.roomId);
        // Both branches remove every action's device from the candidates, so a device already used
        // in any room cannot be added twice. Only a non-zero room limits the shown cells to
        // actions whose device belongs to that room. For example, in room 3 with action A in room
        // 3 and action B in room 5, the grid shows A plus the add cell, and neither device is
        // offered.
        if(room.roomId != 0){
            for (int i = 0; i < devices.size(); i++) {
                SceneAction sceneAction = (SceneAction) devices.get(i);
                DeviceInfo filteredDevice = DatabaseManager.getInstance().getDevice(sceneAction.ieeeId, sceneAction.epId);
                removeFromAvailable(filteredDevice);
                int roomId = DatabaseManager.getInstance().getRoomId(sceneAction.ieeeId, sceneAction.epId);
                if(roomId == room.roomId) {
                    this.selectedDevices.add(sceneAction);
                }
            }
        } else {
            for (int i = 0; i < devices.size(); i++) {
                SceneAction sceneAction = (SceneAction) devices.get(i);
                DeviceInfo filteredDevice = DatabaseManager.getInstance().getDevice(sceneAction.ieeeId, sceneAction.epId);
                removeFromAvailable(filteredDevice);
                this.selectedDevices.add(sceneAction);
            }
        }
        // The add cell goes last, and getCount counts it.
        this.selectedDevices.add(new SceneAction());
    }

    /**
     * Removes the matching device by ieeeId and epId.
     */
    private void removeFromAvailable(DeviceInfo deviceInfo){
        for (int j = 0; j < availableDevices.size(); j++) {
            DeviceInfo available = (DeviceInfo) availableDevices.get(j);
            // Compares with equals, so ieeeId and epId of every available entry must be non-null.
            if(available.ieeeId.equals(deviceInfo.ieeeId) && available.epId.equals(deviceInfo.epId)){
                // The index steps back after a remove, so an adjacent second match is not skipped.
                availableDevices.remove(j);
                j--;
            }
        }
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    /**
     * A sensor flips monitor and has state forced to 0. Any other device flips state and has
     * monitor set to 255. Because the else branches take any non-zero value, a sensor whose
     * monitor is 255 goes to 0 on its first click, and a non-sensor with state 1 goes to state 0.
     */
    public void toggleDeviceState(int position, SceneAction action, DeviceInfo deviceInfo, boolean sensor) {
        selectedPosition = position;
        LogUtil.logError("state----" + action.state);
        LogUtil.logError("monitor--" + action.monitor);
        if(sensor){
            action.state = 0;
            if(action.monitor == 0){
                action.monitor = 1;
            } else {
                action.monitor = 0;
            }
        } else {
            action.monitor = 255;
            if(action.state == 0){
                action.state = 1;
            } else {
                action.state = 0;
            }
        }
        // The action must already be in devices: indexOf returns -1 otherwise, and remove(-1)
        // throws. Removing and re-inserting keeps the action at the same index.
        int index = devices.indexOf(action);
        devices.remove(index);
        devices.add(index, action);
        changed = true;
        // Rebuilds both derived lists and redraws, so the cell's colour and shield icon follow the
        // new values.
        refresh();
    }

    /**
     * Shows a confirm dialog built from dialog_normal. OK goes to DeviceDeleteConfirmListener and
     * cancel to DeviceDialogCancelListener.
     */
    public void showDeleteDialog(final SceneAction device) {
        final Dialog dialog = new Dialog(context);
        dialog.show();
        Window window = dialog.getWindow();
        // A colour of 0 is fully transparent, so the window shows only the layout's own
        // background.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        window.setContentView(R.layout.dialog_normal);

        TextView title = (TextView) window.findViewById(R.id.dialog_title);
        title.setText("删除设备");
        TextView dialogMess = (TextView) window.findViewById(R.id.dialogMess);
        dialogMess.setTextColor(Color.RED);
        dialogMess.setText("确定删除该设备么？");
        Button buttonOk = (Button) window.findViewById(R.id.btn_ok);
        buttonOk.setOnClickListener(new DeviceDeleteConfirmListener(this, device, dialog));

        Button cancelButton = (Button) window.findViewById(R.id.btn_cancel);
        cancelButton.setOnClickListener(new DeviceDialogCancelListener(this, dialog));
    }

    public boolean isChanged() {
        return changed;
    }

    /**
     * Re-runs the constructor's derivation. A fresh database read means a deleted action's device
     * returns to the candidates, and a newly added one drops out.
     */
    public void refresh() {
        // removeAll with the list itself as argument empties the list in place.
        selectedDevices.removeAll(selectedDevices);
        availableDevices.removeAll(availableDevices);
        hiddenPosition = -1;
        availableDevices = DatabaseManager.getInstance().getFilteredDevicesByRoom(room.roomId);
        if(room.roomId != 0){
            for (int i = 0; i < devices.size(); i++) {
                SceneAction sceneAction = (SceneAction) devices.get(i);
                DeviceInfo filteredDevice = DatabaseManager.getInstance().getDevice(sceneAction.ieeeId, sceneAction.epId);
                removeFromAvailable(filteredDevice);
                int roomId = DatabaseManager.getInstance().getRoomId(sceneAction.ieeeId, sceneAction.epId);
                if(roomId == room.roomId) {
                    selectedDevices.add(sceneAction);
                }
            }
        } else {
            for (int i = 0; i < devices.size(); i++) {
                SceneAction sceneAction = (SceneAction) devices.get(i);
                DeviceInfo filteredDevice = DatabaseManager.getInstance().getDevice(sceneAction.ieeeId, sceneAction.epId);
                removeFromAvailable(filteredDevice);
                selectedDevices.add(sceneAction);
            }
        }
        // The add cell is re-appended after every rebuild so that it stays last.
        selectedDevices.add(new SceneAction());
        notifyDataSetChanged();
    }

    /**
     * Opens a multi-select dialog over availableDevices. DeviceAddConfirmListener reads the
     * checked rows from deviceAdapter.
     */
    public void showAddDialog() {
        final Dialog dialog = new Dialog(context);
        dialog.show();
        Window window = dialog.getWindow();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        window.setContentView(R.layout.dialog_list);

        TextView title = (TextView) window.findViewById(R.id.dialog_title);
        title.setText("添加设备");

        ListView listView = (ListView) window.findViewById(R.id.dialogList);
        TextView noDevice = (TextView) window.findViewById(R.id.dialogMess);
        final MultiSelectAdapter deviceAdapter = new MultiSelectAdapter(context, availableDevices);
        listView.setAdapter(deviceAdapter);
        noDevice.setText("暂无新设备！");
        // With no candidates, the list is hidden and only the message is shown; confirm then just
        // closes the dialog.
        if(listView.getCount() == 0){
            listView.setVisibility(View.GONE);
            listView.clearFocus();
            noDevice.setVisibility(View.VISIBLE);
        } else {
            listView.setVisibility(View.VISIBLE);
            // Lets focusable row widgets such as checkboxes take focus and clicks inside the list.
            listView.setItemsCanFocus(true);
            noDevice.setVisibility(View.GONE);
        }

        Button buttonOk = (Button) window.findViewById(R.id.btn_ok);
        buttonOk.setOnClickListener(new DeviceAddConfirmListener(this, listView, dialog, deviceAdapter));

        Button cancelButton = (Button) window.findViewById(R.id.btn_cancel);
        cancelButton.setOnClickListener(new DeviceAddCancelListener(this, dialog));
    }

    @Override
    public int getCount() {
        return selectedDevices.size();
    }

    @Override
    public Object getItem(int position) {
        return selectedDevices.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DeviceViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_device, parent, false);
            holder = new DeviceViewHolder(this);
            convertView.setTag(holder);
            holder.image = (ImageView) convertView.findViewById(R.id.ItemImg);
            holder.editButton = (ImageView) convertView.findViewById(R.id.ItemBtnEdit);
            holder.deleteButton = (ImageView) convertView.findViewById(R.id.ItemBtnDel);
            holder.titleText = (TextView) convertView.findViewById(R.id.ItemTxt);
            holder.container = (SquareLayout) convertView.findViewById(R.id.ItemContext);
            holder.offlineTip = (ImageView) convertView.findViewById(R.id.ItemTipOffLine);
            holder.powerTip = (ImageView) convertView.findViewById(R.id.ItemTipPower);
            holder.alarmTip = (ImageView) convertView.findViewById(R.id.ItemTipAlarm);
            holder.safedIcon = (ImageView) convertView.findViewById(R.id.ItemIconSafed);
        } else {
            holder = (DeviceViewHolder) convertView.getTag();
        }
        // Recycled views keep the previous cell's visibility. All tips are therefore hidden first,
        // and the offline, power and alarm tips are never shown again in this grid.
        holder.offlineTip.setVisibility(View.GONE);
        holder.powerTip.setVisibility(View.GONE);
        holder.alarmTip.setVisibility(View.GONE);
        holder.safedIcon.setVisibility(View.GONE);
        SceneAction action = (SceneAction) selectedDevices.get(position);
        // The lookup also runs for the add cell, whose SceneAction holds default ids.
        DeviceInfo deviceInfo = DatabaseManager.getInstance().getDevice(action.ieeeId, action.epId);
        boolean isSensor = DeviceDialogs.isSensorType(deviceInfo.deviceTypeId);
        // The last position is the add cell, so it gets the plus image and no title.
        if(selectedDevices.size() - 1 == position){
            holder.titleText.setVisibility(View.GONE);
            holder.image.setImageResource(R.drawable.btn_add);
        } else {
            holder.titleText.setVisibility(View.VISIBLE);
            // Concatenating with an empty string turns a null name into the text null instead of
            // passing null.
            holder.titleText.setText(deviceInfo.name + "");
            DeviceDialogs.setDeviceIcon(holder.image, deviceInfo.deviceTypeId);
        }
        // The shield icon marks only sensors whose monitor is 1.
        if(isSensor && action.monitor == 1){
            holder.safedIcon.setVisibility(View.VISIBLE);
        } else {
            holder.safedIcon.setVisibility(View.GONE);
        }
        // State 1 fills the cell with the room's colour; any other state passes -1 to
        // setShapeColor.
        if(action.state == 1){
            DrawableResources.setShapeColor(holder.container, room.color);
        } else {
            DrawableResources.setShapeColor(holder.container, -1);
        }
        holder.deleteButton.setOnClickListener(new DeviceDeleteClickListener(this, action));
        // New listeners on each bind make the captured position and action match this recycled
        // view's current row.
        convertView.setOnClickListener(new SceneActionClickListener(this, position, action, deviceInfo, isSensor));
        if (position == hiddenPosition) {
            convertView.setVisibility(View.INVISIBLE);
        } else {
            convertView.setVisibility(View.VISIBLE);
        }
        holder.editButton.setVisibility(View.GONE);
        // The selected cell is highlighted, and it shows a delete button unless it is the add
        // cell.
        if(selectedPosition == position){
            holder.container.setSelected(true);
            if(selectedDevices.size() - 1 != position){
                holder.deleteButton.setVisibility(View.VISIBLE);
            } else {
                holder.deleteButton.setVisibility(View.GONE);
            }
        } else {
            holder.container.setSelected(false);
            holder.deleteButton.setVisibility(View.GONE);
        }
        return convertView;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        // Cleared after every data change, so redraws triggered by an edit show all cells.
        hiddenPosition = -1;
    }
}
