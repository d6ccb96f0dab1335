/*
 * Main screen with four tabs, each a view in the TabWidget paired by index with HomeFragment,
 * RoomFragment, CameraFragment or MoreFragment in the CustomViewPager. A click selects that page.
 * A long press on one of the first three either leaves the fragment's edit mode or opens
 * AppUtil.showParentalPassDialog with handler. Because it extends FragmentActivity rather than
 * BaseActivity, it repeats BaseActivity's registration, orientation, foreground-flag and
 * notification steps. Its back key goes to the home screen instead.
 */
package com.belletro.smarthome;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabWidget;
import android.widget.TextView;

import com.belletro.activity.fragment.CameraFragment;
import com.belletro.activity.fragment.HomeFragment;
import com.belletro.activity.fragment.MoreFragment;
import com.belletro.activity.fragment.RoomFragment;
import com.belletro.adapter.PageFragmentAdapter;
import com.belletro.util.AppUtil;
import com.belletro.util.BroadcastIntents;
import com.belletro.util.LogUtil;
import com.belletro.util.PrefsUtil;
import com.belletro.util.ToastUtil;
import com.belletro.view.CustomViewPager;

import java.util.ArrayList;
import java.util.List;

public class TabActivity extends FragmentActivity implements View.OnClickListener,View.OnLongClickListener{
	/**
	 * Shared with BaseActivity: every onResume sets it true, and only an onStop that finds no app
	 * process in the foreground sets it false.
	 */
	public static boolean foreground = true;
	/**
	 * Set while a camera player opens its video, so only one open runs at a time.
	 */
	public static boolean isOpening = false;
	public String prefix = "gogen";
	public Context context;

	TabWidget tabWidget;
	private List fragments = new ArrayList();
	HomeFragment homeFragment;
	RoomFragment roomFragment;
	CameraFragment cameraFragment;
	private MoreFragment moreFragment;
	CustomViewPager pager;
	private PageFragmentAdapter pagerAdapter;
	
	/**
	 * Index i is both the tab and the pager page it selects, matching the order of fragments.
	 */
	private View[] tabViews = new View[4];
	private Vibrator vibrator;
	
	/**
	 * Passed to AppUtil.showParentalPassDialog with the tab index; its messages are handled by
	 * TabMessageHandler for this activity.
	 */
	private Handler handler = new Handler(new TabMessageHandler(this));
	
	/**
	 * Inflated without a parent, so the layout params come from the addView call in onCreate.
	 */
	@SuppressLint("InflateParams")
	public View createTabView(int img, String txt) {
		LayoutInflater inflater = LayoutInflater.from(this);
		LinearLayout tabLayout = (LinearLayout) inflater.inflate(R.layout.tab_item,
				null, false);
		ImageView imageView = (ImageView) tabLayout.findViewById(R.id.tab_img);
		TextView textView = (TextView) tabLayout.findViewById(R.id.tab_txt);

		imageView.setBackgroundResource(img);
		textView.setText(txt);

		return tabLayout;
	}
	
	/**
	 * Field initialisers run at construction, so this listener and actionReceiver exist before
	 * onCreate uses them.
	 */
	private ViewPager.OnPageChangeListener pageChangeListener = new TabPageChangeListener(this);
	
	/**
	 * Same check as BaseActivity.isAppOnForeground.
	 */
	public boolean isAppOnForeground() {
		boolean result = false;
		ActivityManager activityManager = (ActivityManager) getApplicationContext()
				.getSystemService(Context.ACTIVITY_SERVICE);
		String packageName = getApplicationContext().getPackageName();
		List<RunningAppProcessInfo> appProcesses = activityManager
				.getRunningAppProcesses();
		if (appProcesses == null)
			return result;
		for (RunningAppProcessInfo appProcess : appProcesses) {
			if (appProcess.processName.equals(packageName)
					&& appProcess.importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
				result = true;
				break;
			}
		}
		return result;
	}
	
