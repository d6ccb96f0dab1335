/*
 * Drives the password-change screen directly under Robolectric. change fills its three fields,
 * presses confirm and reads the newest toast. With type 4 the test walks the parental password
 * from its 123456 default through each refusal to a saved change. With type 3 it checks the
 * door-lock password against a value seeded in preferences before the screen is built.
 */
package com.belletro.activity.safe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import com.belletro.smarthome.R;
import com.belletro.start.AppHost;
import com.belletro.util.PrefsUtil;

public class SetUserInfoTest extends AppHost {
	private SetUserInfo screen;

	/**
	 * The result is the latest toast ever shown, not one tied to this click. A click that raised
	 * no toast would return the previous text, so each assertion relies on every press producing
	 * its own message.
	 */
	private String change(String old, String next, String confirm) {
		((TextView) screen.findViewById(R.id.edit_1)).setText(old);
		((TextView) screen.findViewById(R.id.edit_2)).setText(next);
		((TextView) screen.findViewById(R.id.edit_3)).setText(confirm);
		screen.findViewById(R.id.btn_sure).performClick();
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void theParentalPasswordStartsAt123456AndEachWrongEntryIsRefused() {
		screen = Robolectric.buildActivity(SetUserInfo.class, new Intent().putExtra("type", 4)).setup().get();
		assertEquals("原始密码为空", change("", "2468", "2468"));
		assertEquals("请输入新的密码", change("123456", "", "2468"));
		assertEquals("请确认密码", change("123456", "2468", ""));
		assertEquals("原始密码错误！", change("654321", "2468", "2468"));
		assertEquals("两次密码不一致！", change("123456", "2468", "2469"));
		assertEquals("新旧密码相同！", change("123456", "123456", "123456"));
		// Every refusal above leaves the screen open. Only the accepted change below finishes it,
		// and that change is written to the adultModePass preference.
		assertFalse(screen.isFinishing());
		assertEquals("修改成功", change("123456", "2468", "2468"));
		assertTrue(screen.isFinishing());
		assertEquals("2468", PrefsUtil.getString("GPreferences", "adultModePass"));
	}

	@Test
	public void theDoorLockPasswordIsCheckedAgainstTheStoredOne() {
		// Seeded before buildActivity so the screen starts with 8888 as the current password. That
		// is why 123456, accepted in the parental test, is refused here.
		PrefsUtil.putString("GPreferences", "doorLockPass", "8888");
		screen = Robolectric.buildActivity(SetUserInfo.class, new Intent().putExtra("type", 3)).setup().get();
		assertEquals("原始密码错误！", change("123456", "1111", "1111"));
		assertEquals("修改成功", change("8888", "1111", "1111"));
		assertEquals("1111", PrefsUtil.getString("GPreferences", "doorLockPass"));
	}
}
