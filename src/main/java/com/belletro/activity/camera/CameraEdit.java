/*
 * Drives the settings screen for one network camera over a camera SDK session identified by the
 * integer handle handlerNo. On start it either logs in with the camera record from the launching
 * intent or reuses a handle passed in the same intent, then starts a background thread to load the
 * device's state. Results come back through two Handlers whose callback objects hold this
 * activity. Settings rows open sub-screens for a result, and onActivityResult turns the returned
 * "type" into one of the dialogs built here, whose buttons are handled by separate listener
 * classes. On destroy the session is logged out and released, the camera record is saved, and a
 * broadcast is sent.
 */
package com.belletro.activity.camera;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.daltavia.sdk.DevInfo;
import com.daltavia.sdk.DevState;
import com.daltavia.sdk.DevSystemTime;
import com.daltavia.sdk.FosSdkJNI;
import com.daltavia.sdk.IPInfo;
import com.daltavia.sdk.ProductAllInfo;
import com.daltavia.sdk.SessionList;
import com.daltavia.sdk.WifiConfig;
import com.daltavia.sdk.WifiSetting;
import com.belletro.adapter.CameraInfoAdapter;
import com.belletro.adapter.DeviceInfoAdapter;
import com.belletro.adapter.SessionAdapter;
import com.belletro.adapter.WifiAdapter;
import com.belletro.activity.nouseless.CameraEditAlarm;
import com.belletro.activity.nouseless.CameraEditCloud;
import com.belletro.data.CameraInfo;
import com.belletro.database.DatabaseManager;
import com.belletro.smarthome.BaseActivity;
import com.belletro.smarthome.R;
import com.belletro.util.BroadcastIntents;
import com.belletro.util.LoadingDialog;
import com.belletro.util.LogUtil;
import com.belletro.util.ToastUtil;
import com.jallevan.sdk.util.FosCameraUtil;
import com.jallevan.sdk.util.FosTimeUitl;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

@SuppressLint("SimpleDateFormat")
public class CameraEdit extends BaseActivity implements View.OnClickListener {

    /**
     * Replaced in initData by the parcel under "info" in the launching intent, so this default
     * instance is never shown. Later it supplies the username for the user and session dialogs,
     * and onDestroy writes it to the database.
     */
    CameraInfo cameraInfo = new CameraInfo();
    TextView titleText;
    CheckBox flipCheck, mirrorCheck;
    ImageView infraredButton;
    Context context;
    /**
     * Set to 1 in initData and passed unchanged to CreateAndLogin each time connectCamera runs.
     */
    int loginMode;
    /**
     * Created in initData from context. connectCamera, loadState, startScan and the flip and
     * mirror clicks show it, and onDestroy dismisses it.
     */
    LoadingDialog loadingHelper;
    private ImageView titleButton;

    private LinearLayout baseLayout, wifiLayout, alarmLayout, systemLayout,
            stateLayout, userLayout, cloudLayout;

    /**
     * Values of the "type" extra returned by the sub-screens. Because these are final int fields
     * with constant initializers they are compile-time constants, which is what lets
     * onActivityResult use them as case labels; removing final would break those switches.
     */
    private final int codeZero = 0;
    private final int codeOne = 1;
    private final int codeTwo = 2;
    private final int codeThree = 3;
    private final int codeFour = 4;
    private final int codeFive = 5;
    private final int codeSix = 6;
    private final int codeSeven = 7;
    private final int codeEight = 8;
    private final int codeNine = 9;

    /**
     * Request codes passed to startActivityForResult in onClick and matched in onActivityResult,
     * under the same constant rule as the type codes. Cloud and alarm have no branch there, so
     * their results reach default and nothing happens.
     */
    private final int requestState = 101;
    private final int requestBase = 102;
    private final int requestUser = 103;
    private final int requestWifi = 104;
    private final int requestCloud = 105;
    private final int requestAlarm = 106;
    private final int requestSystem = 107;

    /**
     * SDK structures shared with the loader threads and the dialogs. In this file they are only
     * read: wifiConfig by showWifiEditDialog, devInfo, devState and sessionList by the list
     * adapters, and systemTime by showTimeDialog and formatSystemTime.
     */
    WifiConfig wifiConfig = new WifiConfig();// wifi对象
    WifiSetting wifiSetting = new WifiSetting();
    DevState devState = new DevState();
    DevInfo devInfo = new DevInfo();
    SessionList sessionList = new SessionList();
    /**
     * -1 until a value is set. The infrared click toggles it: 0 becomes 1, and any other value,
     * including the starting -1, becomes 0.
     */
    Integer infraredState = -1;
    // Mirror and flip states (1 on, 0 off) the SDK writes into; fresh objects, not shared boxed values.
    Integer mirrorState = new Integer(-1), flipState = new Integer(-1);
    ProductAllInfo productInfo = new ProductAllInfo();
    DevSystemTime systemTime = new DevSystemTime();
    IPInfo ipInfo = new IPInfo();
    Integer ledValue = -1;
    Integer ledMode = -1;

    /**
     * SDK session handle, with -1 meaning none. initData reads it from the intent and treats only
     * -1 as no session, while onClick treats any value of zero or below as no session and
     * reconnects instead of acting.
     */
    int handlerNo = -1;

    /**
     * Handed to FosCameraUtil.CreateAndLogin in connectCamera; its callback object is built with
     * this activity so it can act on the screen.
     */
    @SuppressLint("HandlerLeak")
    private Handler loginHandler = new Handler(new CameraEditCallback(this));

    // 接收处理消息
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler(new CameraEditMessageCallback(this));

