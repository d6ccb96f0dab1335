package com.belletro.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.belletro.view.SquareLayout;

/**
 * View cache for one scene grid cell, filled by the owning DeviceAdapter and kept as the cell
 * view's tag.
 */
class SceneItemHolder {
	ImageView icon ;
	ImageView editButton ;		
	TextView nameText ;	
	ImageView linkageButton ;
    SquareLayout squareLayout;
	ImageView offlineTip ;	
	ImageView powerTip ;
	ImageView itemImage ;	
	ImageView itemContext ;
	final DeviceAdapter owner ;

	SceneItemHolder(DeviceAdapter owner){
		this.owner = owner ;
	}
}
