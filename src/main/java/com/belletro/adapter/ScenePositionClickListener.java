/*
 * Scene cell click handler that passes its bound position to SceneAdapter's PositionListener,
 * doing nothing when none is set. It responds through SafeClickListener's onSafeClick hook.
 */
package com.belletro.adapter;

import android.view.View;

import com.belletro.util.SafeClickListener;

class ScenePositionClickListener extends SafeClickListener {
    final SceneAdapter adapter;
    final int position;

    ScenePositionClickListener(SceneAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onSafeClick(View _view) {
        if (adapter.positionListener != null) {
            adapter.positionListener.onPosition(position);
        }
    }
}
