package com.belletro.activity.user;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.belletro.util.AppUtil;
import com.belletro.util.LogUtil;

/**
 * Receives broadcasts for the register screen; only type 612 (registration result) is handled.
 */
class RegisterResultReceiver extends BroadcastReceiver
{
	final Register register;

	RegisterResultReceiver(Register paramRegister)
	{
		super();
		this.register = paramRegister;
	}
	
	@Override
	public void onReceive(Context paramContext, Intent paramIntent)
	{
		if (paramIntent.getAction().equals("com.belletro.smarthome.action.broad.activity"))
		{
			int i = paramIntent.getIntExtra("type", -1);
			switch (i)
			{
			case 612: // registration result
				// A missing error_code defaults to -1, so it is shown as a failure.
				int j = paramIntent.getIntExtra("error_code", -1);
				LogUtil.logError("error_code---" + j);
				// Zero shows success; any other code shows its error message from AppUtil.
				if (j == 0)
					this.register.progressDialog.showResultDialog(true,null) ;
				else
					this.register.progressDialog.showResultDialog(false,AppUtil.getErrorMessage(this.register.context, j));
				break;
			default:
				break;	
			}
		}
	}
}
