/*
 * Edits the timer actions of one group, passed in through the "timer_info" Parcelable extra. A
 * TimerSceneAdapter loaded for that group's timerId backs the list, and a footer row appends blank
 * actions to it. The title button and the back key both go through confirmSave, which saves at
 * once when there are no actions, or otherwise opens a prompt whose buttons save
 * (ConfirmSaveClickListener) or discard (CancelSaveClickListener). Edits stay in the adapter's
 * list until then; only the empty case and the OK button call replaceTimerActions.
 */
package com.belletro.activity.nouseless;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.belletro.adapter.TimerSceneAdapter;
import com.belletro.data.TimerInfo;
import com.belletro.database.DatabaseManager;
import com.belletro.smarthome.BaseActivity;
import com.belletro.smarthome.R;

public class TimingSceneEidt extends BaseActivity{
	private TextView titleText;
	private ListView timerList;
	private ImageView titleButton; 
	/**
	 * context, timerInfo and adapter are package-visible because the listener classes read them;
	 * the adapter's list holds the unsaved edits.
	 */
	Context context;
	TimerInfo timerInfo;
	TimerSceneAdapter adapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_timing_scene_edit);
		context = this;
		findViews();
		setupViews();
	}


	private void findViews(){
		titleText = (TextView)findViewById(R.id.title_txt);
		titleButton = (ImageView)findViewById(R.id.title_btn);
		timerList = (ListView)findViewById(R.id.listView);
	}
	
	private void setupViews(){
    	Intent intent = getIntent();
    	// The starting intent must carry a TimerInfo under "timer_info": its name sets the title,
    	// and its timerId selects the actions and keys later saves.
    	timerInfo = (TimerInfo) intent.getParcelableExtra("timer_info");
		
		titleText.setText(timerInfo.name);
    	titleButton.setOnClickListener(new ConfirmBackClickListener(this));
    	
    	LayoutInflater inflater = LayoutInflater.from(context);
    	// Inflated with the list as parent but not attached, then added as a footer before
    	// setAdapter is called.
    	View footerView = inflater.inflate(R.layout.footer_timer_scene, timerList, false);
    	timerList.addFooterView(footerView);
    	adapter = new TimerSceneAdapter(context, timerInfo.timerId);
    	timerList.setAdapter(adapter);
    	
    	// The footer is not counted by adapter.getCount, so adding it leaves confirmSave's empty
    	// check unchanged.
    	footerView.setOnClickListener(new AddTimerClickListener(this));

    }
	
	//捕捉返回事件按钮  
	@Override
	public void onBackKey() {
		confirmSave();
    }
    
    
	/**
	 * With no actions, stores the empty group and leaves at once; otherwise asks whether to save
	 * before leaving.
	 */
	public void confirmSave() {
		if(adapter.getCount() == 0){
			// Hands the empty list to replaceTimerActions for this timerId; unlike the OK button,
			// this path does not call AppUtil.setNeedUpdate.
			DatabaseManager.getInstance().replaceTimerActions(adapter.getTimers(), timerInfo.timerId);
    		this.finish();
    	}else{
    		final Dialog dialog = new Dialog(context);
    		// As in TimingScene, the dialog is shown before its window gets the dialog_normal
    		// layout and the views are looked up.
    		dialog.show();
    		Window window = dialog.getWindow();
	        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	        window.setContentView(R.layout.dialog_normal);
	
	        TextView title = (TextView)window.findViewById(R.id.dialog_title);
	        title.setText("保存场景");
	        TextView message = (TextView)window.findViewById(R.id.dialogMess);
	        message.setText("确定保存该定时场景么？");
	        Button button = (Button)window.findViewById(R.id.btn_ok);
	        // OK saves and leaves, cancel leaves without saving, and both close the dialog before
	        // finishing.
	        button.setOnClickListener(new ConfirmSaveClickListener(this, dialog));
	        button = (Button) window.findViewById(R.id.btn_cancel);
	        button.setOnClickListener(new CancelSaveClickListener(this, dialog));
    	}
	}
    
    
}
