// Stand-in for the camera SDK's login helper: creates a handle for a camera and logs in on a
// worker thread, then reports to the caller's Handler. Message: what 200 with arg1 = handle and
// arg2 = connection used (1 IP on the LAN, 0 P2P by uid); 404 no network; 405 no handle could be
// made; 406 login refused with the SDK code in arg2. obj is always the CameraInfo.
package com.jallevan.sdk.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;

import com.belletro.data.CameraInfo;
import com.daltavia.sdk.FosSdkJNI;
import com.daltavia.sdk.HandleState;

public class FosCameraUtil {

    private static final int LAN_WAIT = 1000;
    private static final int P2P_WAIT = 3000;
    private static final int TIMEOUT = 0x0FF00000;

    /** loginMode 1 tries the camera's IP first and falls back to P2P; any other value goes P2P. */
    public static void CreateAndLogin(final Context context, final int loginMode, final CameraInfo camera,
            final Handler handler) {
        new Thread("CameraLogin") {
            @Override
            public void run() {
                Message msg = handler.obtainMessage();
                msg.obj = camera;
                ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo net = cm == null ? null : cm.getActiveNetworkInfo();
                if (net == null || !net.isConnected()) {
                    msg.what = 404;
                    handler.sendMessage(msg);
                    return;
                }
                String user = camera.username == null ? "" : camera.username;
                String pwd = camera.password == null ? "" : camera.password;
                int handle = 0;
                int result = TIMEOUT;
                int mode = 0;
                if (loginMode == 1 && camera.ip != null && !camera.ip.isEmpty()) {
                    handle = FosSdkJNI.Create2(camera.uid, user, pwd, camera.ip, "", 0, 0, 0, 1, "", 0, 0);
                    if (handle > 0) {
                        result = login(handle, LAN_WAIT);
                        mode = 1;
                    }
                }
                if (result == TIMEOUT && camera.uid != null && !camera.uid.isEmpty()) {
                    if (handle > 0) {
                        FosSdkJNI.Release(handle);
                    }
                    handle = FosSdkJNI.Create(camera.uid, user, pwd, "", 0, 0, 0, P2P_WAIT);
                    if (handle > 0) {
                        result = login(handle, P2P_WAIT);
                        mode = 0;
                    }
                }
                if (handle <= 0) {
                    msg.what = 405;
                } else if (result == 0) {
                    msg.what = 200;
                    msg.arg1 = handle;
                    msg.arg2 = mode;
                } else {
                    FosSdkJNI.Release(handle);
                    msg.what = 406;
                    msg.arg2 = result;
                }
                handler.sendMessage(msg);
            }
        }.start();
    }

    @SuppressWarnings("removal")
    private static int login(int handle, int wait) {
        // A fresh Integer: the SDK writes the handle state into it.
        Integer state = new Integer(HandleState.FOS_HANDLE_INIT);
        return FosSdkJNI.Login(handle, state, wait);
    }
}
