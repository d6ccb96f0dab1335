package com.belletro.start;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.Gateway;

/** A job test: the gateway stand-in runs from stubs/home.json and a Driver plays the host. */
@Config(qualifiers = "w360dp-h640dp")
public abstract class AppTestBase extends AppHost {
	protected Gateway gateway;
	protected Driver d;
	private int broadcastsSeen;

	@Before
	public void startGateway() throws Exception {
		System.setProperty("standin.quiet", "true");
		gateway = Gateway.start(new File("stubs/home.json"));
		d = new Driver();
	}

	/** The commands handed to the app's service since the last call, as their "info" objects. */
	protected List<JSONObject> commands() throws Exception {
		List<Intent> all = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		List<JSONObject> out = new ArrayList<>();
		// Only broadcasts newer than the last call are read, so each command is returned once. For
		// example, with 5 seen and 8 now, indexes 5 to 7 are read.
		for (int i = broadcastsSeen; i < all.size(); i++) {
			Intent in = all.get(i);
			// Type 7 carries a command: its "info" extra is the whole message, and that message's
			// own "info" is the command.
			if ("com.belletro.smarthome.action.broad.service".equals(in.getAction()) && in.getIntExtra("type", 0) == 7) {
				out.add(new JSONObject(in.getStringExtra("info")).getJSONObject("info"));
			}
		}
		broadcastsSeen = all.size();
		return out;
	}

	@After
	public void stopGateway() {
		// JUnit runs this before AppHost's @After, so the wait for app threads there starts with
		// the services already destroyed.
		d.stopServices();
		gateway.stop();
	}

	/** Starts the app and logs in as the stand-in's account, as a person would, up to the tab screen. */
	protected void login() throws Exception {
		d.launch();
		dismissUpdateOffer();
		d.type("edit_user", "tester01").type("edit_pass", "pass1234").click("btn_login");
		waitForScreen("com.belletro.smarthome.TabActivity", 15000);
	}

	/** Closes the app-update offer that the version check shows at start. */
	protected void dismissUpdateOffer() throws Exception {
		// Polls for up to 50 × 100 ms = 5 s. When no offer comes, the test simply goes on.
		for (int i = 0; i < 50 && !d.texts().contains("以后再说"); i++) {
			d.waitFor(100);
		}
		if (d.texts().contains("以后再说")) {
			d.clickText("以后再说");
		}
	}

	/**
	 * Waits until the top activity has that class name; after ms it fails, showing what is on
	 * screen instead.
	 */
	protected void waitForScreen(String activity, long ms) throws Exception {
		long end = System.currentTimeMillis() + ms;
		while (!d.top().getClass().getName().equals(activity)) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("screen " + activity + " not reached; on " + d.top().getClass().getName()
						+ " showing:\n" + d.texts());
			}
			d.waitFor(100);
		}
	}
}
