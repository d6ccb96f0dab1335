/*
 * Caches the key and value TextViews of one DeviceInfoAdapter row.
 */
package com.belletro.adapter;

import android.widget.TextView;

class DeviceInfoViewHolder
{
    TextView keyView;
    TextView valueView;
    final DeviceInfoAdapter adapter;

    DeviceInfoViewHolder(DeviceInfoAdapter adapter)
    {
        this.adapter = adapter;
    }
}
