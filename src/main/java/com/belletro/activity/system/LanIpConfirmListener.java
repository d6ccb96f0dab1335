/*
 * Confirm button of the LAN IP dialog on SetSystemList. Empty input shows a toast and keeps the
 * dialog open, while input equal to the current address just closes it. A new address is stored as
 * lan_ip, ClientService is stopped and a loading dialog is shown. Two seconds later,
 * RestartServiceRunnable starts RestartServiceThread, which reports success and restarts the app.
 */
package com.belletro.activity.system;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.belletro.service.ClientService;
import com.belletro.util.AppUtil;
import com.belletro.util.LoadingDialog;
import com.belletro.util.LogUtil;
import com.belletro.util.PrefsUtil;
import com.belletro.util.ToastUtil;

class LanIpConfirmListener implements View.OnClickListener {
    final SetSystemList activity;
    final EditText input;
    final String ipAddress;
    final Dialog dialog;

    LanIpConfirmListener(SetSystemList activity, EditText input, String ipAddress, Dialog dialog) {
        this.activity = activity;
        this.input = input;
        this.ipAddress = ipAddress;
        this.dialog = dialog;
    }

    public void onClick(View v) {
        if (input.getText().toString().equals("")) {
            ToastUtil.showToast("IP地址不为空！");
            return;
        }
        // The comparison is on the exact string, so the same address with extra spaces counts as a
        // change.
        if (input.getText().toString().equals(ipAddress)) {
            dialog.cancel();
            return;
        }
        AppUtil.cancelAllNotifications();
        ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(input.getWindowToken(), 0);
        PrefsUtil.putString("GPreferences", "lan_ip", input.getText().toString());
        ToastUtil.showToast("更新成功，准备重启推送！！");
        Intent intent = new Intent(activity.context, ClientService.class);
        activity.stopService(intent);
        LogUtil.logError("stopService");
        final LoadingDialog progressDialog = new LoadingDialog(activity.context);
        progressDialog.showLoading("正在重启中……");
        // new Handler() binds to the Looper of the clicking thread, so the delayed task runs there
        // after 2000 ms.
        Handler handler = new Handler();
        handler.postDelayed(new RestartServiceRunnable(this, progressDialog), 2000L);
        // The IP dialog closes at once, while the loading dialog stays up until the restart thread
        // reports.
        dialog.cancel();
    }
}
