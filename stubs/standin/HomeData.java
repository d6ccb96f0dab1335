// Stand-in for the home gateway's and the account server's stored data: the accounts, the homes
// with their devices (endpoints, state, arm flag, online), devices waiting to join, the firmware
// versions, the uploaded configuration and the app release. Loaded from a home file (JSON) and
// then changed only by what the app sends or by device events.
package standin;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class HomeData {

	static class Account {
		String username;
		String password;	// md5(username + plain password), lower-case hex
		String home;		// serial of the home the account belongs to
	}

	static class Endpoint {
		Device device;
		String epId;
		int typeId;
		String desc;
		int roomId;
		JSONArray inCluster;
		JSONArray outCluster;
		int state;
		int monitor;
		String irData = "";

		boolean isSensor() {
			return typeId >= 2002 && typeId <= 2007;
		}
	}

	static class Device {
		String ieeeId;
		String serialNo;
		int signal;
		boolean online;
		final List<Endpoint> endpoints = new ArrayList<Endpoint>();

		Endpoint endpoint(String epId) {
			for (Endpoint ep : endpoints) {
				if (ep.epId.equals(epId))
					return ep;
			}
			return null;
		}
	}

	static class Home {
		String serial;
		String qrCode;		// QR login id = serial + qrCode
		int gatewayPort;
		String lanIp = "";
		int lanPort;
		String fwRunning = "";
		String fwAvailable = "";
		String fwDesc = "";
		final Map<String, Device> devices = new LinkedHashMap<String, Device>();
		final List<Device> waiting = new ArrayList<Device>();
		String config;		// last uploaded configuration text, null if none

		Endpoint endpoint(String ieeeId, String epId) {
			Device d = devices.get(ieeeId);
			return d == null ? null : d.endpoint(epId);
		}
	}

	final Map<String, Account> accounts = new LinkedHashMap<String, Account>();
	final Map<String, Home> homes = new LinkedHashMap<String, Home>();
	String appVersion;
	String appDesc = "";
	String appFile = "HomeAuto.apk";
	int pushPort = 39293;
	int httpPort = 80;

	static HomeData load(File file) throws Exception {
		JSONObject root = new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
		HomeData data = new HomeData();
		data.pushPort = root.optInt("push_port", 39293);
		data.httpPort = root.optInt("http_port", 80);
		JSONObject app = root.optJSONObject("app");
		if (app != null) {
			data.appVersion = app.getString("version");
			data.appDesc = app.optString("desc", "");
			data.appFile = app.optString("file", data.appFile);
		}
		JSONArray homes = root.getJSONArray("homes");
		for (int i = 0; i < homes.length(); i++) {
			JSONObject h = homes.getJSONObject(i);
			Home home = new Home();
			home.serial = h.getString("serial");
			home.qrCode = h.optString("qr_code", "");
			home.gatewayPort = h.optInt("gateway_port", 0);
			home.lanIp = h.optString("lan_ip", "");
			home.lanPort = h.optInt("lan_port", 0);
			JSONObject fw = h.optJSONObject("firmware");
			if (fw != null) {
				home.fwRunning = fw.getString("running");
				home.fwAvailable = fw.getString("available");
				home.fwDesc = fw.optString("desc", "");
			}
			JSONArray devs = h.optJSONArray("devices");
			for (int j = 0; devs != null && j < devs.length(); j++) {
				Device d = readDevice(devs.getJSONObject(j));
				home.devices.put(d.ieeeId, d);
			}
			JSONArray waiting = h.optJSONArray("waiting_devices");
			for (int j = 0; waiting != null && j < waiting.length(); j++) {
				home.waiting.add(readDevice(waiting.getJSONObject(j)));
			}
			if (h.has("config") && !h.isNull("config"))
				home.config = h.getJSONObject("config").toString();
			data.homes.put(home.serial, home);
		}
		JSONArray accounts = root.getJSONArray("accounts");
		for (int i = 0; i < accounts.length(); i++) {
			JSONObject a = accounts.getJSONObject(i);
			Account acct = new Account();
			acct.username = a.getString("username");
			acct.password = md5(acct.username + a.getString("password"));
			acct.home = a.getString("home");
			data.accounts.put(acct.username, acct);
		}
		return data;
	}

	private static Device readDevice(JSONObject o) throws JSONException {
		Device d = new Device();
		d.ieeeId = o.getString("ieee_id");
		d.serialNo = o.optString("serial_no", d.ieeeId);
		d.signal = o.optInt("signal", 3);
		d.online = o.optInt("online", 1) == 1;
		JSONArray eps = o.getJSONArray("endpoints");
		for (int k = 0; k < eps.length(); k++) {
			JSONObject e = eps.getJSONObject(k);
			Endpoint ep = new Endpoint();
			ep.device = d;
			ep.epId = e.getString("ep_id");
			ep.typeId = e.getInt("device_type_id");
			ep.desc = e.optString("device_desc", "");
			ep.roomId = e.optInt("room_id", 0);
			ep.inCluster = e.has("in_cluster") ? e.getJSONArray("in_cluster") : new JSONArray();
			ep.outCluster = e.has("out_cluster") ? e.getJSONArray("out_cluster") : new JSONArray();
			ep.state = e.optInt("state", 0);
			ep.monitor = e.optInt("monitor", ep.isSensor() ? 0 : 255);
			d.endpoints.add(ep);
		}
		return d;
	}

	Home homeOfDevice(String ieeeId) {
		for (Home h : homes.values()) {
			if (h.devices.containsKey(ieeeId))
				return h;
		}
		return null;
	}

	// ---- message bodies (the inner "info" of msgid 7 pushes) ----

	static JSONObject newDeviceInfo(Device d) throws JSONException {
		JSONObject info = new JSONObject();
		info.put("ieee_id", d.ieeeId);
		info.put("serial_no", d.serialNo);
		JSONArray eps = new JSONArray();
		for (Endpoint ep : d.endpoints) {
			JSONObject e = new JSONObject();
			e.put("device_desc", ep.desc);
			e.put("device_type_id", ep.typeId);
			e.put("room_id", ep.roomId);
			e.put("ep_id", ep.epId);
			e.put("in_cluster", ep.inCluster);
			e.put("out_cluster", ep.outCluster);
			eps.put(e);
		}
		info.put("ep_info", eps);
		return info;
	}

	static JSONObject onlineInfo(Endpoint ep) throws JSONException {
		JSONObject info = new JSONObject();
		info.put("ieee_id", ep.device.ieeeId);
		info.put("ep_id", ep.epId);
		info.put("online", ep.device.online ? 1 : 0);
		info.put("signal", ep.device.online ? ep.device.signal : 0);
		return info;
	}

	static JSONObject stateInfo(Endpoint ep) throws JSONException {
		JSONObject info = new JSONObject();
		info.put("ieee_id", ep.device.ieeeId);
		info.put("ep_id", ep.epId);
		info.put("state", ep.state);
		info.put("signal", ep.device.signal);
		info.put("monitor", ep.monitor);
		return info;
	}

	static JSONObject monitorInfo(Endpoint ep) throws JSONException {
		JSONObject info = new JSONObject();
		info.put("ieee_id", ep.device.ieeeId);
		info.put("ep_id", ep.epId);
		info.put("monitor", ep.monitor);
		return info;
	}

	static JSONObject lockInfo(Endpoint ep, int state, int userId, int ack) throws JSONException {
		JSONObject info = stateInfo(ep);
		info.put("state", state);
		info.put("user_id", userId);
		info.put("ack", ack);
		return info;
	}

	/** The actions of one scene in an uploaded configuration (scenario_info[].scenario_action_info). */
	static List<JSONObject> sceneActions(String config, int scenarioId) throws JSONException {
		List<JSONObject> actions = new ArrayList<JSONObject>();
		if (config == null)
			return actions;
		JSONArray scenes = new JSONObject(config).optJSONArray("scenario_info");
		for (int i = 0; scenes != null && i < scenes.length(); i++) {
			JSONObject scene = scenes.optJSONObject(i);
			if (scene == null || scene.optInt("scenario_id", -1) != scenarioId)
				continue;
			JSONArray list = scene.optJSONArray("scenario_action_info");
			for (int j = 0; list != null && j < list.length(); j++) {
				if (list.optJSONObject(j) != null)
					actions.add(list.getJSONObject(j));
			}
		}
		return actions;
	}

	static String md5(String value) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			StringBuilder sb = new StringBuilder();
			for (byte b : md.digest(value.getBytes(StandardCharsets.UTF_8)))
				sb.append(String.format("%02x", b & 0xFF));
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
