/*
 * Shows six fixed rows for a DevInfo, each with a label and a value. Labels come from buildLabels,
 * and getView picks each value from deviceInfo by row position. The label order in buildLabels and
 * the case numbers in getView pair up by index, so reordering one without the other shows values
 * under the wrong labels. deviceInfo is read on every getView, so redrawing after the DevInfo
 * changes shows the new values.
 */
package com.belletro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.daltavia.sdk.DevInfo;
import com.belletro.smarthome.R;

import java.util.ArrayList;
import java.util.List;

public class DeviceInfoAdapter extends BaseAdapter
{
    private DevInfo deviceInfo;
    private LayoutInflater inflater;
    private List items = new ArrayList();
    private int selectedIndex = -1;

    public DeviceInfoAdapter(Context context, DevInfo devInfo)
    {
        inflater = LayoutInflater.from(context);

        deviceInfo = devInfo;
        // The labels are built once, and their count of six fixes getCount.
        items = buildLabels();
    }

    /**
     * Returns a new list on each call, in the order the switch in getView expects.
     */
    public List buildLabels()
    {
        List labels = new ArrayList();
        labels.add("机种名称：");
        labels.add("设备名称：");
        labels.add("MAC地址：");
        labels.add("设备时间：");
        labels.add("系统固件版本：");
        labels.add("应用固件版本：");

        return labels;
    }

    @Override
    public int getCount()
    {
        return items.size();
    }

    @Override
    public Object getItem(int position)
    {
        return items.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        DeviceInfoViewHolder holder = null;
        if (convertView == null)
        {
            convertView = inflater.inflate(R.layout.item_camera_info, parent, false);
            holder = new DeviceInfoViewHolder(this);
            convertView.setTag(holder);
            holder.keyView = (TextView) convertView.findViewById(R.id.item_key);
            holder.valueView = (TextView) convertView.findViewById(R.id.item_value);
        }
        else
        {
            holder = (DeviceInfoViewHolder) convertView.getTag();
        }

        // items is a raw List, so its String labels need a cast to CharSequence for setText.
        holder.keyView.setText((CharSequence) items.get(position));

        // Only positions 0 to 5 exist, and the empty default covers any position the switch does
        // not match.
        String value = "";
        switch (position)
        {
            case 0:
                value = deviceInfo.productName;
                break;

            case 1:
                value = deviceInfo.devName;
                break;

            case 2:
                value = deviceInfo.mac;
                break;

            case 3:
                // Date and time are joined as year/mon/day, a newline, then hour:min:sec with no
                // zero padding, so 9 minutes prints as 9 and not 09.
                value = deviceInfo.year + "/" + deviceInfo.mon + "/" + deviceInfo.day + "\n" + deviceInfo.hour + ":" + deviceInfo.min + ":" + deviceInfo.sec;
                break;

            case 4:
                value = deviceInfo.hardwareVer;
                break;

            case 5:
                value = deviceInfo.firmwareVer;
                break;
        }

        holder.valueView.setText(value);

        return convertView;
    }
}
