/*
 * Attached to a row's edit button, it opens the credentials dialog filled from the camera captured
 * when getView bound that row.
 */
package com.belletro.adapter;

import android.view.View;

import com.belletro.data.CameraInfo;

class InitDialogClickListener implements View.OnClickListener
{
    final CameraListAdapter adapter;
    final CameraInfo camera;

    InitDialogClickListener(CameraListAdapter adapter, CameraInfo camera)
    {
        this.adapter = adapter;
        this.camera = camera;
    }

    @Override
    public void onClick(View v)
    {
        adapter.showInitDialog(camera);
    }
}
