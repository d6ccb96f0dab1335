/*
 * Sends a CameraInfo through the same path an Intent takes between screens: it is written to a
 * Parcel, rewound and read back. Every stored field is then compared as one pipe-joined string, so
 * any field lost or swapped shows in a single diff.
 */
package com.belletro.data;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Parcel;

import org.junit.Test;

import com.belletro.start.AppHost;

/** The live view and the settings screen get their camera through an Intent, as a Parcel. */
public class CameraInfoParcelTest extends AppHost {
	private static CameraInfo roundTrip(CameraInfo c) {
		Intent sent = new Intent().putExtra("info", c);
		Parcel p = Parcel.obtain();
		sent.writeToParcel(p, 0);
		// Rewinds to the start, or reading would begin where writing stopped.
		p.setDataPosition(0);
		Intent got = Intent.CREATOR.createFromParcel(p);
		p.recycle();
		// Without this loader the extra's CameraInfo could not be rebuilt when getParcelableExtra
		// reads it.
		got.setExtrasClassLoader(CameraInfo.class.getClassLoader());
		return got.getParcelableExtra("info");
	}

	private static String row(CameraInfo c) {
		return c.devType + "|" + c.devName + "|" + c.ip + "|" + c.streamType + "|" + c.webPort + "|" + c.mediaPort + "|"
				+ c.uid + "|" + c.mac + "|" + c.username + "|" + c.password + "|" + c.isMirror + "|" + c.isFlip;
	}

	@Test
	public void everyStoredColumnCrossesTheParcel() {
		CameraInfo c = new CameraInfo();
		c.devType = 1;
		c.devName = "Front door";
		c.ip = "192.168.1.88";
		c.streamType = 0;
		c.webPort = 88;
		c.mediaPort = 8088;
		c.uid = "SIMC8N3T2Q7XK4WVR9ZA";
		c.mac = "00626E5A31C4";
		c.username = "owner";
		c.password = "pw1";
		c.isMirror = 1;
		c.isFlip = 1;
		assertEquals(row(c), row(roundTrip(c)));
	}
}
