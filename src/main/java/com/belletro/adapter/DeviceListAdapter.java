/*
 * Backs the device list by loading every device from the database and showing, for each row, the
 * name, the type icon, a room-colored background, signal strength, and offline, alarm and safe
 * tips taken from the stored device state. Row buttons and the show...Dialog methods open small
 * dialogs whose buttons are handled by separate listener classes. Those listeners hold this
 * adapter and read or set its package-visible context, changed and editing fields.
 * showLinkageSettings prepares a Scene and records in editing whether it already existed, then
 * hands the Scene to the listener that starts the settings screen.
 */
package com.belletro.adapter;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.text.Editable;
import android.text.Selection;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belletro.data.DeviceInfo;
import com.belletro.data.DeviceState;
import com.belletro.data.LineSwitch;
import com.belletro.data.Pair;
import com.belletro.data.Scene;
import com.belletro.database.DatabaseManager;
import com.belletro.smarthome.R;
import com.belletro.util.DeviceDialogs;
import com.belletro.util.DrawableResources;

import java.util.ArrayList;
import java.util.List;

// Device adapter to be used in device list view.
@SuppressLint("UseSparseArrays")
public class DeviceListAdapter extends BaseAdapter {
	
	private LayoutInflater inflater ;	
	/**
	 * Raw list of DeviceInfo rows, replaced with the database result in the constructor and in
	 * refresh, and cast back to DeviceInfo in getView.
	 */
	private List items = new ArrayList () ;
	/**
	 * Set to true by OpenLinkageSettingsListener after it starts a settings screen, and read
	 * through isChanged; nothing in this class resets it.
	 */
	boolean changed = false ;
	/**
	 * True when the latest showLinkageSettings call found an existing scene;
	 * OpenLinkageSettingsListener reads it when its button is clicked, not when the dialog is
	 * built.
	 */
	boolean editing = false ;
	/**
	 * Package-visible so the listener and task classes can start activities and send broadcasts
	 * through it.
	 */
	Context context  ;

	/**
	 * The list reflects the database as it was at construction until refresh is called.
	 */
	public DeviceListAdapter(Context c){
		inflater = LayoutInflater.from(c);		
		items = DatabaseManager.getInstance().getAllDevices();
		context = c ;
	}

	/**
	 * removeAll with the list itself as argument empties the old list object in place; the field
	 * then points to a fresh query result, and the view is told to rebind.
	 */
	public void refresh() {
		items.removeAll(items);
		items = DatabaseManager.getInstance().getAllDevices();
		notifyDataSetChanged();
	}


	/**
	 * Lists candidate scenes in a single-choice list built from both scene ids of the pair and the
	 * slot position. On OK, SceneBindClick receives the list, the choice adapter, the label to
	 * update, the position and the pair.
	 */
	public void showAddSceneDialog(final TextView view,final Pair pair,final int position) {
		final Dialog dialog = new Dialog(context);
		dialog.show();
		Window window = dialog.getWindow();
		// Color value 0 is fully transparent, so only the layout's own background shows.
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		// The content is set on the window that is already shown; the findViewById calls below
		// return null until this layout is in place.
		window.setContentView(R.layout.dialog_list);

		TextView txtTitle = (TextView) window.findViewById(R.id.dialog_title);
		txtTitle.setText("添加场景");
		TextView txtMess = (TextView) window.findViewById(R.id.dialogMess);
		ListView listView = (ListView) window.findViewById(R.id.dialogList);
		final SingleChoiceAdapter choiceAdapter = new SingleChoiceAdapter(context,pair.securityScene,pair.unSecurityScene,position);
		listView.setAdapter(choiceAdapter);
		// The empty message is always set, but it is made visible only when the adapter yields no
		// rows.
		txtMess.setText("暂无新场景！");

		// getCount reflects the adapter set just above. Zero rows swaps the list for the message;
		// otherwise items may take focus so their own controls stay clickable.
		if (listView.getCount() == 0) {
			listView.setVisibility(View.GONE);
			listView.clearFocus();
			txtMess.setVisibility(View.VISIBLE);
		} else {
			listView.setVisibility(View.VISIBLE);
			listView.setItemsCanFocus(true);
			txtMess.setVisibility(View.GONE);
		}

		Button ok = (Button) window.findViewById(R.id.btn_ok);
		Button cancel = (Button) window.findViewById(R.id.btn_cancel);
		ok.setOnClickListener(new SceneBindClick(this,listView,dialog,choiceAdapter,view,position,pair));
		cancel.setOnClickListener(new AddSceneCancelClick(this,dialog));
	}
	
