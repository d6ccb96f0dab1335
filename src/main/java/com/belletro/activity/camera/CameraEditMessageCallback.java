/*
 * Turns the results that background camera tasks post to the edit screen's handler into dialog,
 * field and database updates. Each task sets arg1 to a code naming the operation and what to the
 * SDK result, where 0 means success, and often obj to the value it sent. handleMessage switches on
 * arg1. On success it shows a result dialog, updates the shared CameraEdit fields and the stored
 * camera record, and may reload state or reconnect. A message with arg1 left at 0, such as the
 * factory reset reply, reaches the default branch.
 */
package com.belletro.activity.camera;

import android.os.Handler;
import android.os.Message;

import com.daltavia.sdk.DevSystemTime;
import com.belletro.database.DatabaseManager;
import com.belletro.smarthome.R;
import com.belletro.util.AppUtil;
import com.belletro.util.BroadcastIntents;
import com.belletro.util.LogUtil;

import java.util.List;

class CameraEditMessageCallback implements Handler.Callback {
    final CameraEdit edit;

    CameraEditMessageCallback(CameraEdit edit) {
        this.edit = edit;
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Codes 5, 6, 7 and 8 come from the rename, username, password and system time tasks.
        switch (msg.arg1) {
            case 1:
                // Under code 1, success does nothing here; only a nonzero result closes the
                // loading view with an error.
                if (msg.what != 0) {
                    edit.loadingHelper.showResultDialog(false, "获取WIFI列表失败");
                }
                break;
            case 2:
                if (msg.what == 0) {
                    edit.loadingHelper.showResultDialog(true, null);
                    // obj is read as a list of strings. The list dialog opens only when it has
                    // entries, so an empty list just closes the loading view.
                    List<String> wifilist = (List<String>) msg.obj;
                    if (wifilist.size() > 0) {
                        LogUtil.logInfo("APLIST||->" + wifilist);
                        edit.showWifiListDialog(edit.wifiConfig.ssid, wifilist);
                    }
                } else {
                    edit.loadingHelper.showResultDialog(false, "获取WIFI列表失败");
                }
                break;
            case 3:
                if (msg.what == 0) {
                    AppUtil.setNeedUpdate(edit.context, 501);
                    edit.loadingHelper.showResultDialog(true, "设置成功！");
                    edit.loadState();
                } else {
                    edit.loadingHelper.showResultDialog(false, "设置失败！");
                }
                break;
            case 4:
                // 关闭进度条，获取快照，初始化红外灯和视频翻转的展示
            {
                edit.loadingHelper.showResultDialog(true, null);
                // Code 4 ignores what. A non-null address from the fetched IP info replaces the
                // camera's stored address before the snapshot call uses cameraInfo.
                if (edit.ipInfo.ip != null) {
                    if (!edit.cameraInfo.ip.equals(edit.ipInfo.ip)) {
                        LogUtil.logError("GetIpInfo=" + edit.ipInfo.ip);
                        edit.cameraInfo.ip = edit.ipInfo.ip;
                    }
                }
                AppUtil.takeSnapshot(edit.context, edit.cameraInfo, edit.handlerNo);
                // An infrared state of 0 shows the switch as on; any other value shows it as off.
                if (edit.infraredState == 0) {
                    edit.infraredButton.setImageResource(R.drawable.switch_on);
                } else {
                    edit.infraredButton.setImageResource(R.drawable.switch_off);
                }
                // Each box shows the state the camera reported, 1 being on.
                edit.mirrorCheck.setChecked(edit.mirrorState == 1);
                edit.flipCheck.setChecked(edit.flipState == 1);
                break;
            }
            case 5:
                if (msg.what == 0) {
                    edit.loadingHelper.showResultDialog(true, "设置成功！");
                    edit.loadState();
                    AppUtil.setNeedUpdate(edit.context, 501);
                    // obj holds the unencoded name the rename task sent. After success it is
                    // stored, saved to the database and shown in the title.
                    edit.cameraInfo.devName = (String) msg.obj;
                    DatabaseManager.getInstance().updateFoscam(edit.cameraInfo);
                    edit.titleText.setText("设置摄像头:"+edit.cameraInfo.devName);
                    edit.sendBroadcast(BroadcastIntents.createErrorBroadcast(615, 0));
                } else {
                    edit.loadingHelper.showResultDialog(false, "设置失败！");
                }
                break;
            case 6:
                if (msg.what == 0) {
                    edit.loadingHelper.showResultDialog(true, "设置成功！");
                    AppUtil.setNeedUpdate(edit.context, 501);
                    // The connection is rebuilt after a username or password change, once the
                    // new credentials are stored.
                    LogUtil.logInfo("new username=" + msg.obj);
                    edit.cameraInfo.username = (String) msg.obj;
                    DatabaseManager.getInstance().updateFoscam(edit.cameraInfo);
                    edit.connectCamera();
                    edit.sendBroadcast(BroadcastIntents.createErrorBroadcast(615, 0));
                } else {
                    edit.loadingHelper.showResultDialog(false, "设置失败！");
                }
                break;
            case 7:
                if (msg.what == 0) {
                    edit.loadingHelper.showResultDialog(true, "设置成功！");
                    AppUtil.setNeedUpdate(edit.context, 501);
                    LogUtil.logInfo("new password set");
                    // This follows the username flow: the new password is stored and saved, then
                    // the camera is reconnected so later calls use it.
                    edit.cameraInfo.password = (String) msg.obj;
                    DatabaseManager.getInstance().updateFoscam(edit.cameraInfo);
                    edit.connectCamera();
                    edit.sendBroadcast(BroadcastIntents.createErrorBroadcast(615, 0));

                } else {
                    edit.loadingHelper.showResultDialog(false, "设置失败！");
                }
                break;
            case 8:
                if (msg.what == 0) {
                    edit.loadingHelper.showResultDialog(true, "设置成功！");
                    AppUtil.setNeedUpdate(edit.context, 501);
                    edit.loadState();
                } else {
                    edit.loadingHelper.showResultDialog(false, "设置失败！");
                    // On failure, obj holds the time the dialog was opened with. The edited values
                    // are dropped and systemTime reverts to that object.
                    edit.systemTime = (DevSystemTime) msg.obj;
                }
                break;
            case 9:
                if (msg.what == 0) {
                    edit.loadingHelper.showResultDialog(true, "设置成功！");
                    AppUtil.setNeedUpdate(edit.context, 501);
                    edit.loadState();
                } else {
                    edit.loadingHelper.showResultDialog(false, "设置失败！");
                }
                break;
            default:
                // Reboot and factory reset send their SDK result as what alone; 0 closes the
                // loading view as done, anything else as failed.
                edit.loadingHelper.showResultDialog(msg.what == 0, null);
        }
        // Returning false lets the Handler's own handleMessage run after this callback.
        return false;
    }
}