    /**
     * Sends type to the camera through the current handle; an SDK return of 0 counts as success.
     * On success, type 0 shows the switch_on image and any other value shows switch_off. On
     * failure the button is hidden, so it cannot be toggled again on this screen. Example: with
     * infraredState at -1 a click sets it to 0, this call sends 0, and on success the switch_on
     * image appears.
     */
    private void setInfraredLed(Integer type) {
        if (FosSdkJNI.SetInfraLedConfig(handlerNo, 1000, type) == 0) {
            ToastUtil.showToast("设置成功!");
            LogUtil.logInfo("setInfraled===" + infraredState);
            if (type == 0) {
                infraredButton.setImageResource(R.drawable.switch_on);
            } else {
                infraredButton.setImageResource(R.drawable.switch_off);
            }
        } else {
            ToastUtil.showToast("设置失败!");
            infraredButton.setVisibility(View.GONE);
        }
    }

    /**
     * All formats use the device's default locale and time zone. The date and time pairs are
     * picked by systemTime's dateFormat and timeFormat in formatSystemTime; dateTimeFormat is the
     * dash-joined form used both to build and to parse times.
     */
    SimpleDateFormat timeFormat12 = new SimpleDateFormat("hh:mm:ss a");
    SimpleDateFormat timeFormat24 = new SimpleDateFormat("HH:mm:ss");
    SimpleDateFormat dateFormatYmd = new SimpleDateFormat("yyyy-MM-dd");
    SimpleDateFormat dateFormatDmy = new SimpleDateFormat("dd-MM-yyyy");
    SimpleDateFormat dateFormatMdy = new SimpleDateFormat("MM-dd-yyyy");
    SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");

    /**
     * Turns epoch milliseconds into the dash-joined year-month-day-hour-minute-second text of
     * dateTimeFormat, the same shape parseDateTime reads.
     */
    String formatDateTime(long time) {
        return dateTimeFormat.format(new Date(time));
    }

    /**
     * Starts from the current time, so if the text does not parse the stack trace is printed and
     * the current time is returned instead of an error. Fields need no zero padding: a month of 3
     * written as "3" still parses because every field is delimited by '-'.
     */
    long parseDateTime(String dateTime) {
        Date date = new Date();
        try {
            date = dateTimeFormat.parse(dateTime);
        } catch (ParseException ex) {
            ex.printStackTrace();
        }
        return date.getTime();
    }

    // 格式化时间
    String formatSystemTime(long time) {
        // dateFormat picks the date order: 0 year-month-day, 1 day-month-year, 2 month-day-year.
        // Any other value leaves the date empty, so the result then starts with "/".
        String sTime = "";
        switch (systemTime.dateFormat) {
            case 0:
                @SuppressWarnings("deprecation")
				Date date1 = new Date(time);
                sTime = dateFormatYmd.format(date1);
                break;
            case 1:
                @SuppressWarnings("deprecation")
				Date date2 = new Date(time);
                sTime = dateFormatDmy.format(date2);
                break;
            case 2:
                @SuppressWarnings("deprecation")
				Date date3 = new Date(time);
                sTime = dateFormatMdy.format(date3);
                break;
        }
        String tstr = "";
        // timeFormat 0 selects the 12-hour clock with an AM/PM marker; every other value selects
        // the 24-hour clock. For example, dateFormat 1 and timeFormat 1 give text shaped like
        // dd-MM-yyyy/HH:mm:ss.
        if (systemTime.timeFormat == 0) {
            @SuppressWarnings("deprecation")
			Date date1 = new Date(time);
            tstr = timeFormat12.format(date1);
        } else {
            @SuppressWarnings("deprecation")
			Date date2 = new Date(time);
            tstr = timeFormat24.format(date2);
        }
        // The slash joins the date part and the time part into one line for the time dialog's text
        // view.
        sTime += "/" + tstr;
        return sTime;
    }

    /**
     * Must run before initData, which attaches click listeners to every view found here and writes
     * the camera name into titleText.
     */
    private void bindViews() {
        // 初始化标题栏部件
        titleText = (TextView) findViewById(R.id.title_txt);
        titleButton = (ImageView) findViewById(R.id.title_btn);

        // 初始化摄像头控制相关部件
        infraredButton = (ImageView) findViewById(R.id.btn_camera_infared);
        stateLayout = (LinearLayout) findViewById(R.id.btn_camera_state);
        baseLayout = (LinearLayout) findViewById(R.id.btn_camera_base);
        userLayout = (LinearLayout) findViewById(R.id.btn_camera_user);
        wifiLayout = (LinearLayout) findViewById(R.id.btn_camera_wifi);
        cloudLayout = (LinearLayout) findViewById(R.id.btn_camera_cloud);
        alarmLayout = (LinearLayout) findViewById(R.id.btn_camera_alarm);
        systemLayout = (LinearLayout) findViewById(R.id.btn_camera_system);
        flipCheck = (CheckBox) findViewById(R.id.radio_flip);
        mirrorCheck = (CheckBox) findViewById(R.id.radio_mirror);
    }

