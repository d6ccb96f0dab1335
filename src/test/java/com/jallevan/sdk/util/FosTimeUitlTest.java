/*
 * Checks that FosTimeUitl gives 29 time-zone labels and 29 values, and that each value is the
 * negation of the offset written in its label's "(GMT±hh:mm)" text.
 */
package com.jallevan.sdk.util;

import static org.junit.Assert.assertEquals;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

/** The lists behind the camera's time dialog: spinner position i shows label i and sends value i. */
public class FosTimeUitlTest {
	@Test
	public void eachTimeZoneSendsTheSecondsWestOfUtcItsLabelNames() {
		List names = FosTimeUitl.getTimezoneName();
		List values = FosTimeUitl.getTimezoneValue();
		assertEquals(29, names.size());
		assertEquals(names.size(), values.size());
		Pattern gmt = Pattern.compile("\\(GMT([+-])(\\d\\d):(\\d\\d)\\)");
		for (int i = 0; i < names.size(); i++) {
			Matcher m = gmt.matcher((String) names.get(i));
			m.find();
			// A label with (GMT+08:00) gives east 28800, so its value must be -28800; (GMT-05:30)
			// gives -19800, so its value must be 19800.
			int east = (Integer.parseInt(m.group(2)) * 3600 + Integer.parseInt(m.group(3)) * 60) * (m.group(1).equals("+") ? 1 : -1);
			assertEquals(names.get(i).toString(), -east, ((Integer) values.get(i)).intValue());
		}
	}
}
