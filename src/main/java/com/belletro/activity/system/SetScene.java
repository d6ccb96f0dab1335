/*
 * Edits one scene, new or passed in by the launcher: its name, icon, tile background, bound key
 * device and per-room device actions. onCreate binds the views and runs initView, which fills
 * scene and loads actions; refreshDevices shows one room's actions through an adapter that shares
 * that list. Each editing dialog hands its buttons to small listener classes that write into
 * scene, the tile views and modified. The title button and the back key go through confirmExit,
 * which asks before saveScene writes the scene and its actions to the database.
 */
package com.belletro.activity.system;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.belletro.adapter.BackgroundAdapter;
import com.belletro.adapter.SceneActionAdapter;
import com.belletro.adapter.SceneIconAdapter;
import com.belletro.adapter.RadioAdapter;
import com.belletro.adapter.RoomAdapter;
import com.belletro.data.DeviceInfo;
import com.belletro.data.Room;
import com.belletro.data.Scene;
import com.belletro.data.SceneAction;
import com.belletro.database.DatabaseManager;
import com.belletro.smarthome.BaseActivity;
import com.belletro.smarthome.R;
import com.belletro.util.BroadcastIntents;
import com.belletro.util.DeviceDialogs;
import com.belletro.util.DrawableResources;
import com.belletro.view.SquareLayout;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("InflateParams")
public class SetScene extends BaseActivity implements View.OnClickListener {
	private TextView titleText;
	private ImageView titleBtn;
	private TextView editNameBtn;
	private TextView editIconBtn;
	private TextView editBgBtn;
	/**
	 * Package-private, like itemText, itemImage and itemContext, so the dialog listeners in this
	 * package can relabel or preview the tile.
	 */
	TextView editSwitchBtn;
	private GridView roomGrid;
	private GridView deviceGrid;
	TextView itemText;
	ImageView itemImage;
	SquareLayout itemContext;
	Context context;

	private RoomAdapter roomAdapter;
	private SceneActionAdapter deviceAdapter;

	/**
	 * The scene being edited; dialog listeners change its fields directly, and this class writes
	 * it to the database only in saveScene.
	 */
	Scene scene;
	/**
	 * Index into roomAdapter.getRooms() for the room whose actions are shown; refreshDevices reads
	 * it and pushes it back into the adapter's selection.
	 */
	int roomIndex = 0;
	private boolean isEdit;

	/**
	 * Scene actions loaded for scene.scenarioId and written back whole by saveScene.
	 */
	private List actions = new ArrayList();
	/**
	 * Set by the dialog OK listeners, reset in initView and read by confirmExit to decide whether
	 * to prompt.
	 */
	boolean modified = false;
	/**
	 * Key device supplied by the launcher; when present it binds the scene in initView and makes
	 * the bind-key button do nothing.
	 */
	private DeviceInfo device;

	private void bindViews() {
		titleText = (TextView) findViewById(R.id.title_txt);
		titleBtn = (ImageView) findViewById(R.id.title_btn);
		editNameBtn = (TextView) findViewById(R.id.btn_editName);
		editIconBtn = (TextView) findViewById(R.id.btn_editIcon);
		editBgBtn = (TextView) findViewById(R.id.btn_editBg);
		editSwitchBtn = (TextView) findViewById(R.id.btn_editSwitch);
		itemText = (TextView) findViewById(R.id.editItemTxt);
		itemImage = (ImageView) findViewById(R.id.editItemImg);
		itemContext = (SquareLayout) findViewById(R.id.editItemContext);
		roomGrid = (GridView) findViewById(R.id.editRoomGridView);
		deviceGrid = (GridView) findViewById(R.id.editDeviceGridView);
	}

