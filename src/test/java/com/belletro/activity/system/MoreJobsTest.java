/*
 * Runs the More tab's settings and account screens end to end, starting each job from a login and
 * clicking by visible labels and view ids. Some state has no on-screen sign, so tests read private
 * fields by reflection: BaseApplication's activity list and timer, and the appFile name inside the
 * gateway's data object, which one test also swaps to force a failed download. Screens not
 * reachable from the menu are opened with start. Sounds feeds the media queries that the
 * push-sound picker makes. Many steps poll in 100 ms rounds with a bounded count, so a missing
 * result fails instead of hanging.
 */
package com.belletro.activity.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import com.belletro.activity.camera.CameraEdit;
import com.belletro.activity.nouseless.AllowDevOnline;
import com.belletro.activity.nouseless.TimingScene;
import com.belletro.data.CameraInfo;
import com.belletro.data.TimerInfo;
import com.belletro.database.DatabaseManager;
import com.belletro.smarthome.BaseApplication;
import com.belletro.start.AppTestBase;
import com.belletro.util.PrefsUtil;

/** The More tab's jobs, each from the log-in through the screens a person would use. */
public class MoreJobsTest extends AppTestBase {
	/**
	 * Every caller begins from a fresh login, so the More tab is always reached from the tab
	 * screen.
	 */
	private void openMore(String entry) throws Exception {
		login();
		d.clickText("更多").clickText(entry);
	}

	/**
	 * Compares with a one-element list, so no toast, a different toast or more than one toast
	 * since the last read all fail.
	 */
	private void expectToast(String text) {
		assertEquals(Collections.singletonList(text), d.newToasts());
	}

	/**
	 * setClass retargets the caller's intent, so its extras travel with it. The 300 ms wait lets
	 * the new screen come up before the test touches it.
	 */
	private void start(Class<?> screen, Intent extras) throws Exception {
		d.top().startActivity(extras.setClass(d.top(), screen));
		d.waitFor(300);
	}

	/**
	 * The care-mode reminder is the timer field. Tests check it for null, and by object identity
	 * to tell a re-armed reminder from the earlier one.
	 */
	private Object reminder() throws Exception {
		Field f = BaseApplication.class.getDeclaredField("timer");
		f.setAccessible(true);
		return f.get(BaseApplication.getInstance());
	}

	@Test
	public void aboutShowsTheVersion() throws Exception {
		openMore("关于我们");
		assertTrue(d.texts(), d.texts().contains("Android v1.0"));
		// a screen that is closed is let go by the app
		Object about = d.top();
		d.back();
		Field f = BaseApplication.class.getDeclaredField("activities");
		f.setAccessible(true);
		// The closed screen must have been removed from the application's activity list.
		assertFalse(((List<?>) f.get(BaseApplication.getInstance())).contains(about));
	}

	@Test
	public void parentalModeAsksForItsPasswordAtTheMenu() throws Exception {
		openMore("系统设置");
		d.click("btn_adult");
		assertTrue(d.texts().contains("默认密码为123456。是否修改密码？"));
		// After the default-password prompt has been seen once, re-entering 系统设置 raises the
		// password dialog straight away, without tapping the parental button again.
		d.click("btn_cancel").back().clickText("关于我们").back().clickText("系统设置");
		// Drains toasts raised while navigating, so expectToast sees only the answer to the wrong
		// password.
		d.newToasts();
		d.type("dialogEdit", "654321").click("btn_ok");
		expectToast("密码错误");
		// A wrong password keeps the user on the tab screen.
		assertEquals("com.belletro.smarthome.TabActivity", d.top().getClass().getName());
		d.type("dialogEdit", "123456").click("btn_ok");
		waitForScreen("com.belletro.activity.system.SetSystemList", 2000);
	}

