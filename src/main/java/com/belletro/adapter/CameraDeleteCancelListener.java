/*
 * Dismisses the delete confirmation opened by showDeleteDialog, so the camera record and its
 * cached snapshot stay untouched. Only the dialog field is used.
 */
package com.belletro.adapter;

import android.app.Dialog;
import android.view.View;

class CameraDeleteCancelListener implements View.OnClickListener
{
    final CameraListAdapter adapter;
    final Dialog alertDialog;

    CameraDeleteCancelListener(CameraListAdapter adapter, Dialog alertDialog)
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
