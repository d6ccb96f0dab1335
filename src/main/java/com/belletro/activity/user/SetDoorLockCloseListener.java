package com.belletro.activity.user;

import android.view.View;

/**
 * Close button for the door lock screen; it finishes the activity.
 */
class SetDoorLockCloseListener implements View.OnClickListener
{
	final SetDoorLock lock;

	SetDoorLockCloseListener(SetDoorLock paramSetDoorLock)
	{
		this.lock = paramSetDoorLock;
	}
	
	@Override
	public void onClick(View paramView)
	{
		this.lock.finish();
	}
}
