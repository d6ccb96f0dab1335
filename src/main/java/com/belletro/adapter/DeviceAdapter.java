/*
 * Backs a grid of device tiles for one room, or for every room when the room is the "all" group.
 * Devices are loaded from DatabaseManager by roomId, using 0 for the all group. When showAddButton
 * is set for a normal room, a blank DeviceInfo is appended as an add tile, and both getView and
 * DeviceItemClickListener recognize it as the last position. Each drawn tile reads that device's
 * DeviceState from the database to set its color and tips. Its edit, delete and tile listeners
 * share this adapter's items, group, context and selectedPosition, and reload repeats the loading
 * and redraws.
 */
package com.belletro.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belletro.data.DeviceInfo;
import com.belletro.data.DeviceState;
import com.belletro.data.Room;
import com.belletro.database.DatabaseManager;
import com.belletro.smarthome.R;
import com.belletro.util.DeviceDialogs;
import com.belletro.util.DrawableResources;
import com.belletro.view.SquareLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 设备适配器
 * 用于显示房间中的设备列表
 */
public class DeviceAdapter extends BaseAdapter{
	private LayoutInflater inflater;
	/**
	 * Package-private so DeviceItemClickListener can read its size to find the add tile.
	 */
	List items = new ArrayList(); 
    
    /**
     * A row whose position equals this is drawn invisible; -1 matches no position.
     */
    private int hiddenPosition = -1;
    /**
     * -1 means no tile is selected; DeviceItemClickListener sets it through setSelectedPosition.
     */
    private int selectedPosition = -1;
        
    /**
     * These three fields are read directly by the click listeners in this package.
     */
    boolean showAddButton;
    Context context;
    Room group;

    /**
     * 构造函数
     * 加载指定房间的所有设备数据
     */
    public DeviceAdapter(Context context, Room group, boolean showAddButton){
        inflater = LayoutInflater.from(context);
        this.context = context;

        // The all group is loaded with room 0 instead of its own roomId.
        if (isAllGroup(group)){
            items = DatabaseManager.getInstance().getDevicesByRoom(0);
        }else{
            items = DatabaseManager.getInstance().getDevicesByRoom(group.roomId);
        }
        
        this.showAddButton = showAddButton;
        this.group = group;
        
        // 在所有房间之外的房间显示添加按钮
        if(this.showAddButton && !isAllGroup(group)){
            DeviceInfo addButton = new DeviceInfo();
        	// The blank entry is only told apart by being last, so it must be appended after the
        	// database rows.
        	items.add(addButton); 
        }
    }

    /**
     * 判断是否是"全部"房间
     * 特殊处理ID为0或名称为"全部"的房间
     */
    boolean isAllGroup(Room group){
        // group must not be null, and a group whose roomId is not 0 must have a non-null roomName
        // for equals to be called.
        return group.roomId==0 || group.roomName.equals("全部");
    }

    /**
     * 重新加载数据
     */
    public void reload(){
    	// This empties the old list object before the field is pointed at a new list from the
    	// database.
    	items.removeAll(items);
		if(isAllGroup(group)){
            items = DatabaseManager.getInstance().getDevicesByRoom(0);
        }else{
            items = DatabaseManager.getInstance().getDevicesByRoom(group.roomId);
        }
		
        // Same add-tile rule as the constructor, so after every reload the add tile is last again.
        if(this.showAddButton && !isAllGroup(group)){
        	DeviceInfo addButton = new DeviceInfo();
        	items.add(addButton);
        }

		this.notifyDataSetChanged();
    }

    /**
     * 设置选中位置
     * 用于高亮显示选中的设备
     */
    public void setSelectedPosition(int i) {
    	// Redraws the whole grid so the previous tile loses its highlight and buttons.
    	selectedPosition = i;
	    notifyDataSetChanged();
    }

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