	@Test
	public void careModeArmsTheReminderAndASensorRestartsIt() throws Exception {
		openMore("系统设置");
		d.click("btn_kanhu").type("dialogEdit", "").click("btn_ok");
		expectToast("时间不为空");
		d.type("dialogEdit", "2").click("btn_ok");
		Object armed = reminder();
		assertNotNull(armed);
		// Reporting state 1 for this sensor endpoint should replace the reminder object.
		gateway.deviceState("00124B0001A1B205", "01", 1);
		// Polls up to 50 rounds of 100 ms, about 5 s, and stops as soon as the field holds a
		// different object.
		for (int i = 0; i < 50 && reminder() == armed; i++) {
			d.waitFor(100);
		}
		assertNotSame(armed, reminder());
		// the room is still again, so later status syncs re-arm nothing
		gateway.deviceState("00124B0001A1B205", "01", 0);
		d.waitFor(300);
		// With the sensor back at 0, nothing re-arms the timer, so after this second tap the field
		// is expected to be null.
		d.click("btn_kanhu");
		assertNull(reminder());
	}

	/** Two notification sounds on the device, as the media store lists them. */
	public static class Sounds extends android.content.ContentProvider {
		public boolean onCreate() { return true; }
		public android.database.Cursor query(android.net.Uri uri, String[] cols, String sel, String[] args, String sort) {
			android.database.MatrixCursor c = new android.database.MatrixCursor(cols);
			if (uri.toString().contains("internal")) {
				c.addRow(new Object[] { 1, "叮咚", "content://media/internal/audio/media", "dd" });
				c.addRow(new Object[] { 2, "钟声", "content://media/internal/audio/media", "zs" });
			}
			return c;
		}
		public String getType(android.net.Uri uri) { return null; }
		public android.net.Uri insert(android.net.Uri uri, android.content.ContentValues v) { return null; }
		public int delete(android.net.Uri uri, String s, String[] a) { return 0; }
		public int update(android.net.Uri uri, android.content.ContentValues v, String s, String[] a) { return 0; }
	}

	@Test
	public void pushSoundIsPickedPerEvent() throws Exception {
		org.robolectric.Robolectric.setupContentProvider(Sounds.class, "media");
		// Gives the shadow media player a 500 ms clip with no preparation delay for sounds 1 and
		// 2, so the picker can prepare either URI.
		for (int id = 1; id <= 2; id++) {
			org.robolectric.shadows.ShadowMediaPlayer.addMediaInfo(org.robolectric.shadows.util.DataSource.toDataSource(
					RuntimeEnvironment.getApplication(), android.net.Uri.parse("content://media/internal/audio/media/" + id)),
					new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(500, 0));
		}
		openMore("系统设置");
		// The second row of the sound list opens the alarm push-sound picker, whose title is
		// checked next.
		d.click("btn_voice").item("listView", 1);
		assertTrue(d.texts().contains("title_txt: 报警推送提示音"));
		d.clickText("钟声");
		// The expected value is the row's URI column followed by that row's id, 2.
		assertEquals("content://media/internal/audio/media/2", PrefsUtil.getString("GPreferences", "sound_alarm"));
		d.back();
		assertTrue(d.texts().contains("title_txt: 推送声音"));
	}

	@Test
	public void lanIpIsStoredAndTheAppRestarts() throws Exception {
		openMore("系统设置");
		d.click("btn_pn").type("dialogEdit", "").click("btn_ok");
		expectToast("IP地址不为空！");
		d.type("dialogEdit", "127.0.0.1").click("btn_ok");
		expectToast("更新成功，准备重启推送！！");
		// The restart toast is followed by a return to Login, so up to 8 s is allowed before the
		// stored IP is checked.
		waitForScreen("com.belletro.activity.user.Login", 8000);
		assertEquals("127.0.0.1", PrefsUtil.getString("GPreferences", "lan_ip"));
		dismissUpdateOffer();
		// A login after the restart shows the app still reaches the tabs with the new address
		// stored.
		d.type("edit_user", "tester01").type("edit_pass", "pass1234").click("btn_login");
		waitForScreen("com.belletro.smarthome.TabActivity", 15000);
	}

