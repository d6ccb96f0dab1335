package com.belletro.adapter;

import android.app.Dialog;
import android.view.View;

/**
 * Closes the delete dialog and leaves the camera in place.
 */
class DeleteCancelListener2 implements View.OnClickListener
{
    final CameraListAdapter adapter;
    final Dialog alertDialog;

    DeleteCancelListener2(CameraListAdapter adapter, Dialog alertDialog)
    {
        this.adapter = adapter;
        this.alertDialog = alertDialog;
    }

    @Override
    public void onClick(View v)
    {
        alertDialog.cancel();
    }
}
