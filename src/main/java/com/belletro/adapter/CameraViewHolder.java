/*
 * Holds the view references of one item_camera row. It is stored as the row's tag so getView can
 * reuse them when the view is recycled.
 */
package com.belletro.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.belletro.view.HalfSquareLayout;

class CameraViewHolder
{
    ImageView cameraImage;
    ImageView editButton;
    ImageView deleteButton;
    ImageView bottomImage;
    TextView nameText;
    HalfSquareLayout itemLayout;
    final CameraListAdapter adapter;

    CameraViewHolder(CameraListAdapter adapter)
    {
        this.adapter = adapter;
    }
}