	@Override
	public void onClick(View v) {
		// Every tab click turns swiping back on; a view that is not one of the four tabs changes
		// nothing else.
		pager.setSwipeEnabled(true);
		if (v == tabViews[0]) {
			pager.setCurrentItem(0);
		}
		if (v == tabViews[1]) {
			pager.setCurrentItem(1);
		}
		if (v == tabViews[2]) {
			pager.setCurrentItem(2);
		}
		if (v == tabViews[3]) {
			pager.setCurrentItem(3);
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Repeats BaseActivity.onCreate's registration and orientation, since this class does not
		// extend it.
		BaseApplication.getInstance().registerActivity(TabActivity.this);
		
        context = this;
        
        if(PrefsUtil.getBoolean("GPreferences", "istablet")){
        	setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }else{
        	setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
		
		setContentView(R.layout.activity_tab);
		
		vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		
		tabWidget = (TabWidget) findViewById(R.id.tabWidget);
		tabWidget.setStripEnabled(false);
		// Zero width with weight 1 gives the four tabs equal shares of the row, with a 1-pixel gap
		// on each side.
		LinearLayout.LayoutParams tabParams = new LinearLayout.LayoutParams(0,
				LinearLayout.LayoutParams.MATCH_PARENT, 1);
		tabParams.setMargins(1, 0, 1, 0);
		tabViews[0] = createTabView(R.drawable.tab_home, "首页");
		tabWidget.addView(tabViews[0], tabParams);
		tabViews[1] = createTabView(R.drawable.tab_room, "房间");
		tabWidget.addView(tabViews[1], tabParams);
		tabViews[2] = createTabView(R.drawable.tab_camera, "监控");
		tabWidget.addView(tabViews[2], tabParams);
		tabViews[3] = createTabView(R.drawable.tab_more, "更多");
		tabWidget.addView(tabViews[3], tabParams);

		homeFragment = new HomeFragment();
		roomFragment = new RoomFragment();
		cameraFragment = new CameraFragment();
		moreFragment = new MoreFragment();

		// The order must match tabViews, since onClick and onLongClick select pages by tab index.
		fragments.add(homeFragment);
		fragments.add(roomFragment);
		fragments.add(cameraFragment);
		fragments.add(moreFragment);

		pager = (CustomViewPager) findViewById(R.id.viewPager);
		pagerAdapter = new PageFragmentAdapter(getSupportFragmentManager(),
				fragments);
		pager.setAdapter(pagerAdapter);
		pager.setOnPageChangeListener(pageChangeListener);

		tabWidget.setCurrentTab(0);

		tabViews[0].setOnClickListener(this);
		tabViews[1].setOnClickListener(this);
		tabViews[2].setOnClickListener(this);
		tabViews[3].setOnClickListener(this);
		
		// The fourth tab has no long-press action.
		tabViews[0].setOnLongClickListener(this);
		tabViews[1].setOnLongClickListener(this);
		tabViews[2].setOnLongClickListener(this);
		
		// Registered here and unregistered in onDestroy; the filter takes only the one activity
		// broadcast action.
		IntentFilter filter = buildActionFilter();
		registerReceiver(actionReceiver, filter);
	}
	
	private IntentFilter buildActionFilter() {
		IntentFilter ret = new IntentFilter();
		ret.addAction("com.belletro.smarthome.action.broad.activity");
		return ret;
	}
	
	private BroadcastReceiver actionReceiver = new ErrorBroadcastReceiver(this);
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(actionReceiver);
		BaseApplication.getInstance().activities.remove(this);
	}
	
	// Back key sends the app to the home screen instead of closing it
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Unlike BaseActivity, repeated events are not filtered, so every back event starts the
		// home screen and the activity is not finished.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.addCategory(Intent.CATEGORY_HOME);
			startActivity(intent);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onLongClick(View v) {
		// For each of the first three tabs: vibrate for 50 ms. If its fragment is in edit mode,
		// leave it, re-enable swiping and call AppUtil.openUpdateConfig; otherwise show that page
		// and open the dialog with the tab index. The room fragment leaves edit mode through
		// setEditMode(false), the others through reload(false).
		if(v == tabViews[0]){
			vibrator.vibrate(50);
			if(homeFragment.isEditMode()){
				ToastUtil.showToast("退出编辑状态");
				homeFragment.reload(false);
				pager.setSwipeEnabled(true);
				AppUtil.openUpdateConfig(this);
			}else{
				pager.setCurrentItem(0);
				AppUtil.showParentalPassDialog(context,handler,0);
			}
		}
		if(v == tabViews[1]){
			vibrator.vibrate(50);
			if(roomFragment.isEditMode()){
				ToastUtil.showToast("退出编辑状态");
				roomFragment.setEditMode(false);
				pager.setSwipeEnabled(true);
				AppUtil.openUpdateConfig(this);
			}else{
				pager.setCurrentItem(1);
				AppUtil.showParentalPassDialog(context,handler,1);
			}
		}
		if(v == tabViews[2]){
			vibrator.vibrate(50);
			if(cameraFragment.isEditMode()){
				ToastUtil.showToast("退出编辑状态");
				cameraFragment.reload(false);
				pager.setSwipeEnabled(true);
				AppUtil.openUpdateConfig(this);
			}else{
				pager.setCurrentItem(2);
				AppUtil.showParentalPassDialog(context,handler,2);
			}
		}
		// The long press is consumed, so the tab's click does not follow it and turn swiping back
		// on in edit mode.
		return true;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Same as BaseActivity.onResume: mark the app visible and cancel notification 256.
		if (!foreground) {
			foreground = true;
		}
		
		AppUtil.cancelNotification(256);
	};
	
	@Override
	protected void onStop() {
		super.onStop();
		// Same as BaseActivity.onStop, using context, which onCreate set to this activity.
		if (!isAppOnForeground()) {
			foreground = false;
			LogUtil.logError("isAppOnForeground sendNotifiationBroadcast ");
			BroadcastIntents.sendNotificationBroadcast(context,
					"智慧家居","智慧家居正在后台运行",null, null, 0, true,true,256);
		}
	}

}
