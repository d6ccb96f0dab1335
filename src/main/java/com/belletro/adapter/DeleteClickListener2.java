package com.belletro.adapter;

import android.view.View;

/**
 * Opens the delete confirmation for the row position captured at bind time.
 */
class DeleteClickListener2 implements View.OnClickListener {
	
	final LinkageAdapter adapter ;
	final int position ; 
	
	DeleteClickListener2(final LinkageAdapter adapter,int position){
		this.adapter = adapter ;
		this.position = position ;
	}

	@Override
	public void onClick(View v) {
		adapter.showDeleteDialog(position);
	}

}
