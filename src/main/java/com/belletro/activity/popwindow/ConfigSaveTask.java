/*
 * Serialises the local home data to a file on a worker thread. Each of seven HomeJsonCodec exports
 * becomes one keyed array in a JSON object, which AppUtil.saveToSdCard writes as config.txt under
 * configDir. UpdateConfig's handler then gets arg1 1001 with what 200, which starts the upload, or
 * 404 if building or writing fails.
 */
package com.belletro.activity.popwindow;

import android.os.Message;

import com.belletro.data.HomeJsonCodec;
import com.belletro.util.AppUtil;

import org.json.JSONException;
import org.json.JSONObject;

class ConfigSaveTask implements Runnable {
    final UpdateConfig activity;

    ConfigSaveTask(UpdateConfig activity) {
        this.activity = activity;
    }

    public void run() {
        Message msg = new Message();
        msg.arg1 = 1001;//保存完成后开始上传配置
        JSONObject configJson = new JSONObject();
        try {
            HomeJsonCodec codec = new HomeJsonCodec();
            // The keys match those ConfigApplyTask reads, so a saved file can be applied back; the
            // door and light switch arrays are written here although the importer treats them as
            // optional.
            configJson.put("room_info", codec.exportRooms());
            configJson.put("device_info", codec.exportDevices());
            configJson.put("scenario_info", codec.exportScenes());
            configJson.put("timer_info", codec.exportTimers());
            configJson.put("foscam_info", codec.exportIpCameras());

            configJson.put("door_scene_info", codec.exportDoorScenes());
            configJson.put("light_switch_info", codec.exportLineSwitches());
            // The whole object is written as one string; the 1005 upload step reads the same path.
            boolean isSaveSuccess = AppUtil.saveToSdCard(activity.configDir, "config.txt",configJson.toString());
            if(isSaveSuccess){
                msg.what = 200;
                activity.handler.sendMessage(msg);
            }else{
                msg.what = 404;
                activity.handler.sendMessage(msg);
            }
        } catch (JSONException e) {
            msg.what = 404;
            activity.handler.sendMessage(msg);
            e.printStackTrace();
        }

    }
}
