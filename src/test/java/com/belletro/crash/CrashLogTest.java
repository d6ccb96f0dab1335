/*
 * Throws from a fresh thread and compares the crash folder's listing before and after the throw.
 * Exactly one new file must appear. Its name and contents are read, the file is deleted, and then
 * its name pattern, the exception line and a versionName entry are checked.
 */
package com.belletro.crash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

import android.os.Environment;

import com.belletro.start.AppHost;
import com.belletro.util.AppConstants;

/** The handler the app's start installs writes a crash log when a thread throws. */
@Config(qualifiers = "w360dp-h640dp")
public class CrashLogTest extends AppHost {
	@Test
	public void aThreadThatThrowsLeavesItsStackInTheCrashFolder() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File dir = new File(AppConstants.CRASH_DIR);
		List<String> before = names(dir);
		Thread t = new Thread(() -> {
			throw new IllegalStateException("door sensor lost");
		});
		t.start();
		// Bounded at 10 s so a stuck thread cannot hang the test.
		t.join(10000);

		List<String> logs = names(dir);
		logs.removeAll(before);
		assertEquals(1, logs.size());
		File log = new File(dir, logs.get(0));
		String text = new String(Files.readAllBytes(log.toPath()));
		// Deleted before the assertions, so a failed check leaves no file behind for the next run.
		log.delete();
		assertTrue(logs.get(0).matches("crash--\\d+\\.txt"));
		assertTrue(text.contains("java.lang.IllegalStateException: door sensor lost"));
		assertTrue(text.contains("versionName="));
	}

	private static List<String> names(File dir) {
		String[] list = dir.list();
		// A missing folder lists as null and counts as empty. The copy into an ArrayList is what
		// lets removeAll run, since the lists from List.of and Arrays.asList cannot remove
		// elements.
		return new ArrayList<>(list == null ? List.of() : Arrays.asList(list));
	}
}
