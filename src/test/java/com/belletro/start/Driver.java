package com.belletro.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.usb.IUsbSerialReader;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * Plays the Android host's part for the app under Robolectric: launches the manifest's launcher
 * activity, creates each activity and service the app asks for, hands results back, idles the main
 * looper while background threads work, and lets a caller act on the screen as a person would.
 */
public class Driver {
	private final Application app = RuntimeEnvironment.getApplication();
	private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
	private final List<Integer> requestCodes = new ArrayList<>();
	private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
	private int toastsSeen;
	/**
	 * An identity set: a re-post under the same id is a new Notification object, so it counts as
	 * new even when it holds equal values.
	 */
	private final java.util.Set<Notification> notificationsSeen = java.util.Collections.newSetFromMap(new java.util.IdentityHashMap<>());

	public Driver() {
		// a phone reports its storage as mounted
		ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
		// the media engine knows every sound the app plays
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(150, 0));
	}

	/** Plugs a ZigBee coordinator stick into the device's USB host port. */
	public void plugUsbStick() {
		UsbManager usb = (UsbManager) app.getSystemService(Context.USB_SERVICE);
		// The last argument adds the device with permission already granted, so the app can open
		// it without a permission prompt.
		shadowOf(usb).addOrUpdateUsbDevice(new UsbDevice.Builder("/dev/bus/usb/001/002", 0x0451, 0x16A8, 2, 0, 0,
				"TI", "CC2531", "1.0", new UsbConfiguration[0], "ZB01", false, false, false, false, false).build(new IUsbSerialReader.Stub() {
					@Override
					public String getSerial(String pkg) {
						return "ZB01";
					}
				}), true);
	}

	/** Launches the manifest's launcher activity and lets it settle. */
	public Driver launch() throws Exception {
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// -1 means the launcher activity was not started for a result, so nothing is handed back
		// when it finishes.
		start(launch, -1);
		return waitFor(500);
	}

	@SuppressWarnings("unchecked")
	private void start(Intent intent, int requestCode) throws Exception {
		// Only explicit intents naming a class reach here; an intent with a null component would
		// throw.
		Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		Activity top = top();
		// The old top is paused before the new activity is set up and stopped after it, the order
		// a device uses.
		if (top != null) {
			stackTop().pause();
		}
		ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent).setup();
		if (top != null) {
			stack.get(stack.size() - 1).stop();
		}
		stack.add(c);
		requestCodes.add(requestCode);
		// Surfaces are created only when an activity starts; a SurfaceView added later never gets
		// surfaceCreated.
		createSurfaces(c.get().getWindow().getDecorView());
	}

	/** The display gives each shown SurfaceView its surface. */
	private static void createSurfaces(View v) {
		if (v instanceof SurfaceView) {
			ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) Shadow.extract(v)).getFakeSurfaceHolder();
			// Iterates over a copy, because a callback may add or remove callbacks.
			for (SurfaceHolder.Callback cb : new ArrayList<>(holder.getCallbacks())) {
				cb.surfaceCreated(holder);
			}
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				createSurfaces(((ViewGroup) v).getChildAt(i));
			}
		}
	}

	private ActivityController<? extends Activity> stackTop() {
		return stack.get(stack.size() - 1);
	}

	/** The activity on top, or null. */
	public Activity top() {
		return stack.isEmpty() ? null : stackTop().get();
	}

	/** Does the host's work once: started/stopped services and activities, finished activities, the looper. */
	public void pump() throws Exception {
		// Posted work runs first, so the services and activities it starts are picked up below.
		ShadowLooper.idleMainLooper(0, TimeUnit.MILLISECONDS);
		Intent i;
		while ((i = shadowOf(app).getNextStoppedService()) != null) {
			// A stop for a service this driver never started is ignored.
			ServiceController<? extends Service> s = services.remove(i.getComponent().getClassName());
			if (s != null) {
				s.destroy();
			}
		}
		while ((i = shadowOf(app).getNextStartedService()) != null) {
			startService(i);
		}
		ShadowActivity.IntentForResult r;
		while ((r = shadowOf(app).getNextStartedActivityForResult()) != null) {
			ComponentName cn = r.intent.getComponent();
			// Intents aimed at other apps, and implicit ones, are only logged.
			if (cn != null && cn.getPackageName().equals(app.getPackageName())) {
				start(r.intent, r.requestCode);
			} else {
				System.out.println("[host] intent for another app: " + r.intent);
			}
		}
		// Finished activities below the top are dropped without handing back results. Starting at
		// size-2 leaves the top to the next loop, and walking downward keeps the lower indexes
		// valid while removing.
		for (int k = stack.size() - 2; k >= 0; k--) {
			if (stack.get(k).get().isFinishing()) {
				requestCodes.remove(k);
				stack.remove(k).destroy();
			}
		}
		// Each finished top hands its result to the activity beneath it, which then comes back to
		// the front. The loop repeats in case that activity has finished as well.
		while (!stack.isEmpty() && stackTop().get().isFinishing()) {
			ActivityController<? extends Activity> done = stack.remove(stack.size() - 1);
			// requestCodes runs in step with stack, one entry per activity, so both are removed at
			// the same index.
			int code = requestCodes.remove(requestCodes.size() - 1);
			ShadowActivity sa = shadowOf(done.get());
			done.pause().stop().destroy();
			if (!stack.isEmpty()) {
				ActivityController<? extends Activity> back = stackTop();
				// Only an activity started for a result (code >= 0) hands one back; the launcher's
				// -1 never does.
				if (code >= 0) {
					shadowOf(back.get()).receiveResult(done.getIntent(), sa.getResultCode(), sa.getResultIntent());
				}
				back.restart().resume();
			}
		}
		ShadowLooper.idleMainLooper(0, TimeUnit.MILLISECONDS);
	}

	@SuppressWarnings("unchecked")
	private void startService(Intent i) throws Exception {
		String name = i.getComponent().getClassName();
		ServiceController<? extends Service> s = services.get(name);
		if (s == null) {
			// One controller per class: a second start reaches the same service through
			// onStartCommand only, with no second onCreate.
			s = Robolectric.buildService((Class<? extends Service>) Class.forName(name), i).create();
			services.put(name, s);
		}
		s.withIntent(i).startCommand(0, 1);
	}

	/** Stops every running service, as the system does when the app's process ends. */
	public void stopServices() {
		for (ServiceController<? extends Service> s : services.values()) {
			s.destroy();
		}
		services.clear();
	}

	/** The running service of that class, or null. */
	public Service service(Class<?> cls) {
		ServiceController<? extends Service> s = services.get(cls.getName());
		return s == null ? null : s.get();
	}

	/** Lets real time pass while background threads work, moving the looper clock along. */
	public Driver waitFor(long ms) throws Exception {
		// Sleeps in 20 ms steps so background threads run in real time while the looper clock
		// moves the same 20 ms. Even ms 0 runs one step and a final pump.
		long end = System.currentTimeMillis() + ms;
		do {
			pump();
			Thread.sleep(20);
			ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
		} while (System.currentTimeMillis() < end);
		pump();
		return this;
	}

	/** Waits until some window shows the text, at most ms. */
	public boolean waitForText(String text, long ms) throws Exception {
		long end = System.currentTimeMillis() + ms;
		// The text is checked only after each 100 ms wait, so a text that is already shown still
		// costs 100 ms.
		while (System.currentTimeMillis() < end) {
			waitFor(100);
			if (texts().contains(text)) {
				return true;
			}
		}
		return false;
	}

	/** The root views of all windows, the newest (dialogs, pop-ups) first. */
	public List<View> roots() {
		List<View> roots = new ArrayList<>();
		WindowManagerGlobal wm = WindowManagerGlobal.getInstance();
		for (String name : wm.getViewRootNames()) {
			View v = wm.getRootView(name);
			if (v != null && v.isShown()) {
				// Each root is inserted at the front, so the newest window comes first.
				roots.add(0, v);
			}
		}
		return roots;
	}

	public int id(String name) {
		int id = app.getResources().getIdentifier(name, "id", app.getPackageName());
		// getIdentifier gives 0 for an unknown name.
		if (id == 0) {
			throw new IllegalArgumentException("no id " + name);
		}
		return id;
	}

	/** The shown view with that id name, looked for in the newest window first, one in sight before others. */
	public View view(String name) {
		int id = id(name);
		View shown = null;
		for (View root : roots()) {
			View v = find(root, id);
			if (v != null && onScreen(v)) {
				return v;
			}
			// Remembers the first match found but out of sight, as a fallback when no match is in
			// sight.
			shown = shown == null ? v : shown;
		}
		if (shown != null) {
			return shown;
		}
		throw new IllegalStateException("no shown view " + name + "; screen: " + texts());
	}

	/** Shown and not scrolled or paged out of sight. */
	private static boolean onScreen(View v) {
		return v.isShown() && v.getGlobalVisibleRect(new android.graphics.Rect());
	}

	private static View find(View v, int id) {
		// Only shown views match; a hidden view with the id is passed over, and a shown one deeper
		// down may still be found.
		if (v.getId() == id && v.isShown()) {
			return v;
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				View f = find(g.getChildAt(i), id);
				if (f != null) {
					return f;
				}
			}
		}
		return null;
	}

	/** The shown view whose text is exactly that, newest window first. */
	public View viewWithText(String text) {
		View shown = null;
		for (View root : roots()) {
			View v = findText(root, text);
			if (v != null && onScreen(v)) {
				return v;
			}
			shown = shown == null ? v : shown;
		}
		if (shown != null) {
			return shown;
		}
		throw new IllegalStateException("no shown text " + text + "; screen: " + texts());
	}

	private static View findText(View v, String text) {
		if (v instanceof TextView && v.isShown() && text.contentEquals(((TextView) v).getText())) {
			return v;
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				View f = findText(g.getChildAt(i), text);
				if (f != null) {
					return f;
				}
			}
		}
		return null;
	}

	public Driver type(String id, String text) throws Exception {
		((TextView) view(id)).setText(text);
		return waitFor(50);
	}

	public Driver click(String id) throws Exception {
		return clickView(view(id));
	}

	public Driver clickText(String text) throws Exception {
		View v = viewWithText(text);
		// Climbs to the nearest ancestor that takes clicks. A row of an AdapterView is clicked as
		// an item instead; for example, row 2 with first visible position 10 clicks item 12.
		while (!v.hasOnClickListeners() && !(v instanceof CompoundButton) && v.getParent() instanceof View) {
			if (v.getParent() instanceof AdapterView) {
				AdapterView<?> list = (AdapterView<?>) v.getParent();
				return item(list, list.getFirstVisiblePosition() + list.indexOfChild(v));
			}
			v = (View) v.getParent();
		}
		return clickView(v);
	}

	private Driver clickView(View v) throws Exception {
		// performClick is false when no listener handled the click. Failing here exposes a step
		// that did nothing.
		if (!v.performClick()) {
			throw new IllegalStateException("nothing handles a click on " + v);
		}
		return waitFor(200);
	}

	/** Long-presses the view showing that text (or the nearest parent that takes long presses). */
	public Driver longClickText(String text) throws Exception {
		View v = viewWithText(text);
		while (!v.isLongClickable() && v.getParent() instanceof View) {
			v = (View) v.getParent();
		}
		v.performLongClick();
		return waitFor(200);
	}

	public Driver longClick(String id) throws Exception {
		view(id).performLongClick();
		return waitFor(200);
	}

	/** Clicks item n of the AdapterView (list or grid) with that id. */
	public Driver item(String id, int n) throws Exception {
		return item((AdapterView<?>) view(id), n);
	}

	private Driver item(AdapterView<?> list, int n) throws Exception {
		// Children exist only for the visible rows, so an item scrolled out of view is clicked
		// with a null child.
		View child = list.getChildAt(n - list.getFirstVisiblePosition());
		list.performItemClick(child, n, list.getItemIdAtPosition(n));
		return waitFor(200);
	}

	public Driver longItem(String id, int n) throws Exception {
		AdapterView<?> list = (AdapterView<?>) view(id);
		View child = list.getChildAt(n - list.getFirstVisiblePosition());
		// A list without a long-click listener throws NullPointerException here.
		AdapterView.OnItemLongClickListener l = list.getOnItemLongClickListener();
		l.onItemLongClick(list, child, n, list.getItemIdAtPosition(n));
		return waitFor(200);
	}

	public Driver back() throws Exception {
		Activity a = top();
		// Only the key-down is sent; no key-up follows.
		a.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN,
				android.view.KeyEvent.KEYCODE_BACK));
		return waitFor(200);
	}

	/** Every shown text of every window, newest window first, as one string (lines). */
	public String texts() {
		StringBuilder sb = new StringBuilder();
		for (View root : roots()) {
			collect(root, sb);
		}
		return sb.toString();
	}

	private void collect(View v, StringBuilder sb) {
		if (!v.isShown()) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			// A view with an id prints as "name: text", e.g. "btn_login: 登录"; a view without one
			// prints its text alone.
			String name = v.getId() > 0 ? safeName(v.getId()) : "";
			sb.append(name.isEmpty() ? "" : name + ": ").append(((TextView) v).getText()).append('\n');
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				collect(g.getChildAt(i), sb);
			}
		}
	}

	private String safeName(int id) {
		try {
			return app.getResources().getResourceEntryName(id);
		} catch (RuntimeException e) {
			return "";
		}
	}

	/** The newest toast's text if any toast was shown since the last call. */
	public List<String> newToasts() {
		List<String> out = new ArrayList<>();
		List<Toast> shown = shadowOf(app).getShownToasts();
		// Only the latest toast is reported, even when several were shown since the last call.
		if (shown.size() > toastsSeen) {
			out.add(ShadowToast.getTextOfLatestToast());
		}
		toastsSeen = shown.size();
		return out;
	}

	/** Notifications posted since the last call (a re-post under the same id too), as "title: text". */
	public List<String> newNotifications() {
		List<String> out = new ArrayList<>();
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		for (Notification n : shadowOf(nm).getAllNotifications()) {
			if (notificationsSeen.add(n)) {
				out.add(n.extras.getCharSequence(Notification.EXTRA_TITLE) + ": " + n.extras.getCharSequence(Notification.EXTRA_TEXT));
			}
		}
		return out;
	}

	/** Draws all shown windows, oldest first, each at its place on the screen, to a PNG file. */
	public void screenshot(String path) throws Exception {
		List<View> roots = roots();
		// The oldest window, last in roots, is the base and sets the picture's size. With no shown
		// window at all this throws.
		View base = roots.get(roots.size() - 1);
		// At least 1×1, because a bitmap of width or height 0 cannot be created, which happens
		// before layout.
		Bitmap bmp = Bitmap.createBitmap(Math.max(1, base.getWidth()), Math.max(1, base.getHeight()), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bmp);
		for (int i = roots.size() - 1; i >= 0; i--) {
			View root = roots.get(i);
			int[] at = new int[2];
			root.getLocationOnScreen(at);
			if (i < roots.size() - 1) {
				// Each newer window dims everything drawn beneath it.
				canvas.drawARGB(0x60, 0, 0, 0);
				// A window reporting (0,0) is centred on the base. For example, a 300×200 window
				// over 360×640 is drawn at (30, 220).
				if (at[0] == 0 && at[1] == 0) {
					at[0] = (base.getWidth() - root.getWidth()) / 2;
					at[1] = (base.getHeight() - root.getHeight()) / 2;
				}
			}
			canvas.save();
			canvas.translate(at[0], at[1]);
			root.draw(canvas);
			canvas.restore();
		}
		try (FileOutputStream out = new FileOutputStream(path)) {
			bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	public Looper mainLooper() {
		return Looper.getMainLooper();
	}

	public Dialog latestDialog() {
		return org.robolectric.shadows.ShadowDialog.getLatestDialog();
	}
}
