/*
 * Holds two TextViews for one CameraInfoAdapter row, plus a reference to that adapter.
 */
package com.belletro.adapter;

import android.widget.TextView;

class TextViewHolder {
    TextView firstText;
    TextView secondText;
    final CameraInfoAdapter adapter;
    
    /**
     * 自定义列表项视图持有者
     * 只包含TextView视图
     */
    TextViewHolder(CameraInfoAdapter adapter) {
        this.adapter = adapter;
    }
}
