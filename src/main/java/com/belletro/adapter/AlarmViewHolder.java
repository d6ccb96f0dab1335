package com.belletro.adapter;

import android.widget.TextView;

/**
 * Caches the name, time and type views of a single alarm row.
 */
class AlarmViewHolder {
  TextView timeText;
  
  TextView nameText;
  
  TextView typeText;
  
  final AlarmAdapter adapter;
  
  /**
   * The text views start null and must be assigned before a row is bound.
   */
  AlarmViewHolder(AlarmAdapter adapter) {
    this.adapter = adapter;
  }
}
