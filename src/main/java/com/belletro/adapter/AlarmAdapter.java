/*
 * Shows alarm and event records in a list, one row per Device record, with its room and device
 * name, a MM/dd HH:mm time and a colored label chosen by alarmType. The constructor keeps the
 * caller's list itself rather than a copy, so later changes to it appear after
 * notifyDataSetChanged. Rows are recycled: the inflated views are looked up once and kept in an
 * AlarmViewHolder stored in the row's tag.
 */
package com.belletro.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belletro.data.Device;
import com.belletro.smarthome.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@SuppressLint("SimpleDateFormat") 
public class AlarmAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List records = new ArrayList();
	/**
	 * One formatter serves every row and has no year, e.g. a timestamp at 14:05 on 3 March shows
	 * as 03/03 14:05.
	 */
	private SimpleDateFormat timeFormat = new SimpleDateFormat("MM/dd HH:mm");
	private Context context;

	public AlarmAdapter(Context c, @SuppressWarnings("rawtypes") List items){
		inflater = LayoutInflater.from(c);
		records = items;
		context = c;
	}

	@Override
	public int getCount() {
		return records.size();
	}

	@Override
	public Object getItem(int position) {
		return records.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so it changes whenever the list order changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AlarmViewHolder holder;	
		// Inflation and view lookups happen only when there is no recycled view; a reused row gets
		// its holder back from the tag.
		if (convertView == null){
			convertView = inflater.inflate(R.layout.item_alarm, parent, false);
			holder = new AlarmViewHolder(this);
			convertView.setTag(holder);
            holder.nameText = (TextView) convertView.findViewById(R.id.txt_name);
            holder.timeText = (TextView) convertView.findViewById(R.id.txt_time);
            holder.typeText = (TextView) convertView.findViewById(R.id.txt_type);
		}else{
			holder = (AlarmViewHolder) convertView.getTag();
		}

		// Every element of the list must be a Device, or this cast throws.
		Device item = (Device) records.get(position);
		// Shown as roomName(deviceName), for example "A1(M2)".
		holder.nameText.setText(item.roomName+"("+item.deviceName+")");
		
		// timestamp is taken as milliseconds since the epoch, as Date requires.
		Date time = new Date(item.timestamp);
		holder.timeText.setText(timeFormat.format(time));
		
		// 按记录类型设置文字和颜色
        if(item.alarmType==0) {
            // Each alarmType has its own if rather than an else chain, so a value outside 0 to 5
            // matches none of them and the label keeps whatever text and color the recycled view
            // last had.
            holder.typeText.setText("报警");
            holder.typeText.setTextColor(context.getResources().getColor(R.color.red));
        }
        if(item.alarmType==1) {
            // Types 1 and 5 both use txt_color and differ only in their text.
            holder.typeText.setText("掉线");
            holder.typeText.setTextColor(context.getResources().getColor(R.color.txt_color));
        }
        
        if(item.alarmType==2){
            holder.typeText.setText("布防");
            holder.typeText.setTextColor(context.getResources().getColor(R.color.main_color));
        }
        if(item.alarmType==3){
            // For alarmType 3, the record's lockUser comes before the label.
            holder.typeText.setText(item.lockUser+"开门");
            holder.typeText.setTextColor(context.getResources().getColor(R.color.green));
        }
        
        if(item.alarmType==4){
            holder.typeText.setText("上线");
            holder.typeText.setTextColor(context.getResources().getColor(R.color.blue));
        }
        if(item.alarmType==5){
            holder.typeText.setText("离线");
            holder.typeText.setTextColor(context.getResources().getColor(R.color.txt_color));
        }
		
		return convertView;
	}
}
