/*
 * Drives the camera tab end to end through the shared driver d. Cameras are written straight into
 * the database, and a broadcast is sent before the tab opens. Taps on grid tiles, dialog buttons
 * and live-view controls are then checked against toasts, database rows and fields of the open
 * activities. Helpers reach private views by reflection, namely the activity's camera fragment and
 * the loading dialog, and poll with until, which allows asynchronous camera replies up to about
 * 7.5 s. Each test logs in first. Tile indexes follow the grid's child order, where edit mode adds
 * one extra tile after the stored cameras.
 */
package com.belletro.activity.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.BitmapFactory;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import com.belletro.data.CameraInfo;
import com.belletro.database.DatabaseManager;
import com.belletro.smarthome.R;
import com.belletro.start.AppTestBase;
import com.belletro.util.AppConstants;
import com.belletro.util.BroadcastIntents;
import com.belletro.util.LoadingDialog;

import cn.pedant.SweetAlert.SweetAlertDialog;

/** The camera tab, discovery and add, the live view and the camera settings, against the camera stand-in. */
public class CameraJobsTest extends AppTestBase {
	// The simulated camera on the LAN, and a second camera that nothing answers for.
	private static final String UID = "SIMC8N3T2Q7XK4WVR9ZA", MAC = "00626E5A31C4";

	/** The version check's offer can come late on a busy machine; wait for it longer. */
	@Override
	protected void dismissUpdateOffer() throws Exception {
		// Waits up to 20 s for the dismiss text to appear. It then keeps clicking it, 300 ms
		// apart, so the method returns only once no view shows that text any more.
		d.waitForText("以后再说", 20000);
		while (d.texts().contains("以后再说")) {
			d.clickText("以后再说").waitFor(300);
		}
	}

	/**
	 * Stores two rows. Row 0 is the UID/MAC camera with the given password, and row 1 has another
	 * uid, mac and address with a blank password. The broadcast with code 616 and the 200 ms wait
	 * come after the insert and before tab(), so the running app has handled both before the
	 * camera tab is opened.
	 */
	private void store(String gardenPassword) throws Exception {
		List<Object> list = new ArrayList<>();
		list.add(camera("Garden", UID, MAC, "127.0.0.88", gardenPassword));
		list.add(camera("Garage", "OTHERUID0000000000AA", "00626E000001", "127.0.0.99", ""));
		DatabaseManager.getInstance().insertFoscams(list);
		d.top().sendBroadcast(BroadcastIntents.createErrorBroadcast(616, 0));
		d.waitFor(200);
		tab();
	}

	/**
	 * Builds an unsaved CameraInfo whose user name is always admin; nothing is written to the
	 * database here.
	 */
	private static CameraInfo camera(String name, String uid, String mac, String ip, String password) {
		CameraInfo c = new CameraInfo();
		c.devName = name;
		c.uid = uid;
		c.mac = mac;
		c.ip = ip;
		c.username = "admin";
		c.password = password;
		return c;
	}

	/**
	 * Clicks the third child of tabWidget (index 2), the tab these tests use, then gives the UI
	 * 200 ms.
	 */
	private void tab() throws Exception {
		((ViewGroup) d.view("tabWidget")).getChildAt(2).performClick();
		d.waitFor(200);
	}

	/**
	 * A long press on that same tab; the tests answer the password dialog it opens with dialogEdit
	 * and btn_ok to enter edit mode.
	 */
	private void longPressTab() throws Exception {
		((ViewGroup) d.view("tabWidget")).getChildAt(2).performLongClick();
		d.waitFor(200);
	}

	private GridView grid() throws Exception {
		// The activity keeps its camera fragment in a private field, so the grid is found through
		// that fragment's view; this throws if the activity on top has no such field.
		java.lang.reflect.Field f = d.top().getClass().getDeclaredField("cameraFragment");
		f.setAccessible(true);
		return (GridView) ((Fragment) f.get(d.top())).getView().findViewById(d.id("dragGridView"));
	}

