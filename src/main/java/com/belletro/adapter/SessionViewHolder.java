/*
 * Caches the two TextViews of a SessionAdapter row so recycled rows skip the findViewById lookups.
 */
package com.belletro.adapter;

import android.widget.TextView;

class SessionViewHolder
{
    TextView keyView;
    TextView valueView;
    final SessionAdapter adapter;

    SessionViewHolder(SessionAdapter adapter)
    {
        this.adapter = adapter;
    }
}
