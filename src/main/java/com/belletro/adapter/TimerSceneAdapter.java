/*
 * List adapter for the actions of one timer. The constructor loads the TimerAction rows for the
 * given id from DatabaseManager into timers. getView shows each row with its scene name, seven
 * weekday icons and an HH:MM time. Row taps go to small listener classes that hold this adapter
 * and the row position; TimeClickListener and DeleteSceneListener call back into showTimePicker
 * and showDeleteDialog. Weekdays are kept on each TimerAction as a bracketed list string, which
 * parseWeekList reads and toggleWeekday writes back.
 */
package com.belletro.adapter;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AnticipateOvershootInterpolator;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.belletro.data.Scene;
import com.belletro.data.TimerAction;
import com.belletro.database.DatabaseManager;
import com.belletro.smarthome.R;
import com.belletro.util.LogUtil;
import com.belletro.view.wheelview.NumericWheelAdapter;
import com.belletro.view.wheelview.WheelView;

import java.util.ArrayList;
import java.util.List;

public class TimerSceneAdapter extends BaseAdapter {
    /**
     * Package-private so ConfirmSceneDeleteListener can remove rows; getTimers returns this same
     * list, so callers see the in-memory edits made here.
     */
    List timers;
    private LayoutInflater inflater;
    /**
     * The id passed to the constructor, copied into each TimerAction's timerId when its row is
     * drawn.
     */
    private int sceneId;
    private Context context;

    public TimerSceneAdapter(Context activity, int sceneId) {
        this.timers = new ArrayList();
        this.inflater = LayoutInflater.from(activity);
        this.timers = DatabaseManager.getInstance().getTimerActions(sceneId);
        this.sceneId = sceneId;
        this.context = activity;
    }

    /**
     * Turns the week string into a list of Integers. Null, empty and "[]" give an empty list.
     * Otherwise the outer two characters are dropped and the rest is split on commas: for example
     * "[1, 3]" becomes "1, 3", then 1 and 3.
     */
    private List parseWeekList(String weekString) {
        List list = new ArrayList();
        if (weekString == null || weekString.equals("") || weekString.equals("[]")) {
            return list;
        }
        for (String split : weekString.substring(1, weekString.length() - 1).split(",")) {
            // Each piece is trimmed because List.toString, used by toggleWeekday, puts a space
            // after every comma; a piece that is not a number throws NumberFormatException.
            list.add(Integer.valueOf(Integer.parseInt(split.trim())));
        }
        return list;
    }

    // 处理星期图标点击事件，切换选中的星期
    final void toggleWeekday(int position, View view, Integer week, List weeks, TimerAction timer) {
        view.setSelected(!view.isSelected()); // 切换视图的选中状态
        if (view.isSelected()) {
            weeks.add(week); // 将星期添加到列表
        } else {
            // week is an Integer, so this calls List.remove(Object) and drops that value, not the
            // element at that index; removing 3 from [1, 3] leaves [1].
            weeks.remove(week); // 从列表中移除星期
        }
        // Stored in List.toString form, such as "[1, 3]", which parseWeekList reads back; added
        // days go to the end, so the string is not sorted.
        timer.week = weeks.toString(); // 更新定时器中的星期信息
        LogUtil.logInfo("week:" + timer.week); // 记录日志
        // The same TimerAction is put back at the same index, so the list size and the other
        // positions stay the same.
        this.timers.remove(position); // 移除原有定时器
        this.timers.add(position, timer); // 添加更新后的定时器
        notifyDataSetChanged(); // 通知适配器数据集改变
    }

    public List getTimers() {
        return this.timers; // 返回定时列表
    }

    // 显示删除确认对话框
    public void showDeleteDialog(int position) {
        // The dialog is shown before its layout is set through the Window, and the confirm
        // listener captures this position.
        final Dialog dialog = new Dialog(this.context);
        dialog.show();
        Window window = dialog.getWindow();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        window.setContentView(R.layout.dialog_normal);
        TextView title = window.findViewById(R.id.dialog_title);
        title.setText("删除场景");
        TextView mess = window.findViewById(R.id.dialogMess);
        mess.setTextColor(0xffff0000);
        mess.setText("确定删除该场景么？");
        Button ok = window.findViewById(R.id.btn_ok);
        ok.setOnClickListener(new ConfirmSceneDeleteListener(this, position, dialog));
        Button cancel = window.findViewById(R.id.btn_cancel);
        cancel.setOnClickListener(new CancelSceneDeleteListener(this, dialog));
    }