	private String names() throws Exception {
		List<String> names = new ArrayList<>();
		GridView g = grid();
		// Only the grid's attached children are read, so the list holds the tiles currently laid
		// out, printed like [Garden, Garage].
		for (int i = 0; i < g.getChildCount(); i++) {
			names.add(((TextView) g.getChildAt(i).findViewById(d.id("cameraItemTxt"))).getText().toString());
		}
		return names.toString();
	}

	private void tile(int n) throws Exception {
		// n is a child index, so it matches the adapter position only while the grid is scrolled
		// to its start.
		grid().getChildAt(n).performClick();
		d.waitFor(200);
	}

	private void toggle(String id) throws Exception {
		((CompoundButton) d.view(id)).toggle();
		d.waitFor(100);
	}

	private void select(String spinner, int position) throws Exception {
		((Spinner) d.view(spinner)).setSelection(position);
		d.waitFor(100);
	}

	private void until(String what, Callable<Boolean> done) throws Exception {
		// Checks the condition up to 150 times with 50 ms waits, about 7.5 s. A last call is then
		// asserted so a failure message carries what.
		for (int i = 0; i < 150 && !done.call(); i++) {
			d.waitFor(50);
		}
		assertTrue(what, done.call());
	}

	private void toast(String text) throws Exception {
		// Compares with the latest toast only, so a matching toast already replaced by a newer one
		// does not count.
		until("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** The value a list dialog shows in that row, whether or not the row is on screen. */
	private static String value(ListView rows, int n) {
		// Asks the adapter for a fresh row view instead of reading the list's children, which
		// exist only for rows laid out on screen.
		View row = rows.getAdapter().getView(n, null, rows);
		return ((TextView) row.findViewById(R.id.item_value)).getText().toString();
	}

	private static CameraInfo row(int n) {
		// Reads the database on each call, so it reflects saves made by the screens; n follows
		// getFoscams' order.
		return (CameraInfo) DatabaseManager.getInstance().getFoscams().get(n);
	}

	private void tap(float dx, float dy) throws Exception {
		View v = d.view("live_view");
		long t = SystemClock.uptimeMillis();
		// A down and an up 50 ms apart, both starting at (100, 100). Only the up point is moved by
		// dx and dy, so tap(100, 0) is a 100 pixel horizontal drag and tap(0, 0) is a plain tap.
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 100 + dx, 100 + dy, 0));
		d.waitFor(50);
	}

	private static File newest(String dir) {
		File newest = null;
		// Keeps the file with the latest modification time; with >= a tie goes to the later entry
		// in listFiles' order. An empty directory gives null.
		for (File f : new File(dir).listFiles()) {
			if (newest == null || f.lastModified() >= newest.lastModified()) {
				newest = f;
			}
		}
		return newest;
	}

	/** The kind the settings screen's loading dialog shows: progress, or the last result. */
	private static int result(CameraEdit edit) throws Exception {
		// The loading helper's dialog is private in LoadingDialog, so reflection reads its alert
		// type to tell a progress state from a success.
		java.lang.reflect.Field f = LoadingDialog.class.getDeclaredField("dialog");
		f.setAccessible(true);
		return ((SweetAlertDialog) f.get(edit.loadingHelper)).getAlerType();
	}

	@Test
	public void tabShowsStoredCamerasAndTheThumbnailTakenAtLogin() throws Exception {
		login();
		store("");
		assertEquals("[Garden, Garage]", names());
		// Before any live view, the first tile shows the packaged camera_icon resource.
		ImageView image = (ImageView) grid().getChildAt(0).findViewById(d.id("cameraItemImg"));
		assertEquals(R.drawable.camera_icon, Shadows.shadowOf(image.getDrawable()).getCreatedFromResId());

		tile(0);
		waitForScreen("com.belletro.activity.camera.CameraPlayView", 5000);
		CameraPlayView play = (CameraPlayView) d.top();
		until("video open", () -> play.isOpen);
		d.click("title_btn");
		waitForScreen("com.belletro.smarthome.TabActivity", 5000);

		// Leaving the live view stores a png under FOSCAM named from the mac and uid. The tile
		// then shows a drawable not built from a resource, which the shadow reports as -1.
		File thumb = new File(d.top().getFilesDir(), "FOSCAM/foscam_" + MAC + "_" + UID + ".png");
		assertTrue(thumb.length() > 0);
		image = (ImageView) grid().getChildAt(0).findViewById(d.id("cameraItemImg"));
		assertEquals(-1, Shadows.shadowOf(image.getDrawable()).getCreatedFromResId());
	}

