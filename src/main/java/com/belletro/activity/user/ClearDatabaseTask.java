/*
 * Wipes the locally stored home data on a worker thread when a different account or scanned code
 * is used to log in. It empties each DatabaseManager table in turn and reloads the default scenes.
 * It then deletes the shared preferences and the files directory, and finally opens the database
 * again with the login screen's context.
 */
package com.belletro.activity.user;

import com.belletro.data.DefaultJsonData;
import com.belletro.data.HomeJsonCodec;
import com.belletro.database.DatabaseManager;
import com.belletro.util.FileUtil;
import com.belletro.util.LogUtil;

import org.json.JSONException;

class ClearDatabaseTask implements Runnable {
    final Login login;

    ClearDatabaseTask(Login login) {
        this.login = login;
    }

    @Override
    public void run() {
        LogUtil.logError("needCLearDB!!!!!!!!!!!");
        DatabaseManager.getInstance().clearAlarms();
        DatabaseManager.getInstance().clearDevices();
        DatabaseManager.getInstance().clearDeviceStatus();
        DatabaseManager.getInstance().clearDoorUsers();
        DatabaseManager.getInstance().clearScenarioActions();
        DatabaseManager.getInstance().clearTimerActions();
        DatabaseManager.getInstance().clearFoscams();
        DatabaseManager.getInstance().clearScenarios();
        // the new account starts with the default scenes, as on the first start
        try {
            new HomeJsonCodec().importScenes(DefaultJsonData.getDefaultScenes());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        DatabaseManager.getInstance().clearTimers();
        DatabaseManager.getInstance().clearDoorScenes();
        DatabaseManager.getInstance().clearLineSwitches();
        // Uses the context that Login assigns in its initialize method.
        FileUtil.clearSharedPrefs(login.context);
        FileUtil.clearFilesDir(login.context);
        DatabaseManager.getInstance().open(login.context);
    }
}
