/*
 * Shows the push sound settings in one list whose adapter depends on mode: voiceAdapter while mode
 * is 0, a nested list otherwise. Item taps go to VoiceItemClickListener; the title button and the
 * back key both call goBack.
 */
package com.belletro.activity.system;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.belletro.adapter.RingtoneAdapter;
import com.belletro.adapter.VoiceAdapter;
import com.belletro.smarthome.BaseActivity;
import com.belletro.smarthome.R;

public class SetSystemVoice extends BaseActivity implements View.OnClickListener {
	TextView titleText;
	private ImageView titleBtn;
	ListView voiceList;
	VoiceAdapter voiceAdapter;
	RingtoneAdapter ringtoneAdapter;
	Context context;
	/**
	 * 0 while voiceAdapter is shown; goBack resets it to 0.
	 */
	int mode = 0;

	private void bindViews() {
		titleText = (TextView) findViewById(R.id.title_txt);
		titleBtn = (ImageView) findViewById(R.id.title_btn);
		voiceList = (ListView) findViewById(R.id.listView);
	}

	private void initList() {
		titleText.setText("推送声音");
		titleBtn.setOnClickListener(this);
		voiceAdapter = new VoiceAdapter(context);
		voiceList.setAdapter(voiceAdapter);
		voiceList.setOnItemClickListener(new VoiceItemClickListener(this));
	}

	@Override
	protected void onBackKey() {
		goBack();
	}

	/**
	 * From a nonzero mode this restores the voice adapter, title and mode 0; from mode 0 it
	 * finishes. On both paths ringtoneAdapter.stopPlaying runs whenever that adapter exists.
	 */
	public void goBack() {
		if (mode != 0) {
			voiceList.setAdapter(voiceAdapter);
			titleText.setText("推送声音");
			mode = 0;
		} else {
			finish();
		}
		if (ringtoneAdapter != null) {
			ringtoneAdapter.stopPlaying();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_system_voice);
		context = this;

		bindViews();
		initList();
	}


	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.title_btn:
			goBack();
			break;
		default:
			break;
		}
	}
}
