package com.belletro.activity.user;

import android.view.View;

/**
 * Close button for the door lock user screen; it finishes the activity.
 */
class SetDoorLockUserCloseListener implements View.OnClickListener
{
	final SetDoorLockUser user;

	SetDoorLockUserCloseListener(SetDoorLockUser paramSetDoorLockUser)
	{
		this.user = paramSetDoorLockUser;
	}
	
	@Override
	public void onClick(View paramView)
	{
		this.user.finish();
	}
}
