/*
 * Drives the home screen: one cached root view holds a weather panel, an unread-alarm badge, a
 * config-update tip and a grid of scenes. reload is the main entry point; it rebinds views, starts
 * a weather fetch when needed, applies edit mode and rebuilds the SceneAdapter. HomeReceiver calls
 * reload and the smaller update methods when broadcasts arrive. Scene taps reach onSceneSelected
 * through SceneClickListener, which either sends a scenario command as a service broadcast or, in
 * edit mode, opens SetScene. Weather results come back through weatherHandler to WeatherCallback,
 * which writes into the package-visible text and image fields.
 */
package com.belletro.activity.fragment;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belletro.adapter.SceneAdapter;
import com.belletro.activity.system.SetScene;
import com.belletro.data.City;
import com.belletro.data.Scene;
import com.belletro.database.DatabaseManager;
import com.belletro.smarthome.R;
import com.belletro.util.AppConstants;
import com.belletro.util.AppUtil;
import com.belletro.util.BroadcastIntents;
import com.belletro.util.NetworkTaskStarter;
import com.belletro.util.PrefsUtil;
import com.belletro.util.WeatherParser;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeFragment extends Fragment {

	private View rootView;
	private GridView gridView;
	/**
	 * Package-visible: HomeReceiver passes it back into reload so that a refresh keeps the current
	 * mode.
	 */
	boolean editMode;
	private TextView titleText;
	private RelativeLayout weatherLayout;
	private TextView cityText;
	/**
	 * Grid position of the last tapped scene, written by SceneClickListener; -1 means none.
	 */
	int selectedIndex = -1;
	TextView tempText;
	TextView descText;
	TextView windText;
	TextView alarmCount;
	TextView securityTip;
	private TextView updateTip;
	private ImageView alarmIcon;
	ImageView weatherIcon;
	ImageView windIcon;
	public String tag="gogen";
	SceneAdapter sceneAdapter;
	/**
	 * Handler(Callback) binds to the Looper of the thread that constructs the fragment, so
	 * WeatherCallback runs on that thread.
	 */
	private Handler weatherHandler = new Handler(new WeatherCallback(this));
	private BroadcastReceiver receiver = new HomeReceiver(this);
	private IntentFilter buildFilter() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.belletro.smarthome.action.broad.activity");
		return intentFilter;
	}
	
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// rootView survives view destruction, so the inflate, the receiver registration and the
		// first reload each happen once per fragment instance.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.framgent_home, container,
					false);
			// Registered once, with the first inflate; reload runs again on broadcasts.
			getActivity().registerReceiver(receiver, buildFilter());
			reload(false);
		}

		// Detach the reused view from any earlier container, since a view may have only one
		// parent.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		return rootView;
	}

	private void bindViews() {
		this.cityText = ((TextView) this.rootView.findViewById(R.id.loc_city_txt));
		this.alarmIcon = ((ImageView) this.rootView.findViewById(R.id.img_alarm));
		this.gridView = ((GridView) this.rootView.findViewById(R.id.dragGridView));
		this.alarmCount = ((TextView) this.rootView.findViewById(R.id.alarm_count_txt));

		// tempText, descText, windText and securityTip are looked up inside the weather layout;
		// the other views come from the root.
		this.weatherLayout = ((RelativeLayout) this.rootView.findViewById(R.id.lt_weather));
		this.tempText = ((TextView) this.weatherLayout.findViewById(R.id.weather_temp));
		this.descText = ((TextView) this.weatherLayout.findViewById(R.id.weather_desc));
		this.windText = ((TextView) this.weatherLayout.findViewById(R.id.weather_wind));
		this.weatherIcon = ((ImageView) this.rootView.findViewById(R.id.weather_icon));
		this.windIcon = ((ImageView) this.rootView.findViewById(R.id.weather_wind_icon));
		this.securityTip = ((TextView) weatherLayout.findViewById(R.id.tip_is_security));
		this.updateTip = ((TextView) rootView.findViewById(R.id.txt_need_update));

	}

	/**
	 * Also sets the title text and rewires the alarm icon, so it must run after bindViews has
	 * filled tempText, cityText and alarmIcon.
	 */
	private void loadWeather() {
		this.titleText = ((TextView) this.rootView.findViewById(R.id.title_txt));
		this.titleText.setText("编辑模式");
		
		String cityName = PrefsUtil.getString("weather","city");
		// Fetches only when a city is stored and the temperature is still blank. Once
		// WeatherCallback fills tempText, later reloads skip the request.
		if (cityName != null && this.tempText.getText().toString().equals("")) {
			DatabaseManager dbm = DatabaseManager.getInstance();

			City cityObj = dbm.getCity(cityName);
			// A city without an areaId leaves the panel untouched and sends no request.
			if (cityObj.areaId != null) {
				this.cityText.setText(cityObj.nameCn);
				String weatherUrl = WeatherParser.buildUrl(cityObj.areaId,
						"forecast_v");
				NetworkTaskStarter.startRequest(weatherUrl,
						null, 1,
						this.weatherHandler, true);
			}
		}
		// Each reload sets a new listener, replacing the previous one.
		this.alarmIcon.setOnClickListener(new AlarmClickListener(this));
	}
	

	final void updateConfigTip(){
		// In edit mode the tip is hidden whatever getNeedUpdate returns; outside it, any value
		// other than 501 or 502 also hides it.
		if(!editMode){
			// 501: configuration needs uploading, 502: configuration needs downloading
			if (AppUtil.getNeedUpdate() == 501 ) {
				this.updateTip.setVisibility(View.VISIBLE);
				this.updateTip.setText("配置已更新，请上传！");
			}else if(AppUtil.getNeedUpdate() == 502 ){
				this.updateTip.setVisibility(View.VISIBLE);
				this.updateTip.setText("配置已更新，请下载！");
			}else{
				this.updateTip.setVisibility(View.GONE);		
			}
		}else{
			this.updateTip.setVisibility(View.GONE);

		}
	}
	
	final void updateAlarmCount(){
		int count = DatabaseManager.getInstance().countUnreadAlarms(0);
		// The badge holds at most one digit: 3 shows "3", and any count of 10 or more, such as 12,
		// shows "9+".
		if(count == 0){
			this.alarmCount.setVisibility(View.GONE);
		}else if(count >0 && count <10){
			this.alarmCount.setVisibility(View.VISIBLE);
			this.alarmCount.setText(count+"");
		}else{
			this.alarmCount.setVisibility(View.VISIBLE);
			this.alarmCount.setText("9+");
		}
	}
	
	/**
	 * Marks the tapped position as selected in both modes; everything after that depends on
	 * editMode.
	 */
	void onSceneSelected(Scene scene,int position){
		sceneAdapter.setSelectedPosition(position);
		if(!editMode){
			if (scene.isSecurity == 1) {
				// If a tip is already showing, the new scene name appears only after 500 ms
				// through SceneTipRunnable; otherwise it is shown at once.
				if (this.securityTip.getVisibility() == View.VISIBLE) {
					new Handler()
							.postDelayed(new SceneTipRunnable(this,scene),
									500L);
				} else {
					this.securityTip
							.setText(scene.name + "已开启");
					this.securityTip
							.setVisibility(View.VISIBLE);
				}
			} else {
				// Selecting a non-security scene clears any security tip that is showing.
				if (this.securityTip
						.getVisibility() == View.VISIBLE)
					this.securityTip
							.setVisibility(View.GONE);
			}
			// The command carries only scenario_id and goes out as a service broadcast with code 7
			// for the current home. A JSONException is logged, and nothing is sent.
			JSONObject object = new JSONObject();
			try {
				object.put("scenario_id", scene.scenarioId);
				String send =AppUtil.buildMessage(
						7,AppConstants.currentHomeId,2,
						AppUtil.buildActionJson(7, object));
				getActivity().sendBroadcast(BroadcastIntents.createServiceBroadcast(
						7, send));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}else if(editMode && position == sceneAdapter.getCount()-1){
			Intent intent = new Intent(getActivity(), SetScene.class);
			intent.putExtra("isEidt", false);
			getActivity().startActivity(intent);
		}
	}

	public boolean isEditMode() {
		return editMode;
	}

	
	
	/**
	 * Order matters: bindViews runs first so loadWeather has its views, and editMode is assigned
	 * before updateConfigTip reads it. Each call builds a fresh SceneAdapter, so the adapter
	 * itself does not carry over a selection made on the old one.
	 */
	public void reload(boolean isEdit) {
		bindViews();
		loadWeather();

		this.editMode = isEdit;
		this.selectedIndex =-1;
		
		if (editMode) {
			titleText.setVisibility(View.VISIBLE);
			updateTip.setVisibility(View.GONE);		

		} else {
			titleText.setVisibility(View.GONE);
			updateConfigTip();

		}
		updateAlarmCount();
		sceneAdapter = new SceneAdapter(getActivity(), editMode);
		gridView.setAdapter(sceneAdapter);
		// Routes the adapter's position callbacks to onSceneSelected through SceneClickListener.
		sceneAdapter.setPositionListener(new SceneClickListener(this));

		
		if(selectedIndex != -1 && sceneAdapter.getCount() !=0 && selectedIndex < sceneAdapter.getCount()){
			Scene selected = (Scene) sceneAdapter.getItem(selectedIndex);
			sceneAdapter.setSelectedPosition(selectedIndex);
			if(selected.isSecurity == 1){
				securityTip.setText(selected.name + "已开启");
				securityTip.setVisibility(View.VISIBLE);
			}else{
				securityTip.setVisibility(View.GONE);
			}
		}else{
			securityTip.setVisibility(View.GONE);
		}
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
		// Pairs with the single registration in onCreateView. The receiver stays registered across
		// view recreation until the fragment itself is destroyed.
		getActivity().unregisterReceiver(receiver);
	}

}
