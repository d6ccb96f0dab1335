/*
 * Synchronises home configuration between phone and server. Upload is offered through a
 * confirmation dialog. saveLocalConfig writes config.txt, and its 1001 reply starts uploadConfig,
 * whose socket reply gives the URL the file is uploaded to. Download asks over the socket for a
 * file URL, fetches the text and imports it through ConfigApplyTask. Every step reports to one
 * handler, and ConfigResultHandler chains the steps by arg1 code.
 */
package com.belletro.activity.popwindow;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.belletro.smarthome.BaseActivity;
import com.belletro.smarthome.R;
import com.belletro.util.AppConstants;
import com.belletro.util.LoadingDialog;
import com.belletro.util.LogUtil;

import java.io.IOException;
import java.net.Socket;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上传下载配置，同步手机与主机数据
 * */
public class UpdateConfig extends BaseActivity implements View.OnClickListener {
	private final String configFileName = "config.txt";
	/**
	 * Shared with ConfigSaveTask and the 1005 upload step, which both form the path as configDir +
	 * "config.txt" with no separator added.
	 */
	final String configDir = AppConstants.CONFIG_DIR;
	private TextView cancelButton;
	private TextView uploadButton;
	private TextView downloadButton;
	private TextView messageView;
	private TextView divider1;
	private TextView divider2;
	LoadingDialog  loadingDialog;
	Context context;

	@Override
	public void onBackKey() {
		finish();
	}

	/**
	 * Parsing and import run off the main thread; the task replies with arg1 1002.
	 */
	final void applyConfig(String config) {
		new Thread(new ConfigApplyTask(this, config)).start();
	}

	/**
	 * Closed and cleared in onDestroy if still set.
	 */
	Socket mSocket;
	/**
	 * Filled by the 1005 step and read by the 1003 broadcast; empty means no URL has been
	 * received.
	 */
	String downloadUrl = "";
	/**
	 * 集中管理网络请求
	 * */
	Handler handler = new Handler(new ConfigResultHandler(this));
	/**
	 * The calls below pass 1005 or 1006 as action, matching ConfigResultHandler's cases for the
	 * URL replies.
	 */
	private void startSocketRequest(String host, int port, int reqType,
			JSONObject body, int action, Handler resHandler) {
		
		new Thread(new UpdateSocketTask(this, action, host, port,reqType, body, resHandler)).start();
		
	}
	
	private void bindViews(){
		cancelButton = (TextView) findViewById(R.id.btn_cancel);
		uploadButton = (TextView) findViewById(R.id.button_1);
		downloadButton = (TextView) findViewById(R.id.button_2);
		messageView = (TextView) findViewById(R.id.config_message);
		divider1 = (TextView) findViewById(R.id.divider1);
		divider2 = (TextView) findViewById(R.id.divider2);
		messageView.setText("同步配置");
		downloadButton.setText("下载配置");
		uploadButton.setText("提交配置");
	}

	/**
	 * loadingDialog must exist before this method may call downloadConfig for type 102.
	 */
	private void initViews() {
		loadingDialog = new LoadingDialog(context);
		cancelButton.setOnClickListener(this);
		uploadButton.setOnClickListener(this);
		downloadButton.setOnClickListener(this);
		Intent it = getIntent();
		if (it != null) {
			int type = it.getIntExtra("type", 0);
			// Type 102 starts the download at once and hides upload; type 101 hides download,
			// shows a red warning and relabels cancel; any other value leaves both buttons.
			if (type == 102) {
				downloadConfig();
				uploadButton.setVisibility(View.GONE);
				divider1.setVisibility(View.GONE);
			} else if (type == 101) {
				messageView.setText("配置更新,请同步!\ntips:同步时设备无法控制!");
				messageView.setTextColor(getResources().getColor(R.color.red));
				downloadButton.setVisibility(View.GONE);
				divider2.setVisibility(View.GONE);
				cancelButton.setText("稍后同步");
			}
		}

	}

	/**
	 * Starts the upload sequence; the 1001 reply makes the handler call uploadConfig.
	 */
	final void saveLocalConfig(){
		new Thread(new ConfigSaveTask(this)).start();
	}
	
	/**
	 * Request type 5 with json_action 3, length 0 and an empty md5; the 1005 reply carries the
	 * upload URL.
	 */
	public void uploadConfig(){//上传
		loadingDialog.showLoading("上传配置中...");
		String host = "service.example";
		int port = 39293;
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("json_action", 3);
			jsonObject.put("json_len", 0);
			jsonObject.put("json_md5", "");
			startSocketRequest(host, port, 5, jsonObject, 1005, handler);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
	}
	/**
	 * The same request with json_action 2; the 1006 reply carries the URL of the stored file.
	 */
	public void downloadConfig(){//下载
		loadingDialog.showLoading("下载配置中...");
		String host = "service.example";
		int port = 39293;
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("json_action", 2);
			jsonObject.put("json_len", 0);
			jsonObject.put("json_md5", "");
			startSocketRequest(host, port, 5, jsonObject, 1006, handler);//从主机上下载配置文件至本地
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
	}
	/**
	 * The button listeners receive this activity and the dialog.
	 */
	public void showSyncDialog(){//提交
		final Dialog dlg = new Dialog(context);// 自定义对话框样式
		// show runs before the window's content is set, so the custom layout replaces the content
		// of a dialog already on screen.
		dlg.show();
		Window win = dlg.getWindow();
		dlg.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		win.setContentView(R.layout.dialog_normal);
		TextView title = (TextView) win.findViewById(R.id.dialog_title);
		title.setText("同步配置");
		TextView message = (TextView) win.findViewById(R.id.dialogMess);
		message.setText("请检查操作是否成功，需要上传配置吗？");
		Button ok = (Button) win.findViewById(R.id.btn_ok);
		ok.setOnClickListener(new UpdateClickListener(this, dlg));
		Button cancel = (Button) win.findViewById(R.id.btn_cancel);
		cancel.setOnClickListener(new CancelClickListener(this,dlg));
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_1:
			showSyncDialog();
			break;
		case R.id.button_2:
			downloadConfig();
			break;
		case R.id.btn_cancel:
			finish();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_popup_windows);
		context = this;
		bindViews();
		initViews();		
	}

	@Override
	protected void onDestroy() {
		// Dismisses the dialog, then closes and clears any socket left in mSocket.
		loadingDialog.dismissDialog();

		if(mSocket != null){
			try {
				LogUtil.logError("mSocket is close!!!!!!!!!!!!!!");
				mSocket.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			mSocket = null;
		}
		super.onDestroy();
	}
	
	
}
