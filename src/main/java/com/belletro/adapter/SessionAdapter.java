/*
 * Lists the sessions of a SessionList as two-column rows, using the same row layout as
 * DeviceInfoAdapter. Row 0 is a fixed username / IP address header, and row n shows usrName and
 * sessionIP at index n-1. The row count is usrCnt plus one and is fixed in the constructor, so a
 * SessionList changed later keeps its original row count here.
 */
package com.belletro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.daltavia.sdk.SessionList;
import com.belletro.smarthome.R;

public class SessionAdapter extends BaseAdapter
{
    /**
     * Overwritten in the constructor from usrCnt.
     */
    private int count = 1;
    private LayoutInflater inflater;
    private SessionList sessionList;
    private String userName;

    public SessionAdapter(Context context, String userName, SessionList sessionList)
    {
        inflater = LayoutInflater.from(context);
        // For example, usrCnt 3 gives 4 rows, and rows 1 to 3 read array indexes 0 to 2.
        count = sessionList.usrCnt + 1;

        this.sessionList = sessionList;
        this.userName = userName;
    }

    @Override
    public int getCount()
    {
        return count;
    }

    @Override
    public Object getItem(int position)
    {
        // Row 0 is the column header; data rows read the session arrays one index back, as in getView.
        if (position == 0)
            return "用户名|IP地址";
        // Joins name and IP with "|", so name a and IP b give "a|b".
        return sessionList.usrName[position - 1] + "|" + sessionList.sessionIP[position - 1];
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        SessionViewHolder holder = null;
        if (convertView == null)
        {
            convertView = inflater.inflate(R.layout.item_camera_info, parent, false);
            holder = new SessionViewHolder(this);
            convertView.setTag(holder);
            holder.keyView = (TextView) convertView.findViewById(R.id.item_key);
            holder.valueView = (TextView) convertView.findViewById(R.id.item_value);
        }
        else
        {
            holder = (SessionViewHolder) convertView.getTag();
        }

        // Row 0 is the column header. Data rows shift the index back by one when reading the
        // session arrays.
        if (position == 0)
        {
            holder.keyView.setText("用户名");
            holder.valueView.setText("IP地址");
        }
        else
        {
            holder.keyView.setText(sessionList.usrName[position - 1]);
            holder.valueView.setText(sessionList.sessionIP[position - 1]);
        }

        return convertView;
    }
}
