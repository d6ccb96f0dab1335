/*
 * Closes the SetDoorLockUser activity by calling its finish method when the attached view is
 * clicked.
 */
package com.belletro.activity.user;

import android.view.View;

class SetDoorLockUserCloseListener implements View.OnClickListener
{
	final SetDoorLockUser user;

	SetDoorLockUserCloseListener(SetDoorLockUser user)
	{
		this.user = user;
	}
	
	@Override
	public void onClick(View v)
	{
		this.user.finish();
	}
}
