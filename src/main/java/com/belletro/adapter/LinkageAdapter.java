/*
 * Shows a caller-supplied list of SceneAction tasks, each row giving the target device's name, its
 * type icon on the room color and an on/off switch image. Sensor-type devices show the monitor
 * flag, and other devices show the state flag. Row listeners edit the same list object the caller
 * passed in and set the changed flag, so the caller can read the edited tasks back through
 * getItems and check isChanged.
 */
package com.belletro.adapter;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.belletro.data.DeviceInfo;
import com.belletro.data.SceneAction;
import com.belletro.database.DatabaseManager;
import com.belletro.smarthome.R;
import com.belletro.util.DeviceDialogs;
import com.belletro.util.DrawableResources;

import java.util.ArrayList;
import java.util.List;

public class LinkageAdapter extends BaseAdapter{
	
	private LayoutInflater inflater ;
	/**
	 * Holds the list passed to the constructor itself, not a copy; the constructor overwrites the
	 * ArrayList initializer.
	 */
	List items = new ArrayList() ;
	private Context context ;
	/**
	 * Set by ConfirmDeleteListener and SwitchClickListener once a task is deleted or toggled; this
	 * class never resets it.
	 */
	boolean changed = false ;
	
	public LinkageAdapter(Context context,List items)
	{
		inflater = LayoutInflater.from(context);
		this.items = items ;
		this.context = context ;
	}
	
	public List getItems(){
		return items ;
	}
	

	/**
	 * Asks for confirmation before deleting; ConfirmDeleteListener removes the task at this same
	 * position.
	 */
	public void showDeleteDialog(final int position) {
		final Dialog dialog = new Dialog(context);
		dialog.show();
		Window window = dialog.getWindow();
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		window.setContentView(R.layout.dialog_normal);

		TextView txtTitle = (TextView) window.findViewById(R.id.dialog_title);
		txtTitle.setText("删除任务");
		TextView txtMess = (TextView) window.findViewById(R.id.dialogMess);
		txtMess.setTextColor(Color.RED);
		txtMess.setText("确定删除该设备任务么？");

		Button ok = (Button) window.findViewById(R.id.btn_ok);
		Button cancel = (Button) window.findViewById(R.id.btn_cancel);
		ok.setOnClickListener(new ConfirmDeleteListener(this, position, dialog));

		cancel.setOnClickListener(new CancelDeleteListener(this, dialog));
	}

	public boolean isChanged(){
		return changed ;
	}
	
	@Override
	public int getCount() {
		return items.size() ;
	}

	@Override
	public Object getItem(int position) {
		return items.get(position) ;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		LinkageItemHolder holder ;
		
		if(convertView == null)
		{	
			convertView = inflater.inflate(R.layout.item_device_linkage, parent,false);
			holder = new LinkageItemHolder(this);	
			holder.icon = (ImageView) convertView.findViewById(R.id.img_icon); 
			
			holder.state = (ImageView) convertView.findViewById(R.id.btn_state) ;	
			holder.delButton = (ImageView) convertView.findViewById(R.id.btn_del) ;	
			holder.nameText = (TextView) convertView.findViewById(R.id.txt_name);
			 
			convertView.setTag(holder);
		}
		else{
			holder = (LinkageItemHolder) convertView.getTag();
		}

		// Each task is resolved to its device through ieeeId and epId, which supplies the row's
		// name, type and room.
		final SceneAction item = (SceneAction) items.get(position);
		final DeviceInfo device = DatabaseManager.getInstance().getDevice(item.ieeeId,item.epId);
		
		holder.nameText.setText(device.name);
		DeviceDialogs.setDeviceIcon(holder.icon,device.deviceTypeId) ;
		DrawableResources.setShapeColor(holder.icon,DatabaseManager.getInstance().getRoom(device.roomId).color);
		
		// A sensor shows switch_on when monitor is nonzero, and any other device shows switch_on
		// when state is nonzero. For example, a non-sensor task with state 1 and monitor 255 shows
		// switch_on.
		if(DeviceDialogs.isSensorType(device.deviceTypeId))
		{
			if(item.monitor==0){
				holder.state.setImageResource(R.drawable.switch_off);
			}
			else{
				holder.state.setImageResource(R.drawable.switch_on);
			}
		}
		else{
			if(item.state==0){
				holder.state.setImageResource(R.drawable.switch_off);
			}
			else{
				holder.state.setImageResource(R.drawable.switch_on);
			}
		}
		
		// Rebuilt on each bind so they carry this row's current position and task.
		holder.delButton.setOnClickListener(new LinkageDeleteClickListener(this,position));
		holder.state.setOnClickListener(new SwitchClickListener(this,device,item,position));
		
		return convertView;
	}	
	
	
	
}
