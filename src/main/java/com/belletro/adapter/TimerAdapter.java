/*
 * List adapter for the timer list screen. It loads all TimerInfo rows from DatabaseManager and
 * shows each with its name and an on/off switch, swapping to delete and edit buttons when isEdit
 * is set. getView attaches new listener objects on every bind; they hold this adapter and the
 * row's TimerInfo and call back into showDeleteDialog, showRenameDialog, the context,
 * notifyDataSetChanged or reload. Each dialog builds its own confirm and cancel listeners, which
 * close the dialog they were given.
 */
package com.belletro.adapter;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.Selection;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.belletro.data.TimerInfo;
import com.belletro.database.DatabaseManager;
import com.belletro.smarthome.R;

import java.util.ArrayList;
import java.util.List;

public class TimerAdapter extends BaseAdapter {
    private List timers;
    private LayoutInflater inflater;
    /**
     * Package-private so the row listeners can start activities and flag updates with it.
     */
    Context context;
    /**
     * Read by the listeners at click time, so changing it through setEditMode changes both the
     * buttons shown and what row and name taps do.
     */
    boolean isEdit;

    public TimerAdapter(Context context, boolean isEdit) {
        this.timers = new ArrayList();
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.timers = DatabaseManager.getInstance().getTimers(); // 从数据库获取所有定时项
        this.isEdit = isEdit;
    }

    // 重新加载数据
    public void reload() {
        // The list is emptied and then replaced by a fresh query, so getCount and getView see the
        // current database rows once notifyDataSetChanged runs.
        this.timers.removeAll(timers);
        this.timers = DatabaseManager.getInstance().getTimers();
        notifyDataSetChanged();
    }

    // 显示删除确认对话框
    public void showDeleteDialog(TimerInfo timer) {
        // 创建并显示自定义对话框
        Dialog dialog = new Dialog(context);
        // The dialog is shown first and only then given its layout through its Window, so the view
        // lookups below run against dialog_normal.
        dialog.show();
        Window window = dialog.getWindow();
        // A ColorDrawable of 0 is fully transparent, so only the layout's own background shows.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        window.setContentView(R.layout.dialog_normal); // 设置对话框内容
        TextView title = window.findViewById(R.id.dialog_title);
        title.setText("删除定时场景"); // 设置标题
        TextView mess = window.findViewById(R.id.dialogMess);
        // 0xffff0000 is opaque red in ARGB.
        mess.setTextColor(0xffff0000);
        mess.setText("确定删除该分组么？"); // 设置消息内容
        Button ok = window.findViewById(R.id.btn_ok); // 确认按钮
        // The confirm listener gets this dialog so it can close it after deleting and reloading.
        ok.setOnClickListener(new ConfirmTimerDeleteListener(this, timer, dialog)); // 设置确认删除监听器
        Button cancel = window.findViewById(R.id.btn_cancel); // 取消按钮
        cancel.setOnClickListener(new CancelDialogListener(this, dialog)); // 设置取消监听器
    }

    // 设置编辑模式
    public void setEditMode(boolean editMode) {
        this.isEdit = editMode;
        notifyDataSetChanged(); // 通知适配器数据集已更改
    }

    // 显示重命名对话框
    public void showRenameDialog(TimerInfo timer) {
        // 创建并显示自定义编辑对话框
        Dialog dialog = new Dialog(context);
        dialog.show();
        Window window = dialog.getWindow();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        window.setContentView(R.layout.dialog_edit); // 设置编辑对话框内容
        TextView title = window.findViewById(R.id.dialog_title);
        title.setText("设置定时场景"); // 设置标题
        TextView mess = window.findViewById(R.id.dialogEditTxt);
        mess.setText("分组名");
        EditText edit = window.findViewById(R.id.dialogEdit);
        edit.setText(timer.name); // 设置当前场景名为默认输入内容
        Editable editable = edit.getText();
        // Puts the cursor after the prefilled name, so typing appends to it.
        Selection.setSelection(editable, editable.length());
        Button ok = window.findViewById(R.id.btn_ok); // 确认按钮
        ok.setOnClickListener(new ConfirmRenameListener(this, edit, timer, dialog)); // 设置确认重命名监听器
        Button cancel = window.findViewById(R.id.btn_cancel); // 取消按钮
        cancel.setOnClickListener(new CancelRenameListener(this, dialog)); // 设置取消监听器
    }

    @Override
    public int getCount() {
        return this.timers.size(); // 返回数据集大小
    }

    @Override
    public Object getItem(int position) {
        return this.timers.get(position); // 获取指定位置的项
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, not timer ids, so they shift after a reload or delete.
        return position; // 返回当前位置值
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TimerHolder holder;
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.item_timer_list, parent, false);
            holder = new TimerHolder(this);
            convertView.setTag(holder);
            holder.deleteButton = convertView.findViewById(R.id.btn_del);
            holder.switchButton = convertView.findViewById(R.id.btn_switch);
            holder.editButton = convertView.findViewById(R.id.btn_edit);
            holder.nameView = convertView.findViewById(R.id.txt_name);
        } else {
            holder = (TimerHolder) convertView.getTag();
        }

        // Each bind reads the row at position, so a recycled view always shows and acts on its
        // current TimerInfo.
        TimerInfo timer = (TimerInfo) this.timers.get(position);
        holder.nameView.setText(timer.name); // 设置名称视图

        // Only state 0 shows the off image; any other value shows on, matching
        // SwitchTimerListener's toggle.
        if (timer.state == 0) {
            holder.switchButton.setImageResource(R.drawable.switch_off); // 关闭状态图标
        } else {
            holder.switchButton.setImageResource(R.drawable.switch_on); // 打开状态图标
        }

        // Listeners are replaced on every bind instead of being kept in the holder, so they never
        // point at the timer a recycled view showed before.
        holder.deleteButton.setOnClickListener(new DeleteTimerListener(this, timer)); // 删除按钮监听器
        convertView.setOnClickListener(new OpenTimerListener(this, timer)); // 打开定时监听器
        holder.editButton.setOnClickListener(new EditTimerListener(this, timer)); // 编辑按钮监听器
        holder.nameView.setOnClickListener(new RenameSceneListener(this, timer)); // 名称视图监听器
        holder.switchButton.setOnClickListener(new SwitchTimerListener(this, timer)); // 开关按钮监听器

        // Visibility is set in both branches because a recycled row may still carry the other
        // mode's state.
        if (isEdit) {
            holder.deleteButton.setVisibility(View.VISIBLE); // 显示删除按钮
            holder.switchButton.setVisibility(View.GONE); // 隐藏开关按钮
            holder.editButton.setVisibility(View.VISIBLE); // 显示编辑按钮
        } else {
            holder.deleteButton.setVisibility(View.GONE); // 隐藏删除按钮
            holder.switchButton.setVisibility(View.VISIBLE); // 显示开关按钮
            holder.editButton.setVisibility(View.GONE); // 隐藏编辑按钮
        }
        return convertView; // 返回修改后的视图
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged(); // 调用父类的通知数据集改变方法
    }
}
