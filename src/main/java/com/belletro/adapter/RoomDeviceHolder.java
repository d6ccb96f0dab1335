package com.belletro.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.belletro.view.SquareLayout;

/**
 * View cache for one device grid cell, filled by the owning DeviceAdapter and kept as the cell
 * view's tag.
 */
class RoomDeviceHolder {
	/**
	 * Each view field stays null until the owner assigns it.
	 */
	ImageView icon ;
	ImageView deleteButton ;		
	TextView nameText ;	
	ImageView editButton ;
    SquareLayout squareLayout;
	ImageView alarmTip ;	
	ImageView safedIcon ;
	ImageView offlineTip ;	
	ImageView powerTip ;
	final DeviceAdapter owner ;

	RoomDeviceHolder(DeviceAdapter owner){
		this.owner = owner ;
	}
}