	/** The search finds the camera only because the SDK was initialised at the app's start. */
	@Test
	public void editModeFindsAddsSavesAndDeletesTheCamera() throws Exception {
		// The preference is committed before login, so it is already stored when the app starts.
		RuntimeEnvironment.getApplication().getSharedPreferences("GPreferences", 0).edit()
				.putBoolean("adultMode", true).commit();
		login();
		tab();
		longPressTab();
		// A wrong password gives a toast and leaves the dialog open, so the second type goes into
		// the same dialogEdit.
		d.type("dialogEdit", "111").click("btn_ok");
		toast("密码错误");
		d.type("dialogEdit", "123456").click("btn_ok");
		assertTrue(d.texts().contains("监控(编辑模式)"));

		// With nothing stored, the only tile starts the search. The found camera is offered on
		// radio_btn and saved as row 0.
		tile(0);
		assertEquals("IPCamera", ((TextView) d.view("radio_btn")).getText().toString());
		d.click("radio_btn").click("btn_ok");
		toast("已保存");
		// The add tile now follows the camera at index 1, and a second search reports no new
		// device.
		assertEquals("[IPCamera, 添加]", names());
		tile(1);
		toast("暂无新设备！");

		tile(0);
		d.click("cameraItemBtnEdit");
		// An empty user name is refused with a toast before anything is saved; the next save
		// writes both fields to row 0.
		d.type("dialogEdit1", "").click("btn_ok");
		toast("请输入用户名！");
		d.type("dialogEdit1", "viewer").type("dialogEdit2", "pw").click("btn_ok");
		assertEquals("viewer", row(0).username);
		assertEquals("pw", row(0).password);

		// An empty thumbnail is created by hand so the test can see the delete remove it together
		// with the row.
		File thumb = new File(d.top().getFilesDir(), "FOSCAM/foscam_" + MAC + "_" + UID + ".png");
		thumb.getParentFile().mkdirs();
		new FileOutputStream(thumb).close();
		tile(0);
		d.click("cameraItemBtnDel").click("btn_ok");
		toast("已删除");
		assertEquals("[添加]", names());
		assertFalse(thumb.exists());
		assertEquals(0, DatabaseManager.getInstance().getFoscams().size());
	}