	private void initView() {
		modified = false;
		titleBtn.setOnClickListener(this);
		editNameBtn.setOnClickListener(this);
		editIconBtn.setOnClickListener(this);
		editBgBtn.setOnClickListener(this);
		editSwitchBtn.setOnClickListener(this);

		Intent intent = getIntent();
		// The extra defaults to false, so a launcher that sends no flag gets a new scene.
		isEdit = intent.getBooleanExtra("isEidt", false);

		if (isEdit) {
			titleText.setText("编辑场景");
			scene = (Scene) intent.getParcelableExtra("SceneInfo");
			itemText.setText(scene.name);
			// A device that no longer exists, or has no name, leaves the button on its layout
			// label.
			DeviceInfo device = DatabaseManager.getInstance().getDevice(scene.ieeeId, scene.epId);
			if (device != null && device.name != null) {
				editSwitchBtn.setText(device.name);
			}
		} else {
			titleText.setText("新建场景");
			scene = new Scene();
			// New scenes get their id from nextScenarioId and start with background, icon and
			// linkage all 0.
			scene.scenarioId = DatabaseManager.getInstance().nextScenarioId();
			scene.bgId = 0;
			scene.imgId = 0;
			scene.isLinkage = 0;
			itemText.setHint("输入场景名");
		}
		// Checked after both branches, so a launcher-supplied device overrides any binding the
		// edited scene carried; state 2 and isLinkage 1 match what BindDeviceListener sets.
		device = (DeviceInfo) intent.getParcelableExtra("DeviceInfo");
		if (device != null) {
			scene.ieeeId = device.ieeeId;
			scene.epId = device.epId;
			scene.state = 2;
			scene.isLinkage = 1;
			editSwitchBtn.setText(device.name);
		}
		// Loaded after the id is final, since actions are keyed by scene.scenarioId.
		actions = DatabaseManager.getInstance().getScenarioActions(scene.scenarioId);
		// The tile starts with the stored icon and background; the icon and background dialogs
		// later draw previews over it.
		DrawableResources.setSceneImage(itemImage, scene.imgId);
		DrawableResources.setShapeBackground(itemContext, scene.bgId);

		roomAdapter = new RoomAdapter(context, false);
		roomGrid.setAdapter(roomAdapter);

		roomAdapter.setSelectedPosition(roomIndex);
		roomAdapter.setOnItemSelectListener(new SceneChangeListener(this));
		// refreshDevices indexes getRooms() with roomIndex, so with no rooms it is skipped; the
		// grid then has no adapter and deviceAdapter stays null, which confirmExit allows for.
		if (roomAdapter.getCount() != 0) {
			refreshDevices();
		}
	}

	/**
	 * Builds a fresh SceneActionAdapter for the room at roomIndex on every call and clears its
	 * selection with -1; roomIndex must be a valid index into getRooms().
	 */
	final void refreshDevices() {
		if(roomAdapter!=null){
			roomAdapter.setSelectedPosition(roomIndex);
			// The adapter shares the actions list, so its edits land in the list saveScene writes.
			deviceAdapter = new SceneActionAdapter(context, actions, scene.scenarioId, (Room) roomAdapter.getRooms()
					.get(roomIndex));
			deviceGrid.setAdapter(deviceAdapter);
			deviceAdapter.setSelectedPosition(-1);
		}else{
			// Reached only if called before initView has created roomAdapter; the grid is then
			// emptied.
			deviceGrid.setAdapter(null);
		}
	}

