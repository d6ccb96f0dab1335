// Stand-in for the home gateway, the push server and the account/config server the app talks to
// (push.example, service.example, server.example on port 39293, and the gateway address the push
// server hands out), plus their HTTP side (app version check and download, config file store,
// weather forecast). One program on 127.0.0.1. It speaks the app's protocol: one JSON object per
// line ending in \r\n, envelope {"msgid","serial","direction","info"}. Accounts, homes and devices
// come from a home file; after that all state comes from what the app sends and device events.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class Gateway {
	static final InetAddress LOOPBACK = loopback();
	/** Devices that return to state 0 by themselves a few seconds after being set (lock, siren). */
	static final long MOMENTARY_MS = 5000;

	final HomeData data;
	final File homeFile;
	private final List<Session> sessions = new ArrayList<Session>();
	private final List<ServerSocket> servers = new ArrayList<ServerSocket>();
	private final ExecutorService threads = Executors.newCachedThreadPool(daemon("standin-conn"));
	private final ScheduledExecutorService timers = Executors.newSingleThreadScheduledExecutor(daemon("standin-timer"));
	private final SecureRandom random = new SecureRandom();
	private WebServer web;
	private volatile boolean running = true;
	boolean quiet = Boolean.getBoolean("standin.quiet");

	private Gateway(File homeFile) throws Exception {
		this.homeFile = homeFile;
		this.data = HomeData.load(homeFile);
	}

	/** Starts the TCP and HTTP services described by the home file; stop() ends them. */
	public static Gateway start(File homeFile) throws Exception {
		Gateway g = new Gateway(homeFile);
		try {
			g.listen(g.data.pushPort, true);
			Set<Integer> gatewayPorts = new LinkedHashSet<Integer>();
			for (HomeData.Home h : g.data.homes.values()) {
				if (h.gatewayPort != 0 && h.gatewayPort != g.data.pushPort)
					gatewayPorts.add(h.gatewayPort);
				if (h.lanPort != 0 && h.lanPort != g.data.pushPort)
					gatewayPorts.add(h.lanPort);
			}
			for (int port : gatewayPorts)
				g.listen(port, false);
			g.web = new WebServer(g);
			g.web.start(g.data.httpPort);
		} catch (Exception e) {
			g.stop();
			throw e;
		}
		g.log("listening: push " + g.data.pushPort + ", http " + g.data.httpPort);
		return g;
	}

	public void stop() {
		running = false;
		synchronized (this) {
			for (ServerSocket s : servers) {
				try {
					s.close();
				} catch (IOException e) {
					// closing anyway
				}
			}
			for (Session s : new ArrayList<Session>(sessions)) {
				try {
					s.socket.close();
				} catch (IOException e) {
					// closing anyway
				}
			}
			sessions.clear();
		}
		if (web != null)
			web.stop();
		timers.shutdownNow();
		threads.shutdownNow();
	}

	private void listen(int port, final boolean push) throws IOException {
		final ServerSocket server = new ServerSocket();
		server.setReuseAddress(true);
		server.bind(new InetSocketAddress(LOOPBACK, port));
		servers.add(server);
		threads.execute(new Runnable() {
			public void run() {
				while (running) {
					try {
						Socket s = server.accept();
						Session session = new Session(Gateway.this, s, push);
						synchronized (Gateway.this) {
							sessions.add(session);
						}
						threads.execute(session);
					} catch (IOException e) {
						if (!running)
							return;
					}
				}
			}
		});
	}

	synchronized void removeSession(Session s) {
		sessions.remove(s);
	}

	// ------------------------------------------------------------------ app messages

	synchronized void handleLine(Session s, String line) {
		log("<- " + s.describe() + " " + line);
		int msgid = -1;
		try {
			JSONObject msg = new JSONObject(line);
			msgid = msg.getInt("msgid");
			int direction = msg.optInt("direction", 2);
			if (s.firstLine) {
				s.firstLine = false;
				s.oneShot = msgid == 1;
			}
			switch (msgid) {
			case 1:
				if (direction == 2)
					loginRequest(s, msg);
				else if (direction == 3)
					loginAnswer(s, msg);
				else
					reply(s, 1, 1, 109, null);
				break;
			case 2:
				register(s, msg);
				break;
			case 3:
				changePassword(s, msg);
				break;
			case 5:
				configStore(s, msg);
				break;
			case 6:
				reply(s, 6, 1, 0, null);
				break;
			case 7:
				command(s, msg);
				break;
			case 8:
				hostFirmware(s, msg);
				break;
			default:
				reply(s, msgid, 1, 109, null);
				break;
			}
		} catch (JSONException e) {
			log("bad message: " + e.getMessage());
			reply(s, msgid < 0 ? 0 : msgid, 1, 109, null);
		}
	}

	private void loginRequest(Session s, JSONObject msg) throws JSONException {
		JSONObject info = msg.optJSONObject("info");
		String user = info == null ? "" : info.optString("username", "");
		s.home = null;
		s.username = null;
		HomeData.Home home;
		if (user.length() > 0) {
			HomeData.Account acct = data.accounts.get(user);
			if (acct == null) {
				loginFailed(s, 102);
				return;
			}
			home = data.homes.get(acct.home);
			s.pendingQr = false;
		} else {
			// QR login names the home serial and no user
			home = data.homes.get(msg.optString("serial", ""));
			s.pendingQr = true;
		}
		if (home == null) {
			loginFailed(s, 101);
			return;
		}
		s.pendingHome = home;
		s.pendingUser = user;
		s.seed = Long.toHexString(random.nextLong() & 0xFFFFFFFFFFFFL);
		JSONObject challenge = new JSONObject();
		challenge.put("seed", s.seed);
		s.send(envelope(1, home.serial, 3, null, challenge));
	}

	private void loginAnswer(Session s, JSONObject msg) throws JSONException {
		HomeData.Home home = s.pendingHome;
		if (home == null || s.seed == null) {
			loginFailed(s, 1);
			return;
		}
		JSONObject info = msg.getJSONObject("info");
		String serial = msg.optString("serial", "");
		String user = info.optString("username", "");
		String password = info.optString("password", "");
		if (s.pendingQr) {
			// the app answers with the whole QR id: home serial + the home's QR code
			if (user.length() > 0 || home.qrCode.length() == 0 || !serial.equals(home.serial + home.qrCode)) {
				loginFailed(s, 106);
				return;
			}
		} else {
			HomeData.Account acct = data.accounts.get(user);
			if (acct == null || !user.equals(s.pendingUser)) {
				loginFailed(s, 102);
				return;
			}
			if (!serial.equals(home.serial) || !acct.home.equals(home.serial)) {
				loginFailed(s, 106);
				return;
			}
			if (!password.equals(HomeData.md5(acct.password + s.seed + home.serial))) {
				loginFailed(s, 103);
				return;
			}
		}
		s.seed = null;
		s.pendingHome = null;
		s.home = home;
		s.username = s.pendingQr ? null : user;
		s.imei = info.optString("imei", "");
		s.send(envelope(1, home.serial, 1, 0, null));
		if (s.oneShot)
			return;
		if (s.onPushPort) {
			// the push server tells the app where its home gateway is
			JSONObject host = new JSONObject();
			host.put("wanip", home.gatewayPort != 0 ? "127.0.0.1" : "");
			host.put("wanport", home.gatewayPort);
			host.put("lanip", home.lanPort != 0 ? home.lanIp : "");
			host.put("lanport", home.lanPort);
			s.send(envelope(4, home.serial, 2, null, host));
		}
		sync(s);
	}

	private void loginFailed(Session s, int code) {
		s.seed = null;
		s.pendingHome = null;
		// direction 0 carries login errors to the login screen
		s.send(envelope(1, "", 0, code, null));
		if (s.oneShot)
			s.close();
	}

	private void register(Session s, JSONObject msg) throws JSONException {
		JSONObject info = msg.optJSONObject("info");
		HomeData.Home home = s.home != null ? s.home : data.homes.get(msg.optString("serial", ""));
		String serial = home == null ? msg.optString("serial", "") : home.serial;
		int code;
		if (info == null || info.optString("username").length() == 0 || info.optString("password").length() == 0
				|| info.optString("mphone").length() == 0) {
			code = 107;
		} else if (home == null) {
			code = 101;
		} else if (data.accounts.containsKey(info.getString("username"))) {
			code = 104;
		} else {
			HomeData.Account acct = new HomeData.Account();
			acct.username = info.getString("username");
			acct.password = info.getString("password");
			acct.home = home.serial;
			data.accounts.put(acct.username, acct);
			log("registered " + acct.username + " for home " + home.serial);
			code = 0;
		}
		s.send(envelope(2, serial, 1, code, null));
	}

	private void changePassword(Session s, JSONObject msg) throws JSONException {
		if (s.home == null) {
			finish(s, envelope(3, "", 0, 110, null));
			return;
		}
		JSONObject info = msg.getJSONObject("info");
		String user = info.optString("username", "");
		HomeData.Account acct = data.accounts.get(user);
		int code;
		if (acct == null || !acct.home.equals(s.home.serial)) {
			code = 102;
		} else if (!acct.password.equals(info.optString("opassword"))) {
			code = 103;
		} else if (info.optString("npassword").length() == 0) {
			code = 107;
		} else {
			acct.password = info.getString("npassword");
			code = 0;
		}
		finish(s, envelope(3, s.home.serial, 1, code, null));
		if (code == 0) {
			// other phones logged in with this account are told, and start over
			JSONObject action = new JSONObject();
			action.put("action", 17);
			action.put("username", user);
			JSONObject push = envelope(7, s.home.serial, 4, null, action);
			for (Session o : new ArrayList<Session>(sessions)) {
				if (o != s && !o.oneShot && user.equals(o.username) && !o.imei.equals(s.imei))
					o.send(push);
			}
		}
	}

	private void configStore(Session s, JSONObject msg) throws JSONException {
		if (s.home == null) {
			finish(s, envelope(5, "", 0, 110, null));
			return;
		}
		int act = msg.getJSONObject("info").optInt("json_action", -1);
		JSONObject info = new JSONObject();
		info.put("json_url", configUrl(s.home));
		if (act == 3) {
			finish(s, envelope(5, s.home.serial, 1, 0, info));
		} else if (act == 2) {
			if (s.home.config == null)
				finish(s, envelope(5, s.home.serial, 1, 108, null));
			else
				finish(s, envelope(5, s.home.serial, 1, 0, info));
		} else {
			finish(s, envelope(5, s.home.serial, 1, 109, null));
		}
	}

	private void hostFirmware(Session s, JSONObject msg) throws JSONException {
		if (s.home == null) {
			finish(s, envelope(8, "", 0, 110, null));
			return;
		}
		JSONObject req = msg.optJSONObject("info");
		if (req == null || req.optInt("action", -1) != 2 || s.home.fwRunning.length() == 0) {
			finish(s, envelope(8, s.home.serial, 1, 109, null));
			return;
		}
		JSONObject info = new JSONObject();
		info.put("hosts_desc", Base64.getEncoder().encodeToString(s.home.fwDesc.getBytes(StandardCharsets.UTF_8)));
		info.put("hosts_swversion", s.home.fwAvailable);
		info.put("hostr_swversion", s.home.fwRunning);
		finish(s, envelope(8, s.home.serial, 1, 0, info));
	}

	/** The last reply of a one-shot client: after it the account/config server hangs up. */
	private void finish(Session s, JSONObject reply) {
		s.send(reply);
		if (s.oneShot)
			s.close();
	}

	// ------------------------------------------------------------------ msgid 7: device commands

	private void command(Session s, JSONObject msg) throws JSONException {
		HomeData.Home home = s.home;
		if (home == null) {
			reply(s, 7, 1, 110, null);
			return;
		}
		JSONObject outer = msg.getJSONObject("info");
		int action = outer.getInt("action");
		JSONObject in = outer.optJSONObject("info");
		HomeData.Endpoint ep = null;
		if (action == 0 || action == 9 || action == 10 || action == 18) {
			ep = in == null ? null : home.endpoint(in.optString("ieee_id"), in.optString("ep_id"));
			if (ep == null) {
				reply(s, 7, 1, 101, null);
				return;
			}
		}
		switch (action) {
		case 0:
			reply(s, 7, 1, 0, null);
			if (!ep.device.online)
				return;
			ep.state = in.getInt("state");
			if (in.has("monitor"))
				ep.monitor = in.getInt("monitor");
			pushAll(home, 0, HomeData.stateInfo(ep), 4);
			settleMomentary(home, ep);
			break;
		case 6:
			reply(s, 7, 1, 0, null);
			if (!home.waiting.isEmpty()) {
				HomeData.Device d = home.waiting.remove(0);
				home.devices.put(d.ieeeId, d);
				log("device " + d.ieeeId + " joined home " + home.serial);
				pushAll(home, 1, HomeData.newDeviceInfo(d), 4);
				for (HomeData.Endpoint e : d.endpoints) {
					pushAll(home, d.online ? 3 : 4, HomeData.onlineInfo(e), 5);
					pushAll(home, 0, HomeData.stateInfo(e), 5);
				}
			}
			break;
		case 7:
			reply(s, 7, 1, 0, null);
			runScene(home, in == null ? -1 : in.optInt("scenario_id", -1));
			break;
		case 9:
			reply(s, 7, 1, 0, null);
			if (!ep.device.online)
				return;
			ep.state = in.getInt("state");
			// 255: opened from the app; ack 2: a door event
			pushAll(home, 9, HomeData.lockInfo(ep, ep.state, 255, 2), 4);
			settleMomentary(home, ep);
			break;
		case 10:
			reply(s, 7, 1, 0, null);
			ep.monitor = in.getInt("monitor");
			pushAll(home, 10, HomeData.monitorInfo(ep), 4);
			break;
		case 13:
			reply(s, 7, 1, 0, null);
			sync(s);
			break;
		case 14:
			reply(s, 7, 1, 0, null);
			JSONObject url = new JSONObject();
			url.put("url", in == null ? "" : in.optString("url", ""));
			pushAll(home, 14, url, 4);
			break;
		case 16:
			reply(s, 7, 1, 0, null);
			if (home.fwAvailable.length() > 0) {
				home.fwRunning = home.fwAvailable;
				log("home " + home.serial + " firmware now " + home.fwRunning);
			}
			break;
		case 18:
			reply(s, 7, 1, 0, null);
			ep.irData = in.optString("data", "");
			log("IR frame for " + ep.device.ieeeId + "/" + ep.epId + ": " + ep.irData);
			break;
		default:
			reply(s, 7, 1, 109, null);
			break;
		}
	}

	private void runScene(HomeData.Home home, int scenarioId) throws JSONException {
		List<JSONObject> actions = HomeData.sceneActions(home.config, scenarioId);
		if (actions.isEmpty())
			log("scene " + scenarioId + " is not in the uploaded configuration of " + home.serial);
		for (JSONObject a : actions) {
			HomeData.Endpoint ep = home.endpoint(a.optString("ieee_id"), a.optString("ep_id"));
			if (ep == null || !ep.device.online)
				continue;
			if (ep.isSensor()) {
				int monitor = a.optInt("monitor", 255);
				if ((monitor == 0 || monitor == 1) && monitor != ep.monitor) {
					ep.monitor = monitor;
					pushAll(home, 10, HomeData.monitorInfo(ep), 4);
				}
			} else {
				int state = a.optInt("state", ep.state);
				if (state != ep.state) {
					ep.state = state;
					pushAll(home, 0, HomeData.stateInfo(ep), 4);
					settleMomentary(home, ep);
				}
			}
		}
	}

	/** A door lock relocks and a siren stops on their own; the silent push tells the apps. */
	private void settleMomentary(final HomeData.Home home, final HomeData.Endpoint ep) {
		if ((ep.typeId != 1101 && ep.typeId != 2001) || ep.state == 0)
			return;
		final int set = ep.state;
		timers.schedule(new Runnable() {
			public void run() {
				synchronized (Gateway.this) {
					if (ep.state != set)
						return;
					ep.state = 0;
					try {
						pushAll(home, 0, HomeData.stateInfo(ep), 5);
					} catch (JSONException e) {
						log(e.toString());
					}
				}
			}
		}, MOMENTARY_MS, TimeUnit.MILLISECONDS);
	}

	/** Every device of the home, its online state and its state, silently (direction 5). */
	private void sync(Session s) {
		try {
			for (HomeData.Device d : s.home.devices.values()) {
				s.send(action(s.home, 1, HomeData.newDeviceInfo(d), 5));
				for (HomeData.Endpoint ep : d.endpoints) {
					s.send(action(s.home, d.online ? 3 : 4, HomeData.onlineInfo(ep), 5));
					if (d.online)
						s.send(action(s.home, 0, HomeData.stateInfo(ep), 5));
				}
			}
		} catch (JSONException e) {
			log(e.toString());
		}
	}

	// ------------------------------------------------------------------ device side events

	/** A device reports a new state by itself (a sensor triggers, a switch is pressed). */
	public synchronized void deviceState(String ieeeId, String epId, int state) throws JSONException {
		HomeData.Home home = data.homeOfDevice(ieeeId);
		HomeData.Endpoint ep = home == null ? null : home.endpoint(ieeeId, epId);
		if (ep == null)
			throw new IllegalArgumentException("no device " + ieeeId + "/" + epId);
		ep.state = state;
		pushAll(home, 0, HomeData.stateInfo(ep), 4);
		settleMomentary(home, ep);
	}

	/** A device goes on or off line. */
	public synchronized void deviceOnline(String ieeeId, boolean online) throws JSONException {
		HomeData.Home home = data.homeOfDevice(ieeeId);
		if (home == null)
			throw new IllegalArgumentException("no device " + ieeeId);
		HomeData.Device d = home.devices.get(ieeeId);
		d.online = online;
		for (HomeData.Endpoint ep : d.endpoints)
			pushAll(home, online ? 3 : 4, HomeData.onlineInfo(ep), 4);
	}

	/** A door lock reports a user event: ack 0 user deleted, 1 user added, 2 door opened/closed. */
	public synchronized void doorEvent(String ieeeId, String epId, int userId, int ack, int state) throws JSONException {
		HomeData.Home home = data.homeOfDevice(ieeeId);
		HomeData.Endpoint ep = home == null ? null : home.endpoint(ieeeId, epId);
		if (ep == null)
			throw new IllegalArgumentException("no device " + ieeeId + "/" + epId);
		ep.state = state;
		pushAll(home, 9, HomeData.lockInfo(ep, state, userId, ack), 4);
		settleMomentary(home, ep);
	}

	/** The network between the apps and the gateway breaks: every app connection is dropped. */
	public synchronized void dropLinks() {
		for (Session s : new ArrayList<Session>(sessions))
			s.close();
	}

	/** How many apps are logged in to the home with that serial (account/config clients not counted). */
	public synchronized int appsLoggedIn(String serial) {
		int n = 0;
		for (Session s : sessions) {
			if (!s.oneShot && s.home != null && s.home.serial.equals(serial))
				n++;
		}
		return n;
	}

	// ------------------------------------------------------------------ messages out

	static JSONObject envelope(int msgid, String serial, int direction, Integer errorCode, JSONObject info) {
		JSONObject m = new JSONObject();
		try {
			m.put("msgid", msgid);
			m.put("serial", serial);
			m.put("direction", direction);
			if (errorCode != null)
				m.put("error_code", errorCode.intValue());
			if (info != null)
				m.put("info", info);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		return m;
	}

	private static JSONObject action(HomeData.Home home, int action, JSONObject inner, int direction) throws JSONException {
		JSONObject a = new JSONObject();
		a.put("action", action);
		a.put("info", inner);
		return envelope(7, home.serial, direction, null, a);
	}

	private void reply(Session s, int msgid, int direction, int code, JSONObject info) {
		s.send(envelope(msgid, s.home != null ? s.home.serial : "", direction, code, info));
	}

	/** A push to every app logged in to the home. */
	private void pushAll(HomeData.Home home, int action, JSONObject inner, int direction) throws JSONException {
		JSONObject m = action(home, action, inner, direction);
		for (Session o : new ArrayList<Session>(sessions)) {
			if (!o.oneShot && o.home == home)
				o.send(m);
		}
	}

	String configUrl(HomeData.Home home) {
		return "http://service.example" + (data.httpPort == 80 ? "" : ":" + data.httpPort) + "/config/" + home.serial + ".json";
	}

	void log(String text) {
		if (!quiet)
			System.out.println("[gateway] " + text);
	}

	private static InetAddress loopback() {
		try {
			return InetAddress.getByAddress("localhost", new byte[] { 127, 0, 0, 1 });
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	private static java.util.concurrent.ThreadFactory daemon(final String name) {
		return new java.util.concurrent.ThreadFactory() {
			public Thread newThread(Runnable r) {
				Thread t = new Thread(r, name);
				t.setDaemon(true);
				return t;
			}
		};
	}

	/**
	 * Runs the stand-in until killed. Argument: the home file (default stubs/home.json). Lines on
	 * standard input act as device events:
	 * "state IEEE EP STATE", "online IEEE 1|0", "door IEEE EP USER ACK STATE".
	 */
	public static void main(String[] args) throws Exception {
		File file = new File(args.length > 0 ? args[0] : "stubs/home.json");
		Gateway g = start(file);
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		String line;
		while ((line = in.readLine()) != null) {
			String[] p = line.trim().split("\\s+");
			try {
				if (p[0].equals("state") && p.length == 4)
					g.deviceState(p[1], p[2], Integer.parseInt(p[3]));
				else if (p[0].equals("online") && p.length == 3)
					g.deviceOnline(p[1], p[2].equals("1"));
				else if (p[0].equals("door") && p.length == 6)
					g.doorEvent(p[1], p[2], Integer.parseInt(p[3]), Integer.parseInt(p[4]), Integer.parseInt(p[5]));
				else if (p[0].length() > 0)
					System.out.println("commands: state IEEE EP STATE | online IEEE 1|0 | door IEEE EP USER ACK STATE");
			} catch (Exception e) {
				System.out.println(e.getMessage());
			}
		}
		// no console: keep serving
		Thread.currentThread().join();
	}
}