	@Test
	public void liveViewLogsInAndDrivesTheCamera() throws Exception {
		login();
		// With the wrong password the first tile's login fails and the app returns to the tab. The
		// second camera has no answering device, so its tile times out.
		store("wrong");
		tile(0);
		toast("用户名密码错误！");
		waitForScreen("com.belletro.smarthome.TabActivity", 5000);
		tile(1);
		toast("登录超时！");
		waitForScreen("com.belletro.smarthome.TabActivity", 5000);

		// The password is cleared in the stored row, and the broadcast with code 615 is sent
		// before the retry, which then logs in over IP.
		CameraInfo garden = row(0);
		garden.password = "";
		DatabaseManager.getInstance().updateFoscam(garden);
		d.top().sendBroadcast(BroadcastIntents.createErrorBroadcast(615, 0));
		d.waitFor(200);
		tile(0);
		toast("登陆成功！摄像头通过IP连接");
		CameraPlayView play = (CameraPlayView) d.top();
		until("video open", () -> play.isOpen);

		// A first click selects btn_up; a second click plus btn_reset leaves it unselected.
		d.click("btn_up");
		assertTrue(d.view("btn_up").isSelected());
		d.click("btn_up").click("btn_reset");
		assertFalse(d.view("btn_up").isSelected());
		// A 100 pixel drag sets isMoved. After it, three plain taps leave the title bar hidden and
		// two more show it again, so these assertions depend on the exact tap count.
		tap(100, 0);
		assertTrue(play.isMoved);
		tap(0, 0);
		tap(0, 0);
		tap(0, 0);
		assertEquals(View.GONE, play.findViewById(d.id("lt_title")).getVisibility());
		tap(0, 0);
		tap(0, 0);
		assertEquals(View.VISIBLE, play.findViewById(d.id("lt_title")).getVisibility());

		d.click("btn_audio");
		toast("已开启音频");
		d.click("btn_audio");
		toast("已关闭音频");
		d.click("btn_talk");
		toast("已开启对讲");
		d.click("btn_talk");
		toast("已停止对讲");
		// Recording runs for one second. Its file is then polled rather than checked once, since
		// it may still be growing after the stop toast.
		d.click("btn_Record").waitFor(1000).click("btn_Record");
		toast("停止录像");
		until("recording closed", () -> newest(AppConstants.VIDEO_DIR).length() > 224);
		d.click("btn_snap");
		toast("截图成功");
		// The snapshot is the newest file in SNAP_DIR and must decode to a bitmap with a nonzero
		// width; decodeFile returns null for a file it cannot decode.
		assertTrue(BitmapFactory.decodeFile(newest(AppConstants.SNAP_DIR).getPath()).getWidth() > 0);

		// The stream choice opens its own screen; after button_2 the label of btn_articulation
		// must read 高清.
		d.click("btn_articulation");
		waitForScreen("com.belletro.activity.popwindow.StreamTypeChooes", 3000);
		d.click("button_2");
		toast("切换成功！");
		assertEquals("高清", ((TextView) d.view("btn_articulation")).getText().toString());
		d.click("title_btn");
		waitForScreen("com.belletro.smarthome.TabActivity", 5000);
	}

