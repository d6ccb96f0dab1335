/*
 * Turns a menu message into navigation. msg.what indexes the menu's activity list: AllowDevOnline
 * opens the network dialog, and any other class is started with extra type 0.
 */
package com.belletro.adapter;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.belletro.activity.nouseless.AllowDevOnline;

class MenuHandler implements Handler.Callback {
	final MenuAdapter owner;
	MenuHandler(MenuAdapter owner)
	{
		this.owner = owner;
	}
	
	@Override
	public boolean handleMessage(Message msg) {
		Class<?> cls = (Class<?>) owner.menuActivities.get(msg.what);
		if (cls.equals(AllowDevOnline.class)) {
			owner.showNetworkDialog();
		} else {
			Intent intent = new Intent(owner.context, cls);
			intent.putExtra("type", 0);
			owner.context.startActivity(intent);
		}
        // Returning false lets the Handler still run its own handleMessage.
        return false;
	}
}
