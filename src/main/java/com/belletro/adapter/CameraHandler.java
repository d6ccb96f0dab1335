/*
 * Receives the login result that MoreLoginListener asks FosCameraUtil.CreateAndLogin to post to
 * adapter.handler, and closes the shared loading dialog in every case. On success (what 200) it
 * stores msg.arg1 as adapter.handlerNo, saves the camera and opens CameraEdit with both. On the
 * error codes it shows a message and reopens the credentials dialog for the same camera so the
 * user can retry.
 */
package com.belletro.adapter;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.belletro.activity.camera.CameraEdit;
import com.belletro.data.CameraInfo;
import com.belletro.database.DatabaseManager;

class CameraHandler extends Handler
{
    final CameraListAdapter adapter;

    CameraHandler(CameraListAdapter adapter)
    {
        this.adapter = adapter;
    }

    @Override
    public void handleMessage(Message msg)
    {
        // obj is cast before the switch for every message, so any message sent here must carry a
        // CameraInfo or null.
        final CameraInfo info = (CameraInfo) msg.obj;
        switch (msg.what)
        {
            case 200: // 登录成功
            {
                adapter.loadingDialog.showResultDialog(true, null);

                adapter.handlerNo = msg.arg1;
                DatabaseManager.getInstance().updateFoscam(info);

                Intent intent = new Intent(adapter.context, CameraEdit.class);
                intent.putExtra("info", info);
                intent.putExtra("handlerNo", adapter.handlerNo);
                adapter.context.startActivity(intent);
            }
            break;

            case 404: // 网络错误
                adapter.loadingDialog.showResultDialog(false, "网络错误，请检查!");
                adapter.showInitDialog(info);
                break;

            case 405: // 连接失败
                adapter.loadingDialog.showResultDialog(false, "连接失败!");
                adapter.showInitDialog(info);
                break;

            case 406: // 登录失败
            {
                // For a login failure, arg2 picks the message text, and any unlisted value falls
                // back to the generic connection-failure text.
                switch (msg.arg2)
                {
                    case 2: // 用户名或密码错误
                        adapter.loadingDialog.showResultDialog(false, "用户名密码错误！");
                        break;

                    case 267386880: // 登录超时
                        adapter.loadingDialog.showResultDialog(false, "登录超时！");
                        break;

                    default:
                        adapter.loadingDialog.showResultDialog(false, "连接失败！");
                        break;
                }
                adapter.showInitDialog(info);
            }
            break;

            default:
                adapter.loadingDialog.showResultDialog(true, null);
                break;
        }
    }
}