	@Test
	public void settingsChangeTheCameraAndReadItBack() throws Exception {
		login();
		store("");
		longPressTab();
		tile(0);
		// btn_more opens CameraEdit, which loads the camera's state asynchronously. The test waits
		// for productName before using any of its dialogs.
		d.click("cameraItemBtnEdit").click("btn_more");
		waitForScreen("com.belletro.activity.camera.CameraEdit", 5000);
		CameraEdit edit = (CameraEdit) d.top();
		until("state loaded", () -> "SimCam HD-1".equals(edit.devInfo.productName));

		// Each list opened from btn_camera_state must be closed with btn_ok before the next one
		// opens: button_1 shows the product and device name, button_2 the state rows, button_3 the
		// accounts.
		d.click("btn_camera_state").click("button_1");
		assertTrue(d.texts().contains("item_value: SimCam HD-1"));
		d.click("btn_ok").click("btn_camera_state").click("button_2");
		assertTrue(d.texts().contains("item_value: 7456M"));
		// the SD card and UPnP rows read the camera's card and UPnP states
		ListView rows = (ListView) d.view("dialogList");
		// Rows 1 and 6 may lie off screen, so value builds them from the adapter.
		assertEquals("已插入SD卡", value(rows, 1));
		assertEquals("启用", value(rows, 6));
		d.click("btn_ok").click("btn_camera_state").click("button_3");
		assertTrue(d.texts().contains("item_key: admin"));
		d.click("btn_ok");

		d.click("btn_camera_base").click("button_1");
		// A name of one space is refused with a toast. The accepted name mixes scripts, a space
		// and %, so the test checks that it reaches the database, the title and the info list
		// unchanged.
		d.type("dialogEdit", " ").click("btn_ok");
		toast("设备名称！");
		d.type("dialogEdit", "前门 Front 100%").click("btn_ok");
		until("renamed", () -> "前门 Front 100%".equals(row(0).devName));
		assertEquals("设置摄像头:前门 Front 100%", edit.titleText.getText().toString());
		d.click("btn_camera_state").click("button_1");
		assertTrue(d.texts().contains("item_value: 前门 Front 100%"));
		d.click("btn_ok");
		// the name box shows the camera's name each time it opens
		d.click("btn_camera_base").click("button_1");
		assertEquals("前门 Front 100%", ((TextView) d.view("dialogEdit")).getText().toString());
		d.click("btn_cancel");

		// The toggles and spinner positions chosen here must come back in the camera's systemTime
		// as timeZone 8*3600 seconds, timeSource 1, dateFormat 2, isDst 1 and dst 60.
		d.click("btn_camera_base").click("button_2");
		toggle("checkTimeSource");
		d.click("btn_setTime");
		select("SpinnerTimeZone", 3);
		select("SpinnerDateFormat", 2);
		toggle("checkIsDst");
		select("SpinnerIsDst", 2);
		d.click("btn_ok");
		until("time set", () -> edit.systemTime.timeZone == 8 * 3600 && edit.systemTime.timeSource == 1
				&& edit.systemTime.dateFormat == 2 && edit.systemTime.isDst == 1 && edit.systemTime.dst == 60);

		// Renaming to the current name admin is refused; the new name is read back from row 0 once
		// the camera has confirmed it.
		d.click("btn_camera_user").click("button_1");
		d.type("dialogEdit", "admin").click("btn_ok");
		toast("新旧用户名相同");
		d.type("dialogEdit", "owner").click("btn_ok");
		until("user renamed", () -> "owner".equals(row(0).username));
		d.click("btn_camera_user").click("button_2");
		// A wrong old password is refused. Clearing dialogEdit1 then matches the camera's empty
		// password, and pw1 is stored.
		d.type("dialogEdit1", "x").type("dialogEdit2", "pw1").type("dialogEdit3", "pw1").click("btn_ok");
		toast("原始密码错误！");
		d.type("dialogEdit1", "").click("btn_ok");
		until("password changed", () -> "pw1".equals(row(0).password));

		// The wifi list arrives asynchronously. Choosing row 1 fills dialogEdit with its SSID,
		// which after saving must appear both in wifiConfig and as the connected access point.
		d.click("btn_camera_wifi").click("button_1");
		until("wifi list", () -> d.texts().contains("WIFI列表"));
		d.item("dialogList", 1);
		String ssid = ((TextView) d.view("dialogEdit")).getText().toString();
		d.type("dialogEdit1", "secret123").click("btn_ok");
		until("wifi saved", () -> ssid.equals(edit.wifiConfig.ssid) && ssid.equals(edit.devState.wifiConnectedAP));
		d.click("btn_cancel");

		// The infrared button reports success with a toast. Mirror and flip each set their state
		// to 1, and after the flip both checkboxes are checked.
		d.click("btn_camera_infared");
		toast("设置成功!");
		d.click("radio_mirror");
		until("mirrored", () -> edit.mirrorState == 1);
		d.click("radio_flip");
		until("flipped", () -> edit.flipState == 1 && edit.flipCheck.isChecked() && edit.mirrorCheck.isChecked());

		// The reboot counts as done when the loading dialog reaches its success type. A factory
		// reset must put admin and an empty password back into the stored row.
		d.click("btn_camera_system").click("button_2").click("btn_ok");
		until("reboot reported", () -> result(edit) == SweetAlertDialog.SUCCESS_TYPE);
		d.click("btn_camera_system").click("button_1").click("btn_ok");
		until("factory reset", () -> "admin".equals(row(0).username) && "".equals(row(0).password));
		d.click("title_btn");
		waitForScreen("com.belletro.smarthome.TabActivity", 5000);
		// The renamed camera keeps its grid position, and the tab is still in edit mode with its
		// add tile.
		assertEquals("[前门 Front 100%, Garage, 添加]", names());
	}
}
