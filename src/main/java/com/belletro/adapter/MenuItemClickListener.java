/*
 * Handles a tap on one menu cell by its position. The last entry opens the exit prompt, and
 * AlarmOperation and AboutUs go straight to the menu handler. Every other entry first goes through
 * the parental password dialog, which is given the same handler and position.
 */
package com.belletro.adapter;

import android.view.View;

import com.belletro.activity.system.AboutUs;
import com.belletro.activity.system.AlarmOperation;
import com.belletro.util.AppUtil;
import com.belletro.util.LogUtil;

class MenuItemClickListener implements View.OnClickListener {
	final MenuAdapter owner;
	final int position;
	MenuItemClickListener(MenuAdapter owner, int position)
	{
		this.owner = owner;
		this.position = position;
	}
	
	@Override
	public void onClick(View arg0) {
		LogUtil.logInfo("MoreAdapter onclick position:" + position);
		// the last menu entry is the exit item
		if (position + 1 == owner.menuActivities.size()) {
			owner.showExitDialog();
		} else {
			Class<?> cls = (Class<?>) owner.menuActivities.get(position);
			if (cls.equals(AlarmOperation.class) || cls.equals(AboutUs.class)) {
				owner.handler.sendEmptyMessage(position);
			} else {
				AppUtil.showParentalPassDialog(owner.context, owner.handler, position);
			}
		}
	}
}