	/**
	 * Derives isLinkage and isSecurity from the current binding and actions, then inserts or
	 * updates the scene row, replaces its actions and sends a broadcast.
	 */
	final void saveScene() {
		boolean state = false;
		// 场景中有处于开启状态的传感器类设备时置位
		for (int i = 0; i < actions.size(); i++) {
			SceneAction action = (SceneAction) actions.get(i);
			// Every action's device must still exist; a null result throws on d.deviceTypeId.
			DeviceInfo d = DatabaseManager.getInstance().getDevice(action.ieeeId, action.epId);
			// The loop stops at the first sensor action that is on, since one is enough to set the
			// flag.
			if (DeviceDialogs.isSensorType(d.deviceTypeId) && action.state == 1) {
				state = true;
				break;
			}
		}
		// A key is bound only when both ids are set; a null ieeeId throws here.
		if (!scene.ieeeId.equals("") && !scene.epId.equals("")) {
			// Example: a non-empty ieeeId with an empty epId still gives isLinkage 0.
			scene.isLinkage = 1;
		} else {
			scene.isLinkage = 0;
		}
		// Example: one sensor action with state 1 gives isSecurity 1; sensors that are all off
		// give 0.
		scene.isSecurity = state ? 1 : 0;
		if (isEdit) {
			DatabaseManager.getInstance().updateScenario(scene);
		} else {
			DatabaseManager.getInstance().insertScenario(scene);
		}
		// The whole actions list for this scenario id is passed, covering every room, not just the
		// one on screen.
		DatabaseManager.getInstance().replaceScenarioActions(actions,scene.scenarioId );
		this.sendBroadcast(BroadcastIntents.createErrorBroadcast(602, 0));
	}

	@Override
	public void onBackKey() {
		confirmExit();
	}

	/**
	 * 添加设备
	 */
	public void showAddDeviceDialog() {
		Dialog dialog = new Dialog(context);
		dialog.show();
		Window window = dialog.getWindow();
		// A ColorDrawable of 0 is fully transparent, so only the layout's own shape shows; the
		// other dialogs here do the same.
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		window.setContentView(R.layout.dialog_list);

		TextView title = (TextView) window.findViewById(R.id.dialog_title);
		title.setText("添加设备");

		ListView deviceList = (ListView) window.findViewById(R.id.dialogList);
		TextView empty = (TextView) window.findViewById(R.id.dialogMess);

		List list = DatabaseManager.getInstance().getDevicesNotInScenario(
				scene.scenarioId);
		// The current binding's ieeeId and epId are passed to RadioAdapter along with the devices
		// not yet in this scenario.
		RadioAdapter deviceAdapter = new RadioAdapter(context, scene.ieeeId, scene.epId,
				list);
		deviceList.setAdapter(deviceAdapter);

		empty.setText("暂无新设备！");
		// An empty list swaps in the message view; BindDeviceListener checks the same count and
		// just closes the dialog.
		if (deviceList.getCount() == 0) {
			deviceList.setVisibility(View.GONE);
			deviceList.clearFocus();
			empty.setVisibility(View.VISIBLE);
		} else {
			deviceList.setVisibility(View.VISIBLE);
			deviceList.setItemsCanFocus(true);
			empty.setVisibility(View.GONE);
		}

		Button button = (Button) window.findViewById(R.id.btn_ok);
		button.setOnClickListener(new BindDeviceListener(this, deviceList,
				dialog, deviceAdapter));
		
		Button cancel = (Button) window.findViewById(R.id.btn_cancel);
		cancel.setOnClickListener(new DeviceCancelListener(this,dialog));
	}

	/**
	 * 编辑场景名
	 */
	public void showNameDialog() {
		Dialog dialog = new Dialog(context);
		dialog.show();
		Window window = dialog.getWindow();
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		window.setContentView(R.layout.dialog_edit);

		TextView title = (TextView) window.findViewById(R.id.dialog_title);
		title.setText("设置名称");

		TextView text = (TextView) window.findViewById(R.id.dialogEditTxt);
		text.setText("场景名:");

		final EditText nameEdit = (EditText) window.findViewById(R.id.dialogEdit);
		nameEdit.setText(scene.name);

		Editable etext = nameEdit.getText();
		// Puts the cursor after the last character of the prefilled name so typing appends to it.
		Selection.setSelection(etext, etext.length());

		Button button = (Button) window.findViewById(R.id.btn_ok);
		button.setOnClickListener(new SaveSceneNameListener(this, nameEdit,
				dialog));
		
		Button cancel = (Button) window.findViewById(R.id.btn_cancel);
		cancel.setOnClickListener(new NameCancelListener(this,dialog));
	}

