/*
 * Launches the app from its manifest and checks where the start leads: the login screen with its
 * user, password and login controls, the crash handler installed as the default handler, the
 * infos.db database created, and "北京" stored as the weather city.
 */
package com.belletro.smarthome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.belletro.crash.CrashHandler;
import com.belletro.start.AppTestBase;
import com.belletro.util.PrefsUtil;

public class StartUpTest extends AppTestBase {
	@Test
	public void startsFromTheManifestToTheLoginScreen() throws Exception {
		d.launch();
		// An update offer that the start may show is dismissed first, so the login screen is on
		// top.
		dismissUpdateOffer();
		assertEquals("com.belletro.activity.user.Login", d.top().getClass().getName());
		assertTrue(d.view("edit_user").isShown());
		assertTrue(d.view("edit_pass").isShown());
		assertTrue(d.texts().contains("btn_login: 登录"));
		assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler);
		assertTrue(d.top().getDatabasePath("infos.db").exists());
		assertEquals("北京", PrefsUtil.getString("weather", "city"));
	}
}
