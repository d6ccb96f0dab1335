/*
 * Closes the credentials dialog from showInitDialog without saving. The typed values are not read,
 * so they are dropped.
 */
package com.belletro.adapter;

import android.app.Dialog;
import android.view.View;

class InitCancelListener implements View.OnClickListener
{
    final CameraListAdapter adapter;
    final Dialog alertDialog;

    InitCancelListener(CameraListAdapter adapter, Dialog alertDialog)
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
