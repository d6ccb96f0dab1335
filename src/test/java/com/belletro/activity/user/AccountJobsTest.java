/*
 * Covers logging in, registering, logging out and remembered accounts, each starting from a fresh
 * launch, with the update offer dismissed where it appears. Screens are recognised by class name
 * and text. QR login is faked by encoding a URL with ZXing into a PNG and setting the qr.image
 * property before the capture button is pressed. forgetPicture clears that property after every
 * test. Notifications are read by id from Robolectric's shadow NotificationManager.
 */
package com.belletro.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.widget.CheckBox;
import android.widget.TextView;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import com.belletro.database.DatabaseManager;
import com.belletro.service.ClientService;
import com.belletro.start.AppTestBase;
import com.belletro.util.AppConstants;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

public class AccountJobsTest extends AppTestBase {
	private static final String TAB = "com.belletro.smarthome.TabActivity";

	@Test
	public void passwordLoginOpensTheTabs() throws Exception {
		login();
		assertEquals("com.belletro.smarthome.TabActivity", d.top().getClass().getName());
		assertTrue(d.waitForText("客厅", 5000));
	}

	@Test
	public void loginRefusesEmptyFieldsAndShowsTheGatewaysAnswer() throws Exception {
		d.launch();
		dismissUpdateOffer();
		// the first start's city list ends in the same pop-up, which closes itself 1.5 s later
		for (int i = 0; i < 100 && DatabaseManager.getInstance().isCityTableEmpty(); i++) {
			d.waitFor(100);
		}
		d.waitFor(1700);
		d.newToasts();
		d.click("btn_login");
		assertEquals("请输入用户名!", d.newToasts().get(0));
		d.type("edit_user", "tester01").click("btn_login");
		assertEquals("密码不能为空!", d.newToasts().get(0));
		d.type("edit_pass", "wrong").click("btn_login");
		assertTrue(d.texts(), d.waitForText("密码错误", 5000));
		// Waits up to 3 s for the error text to clear, so the next waitForText sees the new answer
		// and not this one.
		for (int i = 0; i < 30 && d.texts().contains("密码错误"); i++) {
			d.waitFor(100);
		}
		d.type("edit_user", "nobody99").type("edit_pass", "pass1234").click("btn_login");
		assertTrue(d.waitForText("无此用户", 5000));
		assertEquals(Login.class, d.top().getClass());
	}

	@Test
	public void versionCheckOffersTheNewerApp() throws Exception {
		d.launch();
		assertTrue(d.waitForText("APP更新", 5000));
		assertTrue(d.texts().contains("新增门锁用户管理"));
		d.clickText("以后再说");
		assertFalse(d.texts().contains("APP更新"));
	}

