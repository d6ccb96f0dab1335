/*
 * Edits the actions of one scene tied to a device. The Scene and DeviceInfo come from intent
 * extras, and the scene's actions are loaded from DatabaseManager into a LinkageAdapter. The
 * on/off switch changes sceneInfo.state directly and sets changed. The list footer's add button
 * opens a multi-select dialog of other devices. The back key and the title button both go through
 * confirmExit. If nothing changed it just finishes; otherwise it works out isSecurity and asks
 * whether to save, with LinkageSaveListener and LinkageCancelListener handling the answer.
 */
package com.belletro.activity.system;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.belletro.adapter.LinkageAdapter;
import com.belletro.adapter.MultiSelectAdapter;
import com.belletro.data.DeviceInfo;
import com.belletro.data.Scene;
import com.belletro.data.SceneAction;
import com.belletro.database.DatabaseManager;
import com.belletro.smarthome.BaseActivity;
import com.belletro.smarthome.R;
import com.belletro.util.DeviceDialogs;
import com.belletro.util.DrawableResources;

import java.util.List;

public class SetDeviceLinkage extends BaseActivity implements View.OnClickListener {

    private TextView titleView;
    private ImageView backButton;
    private TextView linkageNameView;
    private ImageView linkageIconView;
    private ImageView switchButton, addButton;
    private ListView listView;

    LinkageAdapter adapter;
    Context context;
    Scene sceneInfo;
    private DeviceInfo deviceInfo;

    /**
     * Set only by the switch. Edits to the action list are tracked by the adapter's own isChanged
     * instead.
     */
    boolean changed = false;
    /**
     * The same list is handed to the adapter, so confirmExit scans what the adapter shows.
     */
    List items;

    private void bindViews() {
        titleView = (TextView) findViewById(R.id.title_txt);
        backButton = (ImageView) findViewById(R.id.title_btn);
        linkageNameView = (TextView) findViewById(R.id.linkage_name);
        linkageIconView = (ImageView) findViewById(R.id.linkage_icon);
        switchButton = (ImageView) findViewById(R.id.linkage_btn);
        listView = (ListView) findViewById(R.id.listView);
    }

    private void initData() {
        Intent intent = getIntent();
        sceneInfo = intent.getParcelableExtra("SceneInfo");
        deviceInfo = intent.getParcelableExtra("DeviceInfo");

        titleView.setText("设备联动设置");
        backButton.setOnClickListener(this);

        // The footer is inflated against the ListView without being attached, so it gets list
        // layout params. It is added before setAdapter, which older Android versions require for
        // footers.
        View footer = LayoutInflater.from(context).inflate(R.layout.footer_device_linkage, listView, false);
        addButton = (ImageView) footer.findViewById(R.id.btn_add);
        listView.addFooterView(footer);

        // Actions are looked up by the scenarioId of the scene passed in. That means the SceneInfo
        // extra must be present, or this line fails.
        items = DatabaseManager.getInstance().getScenarioActions(sceneInfo.scenarioId);
        adapter = new LinkageAdapter(context, items);
        listView.setAdapter(adapter);

        addButton.setOnClickListener(this);
        switchButton.setOnClickListener(this);
        linkageNameView.setText(deviceInfo.name);
        DeviceDialogs.setDeviceIcon(linkageIconView, deviceInfo.deviceTypeId);
        DrawableResources.setShapeColor(linkageIconView, DatabaseManager.getInstance().getRoom(deviceInfo.roomId).color);
        // A state of 1 shows the switch as on. Any other value shows it as off.
        if (sceneInfo.state == 1) {
            switchButton.setImageResource(R.drawable.switch_on);
        } else {
            switchButton.setImageResource(R.drawable.switch_off);
        }
        // Marks the scene as a device linkage as soon as the screen opens.
        sceneInfo.isLinkage = 1;
    }

