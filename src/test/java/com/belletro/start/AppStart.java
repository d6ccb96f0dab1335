/*
 * Plays one scripted session of the app under Robolectric, driven entirely by system properties.
 * It may start standin.Gateway by reflection and plug a USB device, then launches the app through
 * a Driver. Each step is parsed into a verb, a key and a value and handed to the matching Driver
 * call, and any new toasts and notifications are echoed after it. The gateway object is kept in a
 * field so that the @After method can stop it even when a step throws.
 */
package com.belletro.start;

import java.io.File;
import java.lang.reflect.Method;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start: boots the app from its manifest on Robolectric with the gateway stand-in running,
 * plays the steps given in -Dsteps (separated by ';'), then prints the top screen and saves it as a PNG.
 * Steps: type:ID=TEXT, click:ID, clicktext:TEXT, long:ID, longtext:TEXT, item:ID=N, longitem:ID=N, back, wait:MS,
 * waittext:TEXT, shot:FILE, print. Run only by name (see README).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class AppStart {
	/**
	 * Stays null when -Dgateway=none, and stopGateway then does nothing.
	 */
	private Object gateway;

	@Test
	public void start() throws Exception {
		if (!"none".equals(System.getProperty("gateway"))) {
			// The class is looked up by name at run time, so if it is absent the test fails with
			// ClassNotFoundException.
			Method m = Class.forName("standin.Gateway").getMethod("start", File.class);
			// The relative default path is resolved against the working directory of the test run.
			gateway = m.invoke(null, new File(System.getProperty("home", "stubs/home.json")));
		}
		Driver d = new Driver();
		// The device is plugged in before launch, so it is already listed when the launcher
		// activity is created.
		if ("attached".equals(System.getProperty("usb"))) {
			d.plugUsbStick();
		}
		d.launch();
		String steps = System.getProperty("steps", "");
		// An empty -Dsteps splits to one empty string, and that string is skipped below.
		for (String step : steps.split(";")) {
			step = step.trim();
			if (step.isEmpty()) {
				continue;
			}
			System.out.println("> " + step);
			// The split is at the first ':' and then at the first '=', so "type:edit_user=a=b"
			// gives verb type, key edit_user and value "a=b", while "back" gives an empty arg.
			int c = step.indexOf(':');
			String verb = c < 0 ? step : step.substring(0, c);
			String arg = c < 0 ? "" : step.substring(c + 1);
			int eq = arg.indexOf('=');
			String key = eq < 0 ? arg : arg.substring(0, eq);
			String value = eq < 0 ? "" : arg.substring(eq + 1);
			switch (verb) {
			case "type": d.type(key, value); break;
			// Whole-arg verbs take the text after ':' unchanged, so an '=' stays part of the id or
			// text.
			case "click": d.click(arg); break;
			case "clicktext": d.clickText(arg); break;
			case "long": d.longClick(arg); break;
			case "longtext": d.longClickText(arg); break;
			// When the arg has no '=', the value is empty and parseInt throws
			// NumberFormatException, which ends the run.
			case "item": d.item(key, Integer.parseInt(value)); break;
			case "longitem": d.longItem(key, Integer.parseInt(value)); break;
			case "back": d.back(); break;
			case "wait": d.waitFor(Long.parseLong(arg)); break;
			// A miss only prints "NOT seen" after up to 15000 ms; the script goes on.
			case "waittext": System.out.println(d.waitForText(arg, 15000) ? "  seen" : "  NOT seen"); break;
			case "shot": d.screenshot(arg); break;
			case "print": print(d); break;
			// Throwing here skips the remaining steps, the final shot and stopServices.
			default: throw new IllegalArgumentException("unknown step " + step);
			}
			for (String t : d.newToasts()) {
				System.out.println("  toast: " + t);
			}
			for (String n : d.newNotifications()) {
				System.out.println("  notification: " + n);
			}
		}
		// A short settle lets work from the last step finish before the final print and shot.
		d.waitFor(300);
		print(d);
		String shot = System.getProperty("shot", "target/screen.png");
		d.screenshot(shot);
		System.out.println("screen saved to " + shot);
		d.stopServices();
	}

	private static void print(Driver d) {
		System.out.println("== screen: " + d.top().getClass().getName());
		System.out.print(d.texts());
		System.out.println("==");
	}

	@After
	public void stopGateway() throws Exception {
		if (gateway != null) {
			// The method is called reflectively because the field is typed Object.
			gateway.getClass().getMethod("stop").invoke(gateway);
		}
	}
}
