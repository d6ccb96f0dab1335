/*
 * Shows the menu grid with a fixed title and a MenuAdapter. The root view is inflated once and
 * cached, and MoreReceiver rebuilds the adapter through setupViews when broadcasts arrive.
 */
package com.belletro.activity.fragment;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.belletro.adapter.MenuAdapter;
import com.belletro.smarthome.R;

public class MoreFragment extends Fragment {

	private View rootView;
	private TextView titleText;
	private GridView gridView;
	/**
	 * Replaced wholesale by each setupViews call.
	 */
	private MenuAdapter adapter;
	
	private BroadcastReceiver receiver = new MoreReceiver(this);

	private IntentFilter buildFilter() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.belletro.smarthome.action.broad.activity");
		return intentFilter;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (rootView == null) {
			rootView = inflater
					.inflate(R.layout.framgent_more, container, false);
			// Registered once, with the first inflate; MoreReceiver calls setupViews on 616 and 620.
			getActivity().registerReceiver(receiver, buildFilter());
			setupViews();
		}

		// The cached view can still belong to a previous container, so it is detached here and the
		// caller can attach it again.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		return rootView;
	}

	/**
	 * Public so MoreReceiver can call it. rootView must already be inflated, because the views are
	 * looked up on every call and a new adapter replaces the old one.
	 */
	public void setupViews() {
		titleText = (TextView) rootView.findViewById(R.id.title_txt);
		gridView = (GridView) rootView.findViewById(R.id.moreGridView);
		titleText.setText("更多");

		adapter = new MenuAdapter(getActivity());
		gridView.setAdapter(adapter);

	}

	@Override
	public void onResume() {
		super.onResume();

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Matches the single registration made in onCreateView.
		getActivity().unregisterReceiver(receiver);
	}



}
