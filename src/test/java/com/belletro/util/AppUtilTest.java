/*
 * Checks AppUtil's version comparison and its server-message handler. The handshake test first
 * stores a login in PrefsUtil with the password base64-encoded. It then feeds handleServerMessage
 * three kinds of frame and checks what is written to a byte stream and which codes reach a
 * main-looper Handler.
 */
package com.belletro.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;

import com.belletro.start.AppHost;

public class AppUtilTest extends AppHost {
	@Test
	public void aVersionIsNewerOnlyWhenAPartIsGreater() {
		// The second argument is tested against the first. Parts compare as numbers, so "1.10"
		// beats "1.9", an extra ".1" beats nothing, and an extra ".0" does not.
		assertTrue(AppUtil.isVersionGreater("1.2.0", "1.3"));
		assertTrue(AppUtil.isVersionGreater("1.9", "1.10"));
		assertTrue(AppUtil.isVersionGreater("1.2", "1.2.1"));
		assertFalse(AppUtil.isVersionGreater("1.1", "1.1"));
		assertFalse(AppUtil.isVersionGreater("1.0.0", "1.0"));
		assertFalse(AppUtil.isVersionGreater("2.0", "1.9.9"));
	}

	@Test
	public void theOneShotHandshakeAnswersTheSeedThenSendsTheCommand() throws Exception {
		PrefsUtil.putString("login_info", "username", "tester01");
		PrefsUtil.putString("login_info", "password", AppUtil.base64Encode("pass1234"));
		final List<Integer> codes = new ArrayList<Integer>();
		// The handler posts to the main looper, so its codes only appear after the idle further
		// down.
		Handler handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
			public boolean handleMessage(Message msg) {
				codes.add(msg.what);
				return true;
			}
		});
		// This is the pending command; it must come out unchanged as the info of the direction-2
		// frame.
		JSONObject command = new JSONObject("{json_action:3}");
		ByteArrayOutputStream out = new ByteArrayOutputStream();

		// direction 3: the seed is answered with the salted password
		AppUtil.handleServerMessage(out, 3, 5, command,
				new JSONObject("{msgid:1,serial:'BT1',direction:3,info:{seed:'abc'}}"), null, new Message(), handler);
		// The expected password is md5(md5("tester01pass1234") + "abcBT1"), built from the plain
		// password, so the stored base64 value is decoded before hashing.
		JSONObject answer = new JSONObject(out.toString().trim());
		assertEquals("BT1", answer.getString("serial"));
		assertEquals(AppUtil.md5(AppUtil.md5("tester01pass1234") + "abcBT1"), answer.getJSONObject("info").getString("password"));

		// direction 1 without error: the waiting command goes out under the home's serial
		out.reset();
		// The int 5 becomes the msgid of the outgoing frame, and the serial is taken from the
		// incoming frame.
		AppUtil.handleServerMessage(out, 1, 5, command,
				new JSONObject("{msgid:1,serial:'BT1',direction:1,error_code:0}"), null, new Message(), handler);
		assertEquals("{\"msgid\":5,\"serial\":\"BT1\",\"direction\":2,\"info\":{\"json_action\":3}}", out.toString().trim());

		// a refusal on direction 1 or 0 reaches the screen as its error code; nothing is sent
		out.reset();
		AppUtil.handleServerMessage(out, 1, 5, command, new JSONObject("{msgid:1,direction:1,error_code:103}"), null,
				new Message(), handler);
		AppUtil.handleServerMessage(out, 0, 5, command, new JSONObject("{msgid:1,direction:0,error_code:102}"), null,
				new Message(), handler);
		// Running the looper delivers the queued messages, so the handler records 103 and then 102
		// in posting order.
		shadowOf(Looper.getMainLooper()).idle();
		// Neither refusal wrote a byte to the stream.
		assertEquals(0, out.size());
		assertEquals("[103, 102]", codes.toString());
	}
}
