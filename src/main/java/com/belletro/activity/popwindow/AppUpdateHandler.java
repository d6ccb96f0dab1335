/*
 * Turns the app-version reply posted to UpdateAPP's handler into a result for the caller. A 200
 * message carrying a JSON object is read for a server version, a base64 description and a package
 * URL, and the version is compared with the installed one. The outcome goes to returnResult with
 * type 0, then the activity closes; any other message is reported as a network error.
 */
package com.belletro.activity.popwindow;

import android.os.Handler;
import android.os.Message;

import com.belletro.util.AppUtil;
import com.belletro.util.LogUtil;
import com.belletro.util.VersionHelper;

import org.json.JSONException;
import org.json.JSONObject;

class AppUpdateHandler implements Handler.Callback {
    final UpdateAPP activity;

    AppUpdateHandler(UpdateAPP activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        boolean needupdate = false;//是否需要更新
        String resultMessage ="";
        String url = "";
        // Only what 200 with a non-null payload counts as a reply; a 200 with no object takes the
        // error branch.
        if(msg.what == 200 && msg.obj != null){
            activity.loadingDialog.showResultDialog(true,null);
            JSONObject jsonObject = (JSONObject) msg.obj;
            LogUtil.logError("object:"+jsonObject.toString());
            try {
                String swVersion = jsonObject.getString("swversion");
                String swdesc = jsonObject.getString("swdesc");
                resultMessage  = AppUtil.base64Decode(swdesc);
                url = jsonObject.getString("swurl");
                // needupdate is the result of AppUtil.isVersionGreater, with the installed version
                // name first and the server's swversion second.
                needupdate = AppUtil.isVersionGreater(VersionHelper.getVersionName(activity.context), swVersion);
                if(!needupdate){
                    resultMessage = "当前是最新版本，不需要更新";
                    url="";
                }
            } catch (JSONException e) {
                e.printStackTrace();
                needupdate = false;
                url = "";
                resultMessage = "";
            }
        }else{
            resultMessage = "网络错误";
            activity.loadingDialog.showResultDialog(false,"网络错误");
        }
        // Runs on every path, so a type 0 result is always set before finish.
        activity.returnResult(0, needupdate, resultMessage, url);
        activity.finish();
        return false;
    }
}
