/*
 * Grid adapter for the main menu, built from three parallel lists of titles, drawable ids and
 * target activity classes that share indices. The constructor fills eight entries and, when light
 * devices exist, inserts a ninth at index 2 in all three lists. getView binds title and icon by
 * position and hands the position to MenuItemClickListener; showExitDialog and showNetworkDialog
 * build the two confirmation dialogs whose buttons feed LogoutClickListener,
 * BroadcastClickListener and cancel listeners.
 */
package com.belletro.adapter;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.belletro.activity.nouseless.AllowDevOnline;
import com.belletro.activity.popwindow.UpdateConfig;
import com.belletro.activity.safe.SetSystemSafe;
import com.belletro.activity.system.AboutUs;
import com.belletro.activity.system.AlarmOperation;
import com.belletro.activity.system.SetDevice;
import com.belletro.activity.system.SetSystemList;
import com.belletro.activity.user.SetDoorLock;
import com.belletro.database.DatabaseManager;
import com.belletro.smarthome.R;
import com.belletro.util.DrawableResources;
import com.belletro.view.SquareLayout;

import java.util.ArrayList;
import java.util.List;

public class MenuAdapter extends BaseAdapter {
  private List menuTitles = new ArrayList();
  
  private List menuIcons = new ArrayList();
  
  Context context;
  
  /**
   * Package-private and index-aligned with menuTitles; its last entry is null, so a lookup at that
   * position yields no activity class.
   */
  List menuActivities = new ArrayList();
  
  private LayoutInflater inflater;
  
  /**
   * Handler(Callback) binds to the looper of the thread that constructs the adapter, so messages
   * reach MenuHandler on that thread.
   */
  Handler handler = new Handler(new MenuHandler(this));
  
  public MenuAdapter(Context context) {
    this.inflater = LayoutInflater.from(context);
    this.context = context;
    this.menuTitles.add("\u65e5\u5fd7\u8bb0\u5f55");
    this.menuTitles.add("\u8bbe\u5907\u914d\u7f6e");
    this.menuTitles.add("\u8d26\u6237\u5b89\u5168");
    this.menuTitles.add("\u5173\u4e8e\u6211\u4eec");
    this.menuTitles.add("\u7cfb\u7edf\u8bbe\u7f6e");
    this.menuTitles.add("\u5141\u8bb8\u5165\u7f51");
    this.menuTitles.add("\u540c\u6b65\u914d\u7f6e");
    this.menuTitles.add("\u9000\u51fa\u767b\u5f55");
    this.menuIcons.add(Integer.valueOf(R.drawable.icon_orp));
    this.menuIcons.add(Integer.valueOf(R.drawable.icon_dev_setting));
    this.menuIcons.add(Integer.valueOf(R.drawable.icon_user));
    this.menuIcons.add(Integer.valueOf(R.drawable.icon_about_us));
    this.menuIcons.add(Integer.valueOf(R.drawable.icon_sys_setting));
    this.menuIcons.add(Integer.valueOf(R.drawable.icon_allow_dev));
    this.menuIcons.add(Integer.valueOf(R.drawable.icon_update));
    this.menuIcons.add(Integer.valueOf(R.drawable.icon_logout));
    this.menuActivities.add(AlarmOperation.class);
    this.menuActivities.add(SetDevice.class);
    this.menuActivities.add(SetSystemSafe.class);
    this.menuActivities.add(AboutUs.class);
    this.menuActivities.add(SetSystemList.class);
    this.menuActivities.add(AllowDevOnline.class);
    this.menuActivities.add(UpdateConfig.class);
    // Without light devices the lists hold 8 entries, indices 0 to 7, with null at 7.
    this.menuActivities.add(null);
    // Inserting at index 2 in each list keeps them aligned: the old entries 2 to 7 shift to 3 to
    // 8, so the null activity moves to index 8.
    if (DatabaseManager.getInstance().hasLightDevices()) {
      this.menuTitles.add(2, "\u95e8\u9501\u7ba1\u7406");
      this.menuIcons.add(2, Integer.valueOf(R.drawable.dev_door_off));
      this.menuActivities.add(2, SetDoorLock.class);
    } 
  }
  
  public void showExitDialog() {
    // The dialog is shown first, then its window gets the dialog_normal layout and a
    // ColorDrawable(0) background, which is fully transparent.
    Dialog dialog = new Dialog(this.context);
    dialog.show();
    Window window = dialog.getWindow();
    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
    window.setContentView(R.layout.dialog_normal);
    ((TextView)window.findViewById(R.id.dialog_title)).setText("\u9000\u51fa\u7a0b\u5e8f");
    ((TextView)window.findViewById(R.id.dialogMess)).setText("\u786e\u5b9a\u9000\u51fa\u767b\u5f55\u5417\uff1f(\u9000\u51fa\u7a0b\u5e8f\u5c06\u4f1a\u6536\u4e0d\u5230\u901a\u77e5)");
    ((Button)window.findViewById(R.id.btn_ok)).setOnClickListener(new LogoutClickListener(this, dialog));
    ((Button)window.findViewById(R.id.btn_cancel)).setOnClickListener(new ConfirmCancelListener(this, dialog));
  }
  
  public void showNetworkDialog() {
    Dialog dialog = new Dialog(this.context);
    dialog.show();
    Window window = dialog.getWindow();
    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
    window.setContentView(R.layout.dialog_normal);
    ((TextView)window.findViewById(R.id.dialog_title)).setText("\u8bbe\u5907\u5165\u7f51");
    ((TextView)window.findViewById(R.id.dialogMess)).setText("\u662f\u5426\u5141\u8bb8\u8bbe\u5907\u5165\u7f51\uff1f");
    ((Button)window.findViewById(R.id.btn_ok)).setOnClickListener(new BroadcastClickListener(this, dialog));
    ((Button)window.findViewById(R.id.btn_cancel)).setOnClickListener(new ShareCancelListener(this, dialog));
  }
  
  /**
   * Counts titles only; it matches the other lists because the constructor always grows them
   * together.
   */
  public int getCount() {
    return this.menuTitles.size();
  }
  
  /**
   * Returns null for every position; clicks are resolved by index through MenuItemClickListener
   * instead.
   */
  public Object getItem(int position) {
    return null;
  }
  
  public long getItemId(int position) {
    return position;
  }
  
  public View getView(int position, View convertView, ViewGroup parent) {
    MenuViewHolder holder;
    // New rows are inflated from item_scene and tagged with a MenuViewHolder; recycled rows reuse
    // that holder.
    if (convertView == null) {
      convertView = this.inflater.inflate(R.layout.item_scene, parent, false);
      holder = new MenuViewHolder(this);
      convertView.setTag(holder);
      holder.icon = (ImageView)convertView.findViewById(R.id.ItemImg);
      holder.title = (TextView)convertView.findViewById(R.id.ItemTxt);
      holder.container = (SquareLayout)convertView.findViewById(R.id.ItemContext);
    } else {
      holder = (MenuViewHolder)convertView.getTag();
    } 
    // position % 4 cycles the background shape: positions 0, 4 and 8 get 0, position 5 gets 1,
    // position 7 gets 3.
    DrawableResources.setShapeBackground(holder.container, position % 4);
    holder.title.setText((CharSequence)this.menuTitles.get(position));
    holder.icon.setImageResource(((Integer) this.menuIcons.get(position)).intValue());
    convertView.setOnClickListener(new MenuItemClickListener(this, position));
    return convertView;
  }
}
