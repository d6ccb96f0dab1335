/*
 * Edit-button listener that keeps one door-lock user Summary captured at bind time and opens
 * UserListAdapter's rename dialog for it.
 */
package com.belletro.adapter;

import android.view.View;
import android.view.View.OnClickListener;

import com.belletro.data.Summary;

class UserEditClick implements OnClickListener {
  final Summary summary;
  
  final UserListAdapter adapter;
  
  UserEditClick(UserListAdapter adapter, Summary summary) {
    this.adapter = adapter;
    this.summary = summary;
  }
  
  public void onClick(View view) {
    adapter.showRenameDialog(summary);
  }
}
