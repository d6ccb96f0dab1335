/*
 * Receives the download thread's codes on the handler's own thread, where the progress bar is
 * updated, the installer started or a toast shown; any other code is ignored.
 */
package com.belletro.util;

import android.os.Handler;
import android.os.Message;

class UpdateHandler extends Handler {
    final AppUpdater updater;

    UpdateHandler(AppUpdater updater) {

        super();
        this.updater = updater;

    }

    @Override
    public void handleMessage(Message msg) {
        // 1: 更新进度, 2: 下载完成, 3: 下载失败
        switch (msg.what) {
            case 1:
                updater.progressBar.setProgress(updater.progress);
                break;
            case 2:
                updater.installApk();
                break;
            case 3:
                ToastUtil.showToast("下载失败");
                break;
        }
    }
}
