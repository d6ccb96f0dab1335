/*
 * A popup with two checks. The app button requests version information over HTTP with reply code 1
 * to a handler backed by AppUpdateHandler. The host button sends request type 8 over a raw socket
 * through AppUpdateSocketTask, replying to a handler backed by HostsUpdateHandler. Both handlers
 * show the outcome, put type, needupdate, message and url into the result intent through
 * returnResult, and finish the activity. mSocket lets the task replace the connection and lets
 * onDestroy close it.
 */
package com.belletro.activity.popwindow;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.belletro.smarthome.BaseActivity;
import com.belletro.smarthome.R;
import com.belletro.util.LoadingDialog;
import com.belletro.util.LogUtil;
import com.belletro.util.NetworkTaskStarter;

import java.io.IOException;
import java.net.Socket;

import org.json.JSONException;
import org.json.JSONObject;

//检查更新
public class UpdateAPP extends BaseActivity implements View.OnClickListener{

	private TextView cancelButton;
	private TextView appUpdateButton;
	private TextView hostUpdateButton;
	private TextView messageView;
	/**
	 * Created in initController and used from the handlers and the socket task, so it must exist
	 * before any button is clicked.
	 */
	LoadingDialog  loadingDialog;
	/**
	 * Set in onCreate before initController, which builds the dialog with it.
	 */
	Context context;

	@Override
	protected void onBackKey() {
		finish();
	}

	final void returnResult(int type ,boolean needUpdate ,String hintText,String url){
		Intent resultIntent = new Intent();
		resultIntent.putExtra("type", type);
		resultIntent.putExtra("needupdate", needUpdate);//是否需要更新
		resultIntent.putExtra("message", hintText);//更新信息
		resultIntent.putExtra("url", url);//更新包地址
		setResult(Activity.RESULT_OK, resultIntent);
	}


	private void init() {
		cancelButton = (TextView) findViewById(R.id.btn_cancel);
		appUpdateButton = (TextView) findViewById(R.id.button_1);
		hostUpdateButton = (TextView) findViewById(R.id.button_2);
		messageView = (TextView) findViewById(R.id.config_message);
		messageView.setText("检查更新");
		appUpdateButton.setText("APP更新");
		hostUpdateButton.setText("主机更新");
	}
	/**
	 * Assigned by the worker thread in AppUpdateSocketTask and closed in onDestroy on the main
	 * thread.
	 */
	Socket mSocket;
	/**
	 * Both handlers are created with the activity, so their callbacks run on the main thread's
	 * looper.
	 */
	private Handler hostsHandler = new Handler(new HostsUpdateHandler(this));

	private Handler handler = new Handler(new AppUpdateHandler(this));

	private void initController(){
		loadingDialog = new LoadingDialog(context);
		cancelButton.setOnClickListener(this);
		appUpdateButton.setOnClickListener(this);
		hostUpdateButton.setOnClickListener(this);
	}
	private void sendUpdate(String host,int port,int requestType,JSONObject body ,int action,Handler actionHandler){
		new Thread(new AppUpdateSocketTask(this, action, host, port, requestType, body, actionHandler)).start();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_1:
			loadingDialog.showLoading("正在检查...");
			NetworkTaskStarter.startRequest("http://update.example/appver?os=android",null, 1, handler,true);
			break;
		case R.id.button_2:
			loadingDialog.showLoading("正在检查...");
			JSONObject body = new JSONObject();
			try {
				body.put("action", 2);
				// Request type 8 with body action 2; the reply carries requestId 0 in arg1.
				sendUpdate("service.example", 39293, 8, body, 0, hostsHandler);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		case R.id.btn_cancel:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_popup_windows);
		context = this;
		init();
		initController();

	}
	@Override
	protected void onDestroy() {
		// Dismisses the dialog and closes any open socket, so a read blocked in the worker thread
		// fails and the task ends.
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
