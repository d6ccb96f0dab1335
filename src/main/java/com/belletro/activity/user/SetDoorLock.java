/*
 * Door-lock settings screen that sets the title, wires the back button to SetDoorLockCloseListener
 * and fills the list from a DoorListAdapter.
 */
package com.belletro.activity.user;

import android.content.Context;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.belletro.adapter.DoorListAdapter;
import com.belletro.smarthome.BaseActivity;
import com.belletro.smarthome.R;

public class SetDoorLock extends BaseActivity {
	private TextView titleText;
	private ImageView backButton;

	private ListView doorLockList;
	private DoorListAdapter adapter;
	private Context context;

	private void findViews() {
		titleText = (TextView) findViewById(R.id.title_txt);
		backButton = (ImageView) findViewById(R.id.title_btn);
		doorLockList = (ListView) findViewById(R.id.listView);
	}

	private void initViews() {
		titleText.setText("门锁设置");
		backButton.setOnClickListener(new SetDoorLockCloseListener(this));
		// context is assigned in onCreate before initViews runs, so the adapter receives this
		// activity.
		adapter = new DoorListAdapter(context);
		doorLockList.setAdapter(adapter);
	}

	@Override
	protected void onBackKey() {
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_door_lock);
		context = this;
		// findViews must run before initViews, which uses the views it looks up.
		findViews();
		initViews();
	}
}
