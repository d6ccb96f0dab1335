/*
 * Drives UpdateConfig's upload and download sequences from messages keyed by arg1. In the upload,
 * 1001 (local file saved) starts the socket request, 1005 brings the upload URL and starts the
 * file upload, and 1003 confirms it, broadcasts the URL and closes. In the download, 1006 brings
 * the file URL and starts an HTTP request, 1004 delivers the text and starts the apply task, and
 * 1002 confirms storage and closes after a delay. Any what other than 200 shows the text
 * AppUtil.getErrorMessage gives for that code.
 */
package com.belletro.activity.popwindow;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.belletro.util.AppConstants;
import com.belletro.util.AppUtil;
import com.belletro.util.BroadcastIntents;
import com.belletro.util.LogUtil;
import com.belletro.util.NetworkTaskStarter;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

class ConfigResultHandler implements Handler.Callback {
    final UpdateConfig activity;

    ConfigResultHandler(UpdateConfig activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Each step starts only from the previous one's 200 reply, so a failure stops the chain
        // there and leaves the activity open.
        if (msg.what == 200) {
            JSONObject jsonObject = null;
            switch (msg.arg1) {
                case 1001:
                    //本地配置保存完成，开始上传配置
                    activity.uploadConfig();
                    break;
                case 1002:
                    activity.loadingDialog.showResultDialog(true,"保存配置成功");
                    // Raised once the downloaded configuration has been stored, before the
                    // activity closes.
                    AppConstants.isNotificationEnabled=true;
                    // Finishing runs on a separate thread after a pause, so the success dialog
                    // stays visible for about two seconds.
                    new Thread(new DelayedFinishTask(this)).start();
                    break;
                case 1003:
                    activity.loadingDialog.showResultDialog(true,"上传配置成功");
                    AppUtil.setNeedUpdate(activity.context, 500);
                    JSONObject obj = new JSONObject();
                    try {
                        obj.put("url", activity.downloadUrl);
                        // Builds a msgid 7 message for the current home whose action 14 payload
                        // holds the upload URL, and sends it as a service broadcast.
                        String jsonString = AppUtil.buildMessage(7, AppConstants.currentHomeId, 2, AppUtil.buildActionJson(14, obj));
                        Intent action = BroadcastIntents.createServiceBroadcast(7, jsonString );
                        activity.sendBroadcast(action);
                        AppConstants.isLoggedIn = true;
                        LogUtil.logError("toServer---"+AppConstants.isLoggedIn);
                        LogUtil.logInfo("toServer---"+jsonString);
                        // finish runs only when the message was built; a JSONException leaves the
                        // activity open with the success dialog shown.
                        activity.finish();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 1004:
                    // msg.obj is the downloaded file's text; applyConfig parses it on another
                    // thread, which later replies with 1002.
                    String configJson = msg.obj.toString().trim();
                    activity.applyConfig(configJson);
                    AppUtil.setNeedUpdate(activity.context, 500);
                    break;
                case 1005:
                    jsonObject = (JSONObject) msg.obj;
                    try {
                        // Kept on the activity because the 1003 step broadcasts it.
                        activity.downloadUrl = jsonObject.getString("json_url");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // An empty URL, which is also the initial value, shows error text 312 instead
                    // of uploading.
                    if(activity.downloadUrl.equals("")){
                        activity.loadingDialog.showResultDialog(false, AppUtil.getErrorMessage(activity.context, 312));
                    }else{
                        LogUtil.logError("url-----" + activity.downloadUrl);
                        // Uploads the file ConfigSaveTask wrote at configDir plus config.txt and
                        // asks for a 1003 reply.
                        NetworkTaskStarter.startUpload(new File(activity.configDir + "config.txt"),
                                activity.downloadUrl, 1003, activity.handler);
                    }
                    break;
                case 1006:
                    jsonObject = (JSONObject) msg.obj;
                    try {
                        String url = jsonObject.getString("json_url");
                        LogUtil.logError("url---" + url);
                        // Fetches the configuration file and asks for a 1004 reply carrying its
                        // text.
                        NetworkTaskStarter.startRequest(url, null, 1004,
                                activity.handler, false);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
            }
        } else {
            activity.loadingDialog.showResultDialog(false, AppUtil.getErrorMessage(activity.context, msg.what));
        }
        return false;
    }
}
