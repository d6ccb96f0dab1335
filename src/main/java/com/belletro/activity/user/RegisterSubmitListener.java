/*
 * Starts registration by passing the attached view's click to the register screen's submitRegister
 * method.
 */
package com.belletro.activity.user;

import android.view.View;

class RegisterSubmitListener implements View.OnClickListener
{
	final Register register;

	RegisterSubmitListener(Register register)
	{
		this.register = register;
	}
	
	@Override
	public void onClick(View v)
	{
		this.register.submitRegister();
	}
}
