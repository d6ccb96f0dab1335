/*
 * OK handler for the add-group dialog: checks the name, builds a TimerInfo with the next id from
 * DatabaseManager, inserts it and reloads the scene's list.
 */
package com.belletro.activity.nouseless;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.belletro.data.TimerInfo;
import com.belletro.database.DatabaseManager;
import com.belletro.util.ToastUtil;

class SaveGroupClickListener implements View.OnClickListener {
	final TimingScene scene;
	final EditText nameInput;
	final Dialog dialog;

	SaveGroupClickListener(TimingScene scene, EditText nameInput, Dialog dialog) {
		this.scene = scene;
		this.nameInput = nameInput;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		String name = nameInput.getText().toString();
		// Only an exactly empty name is rejected, so a name of spaces passes; on rejection the
		// dialog stays open for another try.
		if(name.equals("")){
			ToastUtil.showToast("请输入分组名！");
		}else{
	    	TimerInfo timerInfo = new TimerInfo();
	    	timerInfo.timerId = DatabaseManager.getInstance().nextTimerId();
	    	timerInfo.name = nameInput.getText().toString();
	    	// A new group always starts with state 0.
	    	timerInfo.state = 0;
	    	DatabaseManager.getInstance().insertTimer(timerInfo);
	    	// Reloading after the insert makes the new group appear in the list before the dialog
	    	// closes.
	    	if(scene.adapter != null)scene.adapter.reload();
	    	dialog.cancel();
		}
	}
}