	/**
	 * Uses the same layout and empty-list handling as the scene dialog, with candidate lights for
	 * this line switch coming from DeviceSelectAdapter. On OK, LightBindClick receives the list,
	 * the label to update and the line switch.
	 */
	public void showAddLightDialog(final TextView view,final LineSwitch lineSwitch,final int position) {
		final Dialog dialog = new Dialog(context);
		dialog.show();
		Window window = dialog.getWindow();
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		window.setContentView(R.layout.dialog_list);

		TextView txtTitle = (TextView) window.findViewById(R.id.dialog_title);
		txtTitle.setText("添加灯光");
		TextView txtMess = (TextView) window.findViewById(R.id.dialogMess);
		ListView listView = (ListView) window.findViewById(R.id.dialogList);
		final DeviceSelectAdapter deviceAdapter = new DeviceSelectAdapter(context,lineSwitch);
		listView.setAdapter(deviceAdapter);
		txtMess.setText("暂无新设备！");

		if (listView.getCount() == 0) {
			listView.setVisibility(View.GONE);
			listView.clearFocus();
			txtMess.setVisibility(View.VISIBLE);
		} else {
			listView.setVisibility(View.VISIBLE);
			listView.setItemsCanFocus(true);
			txtMess.setVisibility(View.GONE);
		}

		Button ok = (Button) window.findViewById(R.id.btn_ok);
		Button cancel = (Button) window.findViewById(R.id.btn_cancel);
		ok.setOnClickListener(new LightBindClick(this,listView,dialog,deviceAdapter,view,lineSwitch));
		cancel.setOnClickListener(new AddLightCancelClick(this,dialog));
	}

	/**
	 * Prefills the field with the current name; on OK, NameEditSaveClick receives the edit field,
	 * the device and the dialog.
	 */
	public void showRenameDialog(final DeviceInfo device) {
		final Dialog dialog = new Dialog(context);
		dialog.show();
		Window window = dialog.getWindow();
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		window.setContentView(R.layout.dialog_edit);

		TextView txtTitle = (TextView) window.findViewById(R.id.dialog_title);
		txtTitle.setText("设置名称");
		TextView txtMess = (TextView) window.findViewById(R.id.dialogEditTxt);
		txtMess.setText("设备名：");
		EditText editText = (EditText) window.findViewById(R.id.dialogEdit);		
		editText.setText(device.name);
		Editable etext = editText.getText();
		// Puts the cursor after the last character, so typing appends to the existing name.
		Selection.setSelection(etext, etext.length());
		
		Button ok = (Button) window.findViewById(R.id.btn_ok);
		Button cancel = (Button) window.findViewById(R.id.btn_cancel);

		ok.setOnClickListener(new NameEditSaveClick(this,editText,device,dialog));
		cancel.setOnClickListener(new DeviceRenameCancelClick(this,dialog));
	}

	/**
	 * The confirmation text warns that devices on the same panel are deleted as well; the deletion
	 * itself is done by DeviceDeleteConfirmClick.
	 */
	public void showDeleteDialog(final DeviceInfo device) {
		final Dialog dialog = new Dialog(context);
		dialog.show();
		Window window = dialog.getWindow();
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		window.setContentView(R.layout.dialog_normal);

		TextView txtTitle = (TextView) window.findViewById(R.id.dialog_title);
		txtTitle.setText("删除设备");
		TextView txtMess = (TextView) window.findViewById(R.id.dialogMess);
		txtMess.setTextColor(context.getResources().getColor(R.color.red));
		txtMess.setText("确定删除该设备么(同一面板的设备也会被删除)？");

		Button ok = (Button) window.findViewById(R.id.btn_ok);
		Button cancel = (Button) window.findViewById(R.id.btn_cancel);
		ok.setOnClickListener(new DeviceDeleteConfirmClick(this,device,dialog));
		cancel.setOnClickListener(new DeviceDeleteCancelClick(this,dialog));
	}

	public boolean isChanged(){
		return changed ;
	}

