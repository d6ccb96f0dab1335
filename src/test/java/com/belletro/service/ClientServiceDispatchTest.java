/*
 * Feeds ClientService the gateway's JSON envelopes directly and checks which of them end in a
 * notification, reading each notification by its id from Robolectric's NotificationManager. Each
 * push idles the main looper so that work handleMessage posts there runs before the check. One
 * test instead writes a real socket stream into ReadThread, split inside a multi-byte character,
 * and checks that the device description is stored whole. Another checks that a long run of failed
 * reconnects still schedules the next try no more than 295 seconds ahead.
 */
package com.belletro.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import com.belletro.database.DatabaseManager;
import com.belletro.start.AppHost;
import com.belletro.util.AppConstants;

/** Which of the gateway's pushes ClientService turns into notifications, and how it reads and reconnects. */
public class ClientServiceDispatchTest extends AppHost {
	private static final String DOOR = "00124B0001A1B204";
	private static final String LOCK = "00124B0001A1B207";
	private final Application app = RuntimeEnvironment.getApplication();
	private ClientService service;

	@Before
	public void createService() {
		// A service is created afresh for each test.
		service = Robolectric.buildService(ClientService.class).create().get();
	}

	@Test
	public void pushedEventsAreNotifiedOnlyWhenTheyCount() throws Exception {
		// The door sensor's join, pushed with direction 5, shows no new-device notification (103);
		// the lock's join, with direction 4, does.
		push(1, 5, "{ieee_id:'" + DOOR + "',serial_no:'" + DOOR + "',ep_info:[{device_desc:'门磁',device_type_id:2002,room_id:1,ep_id:'01',in_cluster:[0],out_cluster:[]}]}");
		assertNull(note(103));
		push(1, 4, "{ieee_id:'" + LOCK + "',serial_no:'" + LOCK + "',ep_info:[{device_desc:'门锁',device_type_id:1101,room_id:1,ep_id:'01',in_cluster:[0],out_cluster:[]}]}");
		assertEquals("添加新设备: 有新设备(门锁)被添加", note(103));
		// Action 3 marks both devices online before their state pushes.
		push(3, 5, "{ieee_id:'" + DOOR + "',ep_id:'01',online:1,signal:3}");
		push(3, 5, "{ieee_id:'" + LOCK + "',ep_id:'01',online:1,signal:3}");
		// a disarmed door sensor opening is no alarm; armed it is
		push(0, 4, "{ieee_id:'" + DOOR + "',ep_id:'01',state:1,signal:3,monitor:0}");
		assertNull(note(100));
		// Arming the sensor with state 0 shows nothing; the following state 1 while armed raises
		// notification 100.
		push(0, 4, "{ieee_id:'" + DOOR + "',ep_id:'01',state:0,signal:3,monitor:1}");
		push(0, 4, "{ieee_id:'" + DOOR + "',ep_id:'01',state:1,signal:3,monitor:1}");
		assertEquals("报警信息: 门磁-01报警！", note(100));
		// Action 9 from the lock with user_id 3 shows opening notification 102.
		push(9, 4, "{ieee_id:'" + LOCK + "',ep_id:'01',state:1,signal:3,user_id:3,ack:2}");
		assertEquals("开门信息: 主人3开门", note(102));
		// a configuration this app uploaded itself is not announced to it
		AppConstants.isLoggedIn = true;
		push(14, 4, "{url:'http://service.example/config/BT20140001.json'}");
		// The first configuration push clears the logged-in flag and shows nothing; the same push
		// once the flag is false shows notification 105.
		assertFalse(AppConstants.isLoggedIn);
		assertNull(note(105));
		push(14, 4, "{url:'http://service.example/config/BT20140001.json'}");
		assertEquals("配置更新: 配置需要更新，请尽快更新", note(105));
	}

	@Test
	public void aLineCutInsideACharacterArrivesWhole() throws Exception {
		// The server listens on any free loopback port with a backlog of 1; the app socket is what
		// ReadThread reads, and the gateway socket is what the test writes to.
		try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
				Socket app = new Socket(InetAddress.getLoopbackAddress(), server.getLocalPort());
				Socket gateway = server.accept()) {
			ReadThread reader = new ReadThread(service, app);
			reader.start();
			byte[] line = ("{msgid:7,serial:'BT20140001',direction:4,info:{action:1,info:{ieee_id:'" + LOCK + "',serial_no:'" + LOCK
					+ "',ep_info:[{device_desc:'门锁',device_type_id:1101,room_id:1,ep_id:'01',in_cluster:[0],out_cluster:[]}]}}}\r\n")
					.getBytes(StandardCharsets.UTF_8);
			// Each byte is one char in ISO-8859-1, so this is a byte offset: "device_desc" is 11
			// bytes and ":'" two more, so 15 falls two bytes into the three-byte UTF-8 form of the
			// description's first character.
			int cut = new String(line, StandardCharsets.ISO_8859_1).indexOf("device_desc") + 15;
			gateway.getOutputStream().write(line, 0, cut);
			gateway.getOutputStream().flush();
			// Gives the reader time to take in the first part on its own.
			Thread.sleep(300);
			gateway.getOutputStream().write(line, cut, line.length - cut);
			// Waits up to 50 rounds of 100 ms, running the main looper each time so posted work
			// runs, until the new-device notification appears.
			for (int i = 0; i < 50 && note(103) == null; i++) {
				Thread.sleep(100);
				ShadowLooper.idleMainLooper();
			}
			reader.terminate();
		}
		// The stored description is whole, so the two parts were joined before the bytes were
		// decoded.
		assertEquals("门锁", DatabaseManager.getInstance().getDevice(LOCK, "01").desc);
	}

	@Test
	public void reconnectingWaitsAtMostTheLongestDelay() {
		// Seventy failed attempts would give a longer delay than the cap; the delay is read as the
		// next main-looper task time minus the current uptime.
		service.reconnectCount = 70;
		service.scheduleReconnect();
		assertEquals(295 * 1000, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().toMillis() - SystemClock.uptimeMillis());
	}

	/**
	 * Wraps the action and its info in the gateway envelope (msgid 7, the home serial, the given
	 * direction) and hands it over as a string.
	 */
	private void push(int action, int direction, String info) throws Exception {
		JSONObject a = new JSONObject().put("action", action).put("info", new JSONObject(info));
		service.handleMessage(new JSONObject().put("msgid", 7).put("serial", "BT20140001").put("direction", direction)
				.put("info", a).toString());
		ShadowLooper.idleMainLooper();
	}

	/** The shown notification with that id as "title: text", or null. */
	private String note(int id) {
		Notification n = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(id);
		return n == null ? null : n.extras.getCharSequence(Notification.EXTRA_TITLE) + ": " + n.extras.getCharSequence(Notification.EXTRA_TEXT);
	}
}
