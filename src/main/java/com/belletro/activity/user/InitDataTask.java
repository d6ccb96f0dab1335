/*
 * Loads the default rooms and scenes on a worker thread and reports the outcome to Login's
 * initHandler: 200 on success, or 500 if the JSON fails to parse, which InitResultHandler turns
 * into a result dialog.
 */
package com.belletro.activity.user;

import com.belletro.data.DefaultJsonData;
import com.belletro.data.HomeJsonCodec;

import org.json.JSONException;

class InitDataTask implements Runnable {
    final Login login;

    InitDataTask(Login login) {
        this.login = login;
    }

    @Override
    public void run() {
        HomeJsonCodec codec = new HomeJsonCodec();
        try {
            codec.loadDefaultRooms();
            codec.importScenes(DefaultJsonData.getDefaultScenes());
            login.initHandler.sendEmptyMessage(200);
        } catch (JSONException e) {
            e.printStackTrace();
            login.initHandler.sendEmptyMessage(500);
        }
    }
}
