// Stand-in for one app connection to the push server / home gateway / account server: reads the
// app's JSON lines (ending in \r\n), hands each to the gateway, and writes replies and pushes as
// single JSON lines ending in \r\n.
package standin;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

class Session implements Runnable {
	final Gateway gateway;
	final Socket socket;
	final boolean onPushPort;
	boolean firstLine = true;
	boolean oneShot;		// account/config clients open with msgid 1; the app's service opens with msgid 6

	// login challenge in progress
	String seed;
	HomeData.Home pendingHome;
	String pendingUser;
	boolean pendingQr;

	// after a successful login
	HomeData.Home home;
	String username;		// null after a QR login
	String imei = "";

	Session(Gateway gateway, Socket socket, boolean onPushPort) {
		this.gateway = gateway;
		this.socket = socket;
		this.onPushPort = onPushPort;
	}

	public void run() {
		try {
			BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
			String line;
			while ((line = in.readLine()) != null) {
				line = line.trim();
				if (line.length() == 0)
					continue;
				gateway.handleLine(this, line);
			}
		} catch (IOException e) {
			// connection dropped by the app
		} finally {
			close();
		}
	}

	synchronized boolean send(JSONObject message) {
		if (socket.isClosed())
			return false;
		try {
			OutputStream out = socket.getOutputStream();
			out.write((message.toString() + "\r\n").getBytes(StandardCharsets.UTF_8));
			out.flush();
			gateway.log("-> " + describe() + " " + message);
			return true;
		} catch (IOException e) {
			close();
			return false;
		}
	}

	void close() {
		try {
			socket.close();
		} catch (IOException e) {
			// already closed
		}
		gateway.removeSession(this);
	}

	String describe() {
		return (oneShot ? "oneshot" : onPushPort ? "push" : "gateway") + ":" + socket.getPort();
	}
}