    /**
     * Reads the camera record and session handle from the launching intent, wires every row and
     * checkbox to onClick, then either connects or loads state depending on the handle.
     */
    private void initData() {
        loginMode = 1;
        loadingHelper = new LoadingDialog(context);
        Intent intent = getIntent();
        // Overwrites the default cameraInfo with the parcel from the intent; titleText reads
        // devName from it straight away.
        cameraInfo = intent.getParcelableExtra("info");
        handlerNo = intent.getIntExtra("handlerNo", -1);

        titleText.setText("设置摄像头:" + cameraInfo.devName);
        titleButton.setOnClickListener(this);
        infraredButton.setOnClickListener(this);
        stateLayout.setOnClickListener(this);
        baseLayout.setOnClickListener(this);
        userLayout.setOnClickListener(this);
        wifiLayout.setOnClickListener(this);
        cloudLayout.setOnClickListener(this);
        alarmLayout.setOnClickListener(this);
        systemLayout.setOnClickListener(this);
        mirrorCheck.setOnClickListener(this);
        flipCheck.setOnClickListener(this);

        // A handle of -1, which is also the default when the extra is missing, makes this screen
        // log in itself. Any other value is used as an open session and the state is loaded at
        // once.
        if (handlerNo == -1) { //handlerNO == -1  主动连接摄像头
            connectCamera();
        } else { //handlerNO != -1  已有连接，直接获取摄像头信息
            loadState();
        }
    }

    // 连接摄像头
    final void connectCamera() {
        // Shows the loading dialog and starts the login; the outcome is delivered to
        // loginHandler's callback, not returned here.
        loadingHelper.showLoading("正在连接摄像头");
        FosCameraUtil.CreateAndLogin(context, loginMode, cameraInfo, loginHandler);
    }

    // 加载相关状态
    final void loadState() {
        // Shows the loading dialog, then runs the device-info loader on a new thread instead of
        // the UI thread. The loader is given this activity so it can reach the handle and the
        // shared SDK objects.
        loadingHelper.showLoading("正在获取状态...");

        new Thread(new LoadDeviceInfoRunnable(this)).start();
    }

    // 开始启动搜索
    private void startScan() {
        // Same pattern as loadState, but for the Wi-Fi network scan that the Wi-Fi sub-screen's
        // "type" 1 starts.
        loadingHelper.showLoading("正在扫描,请稍等...");
        new Thread(new LoadWifiListRunnable(this)).start();
    }

    @Override
    protected void onBackKey() {
        // Only finishes the activity; logout, release and saving happen in onDestroy.
        finish();
    }

