/*
 * Lists stored alarm records for one record type, filtered either by type alone or by type plus a
 * date range. Worker threads query DatabaseManager and store the rows in dataList, then post
 * message 10 to the main-thread handler, which rebuilds the list adapter. Deleting posts message
 * 20, which shows a toast and reloads. The field alarmFilter is the shared state: the type tabs
 * set it, and every query and delete reads it. The date picker only edits the two date labels. A
 * range query only runs when a range button or the confirm button is tapped, and it reads those
 * labels back.
 */
package com.belletro.activity.system;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.animation.AnticipateOvershootInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.belletro.adapter.AlarmAdapter;
import com.belletro.database.DatabaseManager;
import com.belletro.smarthome.BaseActivity;
import com.belletro.smarthome.R;
import com.belletro.util.BroadcastIntents;
import com.belletro.util.LoadingDialog;
import com.belletro.view.wheelview.NumericWheelAdapter;
import com.belletro.view.wheelview.OnWheelScrollListener;
import com.belletro.view.wheelview.WheelView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@SuppressLint("SimpleDateFormat")
public class AlarmOperation extends BaseActivity implements OnClickListener {

	private TextView titleView;
	private ImageView backButton;
	TextView preTimeView;
	TextView afterTimeView;
	private TextView threeDaysView;
	private TextView oneWeekView;
	private TextView oneMonthView;
	private Button sureButton;
	private ListView listView;
	private TextView noDataView;
	private TextView deleteView;
	private TextView alarmTypeView, lineTypeView, allTypeView, lockTypeView,
			monitorTypeView;
	/**
	 * Set to this activity in onCreate before setupViews runs, because the loading dialog and
	 * every dialog and toast here are built from it.
	 */
	private Context context;
	private long defaultStartTime;
	private long defaultEndTime;

	/**
	 * Created in setupViews, so onDestroy relies on onCreate having finished before it can dismiss
	 * the dialog.
	 */
	private LoadingDialog loadingHelper;
	/**
	 * One pattern serves three jobs: formatting the range labels, parsing them back in
	 * parseToMillis, and matching the text that formatDate produces, so all three must stay in
	 * step.
	 */
	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
	/**
	 * Worker threads assign this and the main thread reads it after message 10 arrives, so the
	 * handler sees whichever query finished last.
	 */
	List dataList = new ArrayList(); // 数据
	public String appTag = "gogen";
	int alarmFilter = 0; // 0报警，2布防，3开锁，5在线，-1所有
	int type;// 为1时关闭页面后发送广播

	// 0闰年二月，1平年二月，2大月，3小月; year is the year wheel's index, counted from 1970
	final int getMonthCode(int year, int month) {
		// The result picks the size of the day wheel. Example: year index 54 (2024) with month
		// index 1 gives 0, which means 29 days; month index 3 gives 3, which means 30 days. Any
		// month index outside 0 to 11 falls to the default and also gets 30 days.
		int code = 1;
		switch (month) {
		case 1:
			code = isLeapYear(year + 1970) ? 0 : 1;
			break;
		case 3:
		case 5:
		case 8:
		case 10:
			code = 3;
			break;
		case 0:
		case 2:
		case 4:
		case 6:
		case 7:
		case 9:
		case 11:
			code = 2;
			break;
		default:
			code = 3;
			break;
		}
		return code;
	}

	/**
	 * Zero-pads the month and day so the output fits the yyyy-MM-dd pattern. Example: (2024, 3, 5)
	 * gives "2024-03-05".
	 */
	final String formatDate(int y, int m, int d) {
		return y + "-" + (m < 10 ? "0" + m : m + "") + "-"
				+ (d < 10 ? "0" + d : d + "");
	}

	private String formatTime(long startTime) {
		Date date = new Date(startTime);
		return sdf.format(date);
	}

