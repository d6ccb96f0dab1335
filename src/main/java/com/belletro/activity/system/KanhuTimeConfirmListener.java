/*
 * Confirm button of the kanhu time dialog. With non-empty input it turns the switch on, stores the
 * flag and the entered number as kanhuTime, clears notifications and hides the keyboard. It then
 * schedules the safety reminder and closes the dialog.
 */
package com.belletro.activity.system;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.belletro.smarthome.BaseApplication;
import com.belletro.smarthome.R;
import com.belletro.util.AppUtil;
import com.belletro.util.PrefsUtil;
import com.belletro.util.ToastUtil;

class KanhuTimeConfirmListener implements View.OnClickListener {
    final SetSystemList activity;
    final EditText input;
    final Dialog dialog;

    KanhuTimeConfirmListener(SetSystemList activity, EditText input, Dialog dialog) {
        this.activity = activity;
        this.input = input;
        this.dialog = dialog;
    }

    public void onClick(View v) {
        // Empty input shows a toast and keeps the dialog open so a time can be entered.
        if (input.getText().toString().equals("")) {
            ToastUtil.showToast("时间不为空");
        } else {
            activity.kanhuSwitch.setImageResource(R.drawable.switch_on);
            PrefsUtil.putBoolean("GPreferences", "kanhuMode", Boolean.valueOf(true));
            // The text is parsed as a decimal int, so "30" stores 30.
            PrefsUtil.putInt("GPreferences", "kanhuTime", Integer.parseInt(input.getText().toString()));
            AppUtil.cancelAllNotifications();
            ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(input.getWindowToken(), 0);
            BaseApplication.getInstance().scheduleSafetyReminder();
            dialog.cancel();
        }
    }
}
