package com.belletro.adapter;

import android.widget.TextView;

/**
 * Caches the time, content and title views of a single alarm row.
 */
class TextViewHolder2 {
  TextView timeText;
  
  TextView contentText;
  
  TextView titleText;
  
  final AlarmAdapter adapter;
  
  TextViewHolder2(AlarmAdapter adapter) {
    this.adapter = adapter;
  }
}
