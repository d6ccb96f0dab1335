/*
 * Lists camera status as label and value rows. buildLabels fixes nine labels, and getView pairs
 * each row position with one DevState field. Zero or non-zero flags become text, and storage
 * values are shown as given.
 */
package com.belletro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.daltavia.sdk.DevState;
import com.belletro.smarthome.R;

import java.util.ArrayList;
import java.util.List;

public class CameraInfoAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	/**
	 * Filled by buildLabels in the constructor; its size sets getCount at nine rows.
	 */
	private List labels = new ArrayList();
	private DevState state;
	
	public CameraInfoAdapter(Context context,DevState state) {
		inflater = LayoutInflater.from(context);
		this.state = state;
		this.labels = buildLabels();
	}
	
	public List buildLabels(){
		List list = new ArrayList();
		list.add("录像状态：");
		list.add("SD卡状态：");
		list.add("SD卡可用空间：");
		list.add("SD卡总用空间：");
		list.add("NTP状态：");
		list.add("DDNS状态：");
		list.add("UPnP状态：");
		list.add("WIFI状态：");
		list.add("红外灯状态：");
		
		return list;
	}

	@Override
	public int getCount() {
		return labels.size();
	}

	@Override
	public Object getItem(int position) {
		return labels.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextViewHolder holder;
		// Views are recycled: a fresh row stores its two TextViews in a holder tag, and a reused
		// row reads them back instead of searching again.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_camera_info, parent,
					false);
			holder = new TextViewHolder(this);
			convertView.setTag(holder);
			holder.firstText = (TextView) convertView.findViewById(R.id.item_key);
			holder.secondText = (TextView) convertView.findViewById(R.id.item_value);
		} else {
			holder = (TextViewHolder) convertView.getTag();
		}
		holder.firstText.setText((CharSequence)labels.get(position));
		String val = "";
		// Case numbers must match the order in buildLabels; for example, position 2 holds the
		// free-space label and shows sdFreeSpace. Inserting a label means shifting these cases.
		switch (position) {
		case 0:
			//是否录像
			val = state.record == 0 ? "未录像":"开启录像";
			break;
		case 1:
			//sd卡状态
			val = state.sdState == 0 ? "无SD卡":"已插入SD卡";
			break;
		case 2:
			//sd卡可用存储空间
			val = state.sdFreeSpace;
			break;
		case 3:
			//sd卡总用存储空间
			val = state.sdTotalSpace;
			break;
		case 4:
			//NTP状态
			val = state.ntpState == 0? "未更新":"更新成功";
			break;
		case 5:
			//DDNS
			val = state.ddnsState == 0? "禁用":"启用";
			break;
		case 6:
			//UPNP
			val = state.upnpState == 0? "禁用":"启用";
			break;
		case 7:
			//WIFI
			val = state.isWiiConnected == 0? "未连接":"已连接"+state.wifiConnectedAP;
			break;
		case 8:
			//红外灯
			val = state.infraLedState == 0? "关":"开";
			break;

		default:
			break;
		}
		holder.secondText.setText(val);
		return convertView;
	}

	
}