	@Test
	public void accountPasswordChangesOnTheServer() throws Exception {
		openMore("账户安全");
		d.click("btn_setting_pass");
		d.type("edit_1", "wrong").type("edit_2", "pass5678").type("edit_3", "pass5678").click("btn_sure");
		expectToast("原始密码错误！");
		// Only the old password is retyped, so the new pair from the refused attempt is reused.
		d.type("edit_1", "pass1234").click("btn_sure");
		// Waits up to 80 rounds of 100 ms, about 8 s, for the change screen to leave the top
		// before reading the stored password.
		for (int i = 0; i < 80 && d.top() instanceof com.belletro.activity.safe.SetUserInfo; i++) {
			d.waitFor(100);
		}
		// Trimmed so whitespace around the stored value does not fail the comparison against the
		// fixed expected string.
		assertEquals("cGFzczU2Nzg=", PrefsUtil.getString("login_info", "password").trim());
		d.launch();
		dismissUpdateOffer();
		try {
			d.type("edit_user", "tester01").type("edit_pass", "pass5678").click("btn_login");
		} catch (IllegalStateException e) {
			// the app's own re-login with the stored new password reached the tabs first
		}
		waitForScreen("com.belletro.smarthome.TabActivity", 15000);
	}

	@Test
	public void doorLockAndParentalPasswordsChangeLocally() throws Exception {
		openMore("账户安全");
		d.click("btn_setting_lock_pass");
		// Both local passwords start from 123456 here, as in the direct screen tests.
		d.type("edit_1", "123456").type("edit_2", "1111").type("edit_3", "1111").click("btn_sure");
		expectToast("修改成功");
		d.click("btn_setting_adult_pass");
		d.type("edit_1", "123456").type("edit_2", "2468").type("edit_3", "2468").click("btn_sure");
		expectToast("修改成功");
		assertEquals("1111", PrefsUtil.getString("GPreferences", "doorLockPass"));
		assertEquals("2468", PrefsUtil.getString("GPreferences", "adultModePass"));
	}

