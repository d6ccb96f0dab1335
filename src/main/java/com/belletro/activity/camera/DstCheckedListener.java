/*
 * Mirrors the daylight-saving check box into the dialog and the pending time settings. Checking
 * shows the DST options and sets isDst to 1; unchecking hides them and sets it to 0.
 */
package com.belletro.activity.camera;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

/**
 * 是否夏令时监听事件
 */
class DstCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final CameraEdit edit;
    final LinearLayout dstLayout;

    DstCheckedListener(CameraEdit edit, LinearLayout dstLayout) {
        this.edit = edit;
        this.dstLayout = dstLayout;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            dstLayout.setVisibility(View.VISIBLE);
            edit.systemTime.isDst = 1;
        } else {
            // GONE rather than INVISIBLE, so the hidden options take no layout space.
            dstLayout.setVisibility(View.GONE);
            edit.systemTime.isDst = 0;
        }
    }
}
