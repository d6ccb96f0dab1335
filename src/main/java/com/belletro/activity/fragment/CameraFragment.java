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

import com.belletro.adapter.CameraListAdapter;
import com.belletro.smarthome.R;

/**
 * Camera tab; keeps its inflated view across view recreation and rebuilds the grid on broadcasts.
 */
public class CameraFragment extends n {

	private View rootView;
	private TextView titleText;
	private GridView gridView;
	CameraListAdapter adapter;
	private boolean editMode;
	private BroadcastReceiver receiver = new CameraReceiver(this);
	
	private IntentFilter buildFilter() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.belletro.smarthome.action.broad.activity");
		return intentFilter;
	}
	
	@Override
	public View a(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is inflated and bound only once; later calls reuse the same root.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.framgent_camera, container,
					false);
			reload(false);
		}
		
		// A reused root may still be attached to the old container, and a view can have only one
		// parent, so it is detached before being returned.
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
	
	public void reload(boolean isEdit){
		IntentFilter filter = buildFilter();
		// Each call registers the same receiver again, so it runs on first inflate and on every
		// reload broadcast.
		b().registerReceiver(receiver, filter);

		bindViews();

		this.editMode = isEdit;
		if (editMode) {
			titleText.setText("监控(编辑模式)");
		} else {
			titleText.setText("监控");

		}
		// A new adapter is built so the grid picks up the current edit mode.
		adapter = new CameraListAdapter(b(),editMode);
		gridView.setAdapter(adapter);
	}
	
	public boolean isEditMode() {
		return editMode;
	}

	@Override
	public void f(Bundle savedInstanceState) {
		super.f(savedInstanceState);
	}

	@Override
	public void i() {
		super.i();
	}

	@Override
	public void m() {
		super.m();
		// Only one unregister happens here, against possibly several registrations made by reload.
		b().unregisterReceiver(receiver);
	}


}
