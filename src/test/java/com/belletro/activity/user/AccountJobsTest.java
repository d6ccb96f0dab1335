package com.belletro.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.belletro.start.AppTestBase;

public class AccountJobsTest extends AppTestBase {
	@Test
	public void passwordLoginOpensTheTabs() throws Exception {
		login();
		assertEquals("com.belletro.smarthome.TabActivity", d.top().getClass().getName());
		assertTrue(d.waitForText("客厅", 5000));
	}
}
