/*
 * Closes the SetDoorLock activity when the attached view is clicked.
 */
package com.belletro.activity.user;

import android.view.View;

class SetDoorLockCloseListener implements View.OnClickListener
{
	final SetDoorLock lock;

	SetDoorLockCloseListener(SetDoorLock lock)
	{
		this.lock = lock;
	}
	
	@Override
	public void onClick(View v)
	{
		this.lock.finish();
	}
}
