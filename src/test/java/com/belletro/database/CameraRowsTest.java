/*
 * Inserts two camera rows, edits one in place and deletes by key pairs. The checks show that
 * finding, updating and deleting a camera each match only when uid and mac both agree. Rows come
 * back in insertion order, with all twelve fields compared for the edited one.
 */
package com.belletro.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import com.belletro.data.CameraInfo;
import com.belletro.start.AppHost;

/** The foscam_info rows: a camera is known by uid and mac together. */
public class CameraRowsTest extends AppHost {
	/**
	 * Every test shares the application's single database instance.
	 */
	private final DatabaseManager db = DatabaseManager.getInstance();

	private static CameraInfo camera(String name, String uid, String mac) {
		CameraInfo c = new CameraInfo();
		c.devType = 1;
		c.devName = name;
		c.ip = "192.168.1.88";
		c.streamType = 1;
		c.webPort = 88;
		c.mediaPort = 8088;
		c.uid = uid;
		c.mac = mac;
		c.username = "admin";
		c.password = "";
		return c;
	}

	private static String row(CameraInfo c) {
		return c.devType + "|" + c.devName + "|" + c.ip + "|" + c.streamType + "|" + c.webPort + "|" + c.mediaPort + "|"
				+ c.uid + "|" + c.mac + "|" + c.username + "|" + c.password + "|" + c.isMirror + "|" + c.isFlip;
	}

	@Test
	public void rowsAreFoundUpdatedAndDeletedByUidAndMac() {
		CameraInfo garden = camera("Garden", "UIDA", "MACA");
		db.insertFoscams(Arrays.asList(garden, camera("Garage", "UIDB", "MACB")));
		assertTrue(db.foscamExists("UIDA", "MACA"));
		// The same uid with the other camera's mac matches no row.
		assertFalse(db.foscamExists("UIDA", "MACB"));

		garden.devName = "Front door";
		garden.username = "owner";
		garden.password = "pw1";
		garden.isMirror = 1;
		garden.isFlip = 1;
		garden.streamType = 0;
		// The update finds the row by the unchanged uid and mac, and rewrites the other fields.
		db.updateFoscam(garden);
		List rows = db.getFoscams();
		assertEquals(2, rows.size());
		// The edited camera is still first. Its fields come back exactly, while Garage keeps its
		// name and default username.
		assertEquals(row(garden), row((CameraInfo) rows.get(0)));
		assertEquals("Garage|admin", ((CameraInfo) rows.get(1)).devName + "|" + ((CameraInfo) rows.get(1)).username);

		// This pair mixes the two cameras' keys, so nothing is deleted and two rows remain.
		db.deleteFoscam("UIDA", "MACB");
		assertEquals(2, db.getFoscams().size());
		db.deleteFoscam("UIDA", "MACA");
		assertEquals("Garage", ((CameraInfo) db.getFoscams().get(0)).devName);
		assertEquals(1, db.getFoscams().size());
	}
}