    /**
     * Builds the Wi-Fi settings dialog. ssid is either null or empty, giving a blank form, or a
     * '+'-joined entry whose first piece is the network name and, when there are exactly five
     * pieces, whose fifth piece is the encryption type index.
     */
    @SuppressWarnings("rawtypes")
	public void showWifiEditDialog(String ssid) {

        // Every dialog here follows this order: show the dialog, make its window background
        // transparent with color 0, set the layout on the window, then find views through the
        // window. Lookups have to come after setContentView.
        Dialog dialog = new Dialog(context);
        dialog.show();
        Window window = dialog.getWindow();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        window.setContentView(R.layout.dialog_camera_wifi_edit);

        TextView title = (TextView) window.findViewById(R.id.dialog_title);

        title.setText("WIFI设置");

        LinearLayout ltWepLayout = (LinearLayout) window.findViewById(R.id.lt_wep);
        LinearLayout ltWpaLayout = (LinearLayout) window.findViewById(R.id.lt_wpa);
        final EditText SSIDEdit = (EditText) window.findViewById(R.id.dialogEdit);
        final EditText PSKEdit = (EditText) window.findViewById(R.id.dialogEdit1);
        final EditText key1Edit = (EditText) window.findViewById(R.id.dialogEdit4);
        final EditText key2Edit = (EditText) window.findViewById(R.id.dialogEdit5);
        final EditText key3Edit = (EditText) window.findViewById(R.id.dialogEdit6);
        final EditText key4Edit = (EditText) window.findViewById(R.id.dialogEdit7);

        // Masks the pre-shared key and the four WEP keys as password input.
        PSKEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        key1Edit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        key2Edit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        key3Edit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        key4Edit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

        final Spinner encrytTypeSpinner = (Spinner) window.findViewById(R.id.SpinnerEncrytType);
        final Spinner authModeSpinner = (Spinner) window.findViewById(R.id.Spinner1);
        final Spinner keyFormatSpinner = (Spinner) window.findViewById(R.id.Spinner2);

        final Spinner defaultKeySpinner = (Spinner) window.findViewById(R.id.Spinner3);
        final Spinner key1LenSpinner = (Spinner) window.findViewById(R.id.Spinner4);
        final Spinner key2LenSpinner = (Spinner) window.findViewById(R.id.Spinner5);
        final Spinner key3LenSpinner = (Spinner) window.findViewById(R.id.Spinner6);
        final Spinner key4LenSpinner = (Spinner) window.findViewById(R.id.Spinner7);

        // Spinner choices come from string-array resources. The four key-length spinners share one
        // adapter, so their positions mean the same lengths.
        ArrayAdapter<CharSequence> encrytTypeAdapter = ArrayAdapter.createFromResource(
        		this, R.array.encrytType,
                R.layout.simple_spinner_item);
        ArrayAdapter<CharSequence> authModeAdapter = ArrayAdapter.createFromResource(
        		this, R.array.miyaomoshi,
                R.layout.simple_spinner_item);
        ArrayAdapter<CharSequence> keyFormatAdapter = ArrayAdapter.createFromResource(
        		this, R.array.miyaogeshi,
                R.layout.simple_spinner_item);
        ArrayAdapter<CharSequence> defaultKeyAdapter = ArrayAdapter.createFromResource(
        		this, R.array.miyaochoose,
                R.layout.simple_spinner_item);
        ArrayAdapter<CharSequence> keybyteAdapter = ArrayAdapter.createFromResource(
        		this, R.array.miyaobyte,
                R.layout.simple_spinner_item);

        encrytTypeSpinner.setAdapter(encrytTypeAdapter);
        authModeSpinner.setAdapter(authModeAdapter);
        keyFormatSpinner.setAdapter(keyFormatAdapter);
        defaultKeySpinner.setAdapter(defaultKeyAdapter);
        key1LenSpinner.setAdapter(keybyteAdapter);
        key2LenSpinner.setAdapter(keybyteAdapter);
        key3LenSpinner.setAdapter(keybyteAdapter);
        key4LenSpinner.setAdapter(keybyteAdapter);

        // One listener serves every spinner and holds both the WEP and WPA layouts, so a selection
        // change can switch which input group is visible.
        WifiSpinnerListener wifiSpinnerListener = new WifiSpinnerListener(this, ltWepLayout, ltWpaLayout);

        encrytTypeSpinner.setOnItemSelectedListener(wifiSpinnerListener);
        authModeSpinner.setOnItemSelectedListener(wifiSpinnerListener);
        // Default auth mode position set before any stored settings are applied; the
        // matching-network branch below overwrites it.
        authModeSpinner.setSelection(2);
        keyFormatSpinner.setOnItemSelectedListener(wifiSpinnerListener);
        defaultKeySpinner.setOnItemSelectedListener(wifiSpinnerListener);
        key1LenSpinner.setOnItemSelectedListener(wifiSpinnerListener);
        key2LenSpinner.setOnItemSelectedListener(wifiSpinnerListener);
        key3LenSpinner.setOnItemSelectedListener(wifiSpinnerListener);
        key4LenSpinner.setOnItemSelectedListener(wifiSpinnerListener);

        // Null or empty input leaves the default form, which is the case when the Wi-Fi sub-screen
        // asks to edit. Example: "Home+a+b+c+2" splits into five pieces and puts "Home" in the
        // SSID field.
        if (null != ssid && !ssid.equals("")) {
            String[] wifiStrings = ssid.split("\\+");
            SSIDEdit.setText(wifiStrings[0]);
            // When the chosen name equals the camera's stored network, all stored settings and
            // keys are copied into the form and the spinners are made non-clickable.
            if (wifiStrings[0].equals(wifiConfig.ssid)) {
                encrytTypeSpinner.setSelection(wifiConfig.encryptType);
                authModeSpinner.setSelection(wifiConfig.authMode);
                keyFormatSpinner.setSelection(wifiConfig.keyFormat);
                // defaultKey is 1-based, the spinner position 0-based.
                defaultKeySpinner.setSelection(wifiConfig.defaultKey - 1);
                // A stored key length of 128 selects spinner position 1; any other length selects
                // position 0. The same mapping is repeated for keys 2 to 4.
                if (wifiConfig.key1Len == 128) {
                    key1LenSpinner.setSelection(1);
                } else {
                    key1LenSpinner.setSelection(0);
                }
                if (wifiConfig.key2Len == 128) {
                    key2LenSpinner.setSelection(1);
                } else {
                    key2LenSpinner.setSelection(0);
                }
                if (wifiConfig.key3Len == 128) {
                    key3LenSpinner.setSelection(1);
                } else {
                    key3LenSpinner.setSelection(0);
                }
                if (wifiConfig.key4Len == 128) {
                    key4LenSpinner.setSelection(1);
                } else {
                    key4LenSpinner.setSelection(0);
                }
                PSKEdit.setText(wifiConfig.psk);
                key1Edit.setText(wifiConfig.key1);
                key2Edit.setText(wifiConfig.key2);
                key3Edit.setText(wifiConfig.key3);
                key4Edit.setText(wifiConfig.key4);
                // setClickable(false) stops the user from opening these spinners for the stored
                // network.
                encrytTypeSpinner.setClickable(false);
                authModeSpinner.setClickable(false);
                keyFormatSpinner.setClickable(false);
                defaultKeySpinner.setClickable(false);
                key1LenSpinner.setClickable(false);
                key2LenSpinner.setClickable(false);
                key2LenSpinner.setClickable(false);
                key3LenSpinner.setClickable(false);
                key4LenSpinner.setClickable(false);
            } else {
                // For a network other than the stored one, only the encryption type is taken from
                // the fifth piece, and that spinner is then locked.
                if (wifiStrings.length == 5) {
                    encrytTypeSpinner.setSelection(Integer.parseInt(wifiStrings[4]));
                    encrytTypeSpinner.setClickable(false);
                }
            }
            // With five pieces the fifth piece also picks the input group: 0 hides both groups, 1
            // shows only the WEP group, and any other value shows only the WPA group. Example:
            // "Home+a+b+c+2" shows the WPA group.
            if (wifiStrings.length == 5) {
                // 按加密类型显示对应的输入区域
                switch (Integer.parseInt(wifiStrings[4])) {
                    case 0:
                        ltWepLayout.setVisibility(View.GONE);
                        ltWpaLayout.setVisibility(View.GONE);
                        break;
                    case 1:
                        ltWepLayout.setVisibility(View.VISIBLE);
                        ltWpaLayout.setVisibility(View.GONE);
                        break;
                    default:
                        ltWepLayout.setVisibility(View.GONE);
                        ltWpaLayout.setVisibility(View.VISIBLE);
                        break;
                }
            }
        }

        Button okBtn = (Button) window.findViewById(R.id.btn_ok);
        Button cancelBtn = (Button) window.findViewById(R.id.btn_cancel);
        // The save listener gets the SSID, PSK and four key fields plus the dialog; the cancel
        // listener gets only the dialog.
        okBtn.setOnClickListener(new WifiSaveClickListener(this, SSIDEdit, PSKEdit, key1Edit, key2Edit, key3Edit, key4Edit, dialog));
        cancelBtn.setOnClickListener(new CancelWifiEditDialogListener(this, dialog));
    }

