package com.belletro.start;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import android.os.Looper;

/**
 * Every Robolectric test of the suite runs its app here: after the test's own end, the test ends as
 * its process would, so nothing that its app started acts on the next test's app.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppHost {
	/**
	 * Each other thread that runs the app's code finishes (a looper thread is quit) before the next
	 * test's app starts, and the crash handler that this test's app installed is taken down.
	 */
	@After
	public void endAppThreads() throws Exception {
		// Twenty seconds in all for every app thread to end. Past that the test fails carrying the
		// stuck thread's own stack, which shows where it hangs.
		long end = System.currentTimeMillis() + 20000;
		for (Thread t = appThread(); t != null; t = appThread()) {
			if (System.currentTimeMillis() > end) {
				AssertionError e = new AssertionError("the app's thread " + t.getName() + " did not end");
				e.setStackTrace(t.getStackTrace());
				throw e;
			}
			// Quitting a thread's looper lets it leave its loop; a thread without a looper is only
			// waited on.
			for (Looper l : ShadowLooper.getAllLoopers()) {
				if (l.getThread() == t) {
					l.quit();
				}
			}
			// A short join, then the group is scanned again, because a thread may have started
			// another before it ended.
			t.join(100);
		}
		// Cleared only after the app's threads have ended, so the next test's app starts with no
		// default handler from this one.
		Thread.setDefaultUncaughtExceptionHandler(null);
	}

	/**
	 * A thread of this test's app, other than this one, that runs the app's code or is handed some to
	 * run, or one that ended while it was looked at (it may have started another). The app's thread
	 * group holds each of its threads from their start until they end.
	 */
	private Thread appThread() throws Exception {
		// A plain Thread keeps the Runnable it was built with in its private field target. Reading
		// it catches a thread that is handed app code not yet on its stack.
		Field target = Thread.class.getDeclaredField("target");
		target.setAccessible(true);
		// Spare room for threads started between the count and the enumeration; enumerate drops
		// any thread that does not fit the array.
		Thread[] threads = new Thread[Thread.activeCount() + 100];
		int count = Thread.currentThread().getThreadGroup().enumerate(threads);
		for (int i = 0; i < count; i++) {
			Thread t = threads[i];
			if (t == Thread.currentThread()) {
				continue;
			}
			// the stack first: an ending thread lets go of its group before its task is cleared
			List<String> code = new ArrayList<>();
			for (StackTraceElement frame : t.getStackTrace()) {
				code.add(frame.getClassName());
			}
			Object task = target.get(t);
			code.add(t.getClass().getName());
			code.add(task == null ? "" : task.getClass().getName());
			// A null group means the thread ended after it was enumerated. It is still returned,
			// so the caller joins it and scans again.
			if (t.getThreadGroup() == null || code.stream().anyMatch(name -> name.startsWith("com.belletro."))) {
				return t;
			}
		}
		return null;
	}
}
