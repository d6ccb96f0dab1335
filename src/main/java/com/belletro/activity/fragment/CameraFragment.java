/*
 * Shows the camera grid from a root view that is inflated once and cached across onCreateView
 * calls. reload rebinds the views, sets the title for normal or edit mode, and installs a fresh
 * CameraListAdapter. CameraReceiver either leaves edit mode through reload(false) or asks the
 * current adapter to reload its cameras.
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

import com.belletro.adapter.CameraListAdapter;
import com.belletro.smarthome.R;

public class CameraFragment extends Fragment {

	private View rootView;
	private TextView titleText;
	private GridView gridView;
	/**
	 * Package-visible so CameraReceiver can null-check it and call reloadCameras on it; it is
	 * replaced on each reload.
	 */
	CameraListAdapter adapter;
	private boolean editMode;
	private BroadcastReceiver receiver = new CameraReceiver(this);
	
	private IntentFilter buildFilter() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.belletro.smarthome.action.broad.activity");
		return intentFilter;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.framgent_camera, container,
					false);
			// Registered once, with the first inflate; reload runs again on broadcasts.
			getActivity().registerReceiver(receiver, buildFilter());
			reload(false);
		}
		
		// The cached view may still be attached to a container from an earlier onCreateView, and
		// Android lets a view have only one parent, so it is detached before being returned.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		return rootView;
	}
	
	private void bindViews(){
		titleText  = (TextView) rootView.findViewById(R.id.title_txt);
		gridView = (GridView) rootView.findViewById(R.id.dragGridView);

	}
	
	/**
	 * Can be called repeatedly: it looks the views up again and discards the previous adapter, so
	 * editMode and adapter describe the latest call.
	 */
	public void reload(boolean isEdit){
		bindViews();

		this.editMode = isEdit;
		if (editMode) {
			titleText.setText("监控(编辑模式)");
		} else {
			titleText.setText("监控");

		}
		adapter = new CameraListAdapter(getActivity(),editMode);
		gridView.setAdapter(adapter);
	}
	
	public boolean isEditMode() {
		return editMode;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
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