    /**
     * Shows a titled list dialog around any adapter; onActivityResult uses it for device info,
     * device state and the session list.
     */
    @SuppressWarnings("rawtypes")
	public void showListDialog(String title, BaseAdapter adapter) {

        Dialog dialog = new Dialog(context);
        dialog.show();
        Window window = dialog.getWindow();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        window.setContentView(R.layout.dialog_camera_list);

        TextView view = (TextView) window.findViewById(R.id.dialog_title);

        view.setText(title);

        ListView list = (ListView) window.findViewById(R.id.dialogList);
        list.setAdapter(adapter);

        Button okBtn = (Button) window.findViewById(R.id.btn_ok);

        Button cancelBtn = (Button) window.findViewById(R.id.btn_cancel);
        okBtn.setOnClickListener(new ListDialogOkListener(this, dialog));
        cancelBtn.setOnClickListener(new CancelListDialogListener(this, dialog));
    }

    /**
     * The title argument goes to the WifiAdapter, while the dialog title is always the fixed Wi-Fi
     * list text. The item click listener receives the same list the adapter shows.
     */
    @SuppressWarnings("rawtypes")
	public void showWifiListDialog(String title, List wifiList) {

        Dialog dialog = new Dialog(context);
        dialog.show();
        Window window = dialog.getWindow();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        window.setContentView(R.layout.dialog_camera_wifi_list);

        TextView view = (TextView) window.findViewById(R.id.dialog_title);

        view.setText("WIFI列表");

        ListView list = (ListView) window.findViewById(R.id.dialogList);
        list.setAdapter(new WifiAdapter(context,title, wifiList));
        // 每项的点击监听操作
        list.setOnItemClickListener(new WifiItemClickListener(this, wifiList));

        Button okBtn = (Button) window.findViewById(R.id.btn_ok);

        Button cancelBtn = (Button) window.findViewById(R.id.btn_cancel);
        okBtn.setOnClickListener(new WifiListDialogOkListener(this, dialog));
        cancelBtn.setOnClickListener(new CancelWifiListDialogListener(this, dialog));
    }

    // 注销及释放handlerNo
    public void logoutAndRelease() {
        // 注销
        FosSdkJNI.Logout(handlerNo, 1000);
        // 释放句柄
        FosSdkJNI.Release(handlerNo);
    }

    /*************** 相关的对话框 ****************/

    // 设备名称
    public void showDeviceNameDialog() {
        // Device rename dialog; the rename listener receives the edit field and the dialog.
        Dialog dialog = new Dialog(context);
        dialog.show();
        Window window = dialog.getWindow();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        window.setContentView(R.layout.dialog_edit);
        TextView title = (TextView) window.findViewById(R.id.dialog_title);
        TextView edittxt = (TextView) window.findViewById(R.id.dialogEditTxt);
        title.setText("设备名称");
        edittxt.setText("名称:");
        EditText edittext = (EditText) window.findViewById(R.id.dialogEdit);

        // The name is decoded as GBK for the edit box only; devInfo keeps the camera's text, so
        // reopening this dialog shows the same name. When GBK is unavailable, or the text is not
        // encoded (e.g. a lone '%'), the name is shown as it is.
        String name = devInfo.devName;
        try {
            name = URLDecoder.decode(devInfo.devName, "GBK");
        } catch (UnsupportedEncodingException | IllegalArgumentException ex) {
            ex.printStackTrace();
        }

        edittext.setText(name);
        Editable etext = edittext.getText();
        // Puts the cursor after the last character so the user can append to or delete from the
        // current name.
        Selection.setSelection(etext, etext.length());

        Button okBtn = (Button) window.findViewById(R.id.btn_ok);
        okBtn.setText("确定");
        Button cancelBtn = (Button) window.findViewById(R.id.btn_cancel);
        okBtn.setOnClickListener(new DeviceRenameClickListener(this, edittext, dialog));
        cancelBtn.setOnClickListener(new CancelDeviceNameDialogListener(this, dialog));
    }

    // 用户名称
    public void showUserNameDialog() {
        // Username dialog: the current username from cameraInfo is shown as a label, and the edit
        // field starts empty with a hint.
        Dialog dialog = new Dialog(context);
        dialog.show();
        Window window = dialog.getWindow();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        window.setContentView(R.layout.dialog_camera_edit_user);
        TextView title = (TextView) window.findViewById(R.id.dialog_title);
        title.setText("修改用户名");

        TextView dialogview = (TextView) window.findViewById(R.id.dialogText);
        dialogview.setText(cameraInfo.username);

        EditText edittext = (EditText) window.findViewById(R.id.dialogEdit);
        edittext.setHint("请输入新的用户名");
        Editable etext = edittext.getText();
        Selection.setSelection(etext, etext.length());

        Button okBtn = (Button) window.findViewById(R.id.btn_ok);
        okBtn.setText("确定");
        Button cancelBtn = (Button) window.findViewById(R.id.btn_cancel);
        okBtn.setOnClickListener(new UsernameChangeClickListener(this, edittext, dialog));
        cancelBtn.setOnClickListener(new CancelUserNameDialogListener(this, dialog));
    }

