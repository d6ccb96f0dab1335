/*
 * Click handler on SetSystemList that only shows a toast saying the feature is not open yet.
 */
package com.belletro.activity.system;

import android.view.View;

import com.belletro.util.ToastUtil;

class ShowNotOpenToastListener implements View.OnClickListener {
    final SetSystemList activity;

    ShowNotOpenToastListener(SetSystemList activity) { this.activity = activity; }

    public void onClick(View v) {
        ToastUtil.showToast("暂未开放改功能");
    }
}
