/*
 * Attached to a row's delete button in getView, it opens the delete confirmation for that row's
 * camera. Deletion itself happens only in DeleteConfirmListener.
 */
package com.belletro.adapter;

import android.view.View;

import com.belletro.data.CameraInfo;

class CameraDeleteClickListener implements View.OnClickListener
{
    final CameraListAdapter adapter;
    final CameraInfo camera;

    CameraDeleteClickListener(CameraListAdapter adapter, CameraInfo camera)
    {
        this.adapter = adapter;
        this.camera = camera;
    }

    @Override
    public void onClick(View v)
    {
        adapter.showDeleteDialog(camera);
    }
}