	@Test
	public void appUpdateDownloadsAndHandsOffToTheInstaller() throws Exception {
		openMore("系统设置");
		// a download that the server cannot give is reported, and the next one goes through
		Field data = gateway.getClass().getDeclaredField("data");
		data.setAccessible(true);
		Object home = data.get(gateway);
		Field release = home.getClass().getDeclaredField("appFile");
		release.setAccessible(true);
		String file = (String) release.get(home);
		d.click("btn_update").click("button_1");
		assertTrue(d.waitForText("1. 新增门锁用户管理\n2. 修复空调遥控温度设置", 8000));
		// With a file name the server does not have, the download is expected to end in the 下载失败
		// toast.
		release.set(home, "gone.apk");
		d.clickText("下载").waitFor(1000);
		expectToast("下载失败");
		d.click("btn_cancel");
		release.set(home, file);
		d.click("btn_update").click("button_1");
		assertTrue(d.waitForText("1. 新增门锁用户管理\n2. 修复空调遥控温度设置", 8000));
		d.clickText("下载");
		Intent install = null;
		// Each round drains every started activity and keeps the last ACTION_VIEW intent. After 50
		// rounds without one, install is still null and the type check fails.
		for (int i = 0; i < 50 && install == null; i++) {
			d.waitFor(100);
			Intent next;
			while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
				if (Intent.ACTION_VIEW.equals(next.getAction())) {
					install = next;
				}
			}
		}
		assertEquals("application/vnd.android.package-archive", install.getType());
		// A non-empty file at the intent's path shows the download wrote bytes before the handoff.
		assertTrue(new File(install.getData().getPath()).length() > 0);
	}

	@Test
	public void hostFirmwareIsOfferedAndTheHostTold() throws Exception {
		openMore("系统设置");
		// button_2 is the host-firmware check, as opposed to the app check on button_1.
		d.click("btn_update").click("button_2");
		assertTrue(d.waitForText("主机固件 1.3.0：提高设备入网成功率", 8000));
		d.clickText("通知主机");
		d.waitFor(500);
		d.click("btn_update").click("button_2");
		for (int i = 0; i < 50 && !d.newToasts().contains("当前是最新版本，不需要更新"); i++) {
			// Placed inside the loop so the 50th round without the up-to-date toast fails with no
			// answer, after about 4.9 s of waiting.
			assertTrue("no answer", i < 49);
			d.waitFor(100);
		}
	}

	@Test
	public void configUploadThenDownloadRestoresTheHome() throws Exception {
		openMore("同步配置");
		d.click("button_1").click("btn_ok");
		waitForScreen("com.belletro.smarthome.TabActivity", 8000);
		// Counts are taken after the upload and the tables cleared, so only the download can bring
		// the rows back.
		int rooms = DatabaseManager.getInstance().getRooms().size();
		int scenes = DatabaseManager.getInstance().getScenarios().size();
		DatabaseManager.getInstance().clearRooms();
		DatabaseManager.getInstance().clearScenarios();
		d.clickText("同步配置");
		d.click("button_2");
		assertTrue(d.waitForText("保存配置成功", 8000));
		waitForScreen("com.belletro.smarthome.TabActivity", 5000);
		assertEquals(rooms, DatabaseManager.getInstance().getRooms().size());
		assertEquals(scenes, DatabaseManager.getInstance().getScenarios().size());
	}

	@Test
	public void allowDevOnlineLetsTheWaitingDeviceJoin() throws Exception {
		login();
		start(AllowDevOnline.class, new Intent());
		d.click("btn_allow_device");
		// Polls up to about 5 s until the device row for this address and endpoint has an ieeeId,
		// then checks its name.
		for (int i = 0; i < 50 && DatabaseManager.getInstance().getDevice("00124B0001A1B20A", "01").ieeeId == null; i++) {
			d.waitFor(100);
		}
		assertEquals("烟感器-01", DatabaseManager.getInstance().getDevice("00124B0001A1B20A", "01").name);
	}

	@Test
	public void timingSceneSavesAGroupAndItsActions() throws Exception {
		login();
		start(TimingScene.class, new Intent());
		d.click("btn_add_timer").type("dialogEdit", "").click("btn_ok");
		expectToast("请输入分组名！");
		d.type("dialogEdit", "早晨").click("btn_ok");
		d.click("btn_edit_timer").click("btn_edit");
		// One timer action is added, then the group is saved with btn_ok.
		d.clickText("添加定时").back().click("btn_ok");
		TimerInfo timer = (TimerInfo) DatabaseManager.getInstance().getTimers().get(0);
		assertEquals("早晨", timer.name);
		assertEquals(1, DatabaseManager.getInstance().getTimerActions(timer.timerId).size());
		d.click("btn_edit_timer");
		// Reopening the editor shows the sync notice, since the timer configuration has changed.
		assertTrue(d.texts().contains("配置更新,请同步!"));
	}

	@Test
	public void cameraEditOpensCloudAndAlarmScreens() throws Exception {
		login();
		CameraInfo cam = new CameraInfo();
		cam.devName = "门口";
		cam.uid = "UID0001";
		// The camera reaches CameraEdit as a parcelled info extra together with handlerNo 1.
		start(CameraEdit.class, new Intent().putExtra("info", cam).putExtra("handlerNo", 1));
		d.click("btn_camera_cloud");
		assertEquals("com.belletro.activity.nouseless.CameraEditCloud", d.top().getClass().getName());
		d.back();
		d.click("btn_camera_alarm");
		assertEquals("com.belletro.activity.nouseless.CameraEditAlarm", d.top().getClass().getName());
		d.back();
		// Backing out of each sub-screen returns to CameraEdit.
		assertEquals("com.belletro.activity.camera.CameraEdit", d.top().getClass().getName());
	}
}
