/*
 * Offers an app update in two dialogs, then downloads and opens the package. promptUpdate shows
 * the first dialog, and its confirm listener opens the progress dialog, which starts a
 * DownloadTask thread writing to apkPath. That thread shares the progress and cancelled fields
 * with the listeners and posts codes to the handler. The handler updates the bar on its own thread
 * and calls installApk once the stream ends.
 */
package com.belletro.util;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Handler;
import android.view.Window;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belletro.smarthome.R;

import java.io.File;

public class AppUpdater {
    /**
     * Shared with DownloadTask, which writes here, and with installApk, which reads from here.
     */
    static final String apkPath = AppConstants.APP_DIR + "HomeAuto.apk";

    /**
     * Set by DownloadCancelListener and read by the download loop after each written chunk, so
     * cancelling stops writing after at most one more buffer.
     */
    boolean cancelled = false;
    @SuppressLint("HandlerLeak")
    Handler handler = new UpdateHandler(this);
    ProgressBar progressBar;
    int progress;
    private Runnable downloadRunnable = new DownloadTask(this);
    private Thread downloadThread;
    private Context context;
    String url;
    private String message;

    public AppUpdater(Context context, String message, String url) {
        this.context = context;
        this.url = url;
        this.message = message;
    }

    private void showUpdatePrompt() {
        final Dialog noticeDialog = new Dialog(context);
        noticeDialog.show();
        Window window = noticeDialog.getWindow();
        noticeDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        window.setContentView(R.layout.dialog_normal);

        TextView title = (TextView) window.findViewById(R.id.dialog_title);
        title.setText("APP更新");
        // Message
        TextView msgTxt = (TextView) window.findViewById(R.id.dialogMess);
        msgTxt.setText(message);

        // 确定
        Button okBtn = (Button) window.findViewById(R.id.btn_ok);
        okBtn.setText("下载");
        // 为按钮绑定点击事件监听器
        okBtn.setOnClickListener(new UpdateConfirmListener(this, noticeDialog));
        // 取消
        Button cancelBtn = (Button) window.findViewById(R.id.btn_cancel);
        cancelBtn.setText("以后再说");
        // 为按钮绑定点击事件监听器
        cancelBtn.setOnClickListener(new UpdateCancelListener(this, noticeDialog));
    }

    /**
     * Assigns progressBar before startDownload, so the handler's progress messages find a view to
     * update.
     */
    final void showDownloadDialog() {
        final Dialog noticeDialog = new Dialog(context);
        noticeDialog.show();
        Window window = noticeDialog.getWindow();
        noticeDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        window.setContentView(R.layout.dialog_update_app);

        // Message
        TextView msgTxt = (TextView) window.findViewById(R.id.dialogMess);
        progressBar = (ProgressBar) window.findViewById(R.id.progress);
        msgTxt.setText("正在下载中");

        // 取消
        Button cancelBtn = (Button) window.findViewById(R.id.btn_cancel);
        cancelBtn.setText("取消");
        // 为按钮绑定点击事件监听器
        cancelBtn.setOnClickListener(new DownloadCancelListener(this, noticeDialog));
        startDownload();
    }

    private void startDownload() {
        downloadThread = new Thread(downloadRunnable);
        downloadThread.start();
    }

    /**
     * Does nothing if the download left no file at apkPath; otherwise asks the system to view the
     * file as an Android package.
     */
    final void installApk() {
        File apkfile = new File(apkPath);
        if (!apkfile.exists()) {
            return;
        }
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setDataAndType(Uri.parse("file://" + apkfile.toString()), "application/vnd.android.package-archive");
        context.startActivity(i);
    }

    public void promptUpdate() {
        showUpdatePrompt();
    }

}
