/*
 * Backs a camera grid with the cameras stored in DatabaseManager. In add mode a trailing
 * placeholder CameraInfo is shown as an add tile. Tapping goes through ItemClickListener: the tile
 * runs searchCameras, which discovers cameras on the network and offers the unsaved ones in a
 * dialog whose SaveClickListener inserts them and reloads. A row's edit and delete buttons open
 * the credentials and delete dialogs, and the credentials dialog can log in through FosCameraUtil,
 * whose result comes back through handler to CameraHandler. The package-private fields are shared
 * state that the listener classes here read and write.
 */
package com.belletro.adapter;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.daltavia.sdk.FosDiscovery_Node;
import com.daltavia.sdk.FosSdkJNI;
import com.belletro.data.CameraInfo;
import com.belletro.database.DatabaseManager;
import com.belletro.smarthome.R;
import com.belletro.util.AppUtil;
import com.belletro.util.BitmapUtil;
import com.belletro.util.LoadingDialog;
import com.belletro.util.LogUtil;
import com.belletro.util.ToastUtil;
import com.belletro.view.HalfSquareLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CameraListAdapter extends BaseAdapter
{

    /**
     * Raw list of CameraInfo. In add mode its last element is the placeholder, appended after each
     * database load so it always stays last.
     */
    List cameras = new ArrayList();
    private LayoutInflater inflater;
    Context context;
    /**
     * True gives the add/manage mode with the add tile and edit/delete buttons. False gives play
     * mode, where ItemClickListener opens playback.
     */
    boolean showAddButton; // add按钮

    //对话框加载
    LoadingDialog loadingDialog;

    //选择
    private int hiddenPosition = AdapterView.INVALID_POSITION;
    /**
     * -1 means no row is selected. ItemClickListener sets it, and getView highlights that row and
     * decides whether to show its edit and delete buttons.
     */
    private int selectedPosition = -1;

    //摄像头
    int handlerNo = -1;
    /**
     * Replaced each time showAddDialog gets a non-empty list. SaveClickListener reads the checked
     * cameras from it.
     */
    CameraSelectAdapter listAdapter;
    /**
     * Directory of per-camera snapshot PNGs. getView reads them and DeleteConfirmListener deletes
     * them. The trailing slash lets file names be appended directly.
     */
    String cameraDir;

    /**
     * The no-argument Handler constructor binds to the Looper of the thread building the adapter,
     * so the adapter must be created on a thread with a Looper, normally the UI thread.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new CameraHandler(this);

    /**
     * Loads the cameras, appends the add placeholder when asked, and prepares the loading dialog
     * that CameraHandler and MoreLoginListener share.
     */
    public CameraListAdapter(Context context, boolean showAddButton)
    {
        this.inflater = LayoutInflater.from(context);
        this.context = context;

        // add() is called on the returned list directly, so DatabaseManager must hand back a
        // mutable list.
        cameras = DatabaseManager.getInstance().getFoscams();
        this.showAddButton = showAddButton;

        //showAddButton 为 true 时，列表末尾会显示 1 个add图标
        if (showAddButton)
            cameras.add(new CameraInfo());

        loadingDialog = new LoadingDialog(this.context);
        // getFilesDir() gives the app's private files directory, and "/FOSCAM/" is appended to its
        // path.
        cameraDir = context.getFilesDir() + "/FOSCAM/";
    }

    /**
     * Swaps in a fresh database query and re-appends the placeholder so the add tile stays last,
     * then redraws. DeleteConfirmListener and SaveClickListener call this after changing the
     * database.
     */
    public void reloadCameras()
    {
        cameras.removeAll(cameras);
        cameras = DatabaseManager.getInstance().getFoscams();

        if (showAddButton)
            cameras.add(new CameraInfo());

        this.notifyDataSetChanged();
    }

    /**
     * Redrawing the whole list moves the highlight and the edit/delete buttons from the old row to
     * the new one.
     */
    public void setSelectedPosition(int position)
    {
        selectedPosition = position;
        this.notifyDataSetChanged();
    }

    /**
     * 删除对话框
     */
    public void showDeleteDialog(final CameraInfo info)
    {
        // The window's content must be set before the findViewById calls below, which look up ids
        // inside dialog_normal.
        Dialog alertDialog = new Dialog(context);
        alertDialog.show();
        Window window = alertDialog.getWindow();
        // ColorDrawable(0) is fully transparent, so only the layout's own background shows.
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        window.setContentView(R.layout.dialog_normal);

        TextView title = (TextView) window.findViewById(R.id.dialog_title);
        title.setText("删除设备");

        TextView tips = (TextView) window.findViewById(R.id.dialogMess);
        tips.setTextColor(Color.RED);
        tips.setText("确定删除该设备么？");

        Button okButton = (Button) window.findViewById(R.id.btn_ok);
        // OK removes the camera by uid and mac through DeleteConfirmListener, and Cancel only
        // closes the dialog.
        okButton.setOnClickListener(new DeleteConfirmListener(this, info, alertDialog));

        Button cancelButton = (Button) window.findViewById(R.id.btn_cancel);
        cancelButton.setOnClickListener(new CameraDeleteCancelListener(this, alertDialog));
    }

    /**
     * show add dialog
     */
    public void showAddDialog(List list)
    {
        Dialog alertDialog = new Dialog(context);
        alertDialog.show();
        Window window = alertDialog.getWindow();
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        window.setContentView(R.layout.dialog_list);

        TextView title = (TextView) window.findViewById(R.id.dialog_title);
        title.setText("添加摄像头");

        TextView tips = (TextView) window.findViewById(R.id.dialogMess);
        ListView listView = (ListView) window.findViewById(R.id.dialogList);

        // Both views start hidden, and exactly one is made visible below depending on whether the
        // list is empty.
        tips.setText("暂无新设备！");
        listView.setVisibility(View.GONE);
        tips.setVisibility(View.GONE);

        if (list.size() > 0)
        {
            // The new adapter replaces the field that SaveClickListener reads, so Save acts on the
            // checkboxes of this dialog.
            listAdapter = new CameraSelectAdapter(context, list);
            listView.setAdapter(listAdapter);
            listView.setVisibility(View.VISIBLE);
            tips.setVisibility(View.GONE);
        }
        else
        {
            listView.setVisibility(View.GONE);
            tips.setVisibility(View.VISIBLE);
        }

        Button okButton = (Button) window.findViewById(R.id.btn_ok);
        okButton.setOnClickListener(new SaveClickListener(this, alertDialog));

        Button cancelButton = (Button) window.findViewById(R.id.btn_cancel);
        cancelButton.setOnClickListener(new AddCancelListener(this, alertDialog));
    }

    /**
     * 搜索摄像头
     */
    public void searchCameras()
    {
        // 搜索加载
        final LoadingDialog searchDialog = new LoadingDialog(context);
        // Discovery2 is called on this thread and its results are read as soon as it returns, so
        // the loading dialog is closed straight after the call.
        searchDialog.showLoading("正在查找...");

        // The loop below reads entries 0 through devicesCnt-1 of this array.
        FosDiscovery_Node[] res = new FosDiscovery_Node[20];
        List list = new ArrayList();
        // devicesCnt is an out-parameter the SDK writes the node count into, so it must be a fresh
        // object, not a shared boxed -1.
        Integer devicesCnt = new Integer(-1);

        FosSdkJNI.Discovery2(res, 20, devicesCnt, 1000);
        searchDialog.showResultDialog(true, null);

        if (devicesCnt != 0)
        {
            for (int i = 0; i < devicesCnt; i++)
            {
                FosDiscovery_Node info = res[i];
                LogUtil.logError("-----------camera------------");
                LogUtil.logError("camera devName:" + info.name);
                LogUtil.logError("camera devType:" + info.type);
                LogUtil.logError("camera ip:" + info.ip);
                LogUtil.logError("camera mac:" + info.mac);
                LogUtil.logError("camera mediaPort:" + info.mediaPort);
                LogUtil.logError("camera uid:" + info.uid);
                LogUtil.logError("camera webPort:" + info.port);
                LogUtil.logError("-----------camera------------");

                // Cameras already stored under the same uid and mac are skipped. For example, 3
                // found with 2 stored leaves 1 in the dialog, and if all are stored the same
                // no-new-devices toast appears as when none are found.
                if (!DatabaseManager.getInstance().foscamExists(info.uid, info.mac))
                {
                    CameraInfo cameraInfo = new CameraInfo();
                    cameraInfo.devName = info.name;
                    cameraInfo.devType = info.type;
                    cameraInfo.ip = info.ip;
                    cameraInfo.mac = info.mac;
                    cameraInfo.mediaPort = info.mediaPort;
                    // These defaults are saved as they are if the user checks the camera. Because
                    // the username is "admin" and not empty, ItemClickListener allows playback
                    // without editing credentials first.
                    cameraInfo.loginMode = 1;
                    cameraInfo.uid = info.uid;
                    cameraInfo.webPort = info.port;
                    cameraInfo.groupId = 0;
                    cameraInfo.channel = 0;
                    cameraInfo.username = "admin";
                    cameraInfo.password = "";

                    // 把不在数据库中的摄像头设备加入列表
                    list.add(cameraInfo);
                }
            }

            if (list.size() > 0)
                showAddDialog(list);
            else
                ToastUtil.showToast("暂无新设备！");
        }
        else
        {
            ToastUtil.showToast("暂无新设备！");
        }
    }

    /**
     * 用户名密码输入对话框
     */
    public void showInitDialog(final CameraInfo cameraInfo)
    {
        // Edits a camera's login credentials. The fields start filled from cameraInfo, and the
        // three buttons either save, log in, or close.
        Dialog alertDialog = new Dialog(context);
        alertDialog.show();
        Window window = alertDialog.getWindow();
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        window.setContentView(R.layout.dialog_camera_init);

        // 加载变量
        TextView title = (TextView) window.findViewById(R.id.dialog_title);
        title.setText("请输入用户名和密码");

        final EditText userNameEdit = (EditText) window.findViewById(R.id.dialogEdit1);
        final EditText passwordEdit = (EditText) window.findViewById(R.id.dialogEdit2);

        userNameEdit.setText(cameraInfo.username);
        passwordEdit.setText(cameraInfo.password);

        // The password variation masks the input only when combined with the text class.
        passwordEdit.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);

        userNameEdit.setHint("请输入用户名");
        passwordEdit.setHint("请输入密码");

        // The cursor is placed at the end of each prefilled value, so typing appends to it instead
        // of inserting at the start.
        Editable txtCursor = userNameEdit.getText();
        Selection.setSelection(txtCursor, txtCursor.length());

        txtCursor = passwordEdit.getText();
        Selection.setSelection(txtCursor, txtCursor.length());

        Button btnMore = (Button) window.findViewById(R.id.btn_more);
        // More writes the typed credentials into cameraInfo and attempts a login, with the result
        // handled by CameraHandler. OK saves them without connecting.
        btnMore.setOnClickListener(new MoreLoginListener(this, userNameEdit, passwordEdit, cameraInfo, alertDialog));

        Button okButton = (Button) window.findViewById(R.id.btn_ok);
        okButton.setOnClickListener(new InitOkListener(this, userNameEdit, passwordEdit, cameraInfo, alertDialog));

        Button cancelButton = (Button) window.findViewById(R.id.btn_cancel);
        cancelButton.setOnClickListener(new InitCancelListener(this, alertDialog));
    }

    @Override
    public int getCount()
    {
        // In add mode the count includes the add tile.
        return cameras.size();
    }

    @Override
    public Object getItem(int position)
    {
        return cameras.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // Row views are recycled, so the holder stored as the view's tag avoids repeating the
        // findViewById lookups.
        CameraViewHolder holder = null;

        if (convertView == null)
        {
            convertView = inflater.inflate(R.layout.item_camera, parent, false);
            holder = new CameraViewHolder(this);
            convertView.setTag(holder);
            holder.cameraImage = (ImageView) convertView.findViewById(R.id.cameraItemImg);
            holder.editButton = (ImageView) convertView.findViewById(R.id.cameraItemBtnEdit);
            holder.deleteButton = (ImageView) convertView.findViewById(R.id.cameraItemBtnDel);
            holder.bottomImage = (ImageView) convertView.findViewById(R.id.cameraBottom);
            holder.nameText = (TextView) convertView.findViewById(R.id.cameraItemTxt);
            holder.itemLayout = (HalfSquareLayout) convertView.findViewById(R.id.ItemContext);
        }
        else
        {
            holder = (CameraViewHolder) convertView.getTag();
        }

        CameraInfo cameraInfo = (CameraInfo) cameras.get(position);

        // 按位置设置条目背景
        AppUtil.setCameraBackground(holder.itemLayout, showAddButton, position, cameras.size());

        // The listeners below are rebuilt on every call because a recycled view may now show a
        // different position. Each one captures this row's position and CameraInfo.
        holder.nameText.setText(cameraInfo.devName);

        // 编辑点击事件
        holder.editButton.setOnClickListener(new InitDialogClickListener(this, cameraInfo));

        // 删除点击事件
        holder.deleteButton.setOnClickListener(new CameraDeleteClickListener(this, cameraInfo));

        // 对每个条目设置OnClickListener
        convertView.setOnClickListener(new ItemClickListener(this, position, cameraInfo));

        // Visibility is set in both branches because a recycled view keeps the state of the row it
        // last showed.
        if (position == hiddenPosition)
        {
            convertView.setVisibility(View.INVISIBLE);
        }
        else
        {
            convertView.setVisibility(View.VISIBLE);
        }

        // In add mode a CameraInfo with an empty mac is drawn as the add tile.
        if (showAddButton && cameraInfo.mac.equals(""))
        {
            holder.nameText.setText("添加");
            holder.cameraImage.setImageResource(R.drawable.btn_add);
            holder.bottomImage.setVisibility(View.GONE);
        }
        else
        {
            // The name is built from a fixed prefix, the mac, an underscore, the uid and ".png".
            // DeleteConfirmListener builds the same name, so both must stay in step.
            String iconName = "foscam_" + cameraInfo.mac + "_" + cameraInfo.uid + ".png";
            String imgPath = cameraDir + iconName;
            File f = new File(imgPath);
            if (f.exists())
            {
                // The default icon is used when the file is missing or decoding returns null.
                // Every branch sets an image so a recycled view never keeps the previous camera's
                // picture.
                Bitmap bitmap = BitmapUtil.decodeSampledBitmap(imgPath, 10);
                if (bitmap != null)
                    holder.cameraImage.setImageBitmap(bitmap);
                else
                    holder.cameraImage.setImageResource(R.drawable.camera_icon);
            }
            else
            {
                holder.cameraImage.setImageResource(R.drawable.camera_icon);
            }

            holder.bottomImage.setVisibility(View.VISIBLE);
        }

        if (selectedPosition == position)
        {
            holder.itemLayout.setSelected(true);

            // The buttons appear only in add mode and not on the last row. For example, with 3
            // cameras plus the tile the size is 4: selecting position 3 hides them and selecting
            // position 1 shows them.
            if (showAddButton && cameras.size() - 1 != position)
            {
                holder.editButton.setVisibility(View.VISIBLE);
                holder.deleteButton.setVisibility(View.VISIBLE);
            }
            else
            {
                holder.editButton.setVisibility(View.GONE);
                holder.deleteButton.setVisibility(View.GONE);
            }
        }
        else
        {
            holder.itemLayout.setSelected(false);

            holder.editButton.setVisibility(View.GONE);
            holder.deleteButton.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Delegates to BaseAdapter, and setSelectedPosition and reloadCameras rely on it to redraw.
     */
    @Override
    public void notifyDataSetChanged()
    {
        super.notifyDataSetChanged();
    }
}
