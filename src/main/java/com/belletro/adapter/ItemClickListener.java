/*
 * Handles a tap on a whole row and always marks it selected first. In add mode the last row, which
 * is the add tile, starts a network search, and tapping a real camera only selects it to reveal
 * its edit and delete buttons. In play mode a camera with a non-empty username opens
 * CameraPlayView.
 */
package com.belletro.adapter;

import android.content.Intent;
import android.view.View;

import com.belletro.activity.camera.CameraPlayView;
import com.belletro.data.CameraInfo;
import com.belletro.util.ToastUtil;

class ItemClickListener implements View.OnClickListener
{
    final CameraListAdapter adapter;
    final int position;
    final CameraInfo camera;

    ItemClickListener(CameraListAdapter adapter, int position, CameraInfo camera)
    {
        this.adapter = adapter;
        this.position = position;
        this.camera = camera;
    }

    @Override
    public void onClick(View v)
    {
        adapter.setSelectedPosition(position);

        // position was captured in getView, so with 2 cameras plus the tile the size is 3 and only
        // position 2 searches.
        if (adapter.showAddButton && position == adapter.cameras.size() - 1)
        {
            adapter.searchCameras();
        }
        else if (!adapter.showAddButton)
        {
            if (camera.username.equals(""))
            {
                ToastUtil.showToast("请先设置用户名密码！");
            }
            else
            {
                Intent intent = new Intent(adapter.context, CameraPlayView.class);
                intent.putExtra("fosCamInfo", camera);
                adapter.context.startActivity(intent);
            }
        }
    }
}
