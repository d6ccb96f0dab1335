/*
 * Caches the views of one linkage row so LinkageAdapter.getView can reuse them through the row
 * view's tag.
 */
package com.belletro.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class LinkageItemHolder {
	 
	ImageView icon ;	
	ImageView state ;		
	ImageView delButton ;		
	TextView nameText ;	
	final LinkageAdapter adapter ;
	
	LinkageItemHolder(LinkageAdapter adapter){
		this.adapter = adapter ;
	}
}
