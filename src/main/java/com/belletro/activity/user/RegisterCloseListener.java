/*
 * Closes the registration screen when the attached view is clicked, by calling its finish method.
 */
package com.belletro.activity.user;

import android.view.View;

class RegisterCloseListener implements View.OnClickListener
{
	final Register register;

	RegisterCloseListener(Register register)
	{
		this.register = register;
	}
	
	@Override
	public void onClick(View v)
	{
		this.register.finish();
	}
}