	/**
	 * Built while the activity is being constructed on the main thread, so the callbacks run there
	 * and may touch views even though the messages come from worker threads. Message 10 means new
	 * rows are in dataList; message 20 means a delete finished.
	 */
	Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			// A result that arrives after the screen closed has no list to show.
			if (isDestroyed()) {
				return true;
			}
			switch (msg.what) {
			case 10: {
				refreshList(dataList);
			}
				break;
			case 20:{
				Toast.makeText(context, "操作完成", Toast.LENGTH_SHORT).show();
				reloadData();
			}
				break;
			}
			return true;
		}
	});

	/**
	 * Splits a yyyy-MM-dd label into numbers. Example: "2024-03-05" gives [2024, 3, 5]. A part
	 * that is not a number throws NumberFormatException.
	 */
	private List parseDateParts(String startTime) {
		List selected = new ArrayList();
		String[] dateParts = startTime.split("-");
		for (String part : dateParts) {
			selected.add(Integer.parseInt(part));
		}
		return selected;
	}

	private AlarmAdapter adapter;

	/**
	 * Kept as fields because the query thread in queryByRange reads them after the method returns.
	 * They keep the last range used.
	 */
	long startTime = 0;
	long endTime = 0;

	/**
	 * A new adapter is made for every result. An empty list hides the ListView and shows the
	 * no-data text instead.
	 */
	void refreshList(List dataList) {
		loadingHelper.showResultDialog(true, null);
		if (dataList.size() != 0) {
			adapter = new AlarmAdapter(context, dataList);
			listView.setAdapter(adapter);
			listView.setVisibility(View.VISIBLE);
			noDataView.setVisibility(View.GONE);
		} else {
			listView.setVisibility(View.GONE);
			noDataView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * The label is parsed as the start of that day in the device's time zone. If parsing fails,
	 * the date keeps its initial value, so the current time is returned.
	 */
	private long parseToMillis(String startTime) {
		Date date = new Date();
		try {
			date = sdf.parse(startTime);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return date.getTime();
	}

	private void bindViews() {
		titleView = (TextView) findViewById(R.id.title_txt);
		backButton = (ImageView) findViewById(R.id.title_btn);
		preTimeView = (TextView) findViewById(R.id.btn_time_pre);
		afterTimeView = (TextView) findViewById(R.id.btn_time_aft);
		threeDaysView = (TextView) findViewById(R.id.btn_3days);
		oneWeekView = (TextView) findViewById(R.id.btn_1week);
		oneMonthView = (TextView) findViewById(R.id.btn_1month);
		sureButton = (Button) findViewById(R.id.btn_sure);
		listView = (ListView) findViewById(R.id.listView);
		noDataView = (TextView) findViewById(R.id.txt_nodata);
		deleteView = (TextView) findViewById(R.id.btn_delop);
		alarmTypeView = (TextView) findViewById(R.id.btn_alarm_tpye_alarm);
		lineTypeView = (TextView) findViewById(R.id.btn_alarm_tpye_line);
		allTypeView = (TextView) findViewById(R.id.btn_alarm_tpye_all);
		lockTypeView = (TextView) findViewById(R.id.btn_alarm_tpye_lock);
		monitorTypeView = (TextView) findViewById(R.id.btn_alarm_tpye_monitor);
	}

	@Override
	protected void onBackKey() {
		finish();
	}

	/**
	 * First resets all five tabs to the unselected style, then highlights only the tab whose code
	 * matches. Codes 1 and 4, or any other value, leave every tab unselected.
	 */
	private void updateTypeTabs(int type) {
		alarmTypeView.setBackgroundResource(R.drawable.shape_edit_fang);
		allTypeView.setBackgroundResource(R.drawable.shape_edit_fang);
		lineTypeView.setBackgroundResource(R.drawable.shape_edit_fang);
		lockTypeView.setBackgroundResource(R.drawable.shape_edit_fang);
		monitorTypeView.setBackgroundResource(R.drawable.shape_edit_fang);
		alarmTypeView.setTextColor(getResources().getColor(R.color.txt_color));
		lineTypeView.setTextColor(getResources().getColor(R.color.txt_color));
		allTypeView.setTextColor(getResources().getColor(R.color.txt_color));
		lockTypeView.setTextColor(getResources().getColor(R.color.txt_color));
		monitorTypeView.setTextColor(getResources().getColor(R.color.txt_color));
		if (type == 0) {
			alarmTypeView
					.setBackgroundResource(R.drawable.shape_maincolor_fang);
			alarmTypeView.setTextColor(getResources().getColor(R.color.white));
		}
		if (type == 3) {
			lockTypeView.setBackgroundResource(R.drawable.shape_maincolor_fang);
			lockTypeView.setTextColor(getResources().getColor(R.color.white));
		}
		if (type == 2) {
			monitorTypeView
					.setBackgroundResource(R.drawable.shape_maincolor_fang);
			monitorTypeView.setTextColor(getResources().getColor(R.color.white));
		}
		if (type == 5) {
			lineTypeView.setBackgroundResource(R.drawable.shape_maincolor_fang);
			lineTypeView.setTextColor(getResources().getColor(R.color.white));
		}
		if (type == -1) {
			allTypeView.setBackgroundResource(R.drawable.shape_maincolor_fang);
			allTypeView.setTextColor(getResources().getColor(R.color.white));
		}
	}

	/**
	 * Values outside 0 to 5 give an empty name, so the delete prompt then reads without a type.
	 */
	private String getTypeName(int type) {
		String typeName = "";
		switch (type) {
		case 0:
			typeName = "报警";
			break;
		case 1:
			typeName = "掉线";
			break;
		case 2:
			typeName = "布防";
			break;
		case 3:
			typeName = "开锁";
			break;
		case 4:
			typeName = "上线";
			break;
		case 5:
			typeName = "在线";
			break;
		}
		return typeName;
	}

	/**
	 * alarmFilter is still 0 when this runs, so the first title is "报警记录" and the first load
	 * covers alarm records.
	 */
	private void setupViews() {
		loadingHelper = new LoadingDialog(context);
		updateTypeTabs(0);
		String title = "";

		switch (alarmFilter) {
		case 0:
			title = "报警";
			break;
		case 1:
			title = "掉线";
			break;
		case 2:
			title = "布防";
			break;
		case 3:
			title = "开锁";
			break;
		case 4:
			title = "上线";
			break;
		}
		titleView.setText(title + "记录");
		// Read here and only used in onDestroy, where 1 triggers the closing broadcast.
		type = getIntent().getIntExtra("type", 0);
		loadingHelper.showLoading("正在查询...");
		// The database read runs off the main thread. The result reaches the screen only through
		// message 10.
		new Thread(new Runnable() {
			@Override
			public void run() {
				dataList = DatabaseManager.getInstance().getAlarmsByType(
						alarmFilter);
				// Opening the log counts as reading its alarms, which clears the home badge.
				DatabaseManager.getInstance().markAlarmsRead(alarmFilter);
				handler.sendEmptyMessage(10);
			}
		}).start();
		backButton.setOnClickListener(this);
		preTimeView.setOnClickListener(this);
		afterTimeView.setOnClickListener(this);
		threeDaysView.setOnClickListener(this);
		oneWeekView.setOnClickListener(this);
		oneMonthView.setOnClickListener(this);
		sureButton.setOnClickListener(this);
		deleteView.setOnClickListener(this);
		alarmTypeView.setOnClickListener(this);
		allTypeView.setOnClickListener(this);
		lineTypeView.setOnClickListener(this);
		lockTypeView.setOnClickListener(this);
		monitorTypeView.setOnClickListener(this);

		// The range labels start at today and tomorrow. Nothing is queried by date until a range
		// button or the confirm button is tapped.
		defaultStartTime = System.currentTimeMillis();
		defaultEndTime = System.currentTimeMillis() + 24 * 60 * 60 * 1000L;
		preTimeView.setText(sdf.format(new Date(defaultStartTime)));
		afterTimeView.setText(sdf.format(new Date(defaultEndTime)));
	}

	/**
	 * Reloads by type only, ignoring the date labels, and unlike the first load it does not mark
	 * the alarms as read.
	 */
	private void reloadData() {
		loadingHelper.showLoading("正在查询...");
		new Thread(new Runnable() {
			@Override
			public void run() {
				dataList = DatabaseManager.getInstance().getAlarmsByType(
						alarmFilter);
				handler.sendEmptyMessage(10);
			}
		}).start();
	}

	/**
	 * Index 0 covers the last 3 days, 1 the last week, 2 the last 30 days, and 3 the two labels as
	 * entered. Example: for index 0, startTime is endTime minus 259,200,000 ms.
	 */
	private void queryByRange(int index) {
		loadingHelper.showLoading("正在查询...");
		switch (index) {
		case 0: // 3days
			endTime = System.currentTimeMillis();
			startTime = endTime - 3 * 24 * 60 * 60 * 1000L;
			break;
		case 1: // 1week
			endTime = System.currentTimeMillis();
			startTime = endTime - 7 * 24 * 60 * 60 * 1000L;
			break;
		case 2:// 1month
			endTime = System.currentTimeMillis();
			// 30*24*60*60 is 2,592,000, which still fits in an int. The trailing 1000L turns the
			// product into a long, so 2,592,000,000 does not overflow.
			startTime = endTime - 30 * 24 * 60 * 60 * 1000L;
			break;
		case 3:// sure
			// Both bounds are midnights, so the end label's own day lies outside the range.
			endTime = parseToMillis(afterTimeView.getText().toString());
			startTime = parseToMillis(preTimeView.getText().toString());
			break;
		}

		// The labels are rewritten so they show the range that was actually queried.
		preTimeView.setText(formatTime(startTime));
		afterTimeView.setText(formatTime(endTime));
		new Thread(new Runnable() {
			@Override
			public void run() {
				dataList = DatabaseManager.getInstance().getAlarms(
						startTime, endTime, alarmFilter);
				handler.sendEmptyMessage(10);
			}
		}).start();
	}

	/**
	 * Index 0 edits the start label and any other value edits the end label. The wheels open at
	 * the date that the label currently shows.
	 */
	private void showDatePicker(final int index) {
		List selected = new ArrayList();
		if (index == 0) {
			selected = parseDateParts(preTimeView.getText().toString());
		} else {
			selected = parseDateParts(afterTimeView.getText().toString());
		}
		int y_pos = 0;
		int m_pos = 0;
		int d_pos = 0;
		// Copies up to three parsed parts into year, month and day. If there are fewer parts, the
		// missing positions stay 0.
		for (int i = 0; i < selected.size(); i++) {
			switch (i) {
			case 0:
				y_pos = (Integer) selected.get(0);
				break;
			case 1:
				m_pos = (Integer) selected.get(1);
				break;

			case 2:
				d_pos = (Integer) selected.get(2);
			default:
				break;
			}

		}
		final Dialog dialog = new Dialog(context);
		dialog.show();
		Window window = dialog.getWindow();
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		window.setContentView(R.layout.dialog_date);
		final WheelView y = (WheelView) window.findViewById(R.id.date_year);
		final WheelView m = (WheelView) window.findViewById(R.id.date_month);
		final WheelView d = (WheelView) window.findViewById(R.id.date_day);

		// The wheel index is the year minus 1970. Example: 2024 sits at index 54.
		y.setAdapter(new NumericWheelAdapter(1970, 2300));
		y.setCurrentItem(y_pos - 1970);
		y.setVisibleItems(3);
		y.setCyclic(false);
		y.setInterpolator(new AnticipateOvershootInterpolator());

		m.setAdapter(new NumericWheelAdapter(1, 12));
		// Month and day wheels are 0-based, so the label's month 3 becomes index 2.
		m.setCurrentItem(m_pos - 1);
		m.setVisibleItems(3);
		m.setCyclic(true);
		m.setInterpolator(new AnticipateOvershootInterpolator());

		// The day wheel is first sized for the month the label shows: 28, 29, 30 or 31 entries.
		switch (getMonthCode(y.getCurrentItem(), m.getCurrentItem())) {
		case 1:
			d.setAdapter(new NumericWheelAdapter(1, 28));
			break;
		case 0:
			d.setAdapter(new NumericWheelAdapter(1, 29));
			break;
		case 2:
			d.setAdapter(new NumericWheelAdapter(1, 31));
			break;
		case 3:
			d.setAdapter(new NumericWheelAdapter(1, 30));
			break;
		}

		// Day 5 from the label becomes index 4.
		d.setCurrentItem(d_pos - 1);
		d.setVisibleItems(3);
		d.setCyclic(true);
		d.setInterpolator(new AnticipateOvershootInterpolator());

		m.addChangedListener(new MonthWheelChangeListener(this, y));

		// When the month wheel stops, the day wheel gets a new adapter sized for that month in the
		// current year.
		m.addScrollListener(new OnWheelScrollListener() {
			@Override
			public void onScrollingStarted(WheelView wheel) {
			}

			@Override
			public void onScrollingFinished(WheelView wheel) {
				int newValue = m.getCurrentItem();
				switch (getMonthCode(y.getCurrentItem(), newValue)) {
				case 1:
					d.setAdapter(new NumericWheelAdapter(1, 28));
					break;
				case 0:
					d.setAdapter(new NumericWheelAdapter(1, 29));
					break;
				case 2:
					d.setAdapter(new NumericWheelAdapter(1, 31));
					break;
				case 3:
					d.setAdapter(new NumericWheelAdapter(1, 30));
					break;
				}
			}
		});

		// When the day wheel stops past the month's last day, it snaps back. Example: in a
		// non-leap February, index 30 (day 31) snaps to index 27 (day 28).
		d.addScrollListener(new OnWheelScrollListener() {
			@Override
			public void onScrollingStarted(WheelView wheel) {
			}

			@Override
			public void onScrollingFinished(WheelView wheel) {
				int year = y.getCurrentItem();
				int month = m.getCurrentItem();
				switch (getMonthCode(year, month)) {
				case 1:
					if (wheel.getCurrentItem() > 27)
						wheel.setCurrentItem(27, true);
					break;
				case 0:
					if (wheel.getCurrentItem() > 28)
						wheel.setCurrentItem(28, true);
					break;
				case 2:
					if (wheel.getCurrentItem() > 30)
						wheel.setCurrentItem(30, true);
					break;
				case 3:
					if (wheel.getCurrentItem() > 29)
						wheel.setCurrentItem(29, true);
					break;
				}
			}
		});

		Button ok = (Button) window.findViewById(R.id.btn_ok);
		ok.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Converts the wheel indexes back to calendar numbers (year + 1970, month + 1, day
				// + 1) and writes only the label. No query runs here.
				if (index == 0) {
					preTimeView.setText(formatDate(y.getCurrentItem() + 1970,
							m.getCurrentItem() + 1, d.getCurrentItem() + 1));
				} else {
					afterTimeView.setText(formatDate(y.getCurrentItem() + 1970,
							m.getCurrentItem() + 1, d.getCurrentItem() + 1));
				}
				dialog.dismiss();
			}
		});

		Button cancel = (Button) window.findViewById(R.id.btn_cancel);
		cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}

	/**
	 * Gregorian rule. Example: 2024 and 2000 are leap years, 1900 is not.
	 */
	private boolean isLeapYear(int year) {
		return ((0 == year % 4) && (0 != year % 100)) || (0 == year % 400);
	}

	/**
	 * The parameter shadows the field, so the prompt and the delete use the type passed in. Called
	 * with -1, the prompt shows no type name.
	 */
	public void showDeleteDialog(final int alarmFilter) {
		final Dialog dialog = new Dialog(context);
		dialog.show();
		Window window = dialog.getWindow();
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		window.setContentView(R.layout.dialog_normal);
		TextView title = (TextView) window.findViewById(R.id.dialog_title);
		title.setText("删除信息");
		TextView mess = (TextView) window.findViewById(R.id.dialogMess);
		mess.setText("是否删除所有" + getTypeName(alarmFilter) + "信息？");
		mess.setTextColor(Color.RED);

		Button ok = (Button) window.findViewById(R.id.btn_ok);
		ok.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The delete runs on a worker thread. Message 20 then shows a toast and reloads by
				// type.
				loadingHelper.showLoading("正在删除...");
				new Thread(new Runnable() {

					@Override
					public void run() {
						DatabaseManager.getInstance().deleteAlarms(
								alarmFilter);
						handler.sendEmptyMessage(20);
					}
				}).start();
				dialog.dismiss();
			}
		});
		Button cancel = (Button) window.findViewById(R.id.btn_cancel);
		cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

	}

	/**
	 * Each type tab sets the title and alarmFilter, highlights its tab, and reloads by type alone.
	 * The date buttons either open the picker or run queryByRange.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_btn:
			finish();
			break;
		case R.id.btn_delop:
			showDeleteDialog(alarmFilter);
			break;
		case R.id.btn_alarm_tpye_alarm:
			titleView.setText("报警记录");
			alarmFilter = 0;
			updateTypeTabs(alarmFilter);
			reloadData();
			break;
		case R.id.btn_alarm_tpye_monitor:
			titleView.setText("布防记录");
			alarmFilter = 2;
			updateTypeTabs(alarmFilter);
			reloadData();
			break;
		case R.id.btn_alarm_tpye_lock:
			titleView.setText("开锁记录");
			alarmFilter = 3;
			updateTypeTabs(alarmFilter);
			reloadData();
			break;

		case R.id.btn_alarm_tpye_line:
			titleView.setText("在线记录");
			alarmFilter = 5;
			updateTypeTabs(alarmFilter);
			reloadData();
			break;

		case R.id.btn_alarm_tpye_all:
			titleView.setText("所有记录");
			alarmFilter = -1;
			updateTypeTabs(alarmFilter);
			reloadData();
			break;

		case R.id.btn_time_pre:
			showDatePicker(0);
			break;
		case R.id.btn_time_aft:
			showDatePicker(1);
			break;
		case R.id.btn_3days:
			queryByRange(0);
			break;
		case R.id.btn_1week:
			queryByRange(1);
			break;
		case R.id.btn_1month:
			queryByRange(2);
			break;
		case R.id.btn_sure:
			queryByRange(3);
			break;
		}
	}

	/**
	 * context must be set before setupViews, which builds the LoadingDialog from it.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_alarm_operation);
		context = this;
		bindViews();
		setupViews();
	}

	/**
	 * dataList is set to null here. The handler's destroyed check stops a late message 10 from
	 * reaching refreshList with that null list.
	 */
	@Override
	protected void onDestroy() {
		loadingHelper.dismissDialog();
		dataList = null;
		// Only a screen opened with the "type" extra set to 1 sends the broadcast built with code
		// 600 when it closes.
		if (type == 1) {
			sendBroadcast(BroadcastIntents.createErrorBroadcast(600, 0));
		}
		super.onDestroy();
	}
}
