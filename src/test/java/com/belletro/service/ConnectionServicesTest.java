/*
 * Runs the whole app against the `gateway` that AppTestBase provides, after its login() helper, to
 * check heartbeat reconnects, the periodic status sync and the handling of connectivity
 * broadcasts. Scheduled work runs when ShadowLooper advances the main looper's clock, while socket
 * replies arrive on real threads, so each step alternates simulated time with real waits through
 * d.waitFor. Notifications are read by id from Robolectric's NotificationManager.
 */
package com.belletro.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import com.belletro.database.DatabaseManager;
import com.belletro.smarthome.TabActivity;
import com.belletro.start.AppTestBase;
import com.belletro.util.AppConstants;

public class ConnectionServicesTest extends AppTestBase {
	/**
	 * Serial of the home gateway that the app logs into; LIGHT is the address of a light device.
	 */
	private static final String HOME = "BT20140001";
	private static final String LIGHT = "00124B0001A1B201";

	@Test
	public void unansweredHeartbeatReconnectsAndPushesArriveAgain() throws Exception {
		login();
		// One app session is logged in at the gateway.
		assertEquals(1, gateway.appsLoggedIn(HOME));
		gateway.dropLinks();
		// the next heartbeat (every 295 s) goes unanswered, and the service connects and logs in again
		ShadowLooper.idleMainLooper(300, TimeUnit.SECONDS);
		// Up to 40 rounds of one simulated second plus a 100 ms real wait, until the app is logged
		// in again.
		for (int i = 0; i < 40 && gateway.appsLoggedIn(HOME) == 0; i++) {
			ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
			d.waitFor(100);
		}
		assertEquals(1, gateway.appsLoggedIn(HOME));
		// A state push for an alarm device after the reconnect must still reach the app as
		// notification 100.
		gateway.deviceState("00124B0001A1B206", "01", 1);
		for (int i = 0; i < 50 && note(100) == null; i++) {
			d.waitFor(100);
		}
		assertEquals("报警信息: 报警器-01报警！", note(100));
	}

	@Test
	public void statusSyncBringsBackAMissedChange() throws Exception {
		login();
		// Lets the login and the first checks after it finish, so the change below is not undone
		// by a check that was already under way.
		d.waitFor(1500);
		ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
		d.waitFor(1000);
		DatabaseManager db = DatabaseManager.getInstance();
		// Writes state 1 only into the local table, so the gateway still holds the old state.
		db.saveDeviceStatus(new JSONObject("{ieee_id:'" + LIGHT + "',ep_id:'01',state:1,signal:4}"));
		assertEquals(1, db.getDeviceStatus(LIGHT, "01").state);
		// as after a login to the gateway: the next check asks for every device's status (action 13)
		AppConstants.isNotificationEnabled = true;
		ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
		// Polls until the sync has written the gateway's state 0 back.
		for (int i = 0; i < 30 && db.getDeviceStatus(LIGHT, "01").state != 0; i++) {
			d.waitFor(100);
		}
		assertEquals(0, db.getDeviceStatus(LIGHT, "01").state);
	}

	@Test
	public void connectivityChangesAreWatchedInTheBackground() throws Exception {
		login();
		Application app = RuntimeEnvironment.getApplication();
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Kept so the network can be restored after the loss.
		NetworkInfo network = cm.getActiveNetworkInfo();
		// in the background, after the login screen is gone
		TabActivity.foreground = false;
		AppConstants.isNetworkAvailable = false;
		try {
			// With no active network the broadcast sets networkType to -1 and shows the network
			// error as notification 256.
			shadowOf(cm).setActiveNetworkInfo(null);
			app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
			d.waitFor(300);
			assertEquals(-1, AppConstants.networkType);
			assertEquals("智慧家居: 网络异常，请检查网络！", note(256));
			// With the network restored, networkType is the network's type again, notification 256
			// switches to the background-running text, and still only one session is logged in.
			shadowOf(cm).setActiveNetworkInfo(network);
			app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
			d.waitFor(300);
			assertEquals(network.getType(), AppConstants.networkType);
			assertEquals("智慧家居: 智慧家居正在后台运行", note(256));
			assertEquals(1, gateway.appsLoggedIn(HOME));
		} finally {
			// The flag is static, so it is set back to true for the tests that follow.
			TabActivity.foreground = true;
		}
	}

	/** The shown notification with that id as "title: text", or null. */
	private static String note(int id) {
		Notification n = shadowOf((NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(id);
		return n == null ? null : n.extras.getCharSequence(Notification.EXTRA_TITLE) + ": " + n.extras.getCharSequence(Notification.EXTRA_TEXT);
	}
}
