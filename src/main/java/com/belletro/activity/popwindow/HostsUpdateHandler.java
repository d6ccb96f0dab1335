/*
 * Reads the host-version reply posted for the host update button and returns it as result type 1.
 * A 200 message is read for a base64 description and two version strings, which are compared with
 * AppUtil.isVersionGreater; any other message is reported as a network error. The activity closes
 * afterwards, and the URL in the result is empty.
 */
package com.belletro.activity.popwindow;

import android.os.Handler;
import android.os.Message;

import com.belletro.util.AppUtil;
import com.belletro.util.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

class HostsUpdateHandler implements Handler.Callback {
    final UpdateAPP activity;

    HostsUpdateHandler(UpdateAPP activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        boolean needupdate = false;//是否需要更新
        String resultMessage ="";
        if(msg.what == 200){
            activity.loadingDialog.showResultDialog(true,null);
            LogUtil.logError("主机信息-----"+msg.obj);
            JSONObject jsonObject = (JSONObject)msg.obj;
            try {
                String hosts_swdesc = jsonObject.getString("hosts_desc");
                resultMessage = AppUtil.base64Decode(hosts_swdesc);
                String hosts_swversion = jsonObject.getString("hosts_swversion");
                String hostr_swversion = jsonObject.getString("hostr_swversion");
                LogUtil.logError("hosts_swversion-----"+hosts_swversion);
                LogUtil.logError("hostr_swversion-----"+hostr_swversion);
                // needupdate is the result of isVersionGreater with hostr_swversion first and
                // hosts_swversion second.
                needupdate = AppUtil.isVersionGreater(hostr_swversion, hosts_swversion);
                if(!needupdate){
                    resultMessage = "当前是最新版本，不需要更新";
                }
            } catch (JSONException e) {
                e.printStackTrace();
                needupdate = false;
                resultMessage = "";
            }
        }else{
            resultMessage = "网络错误";
            activity.loadingDialog.showResultDialog(false,"网络错误");
        }
        // HostsUpdateHandler passes type 1 here, while AppUpdateHandler passes type 0, so the
        // caller can tell the two checks apart.
        activity.returnResult(1, needupdate, resultMessage, "");
        activity.finish();
        return false;
    }
}
