/*
 * Checks host mode, in which the launched app runs ServerService by itself once a ZigBee stick is
 * plugged in. Each test then talks to the app over loopback sockets: the control server on port
 * 10000 and the notify server on port 39293. It also reads UsbSerialManager's static node list
 * through reflection and registers handlers with the alarm and message registries. Every socket a
 * test opens is recorded and closed after the test, and the service is then stopped, so the ports
 * are free for the next app start.
 */
package com.belletro.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.belletro.data.DeviceInfo;
import com.belletro.service.net.AlarmRegistry;
import com.belletro.service.net.ControlServer;
import com.belletro.service.net.MessageRegistry;
import com.belletro.service.net.NotifyServer;
import com.belletro.service.net.UsbSerialManager;
import com.belletro.start.AppHost;
import com.belletro.start.Driver;

/**
 * Host mode as the app's start runs it, without the gateway stand-in (its notify server takes port 39293):
 * a ZigBee stick is plugged in, the app is launched and starts ServerService on its own.
 */
@Config(qualifiers = "w360dp-h640dp")
public class HostModeJobsTest extends AppHost {
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Every socket connect() opened, closed after each test.
	 */
	private final List<Socket> sockets = new ArrayList<>();
	private Driver d;

	@Before
	public void plugStickAndStartApp() throws Exception {
		// The static node list outlives a test, so it is emptied before the app fills it again.
		nodes().clear();
		// Servers an earlier test class's app start left open would hold the ports.
		ControlServer.getInstance().stopServer();
		NotifyServer.getInstance().stopServer();
		d = new Driver();
		// The stick is plugged in before launch, so the app start finds it.
		d.plugUsbStick();
		d.launch();
	}

	@After
	public void stopService() throws Exception {
		for (Socket s : sockets) {
			s.close();
		}
		app.stopService(new Intent(app, ServerService.class));
		// Lets the app act on the stop before AppHost checks that the app's threads have ended.
		d.pump();
	}

	@Test
	public void serverServiceRunsFromTheAppStart() throws Exception {
		assertNotNull(d.service(ServerService.class));
		// connect() retries, so this passes once each server is accepting.
		assertNotNull(connect(10000));
		assertNotNull(connect(39293));
	}

	@Test
	public void controlServerEchoesAJsonLineAndDropsOtherText() throws Exception {
		Socket s = connect(10000);
		s.getOutputStream().write("{\"cmd\":\"volume\",\"value\":3}\n".getBytes());
		// The control server sends the JSON line back and logs it with the "intControlThread--->"
		// tag.
		assertEquals("{\"cmd\":\"volume\",\"value\":3}", reader(s).readLine());
		d.waitFor(100);
		assertTrue(logged("intControlThread--->") && logged("\"volume\""));

		s = connect(10000);
		s.getOutputStream().write("volume 3\n".getBytes());
		// A line that is not JSON gets no reply; the server ends the stream, so readLine returns
		// null instead of timing out.
		assertNull(reader(s).readLine());
	}

	@Test
	public void notifyServerSendsAction0ToAllAndEchoesAction5ToItsSender() throws Exception {
		Socket a = connect(39293), b = connect(39293);
		BufferedReader ra = reader(a), rb = reader(b);
		// Action 5 comes back only to its sender: b's first line below is the action-0 message.
		send(a, "{\"action\":5,\"state\":1}");
		assertEquals("{\"action\":5,\"state\":1}", ra.readLine());
		// Action 0 from b reaches both a and b.
		send(b, "{\"action\":0,\"dev\":7}");
		assertEquals("{\"action\":0,\"dev\":7}", ra.readLine());
		assertEquals("{\"action\":0,\"dev\":7}", rb.readLine());

		send(a, "not json");
		// Text that is not JSON ends a's stream.
		assertNull(ra.readLine());
	}

	@Test
	public void usbCoordinatorNodesFillTheNodeList() throws Exception {
		List<DeviceInfo> nodes = nodes();
		// Waits up to 10 s of real time for the app's reader to collect four nodes from the stick.
		for (long end = System.currentTimeMillis() + 10000; nodes.size() < 4 && System.currentTimeMillis() < end;) {
			d.waitFor(100);
		}
		assertEquals(4, nodes.size());
		// Short address and IEEE id expected for each node, in list order.
		String[][] want = { { "1E3A", "00124B000A1B2C01" }, { "52C7", "00124B000A1B2C02" },
				{ "8B01", "00124B000A1B2C03" }, { "A4F6", "00124B000A1B2C04" } };
		for (int i = 0; i < 4; i++) {
			assertEquals(want[i][0], nodes.get(i).sAddr);
			assertEquals(want[i][1], nodes.get(i).ieeeId);
		}
	}

	@Test
	public void registriesReportToTheirHandler() throws Exception {
		List<Message> got = new ArrayList<>();
		Handler h = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				// The message is copied because the looper recycles the original after
				// handleMessage returns.
				got.add(Message.obtain(msg));
			}
		};
		// Each registry sends one message with what 0 to a newly registered handler, so two
		// arrive.
		AlarmRegistry.getInstance().register(h);
		MessageRegistry.getInstance().register(h);
		for (int i = 0; i < 20 && got.size() < 2; i++) {
			d.waitFor(50);
		}
		assertEquals(2, got.size());
		assertEquals(0, got.get(0).what);
		assertEquals(0, got.get(1).what);
	}

	private Socket connect(int port) throws Exception {
		// Retries up to 50 times, 100 ms apart, since the servers start on their own threads; the
		// 3 s read timeout makes a missing reply fail the test instead of hanging it.
		for (int i = 0;; i++) {
			try {
				Socket s = new Socket("127.0.0.1", port);
				s.setSoTimeout(3000);
				sockets.add(s);
				return s;
			} catch (java.net.ConnectException e) {
				if (i == 50) {
					throw e;
				}
				d.waitFor(100);
			}
		}
	}

	private static BufferedReader reader(Socket s) throws Exception {
		return new BufferedReader(new InputStreamReader(s.getInputStream()));
	}

	private static void send(Socket s, String json) throws Exception {
		OutputStream out = s.getOutputStream();
		out.write(json.getBytes());
		out.flush();
	}

	/**
	 * Searches the messages Robolectric's ShadowLog has captured from the app.
	 */
	private static boolean logged(String text) {
		for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
			if (item.msg.contains(text)) {
				return true;
			}
		}
		return false;
	}

	@SuppressWarnings("unchecked")
	private static List<DeviceInfo> nodes() throws Exception {
		Field f = UsbSerialManager.class.getDeclaredField("devices");
		f.setAccessible(true);
		return (List<DeviceInfo>) f.get(null);
	}
}
