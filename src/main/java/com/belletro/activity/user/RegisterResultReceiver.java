/*
 * Listens for the app's activity broadcasts while registering and, for type 612, shows a success
 * dialog when the error code is 0, or otherwise a failure dialog with the message for that code.
 */
package com.belletro.activity.user;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.belletro.util.AppUtil;
import com.belletro.util.LogUtil;

class RegisterResultReceiver extends BroadcastReceiver
{
	final Register register;

	RegisterResultReceiver(Register register)
	{
		super();
		this.register = register;
	}
	
	@Override
	public void onReceive(Context context, Intent broadcast)
	{
		if (broadcast.getAction().equals("com.belletro.smarthome.action.broad.activity"))
		{
			int type = broadcast.getIntExtra("type", -1);
			switch (type)
			{
			case 612: // registration result
				// A missing error_code extra defaults to -1 and is reported as a failure.
				int errorCode = broadcast.getIntExtra("error_code", -1);
				LogUtil.logError("error_code---" + errorCode);
				if (errorCode == 0)
					this.register.progressDialog.showResultDialog(true,null) ;
				else
					this.register.progressDialog.showResultDialog(false,AppUtil.getErrorMessage(this.register.context, errorCode));
				break;
			default:
				break;	
			}
		}
	}
}
