/*
 * Lists timer groups through a TimerAdapter and lets the user add groups and toggle edit mode.
 * Clicks are handled by separate listener classes that hold this activity: the title button
 * finishes it, the edit button flips the adapter's edit mode based on its label, and the add
 * button opens a naming dialog whose OK handler inserts a group and reloads the adapter. onCreate
 * runs findViews before setupViews, because setupViews attaches listeners to the views found there
 * and creates the adapter.
 */
package com.belletro.activity.nouseless;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.belletro.adapter.TimerAdapter;
import com.belletro.smarthome.BaseActivity;
import com.belletro.smarthome.R;

public class TimingScene extends BaseActivity {

	private TextView titleText;
	private ListView groupList;
	private ImageView titleButton; 
	/**
	 * Package-visible so EditToggleClickListener can read and set its label; that label text is
	 * also the edit-mode state.
	 */
	TextView editButton;
	private TextView addButton;
	private Context context;
	/**
	 * Read by SaveGroupClickListener and EditToggleClickListener, which both check it for null.
	 */
	TimerAdapter adapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_timing_scene);
		context = this;
		findViews();
		setupViews();
	}
	
	//-------- return key -------
	@Override
	public void onBackKey(){
		this.finish();
    }

	private void findViews() {
		titleText = (TextView)findViewById(R.id.title_txt);
		editButton = (TextView)findViewById(R.id.btn_edit_timer);
		addButton = (TextView)findViewById(R.id.btn_add_timer);
		titleButton = (ImageView)findViewById(R.id.title_btn);
		groupList = (ListView)findViewById(R.id.listView);
	}
	
	private void setupViews(){
		context = this;
		titleText.setText("定时场景");
		titleButton.setOnClickListener(new CloseSceneClickListener(this));
		
		Resources res = getResources();
		String btnEdit = res.getString(R.string.btn_edit);
		// Both labels come from resources, so the toggle compares against the same strings it
		// sets.
		String btnFinish = res.getString(R.string.btn_finsh);
		
		editButton.setOnClickListener(new EditToggleClickListener(this, btnFinish, btnEdit));
		addButton.setOnClickListener(new AddGroupClickListener(this));
		
		adapter = new TimerAdapter(context, false);
		groupList.setAdapter(adapter);
	}
	

	
	//添加分组，显示设置分组名对话框
	public void showAddGroupDialog() {
		View view;
		
		final Dialog dialog = new Dialog(context);
		// The dialog is shown first and its window is then given the dialog_edit layout; the
		// lookups below find views only after setContentView.
		dialog.show();
		Window window = dialog.getWindow();
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		window.setContentView(R.layout.dialog_edit);
		
		TextView message = (TextView)window.findViewById(R.id.dialogEditTxt);
		message.setText("分组名");
		
		TextView title = (TextView)window.findViewById(R.id.dialog_title);
		title.setText("设置名称");
		
		final EditText inputEditText = (EditText)window.findViewById(R.id.dialogEdit);
		inputEditText.setHint("请输入分组名");
		Editable text = inputEditText.getText();
		// Puts the cursor at the end of the field's text, which for a new empty field is position
		// 0.
		Selection.setSelection(text, text.length());
		
		view = window.findViewById(R.id.btn_ok);
		// Both buttons get the same dialog instance, so either one can close it.
		view.setOnClickListener(new SaveGroupClickListener(this, inputEditText, dialog));
		
		view = window.findViewById(R.id.btn_cancel);
		view.setOnClickListener(new CancelDialogClickListener(this, dialog));
	}
	
	
}
