/*
 * Toggles one linkage task when its switch image is tapped. For sensor devices it flips monitor
 * between 1 and 0 and forces state to 0; for other devices it flips state and sets monitor to 255.
 * The tapped image is updated at once, then the adapter is marked changed and asked to rebind.
 */
package com.belletro.adapter;

import android.view.View;
import android.widget.ImageView;

import com.belletro.data.DeviceInfo;
import com.belletro.data.SceneAction;
import com.belletro.smarthome.R;
import com.belletro.util.DeviceDialogs;

class SwitchClickListener implements View.OnClickListener {
	final LinkageAdapter adapter ;
	final DeviceInfo device ;
	final SceneAction item ;
	final int position ; 
	
	SwitchClickListener(LinkageAdapter adapter,DeviceInfo device,SceneAction item,int position){
		this.adapter = adapter ;
		this.device = device ;
		this.item = item ;
		this.position = position ;
	}
	@Override
	public void onClick(View v) {
		
		if(DeviceDialogs.isSensorType(device.deviceTypeId))
		{
			item.state = 0 ;
			// Any monitor value other than 1, such as 255 left by an earlier toggle, counts as off
			// here and becomes 1.
			if(item.monitor==1){
				((ImageView)v).setImageResource(R.drawable.switch_off);
				item.monitor = 0 ;
			}
			else{
				((ImageView)v).setImageResource(R.drawable.switch_on);
				item.monitor = 1 ;
			}
		}
		else{
			item.monitor = 255;
			if(item.state==1){
				((ImageView)v).setImageResource(R.drawable.switch_off);			
				item.state = 0 ;
			}
			else{
				((ImageView)v).setImageResource(R.drawable.switch_on);
				item.state = 1 ;
			}
		}
		
		adapter.changed = true ;
		// Removes and reinserts the task at the same index, so the list order stays unchanged.
		adapter.items.remove(position);
		adapter.items.add(position, item);
		adapter.notifyDataSetChanged();
	}

}