    /**
     * 添加设备
     */
    private void showAddDeviceDialog() {
        Dialog dialog = new Dialog(context);
        dialog.show();
        final Window window = dialog.getWindow();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        window.setContentView(R.layout.dialog_list);
        TextView title = (TextView) window.findViewById(R.id.dialog_title);
        title.setText("添加设备");

        TextView mess = (TextView) window.findViewById(R.id.dialogMess);
        final ListView deviceList = (ListView) window.findViewById(R.id.dialogList);
        // Offers devices chosen by the scene's ieeeId and epId, shown with check boxes through
        // MultiSelectAdapter.
        List otherDevices = DatabaseManager.getInstance().getOtherDevices(sceneInfo.ieeeId, sceneInfo.epId);
        final MultiSelectAdapter deviceAdapter = new MultiSelectAdapter(context, otherDevices);
        deviceList.setAdapter(deviceAdapter);

        // The empty-list message is always set, but it is only shown when the adapter has no
        // devices.
        mess.setText("暂无新设备！");

        if (deviceList.getCount() == 0) {
            deviceList.setVisibility(View.GONE);
            deviceList.clearFocus();
            mess.setVisibility(View.VISIBLE);
        } else {
            deviceList.setVisibility(View.VISIBLE);
            deviceList.setItemsCanFocus(true);
            mess.setVisibility(View.GONE);
        }

        Button ok = (Button) window.findViewById(R.id.btn_ok);
        // The listener gets the list, the dialog and the adapter so it can read the checked
        // devices and close the dialog.
        ok.setOnClickListener(new LinkageDeviceSelectListener(this, deviceList, dialog, deviceAdapter));
        Button cancel = (Button) window.findViewById(R.id.btn_cancel);
        cancel.setOnClickListener(new LinkageDismissListener(this, dialog));
    }

    private void confirmExit() {

        // A save prompt appears only if the switch was toggled or the adapter reports an edit.
        if (changed || adapter.isChanged()) {
            // 检查当前场景是否需要布防
            boolean hasMonitor = false;
            // Stops at the first action whose device is a sensor type and has monitor set to 1.
            // Example: a light action followed by a door-sensor action with monitor 1 gives
            // isSecurity 1. With no such action it gives 0.
            for (int i = 0; i < items.size(); i++) {
                SceneAction action = (SceneAction) items.get(i);
                DeviceInfo device = DatabaseManager.getInstance().getDevice(action.ieeeId, action.epId);
                if (DeviceDialogs.isSensorType(device.deviceTypeId)) {
                    if (action.monitor == 1) {
                        hasMonitor = true;
                        break;
                    }
                }
            }
            // These flags are written to sceneInfo before the dialog opens, so they are already in
            // place when either button is pressed.
            sceneInfo.isSecurity = hasMonitor ? 1 : 0;
            sceneInfo.isLinkage = 1;

            Dialog dialog = new Dialog(context);
            dialog.show();
            Window window = dialog.getWindow();
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            window.setContentView(R.layout.dialog_normal);
            TextView title = (TextView) window.findViewById(R.id.dialog_title);
            title.setText("保存联动");
            TextView mess = (TextView) window.findViewById(R.id.dialogMess);
            mess.setText("是否保存联动配置？");

            Button ok = (Button) window.findViewById(R.id.btn_ok);
            ok.setOnClickListener(new LinkageSaveListener(this, dialog));
            Button cancel = (Button) window.findViewById(R.id.btn_cancel);
            cancel.setOnClickListener(new LinkageCancelListener(this, dialog));

        } else {
            finish();
        }
    }

    @Override
    public void onBackKey() {
        confirmExit();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_btn:
                confirmExit();
                break;

            case R.id.linkage_btn:
                // Flips the scene state between 1 and 0. Any value other than 1 becomes 1.
                if (sceneInfo.state == 1) {
                    sceneInfo.state = 0;
                    switchButton.setImageResource(R.drawable.switch_off);
                } else {
                    sceneInfo.state = 1;
                    switchButton.setImageResource(R.drawable.switch_on);
                }
                changed = true;
                break;
            case R.id.btn_add:
                showAddDeviceDialog();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_device_linkage);
        context = this;
        bindViews();
        initData();
    }

}
