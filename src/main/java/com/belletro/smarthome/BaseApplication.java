/*
 * Application object reached through getInstance, which sets up shared services at start and owns
 * app-wide actions. onCreate installs the crash handler, records the network type and tablet flag,
 * and fills default ringtones on a thread. It then opens the database, starts the location client
 * and initialises the SDK on another thread. Activities add themselves to the activities list,
 * which exitApp and restartApp walk to finish them. restartServices and the reminder timer run
 * their work off the calling thread.
 */
package com.belletro.smarthome;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.util.Log;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.LocationClientOption.LocationMode;
import com.belletro.crash.CrashHandler;
import com.belletro.database.DatabaseManager;
import com.belletro.service.CheckDevsService;
import com.belletro.service.ClientService;
import com.belletro.service.ListenNetStateService;
import com.belletro.service.ServerService;
import com.belletro.util.AppConstants;
import com.belletro.util.AppUtil;
import com.belletro.util.ContextUtils;
import com.belletro.util.LogUtil;
import com.belletro.util.PrefsUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class BaseApplication extends Application{
	private static BaseApplication instance;
	
	private Timer timer;
	
	public LocationClient locationClient;
	public CityLocationListener locationListener;
	private LocationMode locationMode = LocationMode.Hight_Accuracy;
	private String coorType = "gcj02";
	
	public boolean enabled = true;
	public String apiKey = null;
	public String mcode = null;
	
    List activities = new ArrayList();
	
	/**
	 * Returns the object onCreate stored; a call before onCreate stores and returns a new one made
	 * here instead.
	 */
	public static BaseApplication getInstance(){
		if(null == instance){
			instance = new BaseApplication();
		}
		return instance;
	}
	
	private void startSdkInit(){
		Thread t = new Thread(new SdkInitRunner(this));
		t.start();
	}

	/**
	 * The API key and mcode come from manifest meta-data and stay null if the package lookup
	 * fails; the listener and options are set before start.
	 */
	private void initLocation() {
		ApplicationInfo appInfo;
		try {
			appInfo = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
			apiKey = appInfo.metaData.getString("com.baidu.lbsapi.API_KEY");
			mcode = appInfo.metaData.getString("com.baidu.lbsapi.MCODE");
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		locationClient = new LocationClient(this);
		locationListener = new CityLocationListener(this);
		locationClient.registerLocationListener( locationListener );
		configureLocation();
		locationClient.start();
	}
	
    private void configureLocation() {
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode( locationMode );
		option.setCoorType( coorType );
		// 1000*60*60 = 3,600,000 ms, one location scan per hour.
		option.setScanSpan(1000*60*60);
		option.setIsNeedAddress( true );
		locationClient.setLocOption( option );
	}
	
	public void registerActivity(Activity activity) {
    	activities.add(activity);
    }
	
	/**
	 * Masks the size bits of screenLayout, so large and xlarge screens count as tablets while
	 * small and normal ones do not.
	 */
	public boolean isTablet(Context context) {
		return (context.getResources().getConfiguration().screenLayout
		& Configuration.SCREENLAYOUT_SIZE_MASK)
		>= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}
	
	public void restartServices(){
		Thread restartThread = new Thread(new ServiceRestarter(this));
		restartThread.start();
	}
	
	/**
	 * The process is killed last, after device status is cleared, activities are finished and
	 * location, notifications and services are stopped. onTerminate is called directly because the
	 * system does not call it on a device.
	 */
	public void exitApp(){
		DatabaseManager.getInstance().clearDeviceStatus();
		
		Iterator iter = activities.iterator();  
        while(iter.hasNext()){  
        	Activity activity = (Activity) iter.next();  
        	if (null != activity) {
        		LogUtil.logError(activity.getClass().getName()+" on destroy");
				activity.finish();
			}
        }
        
        if (AppUtil.isModernSdk()) {
        	stopService(new Intent(this, ServerService.class));
		}
        
        locationClient.stop();
        
        AppUtil.cancelAllNotifications();
        
		stopService(new Intent(this, ClientService.class));
		stopService(new Intent(this, ListenNetStateService.class));
		stopService(new Intent(this, CheckDevsService.class));
		LogUtil.logError("stopService");
		onTerminate();
		android.os.Process.killProcess(android.os.Process.myPid());
	}
	
	/**
	 * Unlike exitApp, only ServerService and ClientService are stopped and the process stays
	 * alive; the launch intent with FLAG_ACTIVITY_CLEAR_TOP starts the entry activity again.
	 */
	public void restartApp(){
		Iterator iter = activities.iterator();  
        while(iter.hasNext()){ 
        	Activity activity = (Activity) iter.next();  
			LogUtil.logError(activity.getClass().getName()+" on destroy");
			activity.finish();
        }
        
        if (AppUtil.isModernSdk()) {
        	stopService(new Intent(this, ServerService.class));
		}
        
        stopService(new Intent(this, ClientService.class));
        LogUtil.logError("stopService");
        
        AppUtil.cancelAllNotifications();
        LogUtil.logInfo("APP RESTART！！！");
        
        Intent i = getBaseContext().getPackageManager()
        		.getLaunchIntentForPackage( getBaseContext().getPackageName() );
        
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
	}
	
	/**
	 * Cancels any pending reminder, then schedules one run of SafetyReminderTask after
	 * AppUtil.getKanhuTime() hours: 2 gives 2*1000*60*60 = 7,200,000 ms. The product is an int,
	 * which fits up to 596 hours.
	 */
	public void scheduleSafetyReminder(){
		if (null != timer) {
			timer.cancel();
			timer = null;
		}
		TimerTask task = new SafetyReminderTask(this);
		timer = new Timer();
		int kanhuTime = AppUtil.getKanhuTime();
		timer.schedule(task,kanhuTime*1000*60*60);
	}
	
	public void cancelSafetyReminder(){
		if (null != timer) {
			timer.cancel();
			timer = null;
		}
	}
	
	public void ensureRingtoneDefaults(){
		Thread t = new Thread(new RingtoneDefaultsTask(this));
		t.start();
	}
	
	@Override
	public void onCreate() {
		LogUtil.logError("Application onCreate!!!!!!"); 
		// Set first so getInstance returns this object during the calls below.
		instance = this;
		CrashHandler crashHandler = CrashHandler.getInstance();  
        crashHandler.init(this);
        
        AppConstants.networkType = ContextUtils.getNetworkType(this);
        // Written before any activity starts, since BaseActivity and TabActivity read it in
        // onCreate to pick orientation.
        PrefsUtil.putBoolean("GPreferences", "istablet", isTablet(this));
        ensureRingtoneDefaults();
        
		DatabaseManager.getInstance().open(this);
		initLocation();
		startSdkInit();
	};
	
	@Override
	public void onTerminate() {
		super.onTerminate();
		Log.e("onTerminate", "app killed!!!!!!!!!!!!!!!!" );
	}

	
}
