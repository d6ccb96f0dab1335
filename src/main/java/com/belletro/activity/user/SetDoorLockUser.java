/*
 * Shows the rows of a UserListAdapter built from the ieee_id and ep_id extras of the starting
 * intent. When either extra is missing or the adapter has no rows, the list is hidden and the
 * no-data text is shown instead.
 */
package com.belletro.activity.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.belletro.adapter.UserListAdapter;
import com.belletro.smarthome.BaseActivity;
import com.belletro.smarthome.R;

public class SetDoorLockUser extends BaseActivity {
	private TextView titleText;
	private ImageView backButton;
	private ListView userList;
	private UserListAdapter adapter;
	private Context context;
	private TextView noDataText;

	private void findViews() {
		titleText = (TextView) findViewById(R.id.title_txt);
		backButton = (ImageView) findViewById(R.id.title_btn);
		userList = (ListView) findViewById(R.id.listView);
		noDataText = (TextView) findViewById(R.id.txt_nodata);
		titleText.setText("门锁用户设置");
	}

	private void initViews() {
		backButton.setOnClickListener(new SetDoorLockUserCloseListener(this));
		Intent intent = getIntent();
		String ieeeId = intent.getStringExtra("ieee_id");
		String endpointId = intent.getStringExtra("ep_id");
		// Both extras must be present; otherwise no adapter is built.
		if (ieeeId != null && endpointId != null) {
			adapter = new UserListAdapter(context, ieeeId, endpointId);
			// The adapter is attached to the list only when it has rows; an empty adapter leaves
			// the list without an adapter and hidden.
			if (adapter.getCount() == 0) {
				userList.setVisibility(android.view.View.GONE);
				noDataText.setVisibility(android.view.View.VISIBLE);
			} else {
				userList.setVisibility(android.view.View.VISIBLE);
				noDataText.setVisibility(android.view.View.GONE);
				userList.setAdapter(adapter);
			}
		} else {
			userList.setVisibility(android.view.View.GONE);
			noDataText.setVisibility(android.view.View.VISIBLE);
		}
	}

	@Override
	public void onBackKey() {
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_door_lock_users);
		// context is assigned before initViews passes it to the adapter.
		context = this;
		findViews();
		initViews();
	}
}
