/*
 * ListView adapter for the users of one door lock, identified by ieeeId and epId and loaded
 * through DatabaseManager.getDoorUsers. Rows show each name with one of two suffixes picked by
 * userId, and the edit button opens a rename dialog whose save listener writes the name and calls
 * refreshList to reload.
 */
package com.belletro.adapter;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.Selection;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.belletro.data.Summary;
import com.belletro.database.DatabaseManager;
import com.belletro.smarthome.R;

import java.util.ArrayList;
import java.util.List;

@SuppressLint({"UseSparseArrays"})
public class UserListAdapter extends BaseAdapter {
  private LayoutInflater inflater;
  
  // ieeeId and epId are kept so refreshList can query the same lock again.
  private String ieeeId;
  
  private String epId;
  
  private List users = new ArrayList();
  
  private Context context;
  
  public UserListAdapter(Context context, String ieeeId, String epId) {
    this.inflater = LayoutInflater.from(context);
    this.users = DatabaseManager.getInstance().getDoorUsers(ieeeId, epId);
    this.context = context;
    this.ieeeId = ieeeId;
    this.epId = epId;
  }
  
  public void refreshList() {
    // Empties the old list object before the field is pointed at a fresh query result, then
    // notifies the ListView to rebind.
    this.users.removeAll(this.users);
    this.users = DatabaseManager.getInstance().getDoorUsers(this.ieeeId, this.epId);
    notifyDataSetChanged();
  }
  
  public void showRenameDialog(Summary user) {
    Dialog dialog = new Dialog(this.context);
    dialog.show();
    Window window = dialog.getWindow();
    // ColorDrawable(0) is fully transparent, leaving only the dialog_edit layout's own background
    // visible.
    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
    window.setContentView(R.layout.dialog_edit);
    ((TextView)window.findViewById(R.id.dialog_title)).setText("\u8bbe\u7f6e\u7528\u6237\u540d");
    ((TextView)window.findViewById(R.id.dialogEditTxt)).setText("\u7528\u6237\u540d\uff1a");
    EditText editText = (EditText)window.findViewById(R.id.dialogEdit);
    // Prefills the current name and moves the cursor to its end, so editing starts after the last
    // character.
    editText.setText(user.userName);
    Editable text = editText.getText();
    Selection.setSelection(text, text.length());
    ((Button)window.findViewById(R.id.btn_ok)).setOnClickListener(new UserNameSaveClick(this, editText, user, dialog));
    ((Button)window.findViewById(R.id.btn_cancel)).setOnClickListener(new UserDialogCancelClick(this, dialog));
  }
  
  public int getCount() {
    return this.users.size();
  }
  
  public Object getItem(int position) {
    return this.users.get(position);
  }
  
  public long getItemId(int position) {
    return position;
  }
  
  public View getView(int position, View convertView, ViewGroup parent) {
    UserItemHolder holder;
    if (convertView == null) {
      // Reuses the item_door_list layout and its ids from the door list; recycled rows take their
      // holder from the tag.
      convertView = this.inflater.inflate(R.layout.item_door_list, parent, false);
      holder = new UserItemHolder(this);
      holder.imgIcon = (ImageView)convertView.findViewById(R.id.img_icon);
      holder.editButton = (ImageView)convertView.findViewById(R.id.btn_edit);
      holder.nameText = (TextView)convertView.findViewById(R.id.txt_name);
      convertView.setTag(holder);
    } else {
      holder = (UserItemHolder)convertView.getTag();
    } 
    Summary user = (Summary)this.users.get(position);
    // userId below 6 gets the first suffix, 6 and above the second: userId 5 takes the first,
    // userId 6 the second.
    if (user.userId < 6) {
      holder.nameText.setText(user.userName + "(\u4e3b\u4eba)");
    } else {
      holder.nameText.setText(user.userName + "(\u5ba2\u4eba)");
    } 
    holder.imgIcon.setImageResource(R.drawable.lock_icon_user);
    // Only the edit button is clickable, and its listener is reset each bind so recycled rows edit
    // the right user.
    holder.editButton.setOnClickListener(new UserEditClick(this, user));
    return convertView;
  }
}
