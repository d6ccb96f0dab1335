/*
 * Screen with a title, a back button and two actions: one broadcasts a message built for the
 * current home to the background service, the other opens a QR scanner whose reply comes back
 * through onActivityResult and is shown as a toast. The click handlers are separate classes that
 * hold this activity and read its context field, so context is set in onCreate before any click
 * can happen.
 */
package com.belletro.activity.nouseless;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.belletro.smarthome.BaseActivity;
import com.belletro.smarthome.R;
import com.belletro.util.ToastUtil;

public class AllowDevOnline extends BaseActivity {
	private TextView titleText,searchButton,allowButton;
	private ImageView titleButton;
	Context context;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_allow_dev_online);
		context = this;
		findViews();
		setupListeners();
	}
	
	//----find views-----
	private void findViews(){
		titleText = (TextView)findViewById(R.id.title_txt);
		searchButton = (TextView)findViewById(R.id.btn_search_device);
		allowButton = (TextView)findViewById(R.id.btn_allow_device);
		titleButton = (ImageView)findViewById(R.id.title_btn);
	}
	
	
	//----setup listeners-----
	private void setupListeners(){
		titleText.setText("允许入网");
		titleButton.setOnClickListener(new CloseAllowDevClickListener(this));
		allowButton.setOnClickListener(new SendBroadcastClickListener(this));
		searchButton.setOnClickListener(new ScanQrClickListener(this));
	}
	
	

	@Override
	public void onBackKey() {
		this.finish();
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// Request code 2 matches the one ScanQrClickListener passes to startActivityForResult; any
		// other code falls through and is ignored.
		case 2:
			//扫描二维码
			if(resultCode==RESULT_OK){
				// A RESULT_OK reply is expected to carry extras with a "result" string; the
				// scanned text is only shown, not stored.
				ToastUtil.showToast(data.getExtras().getString("result"));
			}
			break;
		}
	}
	
}
