/*
 * Save listener for the user rename dialog: a non-empty entry replaces the Summary's userName, is
 * stored with updateDoorUser, and the list is reloaded through refreshList.
 */
package com.belletro.adapter;

import android.app.Dialog;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;

import com.belletro.data.Summary;
import com.belletro.database.DatabaseManager;
import com.belletro.util.ToastUtil;

class UserNameSaveClick implements OnClickListener {
  final Summary summary;
  
  final EditText editText;
  
  final Dialog dialog;
  
  final UserListAdapter adapter;
  
  UserNameSaveClick(UserListAdapter adapter, EditText editText, Summary summary, Dialog dialog) {
    this.adapter = adapter;
    this.editText = editText;
    this.summary = summary;
    this.dialog = dialog;
  }
  
  public void onClick(View view) {
    // Empty input saves nothing but the dialog still closes; unlike NameEditSaveClick no changed
    // flag or update code is set.
    if (!this.editText.getText().toString().equals("")) {
      this.summary.userName = this.editText.getText().toString();
      DatabaseManager.getInstance().updateDoorUser(summary);
      ToastUtil.showToast("\u5df2\u4fdd\u5b58");
      adapter.refreshList();
    } 
    dialog.cancel();
  }
}