    /**
     * 获取设备项视图
     * 根据设备状态设置不同的颜色和图标
     */
    @Override
	public View getView(int position, View convertView, ViewGroup parent) {
        RoomDeviceHolder holder;

        // Inflation and the nine view lookups run only for a new row; recycled rows reuse the
        // holder from the tag.
        if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_device, parent, false);
			holder = new RoomDeviceHolder(this);
            convertView.setTag(holder);
            holder.icon = (ImageView) convertView.findViewById(R.id.ItemImg);
            holder.editButton = (ImageView) convertView.findViewById(R.id.ItemBtnEdit);
            holder.deleteButton = (ImageView) convertView.findViewById(R.id.ItemBtnDel);
            holder.nameText = (TextView) convertView.findViewById(R.id.ItemTxt);
            holder.squareLayout = (SquareLayout) convertView.findViewById(R.id.ItemContext);
            holder.offlineTip = (ImageView) convertView.findViewById(R.id.ItemTipOffLine);
            holder.powerTip = (ImageView) convertView.findViewById(R.id.ItemTipPower);
            holder.alarmTip = (ImageView) convertView.findViewById(R.id.ItemTipAlarm);
            holder.safedIcon = (ImageView) convertView.findViewById(R.id.ItemIconSafed);
		} else {
			holder = (RoomDeviceHolder) convertView.getTag();
		}

        DeviceInfo deviceInfo = (DeviceInfo) items.get(position);
        // The state is read from the database for every drawn row, and must not be null for real
        // devices, because online is read on it.
        DeviceState deviceState = DatabaseManager.getInstance().getDeviceStatus(deviceInfo.ieeeId, deviceInfo.epId);

        // 设置默认状态
        holder.offlineTip.setVisibility(View.GONE);
        // All tips start hidden because a recycled row may still show the previous device's tips.
        holder.powerTip.setVisibility(View.GONE);
        holder.alarmTip.setVisibility(View.GONE);
        holder.safedIcon.setVisibility(View.GONE);
        
		holder.nameText.setText(deviceInfo.name);
		// The color and tips come from a single chain. A type-0 entry with showAddButton is drawn
		// white. Otherwise online above 0 means online and colors the tile by power, online 0
		// shows tip_offline, and a negative online shows tip_leave.
		DeviceDialogs.setDeviceIcon(holder.icon, deviceInfo.deviceTypeId);
		
		// 不同设备状态显示不同的样式
        if(deviceInfo.deviceTypeId==0 && showAddButton == true){
            // 设备类型为0时显示白色背景
            DrawableResources.setShapeColor(holder.squareLayout, Color.WHITE);
        	holder.offlineTip.setVisibility(View.GONE);
        } else if(deviceState.online > 0) {
			// 根据电源状态显示颜色：开启显示房间颜色，关闭显示白色
			if (deviceState.state == 1) {
				// When the device is on, the tile takes the room's color; any other state value
				// draws it white.
				DrawableResources.setShapeColor(holder.squareLayout, group.color);
 	        }else{
				DrawableResources.setShapeColor(holder.squareLayout, Color.WHITE);
 	        }
 	        holder.offlineTip.setVisibility(View.GONE);

			// 类型2001的设备开启时同时显示两个提示图标
			if(deviceInfo.deviceTypeId == 2001 && deviceState.state == 1){
				// For type 2001, power on alone shows both tips, whatever monitor is.
				holder.alarmTip.setVisibility(View.VISIBLE);
				holder.safedIcon.setVisibility(View.VISIBLE);
			// 设备电源开启且报警状态开启
			}else if(deviceState.state == 1 && deviceState.monitor == 1){
				holder.alarmTip.setVisibility(View.VISIBLE);
				holder.safedIcon.setVisibility(View.VISIBLE);
			// 设备报警状态开启但电源关闭
			}else if(deviceState.monitor == 1 && deviceState.state != 1){
				holder.alarmTip.setVisibility(View.GONE);
				holder.safedIcon.setVisibility(View.VISIBLE);
			// 其他状态
			}else{
				holder.alarmTip.setVisibility(View.GONE);
				holder.safedIcon.setVisibility(View.GONE);
			}
		} else if(deviceState.online == 0){
            // 设备离线时显示离线图标
            DrawableResources.setShapeColor(holder.squareLayout, 0x000000FF);
			// The offline and leave cases use the same shape color and differ only in the tip
			// image.
			holder.offlineTip.setVisibility(View.VISIBLE);
			holder.offlineTip.setImageResource(R.drawable.tip_offline);
			holder.alarmTip.setVisibility(View.GONE);
			holder.safedIcon.setVisibility(View.GONE);
		}else{
            // 设备离开时显示离开图标
            DrawableResources.setShapeColor(holder.squareLayout, 0x000000FF);
            holder.offlineTip.setVisibility(View.VISIBLE);
			holder.offlineTip.setImageResource(R.drawable.tip_leave);
			holder.alarmTip.setVisibility(View.GONE);
			holder.safedIcon.setVisibility(View.GONE);
		}

        // 类型1101的设备开启时，5秒后重置状态
        if(deviceInfo.deviceTypeId==1101 && deviceState.state == 1){
        	// A new Handler on the current thread's looper is made on every draw of an on
        	// type-1101 tile. Each redraw within five seconds queues another DeviceRefreshTask.
        	Handler handler = new Handler();
			handler.postDelayed(new DeviceRefreshTask(this, deviceInfo), 5000);
        }
		
        // 设置按钮点击事件
		holder.editButton.setOnClickListener(new EditClickListener(this, deviceInfo));
		holder.deleteButton.setOnClickListener(new DeleteClickListener(this, deviceInfo));
        // The tile listener receives the state read for this draw, so a click acts on that value
        // until the next redraw.
        holder.squareLayout.setOnClickListener(new DeviceItemClickListener(this, position, deviceState, deviceInfo));
		
        // 隐藏位于 hiddenPosition 的项
        if(position == hiddenPosition) {
	        // Both branches set visibility, so a recycled row hidden before is shown again.
	        convertView.setVisibility(View.INVISIBLE);
        } else {
	        convertView.setVisibility(View.VISIBLE);
        }

        // 最后一个项目显示"添加"文本
        if(showAddButton && items.size()-1 == position && !isAllGroup(group)){
            // This overrides the name set above, e.g. with three devices plus the add tile,
            // position 3 is labeled with the add text.
            holder.nameText.setText("添加");
        }

        // 设置点击效果和显示按钮
        if (selectedPosition == position) {
        	// For a selected tile in the all group with showAddButton, edit and delete show on any
        	// tile. In other rooms they show on every tile except the last one, the add tile.
        	// Without showAddButton they never show.
        	holder.squareLayout.setSelected(true);
        	if(showAddButton && isAllGroup(group)) { 
        		holder.editButton.setVisibility(View.VISIBLE);
        		holder.deleteButton.setVisibility(View.VISIBLE); 
        	}else if(showAddButton && items.size()-1 != position){ 
        		holder.editButton.setVisibility(View.VISIBLE);
        		holder.deleteButton.setVisibility(View.VISIBLE);
        	}else {
        		holder.editButton.setVisibility(View.GONE);
        		holder.deleteButton.setVisibility(View.GONE);
        	} 
        } else {
        	holder.squareLayout.setSelected(false);
        	holder.editButton.setVisibility(View.GONE);
        	holder.deleteButton.setVisibility(View.GONE);
        } 
        
		return convertView;
	}

    @Override
	public void notifyDataSetChanged() {
	    super.notifyDataSetChanged();
    }
}
