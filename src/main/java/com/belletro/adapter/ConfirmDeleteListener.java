/*
 * Confirms a linkage task deletion: it removes the row captured at bind time from the adapter's
 * list, redraws the list, marks the adapter changed and closes the dialog.
 */
package com.belletro.adapter;

import android.app.Dialog;
import android.view.View;

class ConfirmDeleteListener implements View.OnClickListener {
	final LinkageAdapter adapter ;
	final int position ;
	final Dialog dialog ;
	
	ConfirmDeleteListener(final LinkageAdapter adapter,final int position,final Dialog dialog){
		this.adapter = adapter ;
		this.position = position ;
		this.dialog = dialog ;
	}
	
	@Override
	public void onClick(View v) {
		adapter.items.remove(position);
        adapter.notifyDataSetChanged();
        adapter.changed = true ;
		dialog.cancel();
	}
}
