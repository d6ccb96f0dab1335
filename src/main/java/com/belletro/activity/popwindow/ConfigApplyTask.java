/*
 * Writes a downloaded configuration into local storage on a worker thread. The JSON text is
 * parsed, the five required arrays are pulled, and each is handed in turn to a HomeJsonCodec
 * import before the two optional arrays are tried. The result goes to UpdateConfig's handler with
 * arg1 1002: what 200 on success, or 404 if the text or any required array fails to parse.
 */
package com.belletro.activity.popwindow;

import android.os.Message;

import com.belletro.data.HomeJsonCodec;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ConfigApplyTask implements Runnable {
    final UpdateConfig activity;
    final String configJson;

    ConfigApplyTask(UpdateConfig activity, String configJson) {
        this.activity = activity;
        this.configJson = configJson;
    }

    public void run() {
        Message msg = new Message();
        msg.arg1 = 1002;
        try {
            JSONObject json = new JSONObject(configJson);
            // All five arrays are fetched before any import, so one missing key throws before
            // anything is imported and 404 is sent.
            JSONArray roomArray = json.getJSONArray("room_info");
            JSONArray deviceArray = json.getJSONArray("device_info");
            JSONArray scenarioArray = json.getJSONArray("scenario_info");
            JSONArray timerArray = json.getJSONArray("timer_info");
            JSONArray foscamArray = json.getJSONArray("foscam_info");

            HomeJsonCodec codec = new HomeJsonCodec();
            codec.importRooms(roomArray);
            codec.importDevices(deviceArray);
            codec.importScenes(scenarioArray);
            codec.importTimers(timerArray);
            codec.importIpCameras(foscamArray);

            // Door and light switch lists may be absent; any exception here, including one from
            // the import itself, is swallowed and success is still reported.
            try{//门窗安防场景列表，可能不存在
                JSONArray doorArray = json.getJSONArray("door_scene_info");
                codec.importDoorScenes(doorArray);
            }catch(Exception e){

            }
            try{//灯开关设置列表，可能不存在
                JSONArray lightswtArray = json.getJSONArray("light_switch_info");
                codec.importLineSwitches(lightswtArray);
            }catch(Exception e){

            }


            msg.what = 200;
            activity.handler.sendMessage(msg);
        } catch (JSONException e) {
            msg.what = 404;
            activity.handler.sendMessage(msg);
            e.printStackTrace();
        }
    }
}