	/**
	 * Device type 0x03EF gets the scene wording, and every other type gets the linkage wording;
	 * OpenLinkageSettingsListener uses the same test to choose the screen to start. The Scene is
	 * fetched for this endpoint and fully prepared before OK is pressed.
	 */
	public void showLinkageSettings(final DeviceInfo device) {

		final Dialog dialog = new Dialog(context);
		dialog.show();
		Window window = dialog.getWindow();
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		window.setContentView(R.layout.dialog_normal);
		final TextView txtTitle = (TextView) window.findViewById(R.id.dialog_title);
		if (device.deviceTypeId != 0x03EF) {
			txtTitle.setText("联动设定");
		} else {
			txtTitle.setText("场景设定");
		}
		TextView txtMess = (TextView) window.findViewById(R.id.dialogMess);	
		
		Scene scene = DatabaseManager.getInstance().getScenarioByDevice(device.ieeeId,device.epId);
		// A nonzero scenarioId means this device already has a scene, so the dialog edits it.
		if(scene.scenarioId!=0){
			if(device.deviceTypeId != 0x03EF){
				txtMess.setText("确定修改该设备联动？");
			}
			else{
				txtMess.setText("确定修改该场景？");
			}
			scene.state = 1 ;
			editing = true ;
		}
		else{
			if(device.deviceTypeId != 0x03EF){
				txtMess.setText("确定为该设备添加联动？");
			}
			else{
				txtMess.setText("确定添加新的场景？");
			}
			// This is always true in this branch, because the else is reached only when scenarioId is
			// 0.
			if(scene.scenarioId==0)
			{				
				// A new scene gets a fresh id from the database plus this device's ieeeId and
				// epId, so the settings screen receives a scene already tied to the endpoint.
				scene.scenarioId = DatabaseManager.getInstance().nextScenarioId();
			}
			scene.state = 1 ;
			scene.ieeeId = device.ieeeId ;
			scene.epId = device.epId ;
			editing = false ;
		}

		Button ok = (Button) window.findViewById(R.id.btn_ok);
		Button cancel = (Button) window.findViewById(R.id.btn_cancel);

		ok.setOnClickListener(new OpenLinkageSettingsListener(this,device,scene,dialog));

		cancel.setOnClickListener(new CancelSettingsListener(this,dialog));

	}
	
	/**
	 * Shows which light this switch endpoint drives. A null lightIeeeId means nothing is bound;
	 * otherwise the light's name is looked up through its stored ieeeId and epId.
	 */
	public void showLightBindDialog(final DeviceInfo device){
		final Dialog dialog = new Dialog(context);
		dialog.show();
		Window window = dialog.getWindow();
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		window.setContentView(R.layout.dialog_line_switch);
		
		final TextView titleText = (TextView)window.findViewById(R.id.dialog_title);		
		final TextView lightIdText = (TextView)window.findViewById(R.id.btn_line_switch);
		
		titleText.setText(device.name+"绑定灯光");
		
		LineSwitch lineSwitch = DatabaseManager.getInstance().getLineSwitch(device.ieeeId, device.epId);
		
		if(lineSwitch.lightIeeeId!=null){
			lightIdText.setText((DatabaseManager.getInstance().getDevice(lineSwitch.lightIeeeId,lineSwitch.lightEpId)).name);
		}
		else{
			lightIdText.setText("未绑定灯光");
		}
		
		// The LineSwitch gets this device's ids before it is shared with the add-light dialog,
		// which receives the same object.
		lineSwitch.ieeeId = device.ieeeId ;
		lineSwitch.epId = device.epId ;
		lightIdText.setOnClickListener(new LightBindClickListener(this,lightIdText,lineSwitch));
		
		Button ok = (Button) window.findViewById(R.id.btn_ok);
		Button cancel = (Button) window.findViewById(R.id.btn_cancel);

		// OK only closes this dialog, because LightBindOkListener does nothing else.
		ok.setOnClickListener(new LightBindOkListener(this,dialog));

		cancel.setOnClickListener(new LightBindCancelClick(this,dialog));
	}
	
