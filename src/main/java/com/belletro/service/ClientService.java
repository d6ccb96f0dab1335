/*
 * Keeps one line-based TCP connection open to one of three targets chosen by connectStep: a fixed
 * push server (2), or a WAN (1) or LAN (0) address saved in the GPreferences store.
 * startConnection leads to startSocket, which picks host and port and starts a ConnectThread, and
 * initSocket opens the socket, starts a ReadThread and sends a type-6 message and a login.
 * handleMessage parses one JSON line at a time: it answers the login challenge and switches
 * targets on a host update. It passes device events through dispatchAction to handlers that write
 * the database, send broadcasts and post notifications. Failures feed scheduleReconnect's growing
 * delay or an immediate reconnectTask post, and restart removes all pending tasks before
 * connecting again.
 */
package com.belletro.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.IBinder;
import android.os.StrictMode;

import com.belletro.data.DeviceInfo;
import com.belletro.data.DeviceState;
import com.belletro.data.Room;
import com.belletro.data.Summary;
import com.belletro.database.DatabaseManager;
import com.belletro.smarthome.BaseApplication;
import com.belletro.util.AppConstants;
import com.belletro.util.AppUtil;
import com.belletro.util.BroadcastIntents;
import com.belletro.util.DeviceDialogs;
import com.belletro.util.DeviceIdUtil;
import com.belletro.util.LogUtil;
import com.belletro.util.PrefsUtil;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

import org.json.JSONException;
import org.json.JSONObject;

