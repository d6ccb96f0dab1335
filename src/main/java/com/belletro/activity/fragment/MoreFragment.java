package com.belletro.activity.fragment;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.a.n;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.belletro.adapter.MenuAdapter;
import com.belletro.smarthome.R;

/**
 * More tab; builds its menu grid once and rebuilds it on broadcasts.
 */
public class MoreFragment extends n {

	private View rootView;
	private TextView titleText;
	private GridView gridView;
	private MenuAdapter adapter;
	
	private BroadcastReceiver receiver = new MoreReceiver(this);

	private IntentFilter buildFilter() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.belletro.smarthome.action.broad.activity");
		return intentFilter;
	}

	@Override
	public View a(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (rootView == null) {
			rootView = inflater
					.inflate(R.layout.framgent_more, container, false);
			setupViews();
		}

		// The kept root is detached from any old parent before being returned, since a view can
		// have only one parent.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		return rootView;
	}

	public void setupViews() {
		titleText = (TextView) rootView.findViewById(R.id.title_txt);
		gridView = (GridView) rootView.findViewById(R.id.moreGridView);
		titleText.setText("更多");
		IntentFilter filter = buildFilter();
		// Every call to setupViews registers the receiver again, and MoreReceiver calls it on 616
		// and 620.
		b().registerReceiver(receiver, filter);

		adapter = new MenuAdapter(b());
		gridView.setAdapter(adapter);

	}

	@Override
	public void i() {
		super.i();

	}

	@Override
	public void m() {
		super.m();
		// Unregisters once no matter how many times setupViews has run.
		b().unregisterReceiver(receiver);
	}



}