    /**
     * Opens a dialog with two cyclic wheels, one for hours 0 to 23 and one for minutes 0 to 59,
     * set to the given hour and minute.
     */
    public void showTimePicker(int position, int hour, int minute, TimerAction timer) {
        final Dialog dialog = new Dialog(this.context);
        dialog.show();
        Window window = dialog.getWindow();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        window.setContentView(R.layout.dialog_time);
        final WheelView wheelHour = window.findViewById(R.id.time_hour);
        wheelHour.setAdapter(new NumericWheelAdapter(0, 23));
        wheelHour.setCurrentItem(hour);
        wheelHour.setVisibleItems(3);
        wheelHour.setCyclic(true);
        wheelHour.setInterpolator(new AnticipateOvershootInterpolator());
        final WheelView wheelMinute = window.findViewById(R.id.time_min);
        wheelMinute.setAdapter(new NumericWheelAdapter(0, 59));
        wheelMinute.setCurrentItem(minute);
        wheelMinute.setVisibleItems(3);
        wheelMinute.setCyclic(true);
        wheelMinute.setInterpolator(new AnticipateOvershootInterpolator());
        // Only the minute wheel gets a change listener; it holds the hour wheel, so a wrap from 59
        // to 0, or back, carries into the hours.
        wheelMinute.addChangedListener(new WheelScrollListener(this, wheelHour));
        Button ok = window.findViewById(R.id.btn_ok);
        // It is given the wheel objects, not values read at this moment.
        ok.setOnClickListener(new ScheduleTimeListener(this, timer, wheelHour, wheelMinute, position, dialog));
        Button cancel = window.findViewById(R.id.btn_cancel);
        cancel.setOnClickListener(new CancelClickListener(this, dialog));
    }

    // 显示添加场景对话框
    public void showAddSceneDialog(int position, TextView textView, TimerAction timer) {
        // Builds a scene picker dialog around a new SceneChooserAdapter; the confirm listener gets
        // the list, the adapter, the row's title TextView, the TimerAction and the position.
        Dialog dialog = new Dialog(this.context);
        dialog.show();
        Window window = dialog.getWindow();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        window.setContentView(R.layout.dialog_list);
        TextView title = window.findViewById(R.id.dialog_title);
        title.setText("添加场景");
        TextView mess = window.findViewById(R.id.dialogMess);
        ListView listView = window.findViewById(R.id.dialogList);
        SceneChooserAdapter adapter = new SceneChooserAdapter(this.context);
        // The text is set up front but is visible only in the empty case below.
        mess.setText("暂无新场景！");
        listView.setAdapter(adapter);
        // The ListView's count reflects the adapter just set, so with no enabled scenarios the
        // list is hidden and the message is shown instead.
        if (listView.getCount() == 0) {
            listView.setVisibility(View.GONE);
            listView.clearFocus();
            mess.setVisibility(View.VISIBLE);
        } else {
            listView.setVisibility(View.VISIBLE);
            listView.setItemsCanFocus(true);
            mess.setVisibility(View.GONE);
        }
        Button ok = window.findViewById(R.id.btn_ok);
        ok.setOnClickListener(new ConfirmSceneClickListener(this, listView, dialog, adapter, textView, timer, position));
        Button cancel = window.findViewById(R.id.btn_cancel);
        cancel.setOnClickListener(new DismissClickListener(this, dialog));
    }

    @Override
    public int getCount() {
        return this.timers.size(); // 返回定时列表大小
    }

    @Override
    public Object getItem(int position) {
        return this.timers.get(position); // 返回指定位置的定时
    }