	/**
	 * Shows the two scenes bound to a door endpoint, securityScene on the first label and
	 * unSecurityScene on the second. An id of 0 means unbound; any other id is resolved to its
	 * scene name.
	 */
	public void showDoorSceneDialog(final DeviceInfo device){
		final Dialog dialog = new Dialog(context);
		dialog.show();
		Window window = dialog.getWindow();
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		window.setContentView(R.layout.dialog_door_scene);
		
		final TextView titleText = (TextView)window.findViewById(R.id.dialog_title);		
		final TextView on = (TextView)window.findViewById(R.id.btn_door_scene_1);
		final TextView off = (TextView)window.findViewById(R.id.btn_door_scene_2);
		
		titleText.setText(device.name+"联动场景设置");
		final Pair sceneIds = DatabaseManager.getInstance().getDoorScene(device.ieeeId, device.epId);
		if(sceneIds.securityScene!=0){
			on.setText(DatabaseManager.getInstance().getScenario(sceneIds.securityScene).name);
		}
		else{
			on.setText("未绑定场景");
		}
		
		if(sceneIds.unSecurityScene!=0){
			off.setText(DatabaseManager.getInstance().getScenario(sceneIds.unSecurityScene).name);
		}
		else{
			off.setText("未绑定场景");
		}
		
		// The pair gets the device's ids before both label listeners share this one object.
		sceneIds.ieeeId = device.ieeeId ;
		sceneIds.epId = device.epId ;
		
		on.setOnClickListener(new SceneTriggerOnClick(this,on,sceneIds));
		off.setOnClickListener(new SceneTriggerOffClick(this,off,sceneIds));
		
		Button ok = (Button) window.findViewById(R.id.btn_ok);
		Button cancel = (Button) window.findViewById(R.id.btn_cancel);

		ok.setOnClickListener(new DoorSceneOkClick(this,dialog));

		cancel.setOnClickListener(new DoorSceneCancelClick(this,dialog));
		
	}
	
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	/**
	 * Row ids are simply the row positions.
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Inflates a layout and caches its views in an ItemViewHolder only when no recycled view is
	 * given; otherwise it takes the cached holder from the view's tag. Device state is read from
	 * the database on every bind.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ItemViewHolder holder;		
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_device_list, parent,false);
			holder = new ItemViewHolder(this) ;
			
			holder.itemImage = (ImageView)convertView.findViewById(R.id.ItemImg);
			holder.itemContext = (RelativeLayout)convertView.findViewById(R.id.ItemContext);
			holder.offlineTip = (ImageView)convertView.findViewById(R.id.ItemTipOffLine);
			holder.powerTip = (ImageView)convertView.findViewById(R.id.ItemTipPower);
			holder.alarmTip = (ImageView)convertView.findViewById(R.id.ItemTipAlarm);
			holder.safeIcon = (ImageView)convertView.findViewById(R.id.ItemIconSafed);
			
			holder.linkageButton = (ImageView) convertView.findViewById(R.id.btn_linkage);

			holder.editButton = (ImageView) convertView.findViewById(R.id.btn_edit);
			holder.deleteButton = (ImageView) convertView.findViewById(R.id.btn_del);
			holder.signalIcon = (ImageView) convertView.findViewById(R.id.img_singal);
			
			holder.nameText = (TextView) convertView.findViewById(R.id.txt_name);
			
			convertView.setTag(holder);
		} 
		else{
			holder = (ItemViewHolder)convertView.getTag();
		}		

		final DeviceInfo device = (DeviceInfo) items.get(position);		
		
		holder.nameText.setText(device.name);
		DeviceState deviceState = DatabaseManager.getInstance().getDeviceStatus(device.ieeeId, device.epId);

		// A recycled row keeps the visibility left by its previous device, so every tip is hidden
		// first and shown again only by the branches below.
		holder.offlineTip.setVisibility(View.GONE);
		holder.powerTip.setVisibility(View.GONE);
		holder.alarmTip.setVisibility(View.GONE);
		holder.safeIcon.setVisibility(View.GONE);
		
		DeviceDialogs.setDeviceIcon(holder.itemImage,device.deviceTypeId) ;
		
		// An online value above 0 means online, 0 means offline, and a negative value shows the
		// "leave" tip.
		if (deviceState.online > 0) {
			// An online row gets its room's color when state is 1, and white otherwise.
			if (deviceState.state == 1) {
				DrawableResources.setShapeColor(holder.itemContext,DatabaseManager.getInstance().getRoom(device.roomId).color);
			} else {
				DrawableResources.setShapeColor(holder.itemContext,Color.WHITE);
			}

			holder.offlineTip.setVisibility(View.GONE);
			holder.signalIcon.setVisibility(View.VISIBLE);

			// Maps signal 1–122 to signal_5, 123–134 to signal_4, 135–146 to signal_3, 147–158 to
			// signal_2 and 159–180 to signal_1; for example, 140 shows signal_3. A value of 0
			// hides the icon. Negative values and values of 181 or more match no branch, so the
			// icon stays visible with whatever image the view last had.
			if (deviceState.signal > 0 && deviceState.signal < 123) {
				holder.signalIcon.setImageResource(R.drawable.signal_5);
			} else if (deviceState.signal > 122 && deviceState.signal < 135) {
				holder.signalIcon.setImageResource(R.drawable.signal_4);
			} else if (deviceState.signal > 134 && deviceState.signal < 147) {
				holder.signalIcon.setImageResource(R.drawable.signal_3);
			} else if (deviceState.signal > 146 && deviceState.signal < 159) {
				holder.signalIcon.setImageResource(R.drawable.signal_2);
			} else if (deviceState.signal > 158 && deviceState.signal < 181) {
				holder.signalIcon.setImageResource(R.drawable.signal_1);
			} else if (deviceState.signal == 0) {
				holder.signalIcon.setVisibility(View.INVISIBLE);
			}
			
			
			holder.offlineTip.setVisibility(View.GONE);
			
			// Type 0x07D1 with state 1 shows both alarm and safe icons whatever monitor is. For
			// other rows, state 1 with monitor 1 shows both icons, monitor 1 alone shows only the
			// safe icon, and anything else shows neither.
			if(device.deviceTypeId==0x07D1 && deviceState.state== 1){
				holder.alarmTip.setVisibility(View.VISIBLE);
				holder.safeIcon.setVisibility(View.VISIBLE);
			}
			else if(deviceState.state==1 && deviceState.monitor==1){
				holder.alarmTip.setVisibility(View.VISIBLE);
				holder.safeIcon.setVisibility(View.VISIBLE);	
			}
			else if(deviceState.monitor == 1 && deviceState.state!=1){
				holder.alarmTip.setVisibility(View.GONE);
				holder.safeIcon.setVisibility(View.VISIBLE);
			}
			else{
				holder.alarmTip.setVisibility(View.GONE);
				holder.safeIcon.setVisibility(View.GONE);
			}

		} else if (deviceState.online == 0) {
			// Online 0 shows tip_offline, hides the signal icon and paints the row with the fixed
			// value 0xFF. The final else does the same for negative values but shows tip_leave.
			holder.offlineTip.setVisibility(View.VISIBLE);
			holder.alarmTip.setVisibility(View.GONE);
			holder.safeIcon.setVisibility(View.GONE);
			holder.signalIcon.setVisibility(View.INVISIBLE);
			DrawableResources.setShapeColor(holder.itemContext, 0xFF);
			holder.offlineTip.setVisibility(View.VISIBLE);
			holder.offlineTip.setImageResource(R.drawable.tip_offline) ;
		} else {
			holder.offlineTip.setVisibility(View.VISIBLE);
			holder.alarmTip.setVisibility(View.GONE);
			holder.safeIcon.setVisibility(View.GONE);
			holder.signalIcon.setVisibility(View.INVISIBLE);
			DrawableResources.setShapeColor(holder.itemContext, 0xFF);
			holder.offlineTip.setVisibility(View.VISIBLE);
			holder.offlineTip.setImageResource(R.drawable.tip_leave) ;
		}
		
		// For type 0x044d with state 1, a Handler created here uses the calling thread's looper
		// and runs a DelayedBroadcastTask 5000 ms later. The next block posts a DeviceSyncTask
		// under the same condition and delay, so each bind of such a row posts a new pair of
		// tasks.
		if(device.deviceTypeId==0x044d && deviceState.state==1)
		{
			final Handler handler = new Handler();
			handler.postDelayed(new DelayedBroadcastTask(this,device),5000);
		}
		if(device.deviceTypeId==0x044d && deviceState.state==1)
		{
			final Handler handler = new Handler();
			
			handler.postDelayed(new DeviceSyncTask(this,device),5000);
		}
		
		// Listeners are recreated on every bind so they capture this row's device, not the one a
		// recycled view showed before.
		holder.linkageButton.setOnClickListener(new DeviceTypeDispatchClick(this,device));
		holder.editButton.setOnClickListener(new DeviceRenameClick(this,device));
		holder.deleteButton.setOnClickListener(new DeviceDeleteClick(this,device));
		
		return convertView;
	}


	
	
}
