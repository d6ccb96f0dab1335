package com.belletro.adapter;

import android.widget.TextView;

/**
 * Caches the name, time and type views of a single alarm row.
 */
class TextViewHolder2 {
  TextView timeText;
  
  TextView nameText;
  
  TextView typeText;
  
  final AlarmAdapter adapter;
  
  TextViewHolder2(AlarmAdapter adapter) {
    this.adapter = adapter;
  }
}
