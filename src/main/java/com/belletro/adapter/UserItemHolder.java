/*
 * View holder caching one user row's name text, icon and edit button, plus its owning adapter.
 */
package com.belletro.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class UserItemHolder {
  TextView nameText;
  
  ImageView imgIcon;
  
  ImageView editButton;
  
  final UserListAdapter adapter;
  
  UserItemHolder(UserListAdapter adapter) {
    this.adapter = adapter;
  }
}