    // 密码
    public void showPasswordDialog() {
        // Password dialog with three masked fields for the old password, the new password and its
        // confirmation.
        Dialog dialog = new Dialog(context);
        dialog.show();
        Window window = dialog.getWindow();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        window.setContentView(R.layout.dialog_camera_edit_pass);
        TextView title = (TextView) window.findViewById(R.id.dialog_title);
        title.setText("修改密码");

        EditText edittext = (EditText) window.findViewById(R.id.dialogEdit1);
        edittext.setHint("请输入原始密码");

        // The single variable is reused only to set each field's hint; the array below looks up
        // the same three views again.
        edittext = (EditText) window.findViewById(R.id.dialogEdit2);
        edittext.setHint("请输入新的密码");

        edittext = (EditText) window.findViewById(R.id.dialogEdit3);
        edittext.setHint("请确认密码");

        // The array order old, new, confirm is the order in which the fields are passed to the
        // password change listener.
        EditText[] inputEditTexts = new EditText[3];
        inputEditTexts[0] = (EditText) window.findViewById(R.id.dialogEdit1);
        inputEditTexts[1] = (EditText) window.findViewById(R.id.dialogEdit2);
        inputEditTexts[2] = (EditText) window.findViewById(R.id.dialogEdit3);

        inputEditTexts[0].setInputType(InputType.TYPE_CLASS_TEXT
                | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        inputEditTexts[1].setInputType(InputType.TYPE_CLASS_TEXT
                | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        inputEditTexts[2].setInputType(InputType.TYPE_CLASS_TEXT
                | InputType.TYPE_TEXT_VARIATION_PASSWORD);

        Editable etext = inputEditTexts[0].getText();
        Selection.setSelection(etext, etext.length());
        Selection.setSelection(inputEditTexts[1].getText(), etext.length());
        Selection.setSelection(inputEditTexts[2].getText(), etext.length());

        Button okBtn = (Button) window.findViewById(R.id.btn_ok);
        okBtn.setText("确定");
        Button cancelBtn = (Button) window.findViewById(R.id.btn_cancel);
        okBtn.setOnClickListener(new PasswordChangeClickListener(this, inputEditTexts[0], inputEditTexts[1], inputEditTexts[2], dialog));
        cancelBtn.setOnClickListener(new CancelPasswordDialogListener(this, dialog));
    }

    // 时间
    @SuppressWarnings({"rawtypes", "unchecked"})
	public void showTimeDialog() {
        // Builds the system time dialog from the current systemTime: fills the spinners, shows the
        // current device time, and sets which groups are visible.
        Dialog dialog = new Dialog(context);
        dialog.show();
        Window window = dialog.getWindow();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        window.setContentView(R.layout.dialog_camera_time_edit);
        TextView title = (TextView) window.findViewById(R.id.dialog_title);
        title.setText("系统时间");

        final TextView txtGetTime = (TextView) window.findViewById(R.id.txtGetTime);
        Button btnSetTime = (Button) window.findViewById(R.id.btn_setTime);
        Button okBtn = (Button) window.findViewById(R.id.btn_ok);

        Button cancelBtn = (Button) window.findViewById(R.id.btn_cancel);
        final Spinner spTimeZone = (Spinner) window.findViewById(R.id.SpinnerTimeZone);
        final Spinner spNtpServer = (Spinner) window.findViewById(R.id.SpinnerNtpServer);
        final Spinner spDateFormat = (Spinner) window.findViewById(R.id.SpinnerDateFormat);
        final Spinner spTimeFormat = (Spinner) window.findViewById(R.id.SpinnerTimeFormat);
        final Spinner spDst = (Spinner) window.findViewById(R.id.SpinnerIsDst);

        //时区
        ArrayAdapter arrayTimezoneAdapter = new ArrayAdapter<String>(context,
                R.layout.simple_spinner_item,
                FosTimeUitl.getTimezoneName());

        // Spinner items come from FosTimeUitl's display lists. Selections below are found through
        // the matching value lists, so each value list must line up with its display list position
        // by position.
        ArrayAdapter arrayserverAdapter = new ArrayAdapter<String>(context,
                R.layout.simple_spinner_item,
                FosTimeUitl.ntpserverList());

        ArrayAdapter arrayDateFormatAdapter = new ArrayAdapter<String>(context,
                R.layout.simple_spinner_item,
                FosTimeUitl.dateFormateList());

        ArrayAdapter arrayTimeFormateAdapter = new ArrayAdapter<String>(context,
                R.layout.simple_spinner_item,
                FosTimeUitl.timeFormateList());

        ArrayAdapter arrayDstAdapter = new ArrayAdapter<String>(context,
                R.layout.simple_spinner_item,
                FosTimeUitl.dstList());


        //绑定 Adapter到控件
        spTimeZone.setAdapter(arrayTimezoneAdapter);
        spNtpServer.setAdapter(arrayserverAdapter);
        spDateFormat.setAdapter(arrayDateFormatAdapter);
        spTimeFormat.setAdapter(arrayTimeFormateAdapter);
        spDst.setAdapter(arrayDstAdapter);

        // One listener serves all five spinners and holds the text view that shows the time.
        final TimeSpinnerListener timeSpinnerListener = new TimeSpinnerListener(this, txtGetTime);

        spTimeZone.setOnItemSelectedListener(timeSpinnerListener);
        spNtpServer.setOnItemSelectedListener(timeSpinnerListener);
        spDateFormat.setOnItemSelectedListener(timeSpinnerListener);
        spTimeFormat.setOnItemSelectedListener(timeSpinnerListener);
        spDst.setOnItemSelectedListener(timeSpinnerListener);

        final LinearLayout ntpServerLayout = (LinearLayout) window.findViewById(R.id.lt_ntpServer);
        final LinearLayout setTimeLayout = (LinearLayout) window.findViewById(R.id.lt_setTime);
        final LinearLayout dstlayout = (LinearLayout) window.findViewById(R.id.lt_isDst);
        final CheckBox ckTimeSource = (CheckBox) window.findViewById(R.id.checkTimeSource);
        final CheckBox ckIsDst = (CheckBox) window.findViewById(R.id.checkIsDst);

        // Both checkboxes get listeners before setChecked runs below, so those listeners already
        // fire if the call changes the checked state.
        ckTimeSource.setOnCheckedChangeListener(new TimeSourceCheckedListener(this, ntpServerLayout, setTimeLayout));
        ckIsDst.setOnCheckedChangeListener(new DstCheckedListener(this, dstlayout));

        btnSetTime.setOnClickListener(new CurrentTimeClickListener(this, txtGetTime));

        // Same object as systemTime, not a copy, so changes made through either name appear in
        // both.
        final DevSystemTime currSysTime = systemTime;
        // Builds the dash-joined text from the device time fields, parses it to milliseconds and
        // formats it with the device's own date and time formats. Text that does not parse shows
        // the phone's current time instead.
        txtGetTime.setText(formatSystemTime(parseDateTime(systemTime.year + "-" + systemTime.mon + "-" + systemTime.day + "-" + systemTime.hour + "-"
                + systemTime.minute + "-" + systemTime.sec)));

        LogUtil.logError("timeSource==" + systemTime.timeSource);
        // timeSource 0 shows the NTP server group, hides the manual time group and checks the box;
        // any other value does the reverse.
        if (systemTime.timeSource == 0) {
            ntpServerLayout.setVisibility(View.VISIBLE);
            setTimeLayout.setVisibility(View.GONE);
            ckTimeSource.setChecked(true);
        } else {
            ntpServerLayout.setVisibility(View.GONE);
            setTimeLayout.setVisibility(View.VISIBLE);
            ckTimeSource.setChecked(false);
        }

        // isDst 0 hides the daylight-saving group and unchecks the box; any other value shows it
        // and checks the box.
        if (systemTime.isDst == 0) {
            dstlayout.setVisibility(View.GONE);
            ckIsDst.setChecked(false);
        } else {
            dstlayout.setVisibility(View.VISIBLE);
            ckIsDst.setChecked(true);
        }

        // indexOf returns -1 when the device's value is not in the list; the spinner then keeps
        // its first item instead of throwing.
        int temp = FosTimeUitl.getTimezoneValue().indexOf(systemTime.timeZone);
        if (temp >= 0) {
            spTimeZone.setSelection(temp);
        }

        temp = FosTimeUitl.ntpserverList().indexOf(systemTime.ntpServer);
        if (temp >= 0) {
            spNtpServer.setSelection(temp);
        }

        temp = FosTimeUitl.dateFormateValue().indexOf(systemTime.dateFormat);
        if (temp >= 0) {
            spDateFormat.setSelection(temp);
        }

        temp = FosTimeUitl.timeFormateValue().indexOf(systemTime.timeFormat);
        if (temp >= 0) {
            spTimeFormat.setSelection(temp);
        }

        // Unlike the others, dst is looked up in the display list itself, not in a separate value
        // list.
        temp = FosTimeUitl.dstList().indexOf(systemTime.dst);
        if (temp >= 0) {
            spDst.setSelection(temp);
        }

        okBtn.setText("确定");

        // Both buttons get the shared systemTime object and the dialog.
        okBtn.setOnClickListener(new TimeSetClickListener(this, currSysTime, dialog));
        cancelBtn.setOnClickListener(new ApplyTimeClickListener(this, currSysTime, dialog));
    }

    // 恢复出厂设置
    public void showResetDialog() {
        // Factory reset confirmation with a red warning; the confirm listener receives this
        // activity and the dialog.
        Dialog dialog = new Dialog(context);
        dialog.show();
        Window window = dialog.getWindow();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        window.setContentView(R.layout.dialog_normal);
        TextView title = (TextView) window.findViewById(R.id.dialog_title);
        title.setText("恢复出厂设置");

        TextView messTxt = (TextView) window.findViewById(R.id.dialogMess);

        Button okBtn = (Button) window.findViewById(R.id.btn_ok);

        Button cancelBtn = (Button) window.findViewById(R.id.btn_cancel);
        messTxt.setTextColor(Color.RED);
        messTxt.setText("设备的所有配置将恢复到出厂时的默认设置。");
        okBtn.setOnClickListener(new FactoryResetClickListener(this, dialog));
        cancelBtn.setOnClickListener(new CancelResetDialogListener(this, dialog));
    }

    // 重启
    public void showRebootDialog() {
        // Reboot confirmation built like the reset dialog, with its own text and listeners.
        Dialog dialog = new Dialog(context);
        dialog.show();
        Window window = dialog.getWindow();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        window.setContentView(R.layout.dialog_normal);
        TextView title = (TextView) window.findViewById(R.id.dialog_title);
        title.setText("重启设备");

        TextView messTxt = (TextView) window.findViewById(R.id.dialogMess);

        Button okBtn = (Button) window.findViewById(R.id.btn_ok);

        Button cancelBtn = (Button) window.findViewById(R.id.btn_cancel);
        messTxt.setTextColor(Color.RED);
        messTxt.setText("设备即将重启，重启后重新登录");
        okBtn.setOnClickListener(new RebootClickListener(this, dialog));
        cancelBtn.setOnClickListener(new CancelRebootDialogListener(this, dialog));
    }

    /************************ 事件处理 *************************/

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Maps a sub-screen's result to an action: the request code says which sub-screen answered
        // and the "type" extra says which item was chosen.
        super.onActivityResult(requestCode, resultCode, data);
        // The type is checked before the result code; a missing type defaults to -1, and both -1
        // and a result other than RESULT_OK end here without action.
        int type = data.getIntExtra("type", -1);
        if (type == -1) {
            return;
        }
        if (resultCode != RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case requestState:
                switch (type) {
                    case codeOne: //设备信息
                        showListDialog("设备信息", new DeviceInfoAdapter(context, devInfo));
                        break;
                    case codeTwo: //设备状态
                        showListDialog("设备状态", new CameraInfoAdapter(context, devState));
                        break;
                    case codeThree: //会话状态
                        showListDialog("会话状态", new SessionAdapter(context, cameraInfo.username, sessionList));
                        break;
                    default:
                        break;
                }
                break;
            case requestBase:
                switch (type) {
                    case codeOne:
                        showDeviceNameDialog();
                        break;
                    case codeTwo:
                        // Logs every systemTime field before the time dialog reads them.
                        LogUtil.logError("dateFormat|" + systemTime.dateFormat);
                        LogUtil.logError("day|" + systemTime.day);
                        LogUtil.logError("dst|" + systemTime.dst);
                        LogUtil.logError("hour|" + systemTime.hour);
                        LogUtil.logError("isDst|" + systemTime.isDst);
                        LogUtil.logError("minute|" + systemTime.minute);
                        LogUtil.logError("mon|" + systemTime.mon);
                        LogUtil.logError("ntpServer|" + systemTime.ntpServer);
                        LogUtil.logError("sec|" + systemTime.sec);
                        LogUtil.logError("timeFormat|" + systemTime.timeFormat);
                        LogUtil.logError("timeSource|" + systemTime.timeSource);
                        LogUtil.logError("timeZone|" + systemTime.timeZone);
                        LogUtil.logError("year|" + systemTime.year);
                        showTimeDialog();
                        break;
                    default:
                        break;
                }
                break;
            case requestUser:
                switch (type) {
                    case codeOne: //修改用户名
                        showUserNameDialog();
                        break;
                    case codeTwo: //修改密码
                        showPasswordDialog();
                        break;
                    default:
                        break;
                }
                break;
            case requestWifi:
                switch (type) {
                    case codeOne: //扫描热点
                        startScan();
                        break;
                    case codeTwo: //编辑
                        // Null opens a blank Wi-Fi form rather than one filled from a scanned
                        // network.
                        showWifiEditDialog(null);
                        break;
                    default:
                        break;
                }
                break;
            case requestSystem:
                switch (type) {
                    case codeOne:
                        showResetDialog();
                        break;
                    case codeTwo:
                        showRebootDialog();
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Every button except the title one first checks for a session handle above zero and
        // reconnects if there is none, so the click has to be repeated after login.
        switch (v.getId()) {
            case R.id.title_btn:
                finish();
                break;
            case R.id.radio_flip:
                if (handlerNo <= 0) {
                    connectCamera();
                } else {
                    loadingHelper.showLoading("设置中...");
                    // Flip and mirror run their SDK work on a new thread behind the loading
                    // dialog.
                    new Thread(new FlipVideoRunnable(this)).start();
                }
                break;
            case R.id.radio_mirror:
                if (handlerNo <= 0) {
                    connectCamera();
                } else {
                    loadingHelper.showLoading("设置中...");
                    new Thread(new MirrorVideoRunnable(this)).start();
                }
                break;
            case R.id.btn_camera_infared:
                if (handlerNo <= 0) {
                    connectCamera();
                } else {
                    // Toggles the infrared state and sends it straight away on the UI thread
                    // through setInfraredLed.
                    if (infraredState == 0) {
                        infraredState = 1;
                        setInfraredLed(infraredState);
                    } else {
                        infraredState = 0;
                        setInfraredLed(infraredState);
                    }
                }
                break;
            case R.id.btn_camera_state:
                if (handlerNo <= 0) {
                    connectCamera();
                } else {
                    // Sub-screens get no extras; each returns a "type" that onActivityResult reads
                    // together with the request code given here.
                    startActivityForResult(new Intent(context, CameraEditState.class), requestState);
                }
                break;
            case R.id.btn_camera_base:
                if (handlerNo <= 0) {
                    connectCamera();
                } else {
                    startActivityForResult(new Intent(context, CameraEditBase.class), requestBase);
                }
                break;
            case R.id.btn_camera_user:
                if (handlerNo <= 0) {
                    connectCamera();
                } else {
                    startActivityForResult(new Intent(context, CameraEditUser.class), requestUser);
                }
                break;
            case R.id.btn_camera_wifi:
                if (handlerNo <= 0) {
                    connectCamera();
                } else {
                    startActivityForResult(new Intent(context, CameraEditWifi.class), requestWifi);
                }
                break;
            case R.id.btn_camera_cloud:
                if (handlerNo <= 0) {
                    connectCamera();
                } else {
                    startActivityForResult(new Intent(context,
                            CameraEditCloud.class), requestCloud);
                }
                break;
            case R.id.btn_camera_alarm:
                if (handlerNo <= 0) {
                    connectCamera();
                } else {
                    startActivityForResult(new Intent(context,
                            CameraEditAlarm.class), requestAlarm);
                }
                break;
            case R.id.btn_camera_system:
                if (handlerNo <= 0) {
                    connectCamera();
                } else {
                    startActivityForResult(new Intent(context,
                            CameraEditSystem.class), requestSystem);
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: context must be set before bindViews and initData, because initData
        // builds the LoadingDialog from it and may connect at once.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera_edit);
        this.context = this;
        bindViews();
        initData();
    }

    /*********** 生命周期 *************/

    @Override
    protected void onDestroy() {
        // 摄像头的相关登录注销及重置状态
        logoutAndRelease();
        // Runs after logout and release: the camera record is written to the database, a broadcast
        // built from 615 and 0 is sent, and the loading dialog is dismissed before the superclass
        // call.
        DatabaseManager.getInstance().updateFoscam(cameraInfo);
        sendBroadcast(BroadcastIntents.createErrorBroadcast(615, 0));
        loadingHelper.dismissDialog();
        super.onDestroy();
    }

}