public class ClientService extends Service {
	/**
	 * Mirrors the target last chosen in startSocket (2 server, 1 WAN, 0 LAN); being public and
	 * static it can be read without the service instance.
	 */
	public static int connectType = 2;
	int loginType;
	/**
	 * Cap on the reconnect wait, 295 s, reached once reconnectCount times 5 s is no longer below
	 * it, from the 59th attempt on.
	 */
	private final long maxReconnectDelay = 295 * 1000;
	/**
	 * Back-off step: the fixed wait for attempts 5 to 10 and the multiplier from attempt 11 on.
	 */
	private final long reconnectDelay = 5 * 1000;
	private String host = null;
	private int port = -1;
	private Socket socket = null;
	private ReadThread reader;
	boolean dataReceived = false;
	boolean connectionCheckScheduled = false;
	/**
	 * Set true from the saved prefs in onStartCommand or by handleHostUpdate and never set back to
	 * false in this class, so a known address keeps counting for the service's lifetime.
	 */
	private boolean hasLanAddress = false;
	private boolean hasWanAddress = false;
	private Handler connectionCheckHandler = new Handler();
	private Runnable connectionCheckTask = new ConnectionCheckTask(this);
	Handler heartbeatHandler = new Handler();
	Runnable heartbeatTask = new HeartbeatTask(this);
	Handler reconnectHandler = new Handler();
	Runnable reconnectTask = new ReconnectTask(this);
	/**
	 * Next target for startSocket; after a WAN or LAN attempt startSocket moves it on, so direct
	 * targets fall back toward the push server.
	 */
	private int connectStep = 2;
	/**
	 * IPs of the last host update that caused a switch, so an identical update is not acted on
	 * twice.
	 */
	String lastLanIp = "";
	String lastWanIp = "";
	/**
	 * Failed connect attempts in a row; reset to 0 once initSocket gets a connected socket.
	 */
	public int reconnectCount = 0;
	/**
	 * Lines in a row whose JSON handling failed; any line that parses resets it.
	 */
	private int parseErrorCount;
	private BroadcastReceiver networkReceiver = new ServiceCommandReceiver(this);
	/**
	 * True only while the current target is the push server; handleMessage uses it to decide
	 * whether a successful login enables notifications.
	 */
	private boolean connectingToServer = false;
	int bufferSize = (50 * 1024);
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		IntentFilter filter = buildFilter();
		// A missing or empty saved address leaves its flag as it was; these checks only ever turn
		// the flags on.
		if (PrefsUtil.getString("GPreferences", "lan_ip")!=null && !PrefsUtil.getString("GPreferences", "lan_ip").equals("")){
			hasLanAddress = true;
		}
		if (PrefsUtil.getString("GPreferences", "wan_ip")!=null && !PrefsUtil.getString("GPreferences", "wan_ip").equals("")) {
			hasWanAddress = true;
		}
		startConnection();
		registerReceiver(networkReceiver, filter);
		LogUtil.logError("ClientService onStartCommand");
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// The socket is written from the main thread (command broadcasts, heartbeat and reconnect handlers).
		StrictMode.setThreadPolicy(StrictMode.ThreadPolicy.LAX);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		LogUtil.logError("NotifyService onDestroy");
		// the reader must not reconnect when the socket is closed here, as in restart()
		if (reader != null)
			reader.terminate();
		// Closing also clears AppConstants.isServiceRunning, which StatusChecker reads before
		// sending.
		releaseSocket();
		// Cleared so that the next host update is not taken for a repeat of the last switch.
		lastLanIp = "";
		lastWanIp = "";
		heartbeatHandler.removeCallbacks(heartbeatTask);
		connectionCheckHandler.removeCallbacks(connectionCheckTask);
		reconnectHandler.removeCallbacks(reconnectTask);
		unregisterReceiver(networkReceiver);
	}

	/**
	 * Returns true only when the socket exists, is connected and not closed, its output is open
	 * and the write and flush both succeed. Each message ends with CRLF and is encoded with the
	 * platform default charset, and any IOException is logged and gives false.
	 */
	private boolean writeLine(final String message) {
		boolean ret = false;
		if (socket != null) {
			try {
				if (socket.isClosed() || !socket.isConnected()) {
					ret = false;
				} else {
					if (!socket.isOutputShutdown()){
						final OutputStream out = socket.getOutputStream();
						out.write((message + "\r\n").getBytes());
						out.flush();
						ret = true;
					}
				}
			} catch (IOException e) {
				e.printStackTrace();
				ret = false;
			}
		}
		return ret;
	}

	/**
	 * Sends the first login step: type 60 sends the account name with an empty serial, type 61
	 * sends an empty name with the current home serial, and any other type sends nothing. A null
	 * account or password broadcasts error 609 and sends nothing.
	 */
	final void sendLogin(int loginType, String account, String password) {
		LogUtil.logInfo("login username--" + account);
		LogUtil.logInfo("login password--" + (password == null ? "null" : "***"));
		LogUtil.logInfo("login serial----" + AppConstants.currentHomeId);
		if (account == null || password == null) {
			sendBroadcast(BroadcastIntents.createErrorBroadcast(609, 0));
			return;
		}
		LogUtil.logInfo("loooooooooooooooogin!!!!!!!!!!");
		JSONObject info = new JSONObject();
		try {
			if (loginType == 60) {
				info.put("username", account);
				sendPacket(AppUtil.buildMessage(1, "", 2, info));
				LogUtil.logError("login:" + AppUtil.buildMessage(1, "", 2, info));
			} else if (loginType == 61) {
				info.put("username", "");
				sendPacket(AppUtil.buildMessage(1, AppConstants.currentHomeId, 2, info));
				LogUtil.logError("login:" + AppUtil.buildMessage(1, AppConstants.currentHomeId, 2, info));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * With a network it connects to the target in connectStep; offline it only reports through
	 * checkNetwork and schedules no retry itself.
	 */
	private void startConnection() {
		LogUtil.logInfo("startSocket CURRENT_NET:" + AppConstants.networkType);
		if (AppConstants.networkType != -1) {// IS ONLINE
			LogUtil.logInfo("_startSocket");
			startSocket();
		} else {
			LogUtil.logError("no network !!!");
			checkNetwork();
		}
	}

	/**
	 * 建立和服务器的链接
	 */
	private void startSocket() {
		// connectingToServer ends up true exactly when this attempt targets the push server.
		if (connectStep == 2) {
			connectingToServer = true;
		} else {
			connectingToServer = false;
		}
		// Example with both addresses known and networkType 1: after a host update sets step 1,
		// this call dials WAN and sets step 0, the next dials LAN and sets step 2, and later calls
		// dial the server. Without a LAN address, or on any other network type, WAN is followed
		// directly by the server.
		switch (connectStep) {
		case 2:
			connectType = 2;
			LogUtil.logWarning("startSocket STEP===connect_server");
			connectingToServer = true;
			host = "push.example";
			port = 39293;
			break;
		case 1:
			connectType = 1;
			LogUtil.logWarning("startSocket STEP===connect_wan");
			host = PrefsUtil.getString("GPreferences", "wan_ip");
			port = PrefsUtil.getInt("GPreferences", "wan_port");
			if (hasLanAddress && AppConstants.networkType == 1){
				connectStep = 0;
			} else {
				connectStep = 2;
			}
			break;
		case 0:
			connectType = 0;
			LogUtil.logWarning("startSocket STEP===connect_lan");
			host = PrefsUtil.getString("GPreferences", "lan_ip");
			port = PrefsUtil.getInt("GPreferences", "lan_port");
			connectStep = 2;
			break;
		default:
			break;
		}
		// Falls back to the push server when the chosen prefs gave a null host together with port
		// 0.
		if (host == null && port == 0){
			host = "push.example";
			port = 39293;
			connectStep = 2;
		}
		// The connect itself runs on a new ConnectThread bound to this service.
		new ConnectThread(this).start();
	}

	/**
	 * Closes any old socket, then opens a new one to host:port with a 2000 ms connect timeout. On
	 * success it starts a ReadThread on the socket and sends the type-6 message before the login.
	 * It then marks the service running and resets reconnectCount; any exception, a timeout or
	 * unresolved host included, goes to scheduleReconnect.
	 */
	final void initSocket() {
		releaseSocket();
		try {
			LogUtil.logInfo("推送开启 initSocket [" + host + ":" + port + "]");
			dataReceived = false;
			// Resetting this lets the first sendPacket on the new socket post a fresh connection
			// check.
			connectionCheckScheduled = false;
			socket = new Socket();
			InetSocketAddress address = new InetSocketAddress(host, port);
			socket.connect(address, 2000);
			if (socket.isConnected()) {
				LogUtil.logError("mSocket isConnected----" + socket.isConnected());
				reader = new ReadThread(this, socket);
				reader.start();
				sendPacket(AppUtil.buildMessage(6, AppConstants.currentHomeId, 2, null));
				sendLogin(this.loginType,AppConstants.userAccount, AppConstants.userPassword);
				AppConstants.isServiceRunning = true;
				reconnectCount = 0;
				LogUtil.logError("getInetAddress-----" + socket.getInetAddress());
				LogUtil.logError("getLocalAddress----" + socket.getLocalAddress());
			}
		} catch (Exception e) {
			LogUtil.logError("Socket Exception----" + e.toString());
			scheduleReconnect();
		}
	}

	/**
	 * Attempts 1 to 4 wait 1 s and attempts 5 to 10 wait 5 s; from 11 on the wait is count times 5
	 * s, capped at 295 s. For example attempt 12 waits 60 s and attempt 70 waits 295 s, and the
	 * product is computed as a long.
	 */
	final void scheduleReconnect() {
		reconnectCount += 1;
		LogUtil.logWarning("RE_CONN_COUNT 第" + reconnectCount + "次");
		if (reconnectCount > 0 && reconnectCount < 5) {
			reconnectHandler.postDelayed(reconnectTask, 1000L);
		} else if (reconnectCount < 11 && reconnectCount > 4) {
			reconnectHandler.postDelayed(reconnectTask, reconnectDelay);
		} else if (reconnectCount * reconnectDelay < maxReconnectDelay) {
			reconnectHandler.postDelayed(reconnectTask, reconnectCount * reconnectDelay);
		} else {
			reconnectHandler.postDelayed(reconnectTask, maxReconnectDelay);
		}
	}

	/**
	 * Drops the socket and clears AppConstants.isServiceRunning even when there was no socket; a
	 * close error is only logged.
	 */
	private void releaseSocket() {
		if (socket != null) {
			try {
				socket.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		socket = null;
		AppConstants.isServiceRunning = false;
		LogUtil.logError("reeeeeeeeeeeeeeeeeeeeeleaseSocket");
	}

	/**
	 * On the first successful write since the flag was cleared it posts connectionCheckTask for 5
	 * s later and clears dataReceived, so further writes do not stack more checks. A failed write
	 * posts reconnectTask at once, bypassing the back-off.
	 */
	final void sendPacket(String message) {
		if (writeLine(message)) {
			if (!connectionCheckScheduled) {
				this.connectionCheckHandler.postDelayed(this.connectionCheckTask, 5 * 1000L);
				this.connectionCheckScheduled = true;
				dataReceived = false;
			}
		} else {
			LogUtil.logError("msg:" + message);
			reconnectHandler.post(reconnectTask);
		}
	}

	/**
	 * Removes every pending heartbeat, check and reconnect task and stops the reader so none of
	 * them acts during the new attempt; the socket is not closed here.
	 */
	final void restart() {
		heartbeatHandler.removeCallbacks(heartbeatTask);
		connectionCheckHandler.removeCallbacks(connectionCheckTask);
		reconnectHandler.removeCallbacks(reconnectTask);
		if (reader != null)
			reader.terminate();
		startConnection();
	}

	private IntentFilter buildFilter() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.belletro.smarthome.action.broad.service");
		return filter;
	}

	/**
	 * Warns only when no connection is up but a network is reported available, with a notification
	 * and error 608; with no network at all it stays silent.
	 */
	public void checkNetwork() {
		if (!AppConstants.isServiceRunning && AppConstants.isNetworkAvailable) {
			BroadcastIntents.sendNotificationBroadcast(this,"网络异常", "请检查后重启客户端",null,null,524, false, false, 500);
			sendBroadcast(BroadcastIntents.createErrorBroadcast(608, 0));
			AppConstants.isServiceRunning = false;
		}
	}

	/**
	 * @param strMessage
	 */
	final void handleMessage(String strMessage) {
		try {
			strMessage = strMessage.trim();
			JSONObject packet = new JSONObject(strMessage);
			parseErrorCount = 0;
			int msgid = packet.getInt("msgid");
			int direction = packet.getInt("direction");
			switch (msgid) {
			case 1:
				LogUtil.logWarning(socket.getInetAddress() + "---NET_LOGIN----" + strMessage);

				// Direction 3 is the login challenge: the reply carries the device id, uuid and
				// the password hashed as md5(password + seed + serial). With an empty account and
				// password it instead sends an empty password under currentUserId.
				if (direction == 3) {
					JSONObject info = packet.getJSONObject("info");
					AppConstants.currentHomeId = packet.getString("serial");
					String seed = info.getString("seed");
					JSONObject login = new JSONObject();
					login.put("imei", DeviceIdUtil.getDeviceId());
					login.put("username", AppConstants.userAccount);
					login.put("uuid", AppUtil.getUuid());
					login.put("app_type", 1);
					login.put("connect_type", 1);
					if (AppConstants.userAccount.equals("") && AppConstants.userPassword.equals("")){
						LogUtil.logError("SERIAL_VERRFY---"+AppConstants.currentUserId);
						login.put("password", "");
						sendPacket(AppUtil.buildMessage(1, AppConstants.currentUserId, direction, login));
						LogUtil.logInfo("login:" + AppUtil.buildMessage(1, AppConstants.currentUserId, direction, login));
					} else {
						login.put("password", AppUtil.md5(AppConstants.userPassword + seed + AppConstants.currentHomeId));
						sendPacket(AppUtil.buildMessage(1, AppConstants.currentHomeId, direction, login));
						LogUtil.logInfo("login:" + AppUtil.buildMessage(1, AppConstants.currentHomeId, direction, login));
					}
				} else if (direction == 0) {
					int errorCode = packet.getInt("error_code");
					LogUtil.logError("NET_LOGIN----error_code:" + errorCode);
					if (errorCode != 0) {
						sendBroadcast(BroadcastIntents.createErrorBroadcast(607, errorCode));
					}
				} else if (direction == 1) {
					int errorCode = packet.getInt("error_code");
					if (errorCode == 0) {
						AppConstants.currentHomeId = packet.getString("serial");
						if (!connectingToServer) {
							AppConstants.isNotificationEnabled = true;
							sendBroadcast(BroadcastIntents.createErrorBroadcast(607, 0));
						}
						// account nil
						if (AppConstants.userAccount.equals("") && AppConstants.userPassword.equals("")){
							BroadcastIntents.sendNotificationBroadcast(ClientService.this, "智慧家居", "由于您是扫码登陆，请先注册！", null, null, 524, false, true, 106);
						}
					} else {
						sendBroadcast(BroadcastIntents.createErrorBroadcast(610, errorCode));
					}
				}
				break;
			case 2:// register reply, shown by the register screen
				sendBroadcast(BroadcastIntents.createErrorBroadcast(612, packet.getInt("error_code")));
				break;
			// Type-6 packets, the kind initSocket sends after connecting, are ignored.
			case 6:
				break;
			case 4:
				LogUtil.logError("HOST_UPDATE--" + strMessage);
				handleHostUpdate(direction, packet);
				break;
			case 7:
				// Directions 0 and 1 carry only a request's error code; any other direction
				// carries an event whose info object is dispatched.
				if (direction == 0 || direction == 1) {
					int errorCode = packet.getInt("error_code");
					if (errorCode != 0) {
						sendBroadcast(BroadcastIntents.createErrorBroadcast(610, errorCode));
					}
				} else {
					JSONObject info = packet.getJSONObject("info");
					dispatchAction(direction, info);
				}
				break;
			default:
				LogUtil.logError("UNKOWN----" + strMessage);
				break;
			}
		} catch (JSONException e) {
			LogUtil.logError("josn error----" + strMessage);
			parseErrorCount += 1;
			if (parseErrorCount >= 2)
				reconnectHandler.post(reconnectTask);
			e.printStackTrace();
		}
	}

	/**
	 * Each handler receives the nested "info" object of the given action object.
	 *
	 * @param direction
	 * @param info
	 * @throws JSONException
	 */
	private void dispatchAction(int direction, JSONObject info) throws JSONException {
		LogUtil.logError("analyze----" + info.toString());
		int action = info.getInt("action");
		// Each case reads its own nested info, so a missing one throws back to handleMessage's
		// error count; action 13 is ignored and unknown actions are only logged.
		switch (action) {
		// 警报
		case 0:
			handleAlarm(direction, info.getJSONObject("info"));
			break;
		// 新设备
		case 1:
			handleNewDevice(direction, info.getJSONObject("info"));
			break;
		case 2:
			handleDeviceOffline(direction, info.getJSONObject("info"));
			break;
		case 3:
			handleDeviceOnline(direction, info.getJSONObject("info"));
			break;
		case 4:
			handleDeviceDropped(direction, info.getJSONObject("info"));
			break;
		// 门锁
		case 9:
			LogUtil.logInfo("FORWORD_JSON_LOCKER----" + info.toString());
			handleLockUser(direction, info.getJSONObject("info"));
			break;
		case 10:
			handleMonitor(direction, info.getJSONObject("info"));
			break;
		case 13:
			break;
		case 14:
			// isLoggedIn works as a one-shot skip: when set, this update is dropped and the flag
			// cleared, so only the next action 14 shows the notification.
			if (!AppConstants.isLoggedIn) {
				handleConfigUpdate(direction, info.getJSONObject("info"));
			} else {
				AppConstants.isLoggedIn = false;
			}
			break;
		case 17:
			LogUtil.logError("修改密码====" + info.toString());
			// Only a change for the signed-in account restarts the app.
			if (info.getString("username").equals(AppConstants.userAccount)) {
				BaseApplication.getInstance().restartApp();
			}
			break;
		default:
			LogUtil.logInfo("未知类型---->");
			LogUtil.logError(info.toString());
			break;
		}
	}

	/**
	 * saveMonitor reports whether the stored monitor state changed, and any change broadcasts 605.
	 * A notification and an alarm record of type 2 follow only when the device is online,
	 * monitoring turned on (1) and direction is not 5.
	 */
	private void handleMonitor(int direction, JSONObject info) throws JSONException {
		boolean changed = DatabaseManager.getInstance().saveMonitor(info);
		int monitor = info.getInt("monitor");
		if (changed) {
			sendBroadcast(BroadcastIntents.createErrorBroadcast(605, 0));
		}
		String ieeeId = info.getString("ieee_id");
		String epId = info.getString("ep_id");
		DeviceState deviceStatus = DatabaseManager.getInstance().getDeviceStatus(ieeeId, epId);
		DeviceInfo device = null;
		if (deviceStatus.online == 1 && changed && monitor == 1 && direction != 5) {
			device = DatabaseManager.getInstance().getDevice(ieeeId, epId);
			Room room = DatabaseManager.getInstance().getRoom(device.roomId);
			BroadcastIntents.sendNotificationBroadcast(this,"布防信息", device.name + "布防！", ieeeId, epId, 521, false, true, 100);
			DatabaseManager.getInstance().insertAlarm(device.ieeeId, device.epId, 2, device.name, room.roomName, "");
		}
	}

	/**
	 * The dropped, offline and online handlers share one shape: save, broadcast 604 when the store
	 * changed, then record an alarm unless direction is 5. They differ only in the save call and
	 * the alarm type: 1, 5 and 4.
	 */
	private void handleDeviceDropped(int direction, JSONObject info) throws JSONException {
		if (DatabaseManager.getInstance().saveOnlineStatus(info)) {
			sendBroadcast(BroadcastIntents.createErrorBroadcast(604, 0));
			String ieeeId = info.getString("ieee_id");
			String epId = info.getString("ep_id");
			DeviceInfo device = null;
			if (direction != 5) {
				device = DatabaseManager.getInstance().getDevice(ieeeId, epId);
				Room room = DatabaseManager.getInstance().getRoom(device.roomId);
				DatabaseManager.getInstance().insertAlarm(ieeeId, epId, 1, device.name, room.roomName, "");
			}
		}
	}

	// 2: device offline
	private void handleDeviceOffline(int direction, JSONObject info) throws JSONException {
		if (DatabaseManager.getInstance().saveOfflineStatus(info)) {
			sendBroadcast(BroadcastIntents.createErrorBroadcast(604, 0));
			String ieeeId = info.getString("ieee_id");
			String epId = info.getString("ep_id");
			DeviceInfo device = null;
			if (direction != 5) {
				device = DatabaseManager.getInstance().getDevice(ieeeId, epId);
				Room room = DatabaseManager.getInstance().getRoom(device.roomId);
				DatabaseManager.getInstance().insertAlarm(ieeeId, epId, 5, device.name, room.roomName, "");
			}
		}
	}

	// 3: device online
	private void handleDeviceOnline(int direction, JSONObject info) throws JSONException {
		if (DatabaseManager.getInstance().saveOnlineStatus(info)) {
			sendBroadcast(BroadcastIntents.createErrorBroadcast(604, 0));
			String ieeeId = info.getString("ieee_id");
			String epId = info.getString("ep_id");
			DeviceInfo device = null;
			if (direction != 5) {
				device = DatabaseManager.getInstance().getDevice(ieeeId, epId);
				Room room = DatabaseManager.getInstance().getRoom(device.roomId);
				DatabaseManager.getInstance().insertAlarm(ieeeId, epId, 4, device.name, room.roomName, "");
			}
		}
	}

	private void handleNewDevice(int direction, JSONObject info) throws JSONException {
		// saveEndpoints returns the stored device type id, and 0 means nothing to announce, so
		// neither 601 nor a notification is sent.
		int deviceTypeId = DatabaseManager.getInstance().saveEndpoints(info);
		if (deviceTypeId == 0) {
			return;
		}
		sendBroadcast(BroadcastIntents.createErrorBroadcast(601, 0));
		String deviceTypeString = DeviceDialogs.getDeviceTypeName(deviceTypeId);
		if (direction != 5) {
			BroadcastIntents.sendNotificationBroadcast(this,"添加新设备", "有新设备(" + deviceTypeString + ")被添加", null, null, 524, false, true, 103);
		}
	}

	// 9: door locker user
	private void handleLockUser(int direction, JSONObject info) throws JSONException {
		
		// Nothing follows unless saveDeviceStatus reports a change; ack then selects delete (0),
		// add (1) or door-open (2).
		boolean changed = DatabaseManager.getInstance().saveDeviceStatus(info);
		int state = info.getInt("state");
		DeviceInfo device = null;
		if (changed) {
			sendBroadcast(BroadcastIntents.createErrorBroadcast(600, 0));
			String ieeeId = info.getString("ieee_id");
			String epId = info.getString("ep_id");
			int userId = info.getInt("user_id");
			int ack = info.getInt("ack");
			switch (ack) {
			case 0:
				// User id 0 removes every user of this lock; any other id removes only that user.
				if (userId == 0) {
					DatabaseManager.getInstance().deleteDoorUsersByDevice(ieeeId, epId);
				} else {
					DatabaseManager.getInstance().deleteDoorUser(ieeeId, epId, userId);
				}
				BroadcastIntents.sendNotificationBroadcast(this,"门锁用户删除", "门锁用户删除", ieeeId, epId, 523, false, true, 102);
				break;
			case 1:
				if (!DatabaseManager.getInstance().doorUserExists(ieeeId, epId, userId)) {
					Summary user = new Summary();
					user.ieeeId = ieeeId;
					user.epId = epId;
					user.userId = userId;
					// Ids above 5 get the guest label and the rest the owner label, with the id
					// appended: 7 gives 客人7 and 3 gives 主人3.
					if (userId > 5) {
						user.userName = "客人" + userId;
					} else {
						user.userName = "主人" + userId;
					}					
					DatabaseManager.getInstance().insertDoorUser(user);
					BroadcastIntents.sendNotificationBroadcast(this,"门锁用户增加", "请修改用户名", ieeeId, epId, 523, false, true, 102);
				}
				break;
			case 2:
				if (!DatabaseManager.getInstance().doorUserExists(ieeeId, epId, userId)) {
					Summary user = new Summary();
					user.ieeeId = ieeeId;
					user.epId = epId;
					user.userId = userId;
					// Id 255 is never stored as a user; its opens are recorded with the 应用端 label
					// instead of a user name.
					if (userId != 255) {
						if (userId > 5) {
							user.userName = "客人" + userId;
						} else {
							user.userName = "主人" + userId;
						}
						DatabaseManager.getInstance().insertDoorUser(user);
					}
				}		
				
				if (userId == 255) {
					if (state == 1) {
						BroadcastIntents.sendNotificationBroadcast(this,"开门信息", "应用端开门", ieeeId, epId, 523, false, true, 100);
						device = DatabaseManager.getInstance().getDevice(ieeeId, epId);
						Room room = DatabaseManager.getInstance().getRoom(device.roomId);
						DatabaseManager.getInstance().insertAlarm(ieeeId, epId, 3, device.name, room.roomName, "应用端");
					}
				} else {
					// A first-seen id was inserted just above, so it is stored before this lookup.
					Summary user = DatabaseManager.getInstance().getDoorUser(ieeeId, epId, userId);
					// Only state 1 produces a notification and an alarm of type 3; other states
					// only update the stored status.
					if (state == 1) {
						BroadcastIntents.sendNotificationBroadcast(this,"开门信息", user.userName + "开门", ieeeId,epId, 523, false, true, 102);
						device = DatabaseManager.getInstance().getDevice(ieeeId, epId);
						Room room = DatabaseManager.getInstance().getRoom(device.roomId);
						DatabaseManager.getInstance().insertAlarm(ieeeId, epId, 3, device.name, room.roomName, user.userName);
					}
				}
				break;
			default:
				break;
			}
		}
	}

	// 0: Alarm
	private void handleAlarm(int direction, JSONObject info) throws JSONException {
		boolean changed = DatabaseManager.getInstance().saveDeviceStatus(info);
		DeviceInfo device = null;
		int state = info.getInt("state");
		if (changed) {
			sendBroadcast(BroadcastIntents.createErrorBroadcast(600, 0));
		}
		if (changed && state == 1) {
			String ieeeId = info.getString("ieee_id");
			String epId = info.getString("ep_id");
			DeviceState deviceStatus = DatabaseManager.getInstance().getDeviceStatus(ieeeId, epId);
			// An alarm from a device stored as offline stops here, after the 600 broadcast.
			if (deviceStatus.online != 1) {
				return;
			}
			device = DatabaseManager.getInstance().getDevice(ieeeId, epId);
			// && binds tighter than ||: a sensor type alarms only while monitoring is on, whatever
			// the direction, and type 2001 alarms whenever direction is not 5.
			if (DeviceDialogs.isSensorType(device.deviceTypeId) && state == 1 && deviceStatus.monitor == 1 || device.deviceTypeId == 2001 && state == 1 && direction != 5) {
				BroadcastIntents.sendNotificationBroadcast(this,"报警信息", device.name + "报警！", ieeeId, epId, 520, false, true, 100);
				Room room = DatabaseManager.getInstance().getRoom(device.roomId);
				DatabaseManager.getInstance().insertAlarm(device.ieeeId, device.epId, 0, device.name, room.roomName, "");
			}
			// Type 2003 schedules the safety reminder when AppUtil.isKanhuEnabled() returns true,
			// independent of the branch above.
			if (device.deviceTypeId == 2003 && state == 1 && AppUtil.isKanhuEnabled()){
				BaseApplication.getInstance().scheduleSafetyReminder();
			}
		}
	}

	private void handleConfigUpdate(int direction, JSONObject info) throws JSONException {
		String url = info.getString("url");
		// The url fills both the ieee and ep slots of the notification.
		BroadcastIntents.sendNotificationBroadcast(this,"配置更新", "配置需要更新，请尽快更新", url, url, 524, false, true, 105);
		AppUtil.setNeedUpdate(this, 502);
	}
	
	/**
	 * Directions 0 and 1 only report an error code. Otherwise a WAN or LAN pair is saved only when
	 * its IP is non-empty and its port nonzero.
	 */
	public void handleHostUpdate(int direction, JSONObject packet) throws JSONException{
		if (direction == 1 || direction == 0){
			int errCode = packet.getInt("error_code");
			if (errCode != 0) {
				sendBroadcast(BroadcastIntents.createErrorBroadcast(610, errCode));
			}
			return;
		}
		String wanHostName = packet.getJSONObject("info").getString("wanip");
		int wanHostPort = packet.getJSONObject("info").getInt("wanport");
		String lanHostName = packet.getJSONObject("info").getString("lanip");
		int lanHostPort = packet.getJSONObject("info").getInt("lanport");
		if (!wanHostName.equals("") && wanHostPort != 0) {
			PrefsUtil.putString("GPreferences", "wan_ip", wanHostName);
			PrefsUtil.putInt("GPreferences", "wan_port", wanHostPort);
			hasWanAddress = true;
		}
		if (!lanHostName.equals("") && lanHostPort != 0) {
			PrefsUtil.putString("GPreferences", "lan_ip", lanHostName);
			PrefsUtil.putInt("GPreferences", "lan_port", lanHostPort);
			hasLanAddress = true;
		}
		// No switch happens when no address is known or both IPs equal those of the last switch;
		// 607 with code 0 is broadcast instead. Example: a first update with wan "w" and lan "l"
		// differs from the empty last values, so it sets step 1 and posts a reconnect, while the
		// same update again only broadcasts 607.
		if ((!hasWanAddress && !hasLanAddress) || (lanHostName.equals(lastLanIp) && wanHostName.equals(lastWanIp))) {
			sendBroadcast(BroadcastIntents.createErrorBroadcast(607, 0));
		} else{
			// WAN is preferred whenever both addresses are known.
			if (hasWanAddress) {
				connectStep = 1;
				LogUtil.logError("wwwwwwwwwwwwwan------" + connectStep);
			} else if (hasLanAddress) {
				connectStep = 0;
				LogUtil.logError("lllllllllllllan------" + connectStep);
			}
			lastLanIp = lanHostName;
			lastWanIp = wanHostName;
			reconnectHandler.post(reconnectTask);
		}
	}
}