	/**
	 * 编辑场景图标
	 */
	public void showIconDialog() {
		Dialog dialog = new Dialog(context);
		dialog.show();
		Window window = dialog.getWindow();
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		window.setContentView(R.layout.dialog_grid);

		GridView iconGrid = (GridView) window.findViewById(R.id.dialogGrid);
		TextView title = (TextView) window.findViewById(R.id.dialog_title);
		title.setText("设置图标");

		final SceneIconAdapter iconAdapter = new SceneIconAdapter(context);
		iconGrid.setAdapter(iconAdapter);
		// Preselects scene.imgId so the grid opens on the stored icon; taps only preview, and OK
		// commits through SaveIconListener.
		iconAdapter.setSelectedIcon(scene.imgId);
		iconGrid.setOnItemClickListener(new IconItemClickListener(this,
				iconAdapter));
		
		Button button = (Button) window.findViewById(R.id.btn_ok);
		button.setOnClickListener(new SaveIconListener(this,
				iconAdapter, dialog));
		
		Button cancel = (Button) window.findViewById(R.id.btn_cancel);
		cancel.setOnClickListener(new IconCancelListener(this,dialog));
	}

	/**
	 * 编辑场景背景
	 */

	public void showBackgroundDialog() {
		Dialog dialog = new Dialog(context);
		dialog.show();
		Window window = dialog.getWindow();
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		window.setContentView(R.layout.dialog_grid);

		TextView title = (TextView) window.findViewById(R.id.dialog_title);
		title.setText("设置背景");

		GridView bgGrid = (GridView) window.findViewById(R.id.dialogGrid);
		final BackgroundAdapter bgAdapter = new BackgroundAdapter(context);
		bgGrid.setAdapter(bgAdapter);
		// The grid opens on scene.bgId; BackgroundItemClickListener previews taps on the tile
		// until OK or cancel is pressed.
		bgAdapter.setSelected(scene.bgId);
		bgGrid.setOnItemClickListener(new BackgroundItemClickListener(this,
				bgAdapter));
		
		Button button = (Button) window.findViewById(R.id.btn_ok);
		button.setOnClickListener(new BackgroundPickListener(this,
				bgAdapter, dialog));
		
		Button cancel = (Button) window.findViewById(R.id.btn_cancel);
		cancel.setOnClickListener(new DialogCancelListener(this,dialog));
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.title_btn:
			confirmExit();
			break;
		case R.id.btn_editName:
			showNameDialog();
			break;
		case R.id.btn_editIcon:
			showIconDialog();
			break;
		case R.id.btn_editBg:
			showBackgroundDialog();
			break;
		case R.id.btn_editSwitch:
			if (device != null) {
				// 按键已由启动方传入，不可更改
			} else {
				showAddDeviceDialog();
			}
			break;
		}
	}

	public void confirmExit() {
		// Prompts when a dialog set modified or the current room's action adapter reports a
		// change; otherwise the screen finishes at once.
		if (modified || (deviceAdapter != null && deviceAdapter.isChanged())) {
			Dialog dialog = new Dialog(context);
			dialog.show();
			Window window = dialog.getWindow();
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
			window.setContentView(R.layout.dialog_normal);
			TextView title = (TextView) window.findViewById(R.id.dialog_title);
			title.setText("保存场景");
			TextView message = (TextView) window.findViewById(R.id.dialogMess);
			message.setText("是否保存场景？");
			Button button = (Button) window.findViewById(R.id.btn_ok);
			// Cancel goes to DiscardSceneListener, which finishes without saving.
			button.setOnClickListener(new SaveSceneListener(this,dialog));
			
			Button cancel = (Button) window.findViewById(R.id.btn_cancel);
			cancel.setOnClickListener(new DiscardSceneListener(this,dialog));
		} else {
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_scene);
		// context must be set before initView, which builds its adapters and dialogs with it.
		context = this;

		bindViews();
		initView();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops the edited scene with the activity; edits not written by saveScene are lost.
		scene = null;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first event of a held back key counts, so holding it opens one prompt;
		// returning true keeps the default handling from finishing the activity.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			confirmExit();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
