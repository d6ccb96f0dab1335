/*
 * Shows the list of configured devices through DeviceListAdapter while a DeviceStatusReceiver
 * listens for the activity broadcast action. The receiver is registered in initData, called from
 * onCreate, and unregistered in onDestroy, so the two calls stay paired. Tapping the title leads
 * to a dialog whose confirm button clears all devices. When the screen closes, it asks AppUtil to
 * update the config if the adapter reports a change, and it sends a broadcast built with code 620.
 */
package com.belletro.activity.system;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.belletro.adapter.DeviceListAdapter;
import com.belletro.smarthome.BaseActivity;
import com.belletro.smarthome.R;
import com.belletro.util.AppUtil;
import com.belletro.util.BroadcastIntents;

public class SetDevice extends BaseActivity {

	private TextView titleView;
	private TextView allowView;
	private ImageView backButton;
	private ListView listView;
	private Context context;

	DeviceListAdapter adapter;

	/**
	 * Built as the activity is constructed, so the same instance is registered and unregistered.
	 */
	private BroadcastReceiver receiver = new DeviceStatusReceiver(this);

	private void bindViews() {
		titleView = (TextView) findViewById(R.id.title_txt);
		allowView = (TextView) findViewById(R.id.btn_allow);
		// The allow button is hidden here, even though initData still gives it a listener.
		allowView.setVisibility(View.GONE);
		backButton = (ImageView) findViewById(R.id.title_btn);
		listView = (ListView) findViewById(R.id.listView);
	}

	private void initData() {
		IntentFilter filter = createFilter();
		registerReceiver(receiver, filter);

		titleView.setText("设备配置");
		backButton.setOnClickListener(new SetDeviceFinishListener(SetDevice.this));
		adapter = new DeviceListAdapter(context);
		listView.setAdapter(adapter);
		allowView.setOnClickListener(new SetDeviceNoopListener(SetDevice.this));
		// Repeated taps on the title open the delete-all dialog.
		titleView.setOnClickListener(new SetDeviceClickListener(SetDevice.this));
	}

	/**
	 * The receiver gets only this one action.
	 */
	private IntentFilter createFilter() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.belletro.smarthome.action.broad.activity");
		return filter;
	}

	@Override
	public void onBackKey() {
		finish();
	}

	/**
	 * Both buttons get the dialog instance, so ClearDeviceListener and SetDeviceDismissListener
	 * can close it.
	 */
	public void showDeleteDialog() {

		Dialog dialog = new Dialog(context);
		dialog.show();
		Window window = dialog.getWindow();
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		window.setContentView(R.layout.dialog_normal);
		TextView title = (TextView) window.findViewById(R.id.dialog_title);
		title.setText("删除设备");
		TextView mess = (TextView) window.findViewById(R.id.dialogMess);
		mess.setTextColor(Color.RED);
		mess.setText("确定删除所有设备么？");

		Button ok = (Button) window.findViewById(R.id.btn_ok);
		ok.setOnClickListener(new ClearDeviceListener(SetDevice.this, dialog));
		Button cancel = (Button) window.findViewById(R.id.btn_cancel);
		cancel.setOnClickListener(new SetDeviceDismissListener(SetDevice.this, dialog));

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_device);
		context = this;
		bindViews();
		initData();
	}

	@Override
	protected void onDestroy() {
		// Unregistered first, so no broadcast reaches the receiver while the screen is being torn
		// down.
		unregisterReceiver(receiver);
		super.onDestroy();

		// The 620 broadcast goes out whenever an adapter exists, whether or not anything changed.
		// The config update runs only when the adapter reports a change.
		if (adapter != null) {
			if (adapter.isChanged()) {
				AppUtil.openUpdateConfig(this);
			}
			sendBroadcast(BroadcastIntents.createErrorBroadcast(620, 0));
		}
	}

}
