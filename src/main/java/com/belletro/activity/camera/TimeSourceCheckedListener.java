/*
 * Switches the time dialog between two settings panels and records the chosen source in
 * systemTime. When checked, it shows the first panel and sets timeSource to 0; when unchecked, it
 * shows the second panel and sets 1.
 */
package com.belletro.activity.camera;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

/**
 * 时间设置时间源更改事件监听
 */
class TimeSourceCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final CameraEdit edit;
    final LinearLayout firstLayout;
    final LinearLayout secondLayout;

    TimeSourceCheckedListener(CameraEdit edit, LinearLayout firstLayout, LinearLayout secondLayout) {
        this.edit = edit;
        this.firstLayout = firstLayout;
        this.secondLayout = secondLayout;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // 根据选中状态切换显示的设置项并设置时间源
        if (isChecked) {
            firstLayout.setVisibility(View.VISIBLE);
            // Exactly one panel is visible after each change, and the hidden one uses GONE so it
            // takes no space.
            secondLayout.setVisibility(View.GONE);
            edit.systemTime.timeSource = 0;
        } else {
            firstLayout.setVisibility(View.GONE);
            secondLayout.setVisibility(View.VISIBLE);
            edit.systemTime.timeSource = 1;
        }
    }
}
