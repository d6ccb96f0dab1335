/*
 * Cancel-button listener for the user rename dialog; it cancels the dialog, so the user's name is
 * left as it was.
 */
package com.belletro.adapter;

import android.app.Dialog;
import android.view.View;
import android.view.View.OnClickListener;

class UserDialogCancelClick implements OnClickListener {
  final Dialog dialog;
  
  final UserListAdapter adapter;
  
  UserDialogCancelClick(UserListAdapter adapter, Dialog dialog) {
    this.adapter = adapter;
    this.dialog = dialog;
  }
  
  public void onClick(View view) {
    this.dialog.cancel();
  }
}
