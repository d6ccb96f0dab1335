/*
 * Handles taps on a device tile. It first marks the tile as selected in DeviceAdapter. Then it
 * either opens the add-device dialog for the add tile, or acts on the device according to
 * DeviceDialogs.getDeviceCategory. Categories 0, 1 and 6 send new values at once, 2 to 5 open a
 * control dialog, and any other category does nothing. The DeviceState used is the one captured
 * when the tile was drawn.
 */
package com.belletro.adapter;

import android.view.View;

import com.belletro.data.DeviceInfo;
import com.belletro.data.DeviceState;
import com.belletro.util.DeviceDialogs;
import com.belletro.util.SafeClickListener;

class DeviceItemClickListener extends SafeClickListener {
    final int position;
    final DeviceAdapter adapter;
    final DeviceInfo device;
    /**
     * Snapshot taken in getView; it is not reread at click time.
     */
    final DeviceState state;

    /**
     * 设备项点击监听器
     */
    DeviceItemClickListener(DeviceAdapter adapter, int position, DeviceState state, DeviceInfo device) {
        this.adapter = adapter;
        this.position = position;
        this.state = state;
        this.device = device;
    }

    @Override
    public void onSafeClick(View v) {
        // Selection is set before any dialog, so the tile is highlighted even when nothing else
        // happens.
        adapter.setSelectedPosition(position);
        
        // 最后一个项目显示"添加"对话框
        if(adapter.showAddButton && position == adapter.items.size()-1 && !adapter.isAllGroup(adapter.group)) {
            DeviceDialogs.showAddDeviceDialog(adapter.group, adapter.context, adapter);
        } else if(!adapter.showAddButton && state.online != 0){
            // 根据设备类型显示不同的对话框
            switch (DeviceDialogs.getDeviceCategory(device.deviceTypeId)) {
                // Flips state between 0 and 1; other values send nothing.
                case 0:
                    // 切换开关状态
                    if(state.state == 0)
                        DeviceDialogs.sendDeviceParams(adapter.context, device, 1, state.monitor);
                    // Both ifs read the same snapshot, so at most one sends, e.g. state 0 sends
                    // power 1 with the current monitor value.
                    if(state.state == 1)
                        DeviceDialogs.sendDeviceParams(adapter.context, device, 0, state.monitor);
                    break;
                case 1:
                    // Keeps power as it is and flips monitor, where any non-zero value counts
                    // as on.
                    if(state.monitor == 0)
                        DeviceDialogs.sendAirValue(adapter.context, device, state.state, 1);
                    else
                        DeviceDialogs.sendAirValue(adapter.context, device, state.state, 0);
                    break;
                // Categories 2 to 5 send nothing here; each opens its own control dialog for the
                // device.
                case 2:
                    DeviceDialogs.showDoorLockDialog(device, adapter.context);
                    break;
                case 3:
                    DeviceDialogs.showThreeSwitchDialog(device, adapter.context);
                    break;
                case 4:
                    DeviceDialogs.showAirDialog(device, adapter.context);
                    break;
                case 5:
                    DeviceDialogs.showTvDialog(device, adapter.context);
                    break;
                case 6:
                    // Unlike case 0, monitor follows power: state 0 sends 1 and 1, state 1 sends 0
                    // and 0.
                    if(state.state == 0)
                        DeviceDialogs.sendDeviceParams(adapter.context, device, 1, 1);
                    if(state.state == 1)
                        DeviceDialogs.sendDeviceParams(adapter.context, device, 0, 0);
                    break;
            }
        }
    }
}