    @Override
    public long getItemId(int position) {
        return position; // 返回项的ID
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TimerSceneHolder holder;
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.item_timer_scene, parent, false); // 加载布局
            holder = new TimerSceneHolder(this); // 创建视图持有者
            holder.titleView = convertView.findViewById(R.id.itemTitle); // 初始化场景标题
            holder.weekView1 = convertView.findViewById(R.id.week_1); // 初始化星期图标
            holder.weekView2 = convertView.findViewById(R.id.week_2);
            holder.weekView3 = convertView.findViewById(R.id.week_3);
            holder.weekView4 = convertView.findViewById(R.id.week_4);
            holder.weekView5 = convertView.findViewById(R.id.week_5);
            holder.weekView6 = convertView.findViewById(R.id.week_6);
            holder.weekView7 = convertView.findViewById(R.id.week_7);
            holder.timeView = convertView.findViewById(R.id.txt_time); // 初始化时间显示
            holder.deleteButton = convertView.findViewById(R.id.btn_del); // 初始化删除按钮
            convertView.setTag(holder); // 设置视图持有者
        } else {
            holder = (TimerSceneHolder) convertView.getTag(); // 获取视图持有者
        }

        TimerAction timer = (TimerAction) this.timers.get(position); // 获取定时项
        // Overwrites the action's timerId with this adapter's id each time the row is drawn, so
        // every displayed action carries the id the adapter was built with.
        timer.timerId = this.sceneId;
        Scene scene = DatabaseManager.getInstance().getScenario(timer.scenarioId); // 获取场景信息
        // A scene with no name shows a prompt to choose one; in both cases the title ends with an
        // arrow.
        if (scene.name != null && !scene.name.equals("")) {
            holder.titleView.setText(scene.name + "↓"); // 设置场景名称
        } else {
            holder.titleView.setText("选择场景↓"); // 提示选择场景
        }

        List weekList = parseWeekList(timer.week); // 解析星期信息
        // All seven icons are cleared first because a recycled row may still show the days of
        // another action.
        holder.weekView1.setSelected(false); // 设置星期图标为未选中
        holder.weekView2.setSelected(false);
        holder.weekView3.setSelected(false);
        holder.weekView4.setSelected(false);
        holder.weekView5.setSelected(false);
        holder.weekView6.setSelected(false);
        holder.weekView7.setSelected(false);
        if (weekList.size() > 0) {
            // Values 1 to 7 select the matching icon in order; any other number is ignored, and a
            // day listed twice just selects the same icon again.
            for (int i = 0; i < weekList.size(); i++) {
                // 选中列表中对应的星期图标
                switch (((Integer) weekList.get(i)).intValue()) {
                    case 1:
                        holder.weekView1.setSelected(true);
                        break;
                    case 2:
                        holder.weekView2.setSelected(true);
                        break;
                    case 3:
                        holder.weekView3.setSelected(true);
                        break;
                    case 4:
                        holder.weekView4.setSelected(true);
                        break;
                    case 5:
                        holder.weekView5.setSelected(true);
                        break;
                    case 6:
                        holder.weekView6.setSelected(true);
                        break;
                    case 7:
                        holder.weekView7.setSelected(true);
                        break;
                    default:
                        break;
                }
            }
        }

        int hour = timer.hour;
        int minute = timer.minute;
        // Pads to two digits: 7 and 5 give "07:05", while 12 and 30 give "12:30".
        String hourStr = hour < 10 ? "0" + hour : "" + hour; // 格式化小时
        String minuteStr = minute < 10 ? "0" + minute : "" + minute; // 格式化分钟
        if (!(minuteStr == null || hourStr == null)) {
            holder.timeView.setText(hourStr + ":" + minuteStr); // 设置时间文本
        }
        // The hour and minute passed here are the values at bind time, which the picker starts
        // from.
        holder.timeView.setOnClickListener(new TimeClickListener(this, position, hour, minute, timer));
        holder.titleView.setOnClickListener(new SceneItemClickListener(this, position, timer)); // 设置场景点击事件
        // All seven weekday listeners receive the same weekList object parsed above, together with
        // the position and the TimerAction.
        holder.weekView1.setOnClickListener(new WeekdayClickListener1(this, position, weekList, timer)); // 设置星期点击事件
        holder.weekView2.setOnClickListener(new WeekdayClickListener2(this, position, weekList, timer));
        holder.weekView3.setOnClickListener(new WeekdayClickListener3(this, position, weekList, timer));
        holder.weekView4.setOnClickListener(new WeekdayClickListener4(this, position, weekList, timer));
        holder.weekView5.setOnClickListener(new WeekdayClickListener5(this, position, weekList, timer));
        holder.weekView6.setOnClickListener(new WeekdayClickListener6(this, position, weekList, timer));
        holder.weekView7.setOnClickListener(new WeekdayClickListener7(this, position, weekList, timer));
        // A redraw attaches a new delete listener holding the position at that time.
        holder.deleteButton.setOnClickListener(new DeleteSceneListener(this, position)); // 设置删除按钮点击事件
        return convertView; // 返回修改后的视图
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged(); // 调用父类的通知数据集改变方法
    }
}
