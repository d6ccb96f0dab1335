/*
 * Shows the app's about screen: the title, a back button that closes the screen through
 * FinishClickListener, and the app's version name read from VersionHelper. onCreate inflates the
 * layout, binds the views, then fills them, so the views exist before any text is set.
 */
package com.belletro.activity.system;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.belletro.smarthome.BaseActivity;
import com.belletro.smarthome.R;
import com.belletro.util.VersionHelper;

public class AboutUs extends BaseActivity {

	private TextView titleView;
	private ImageView backButton;
	private TextView versionView;

	private void bindViews() {
		titleView = (TextView) findViewById(R.id.title_txt);
		backButton = (ImageView) findViewById(R.id.title_btn);
		versionView = (TextView) findViewById(R.id.txt_version);
	}

	@Override
	protected void onBackKey() {
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about_us);
		bindViews();
		setupViews();
	}

	private void setupViews() {
		// The version label is built as "Android v" followed by the version name, for example
		// "Android v1.2".
		titleView.setText("关于我们");
		backButton.setOnClickListener(new FinishClickListener(this));
		versionView.setText("Android v" + VersionHelper.getVersionName(this));
	}
}
