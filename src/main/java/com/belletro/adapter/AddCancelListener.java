/*
 * Closes the add-camera dialog opened by showAddDialog without inserting anything. Only the dialog
 * field is used in onClick.
 */
package com.belletro.adapter;

import android.app.Dialog;
import android.view.View;

class AddCancelListener implements View.OnClickListener
{
    final CameraListAdapter adapter;
    final Dialog alertDialog;

    AddCancelListener(CameraListAdapter adapter, Dialog alertDialog)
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
