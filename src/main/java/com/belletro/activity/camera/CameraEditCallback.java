/*
 * Turns a login result message into a dialog on a CameraEdit screen, choosing the text from
 * msg.what. On success it also copies arg2 into loginMode and arg1 into handlerNo before calling
 * loadState, so that call already sees the new values.
 */
package com.belletro.activity.camera;

import android.os.Handler;
import android.os.Message;

class CameraEditCallback implements Handler.Callback {
    final CameraEdit edit;

    CameraEditCallback(CameraEdit edit) {
        this.edit = edit;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 200:
                edit.loadingHelper.showResultDialog(true, "连接摄像头成功！");
                edit.loginMode = msg.arg2;
                edit.handlerNo = msg.arg1;
                edit.loadState();
                break;
            case 405:
                edit.loadingHelper.showResultDialog(false, "连接失败！");
                break;
            case 404:
                edit.loadingHelper.showResultDialog(false, "网络错误，请检查!");
                break;
            case 406:
                // Code 406 picks its text from arg2. For example, what=406 with arg2=2 shows the
                // user name/password error, and any arg2 other than the two listed shows the
                // generic connection failure.
                switch (msg.arg2) {
                    case 2:
                        edit.loadingHelper.showResultDialog(false, "用户名密码错误！");
                        break;
                    case 267386880:
                        edit.loadingHelper.showResultDialog(false, "登录超时！");
                        break;
                    default:
                        edit.loadingHelper.showResultDialog(false, "连接失败！");
                        break;
                }
                break;

            default:
                // Any code not listed shows a success dialog with a null text.
                edit.loadingHelper.showResultDialog(true, null);
                break;
        }
        // Returning false means the Handler's own handleMessage also runs after this callback.
        return false;
    }
}
