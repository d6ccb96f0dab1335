/*
 * Save handler of TimerAdapter's rename dialog. It reads the EditText and refuses an empty name
 * with a toast, keeping the dialog open. Otherwise it writes the name into the TimerInfo, stores
 * it through DatabaseManager, flags an update with code 501, redraws the list and closes the
 * dialog.
 */
package com.belletro.adapter;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.belletro.data.TimerInfo;
import com.belletro.database.DatabaseManager;
import com.belletro.util.AppUtil;
import com.belletro.util.ToastUtil;

class ConfirmRenameListener implements View.OnClickListener {
    final TimerAdapter adapter;
    final EditText editText;
    final TimerInfo timer;
    final Dialog dialog;

    ConfirmRenameListener(TimerAdapter adapter, EditText editText, TimerInfo timer, Dialog dialog) {
        this.adapter = adapter;
        this.editText = editText;
        this.timer = timer;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // Only the exact empty text is refused; a name made of spaces passes and is saved as
        // typed.
        if (this.editText.getText().toString().equals("")) {
            ToastUtil.showToast("请输入分组名！");
            return;
        }
        this.timer.name = this.editText.getText().toString();
        DatabaseManager.getInstance().updateTimer(this.timer);
        ToastUtil.showToast("已保存");
        AppUtil.setNeedUpdate(this.adapter.context, 501);
        this.adapter.notifyDataSetChanged();
        this.dialog.cancel();
    }
}