	@Test
	public void qrLoginWithTheHomesCode() throws Exception {
		d.launch();
		dismissUpdateOffer();
		// Three codes that name no home: a foreign URL, the home path without hid, and an hid too
		// short. Each must leave Login on top.
		scan("https://example.org/some/other/code");
		// the home's host with no id after it, or one too short, names no home either
		scan("http://a.smarthub.example/home/get");
		scan("http://a.smarthub.example/home/get?hid=BT2");
		assertEquals(Login.class, d.top().getClass());
		assertFalse(d.texts().contains("正在登陆"));
		qrLogin();
		// Notification 106 carries the prompt to register that follows a QR login.
		assertEquals("由于您是扫码登陆，请先注册！", notification(106).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
	}

	@Test
	public void registerFromThePleaseRegisterNotice() throws Exception {
		d.launch();
		dismissUpdateOffer();
		qrLogin();
		// Sending its content intent must open Register.
		notification(106).contentIntent.send();
		d.waitFor(300);
		assertEquals(Register.class, d.top().getClass());
		d.newToasts();
		// A name starting with a digit is refused first. The mismatched passwords are refused only
		// after the name is corrected.
		d.type("edit_1", "9family").type("edit_2", "abc123").type("edit_3", "abc124").type("edit_6", "13700000000");
		d.click("btn_sure");
		assertEquals("用户名第一个字符不能为数字", d.newToasts().get(0));
		d.type("edit_1", "family03").click("btn_sure");
		assertEquals("两次密码不一致", d.newToasts().get(0));
		d.type("edit_3", "abc123").click("btn_sure");
		assertTrue(d.waitForText("\u2714", 5000));
		// Waits up to 3 s for the success mark to clear, so the repeat attempt's answer is read
		// fresh.
		for (int i = 0; i < 30 && d.texts().contains("\u2714"); i++) {
			d.waitFor(100);
		}
		// the stand-in now holds the account
		d.click("btn_sure");
		assertTrue(d.waitForText("用户已存在", 5000));
	}

	@Test
	public void logoutFromMoreThenSwitchAccount() throws Exception {
		login();
		logout();
		assertNull(d.service(ClientService.class));
		d.launch();
		dismissUpdateOffer();
		// The account was not remembered, so the user field starts empty.
		assertEquals("", ((TextView) d.view("edit_user")).getText().toString());
		d.type("edit_user", "family02").type("edit_pass", "home5678").click("btn_login");
		waitForScreen(TAB, 15000);
		assertEquals("family02", AppConstants.userAccount);
	}

	@Test
	public void rememberedAccountLogsInAgainOnTheNextStart() throws Exception {
		d.launch();
		dismissUpdateOffer();
		// The first click clears the box, which therefore starts checked. The click before login
		// checks it again.
		d.click("check_rember");
		assertFalse(((CheckBox) d.view("check_rember")).isChecked());
		d.type("edit_user", "tester01").type("edit_pass", "pass1234").click("check_rember").click("btn_login");
		waitForScreen(TAB, 15000);
		logout();
		// the remembered name and password fill the fields, and once connected the app logs in with them
		d.launch();
		waitForScreen(TAB, 15000);
		assertEquals("tester01", AppConstants.userAccount);
	}

	/** More tab, 退出登录, 确定: every screen and service ends, then the process (its statics with it). */
	private void logout() throws Exception {
		d.clickText("更多").clickText("退出登录").click("btn_ok");
		for (int i = 0; i < 50 && d.top() != null; i++) {
			d.waitFor(100);
		}
		// Waits up to 5 s for no activity to remain. The static account fields are cleared by hand
		// because the test JVM keeps running after the app's screens close.
		assertNull(d.top());
		AppConstants.userAccount = null;
		AppConstants.userPassword = null;
	}

	@After
	public void forgetPicture() {
		System.clearProperty("qr.image");
	}

	private void qrLogin() throws Exception {
		scan("http://a.smarthub.example/home/get?hid=BT201400017F3K9Q");
		waitForScreen(TAB, 15000);
	}

	/** Opens the capture screen with a camera that films a QR code of that text, as the host would. */
	private void scan(String text) throws Exception {
		// Encodes the text as a 200 by 200 matrix and paints set modules black (0) and clear ones
		// white (0xFFFFFF), addressed by column x and row y.
		BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
		BufferedImage img = new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < 200; x++) {
			for (int y = 0; y < 200; y++) {
				img.setRGB(x, y, m.get(x, y) ? 0 : 0xFFFFFF);
			}
		}
		File png = File.createTempFile("qrcode", ".png");
		png.deleteOnExit();
		ImageIO.write(img, "png", png);
		// Set before the click so the capture screen opened by btn_zxing finds the picture's path.
		System.setProperty("qr.image", png.getPath());
		d.click("btn_zxing");
		// Waits up to 5 s for the capture screen to leave the top, whether or not the code named a
		// home.
		for (int i = 0; i < 50 && d.top() instanceof MipcaActivityCapture; i++) {
			d.waitFor(100);
		}
	}

	private Notification notification(int id) {
		NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// Up to 20 tries at 100 ms, about 2 s. If the notification never posts, null is returned.
		for (int i = 0; i < 20 && shadowOf(nm).getNotification(id) == null; i++) {
			try {
				d.waitFor(100);
			} catch (Exception e) {
				// Wraps waitFor's checked exception, so callers need no throws clause.
				throw new AssertionError(e);
			}
		}
		return shadowOf(nm).getNotification(id);
	}
}
