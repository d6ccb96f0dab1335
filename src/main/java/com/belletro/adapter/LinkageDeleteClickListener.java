/*
 * The delete icon on a linkage row opens LinkageAdapter's confirmation dialog for the position
 * captured when the row was bound.
 */
package com.belletro.adapter;

import android.view.View;

class LinkageDeleteClickListener implements View.OnClickListener {
	
	final LinkageAdapter adapter ;
	final int position ; 
	
	LinkageDeleteClickListener(final LinkageAdapter adapter,int position){
		this.adapter = adapter ;
		this.position = position ;
	}

	@Override
	public void onClick(View v) {
		adapter.showDeleteDialog(position);
	}

}
