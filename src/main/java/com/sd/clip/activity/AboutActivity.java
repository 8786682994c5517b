/*
 * Shows a static about screen. onCreate sets the layout and initView fills the title, the app icon
 * from the package manager, the app name and a version string prefixed with "v". The back arrow
 * closes the activity through onClick.
 */
package com.sd.clip.activity;

import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sd.clip.base.BaseActivity;
import com.velneria.sdclip.R;

/**
 * 关于: the app's icon, name and version.
 */
public class AboutActivity extends BaseActivity implements View.OnClickListener {
	private TextView txt_title;
	private ImageView iv_about_icon;
	private TextView txt_app_name;
	private TextView txt_app_version;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about_layout);
		initView();
	}

	/**
	 * Must run after setContentView, since every findViewById here searches that layout.
	 */
	private void initView() {
		findViewById(R.id.iv_back).setOnClickListener(this);
		txt_title = (TextView) findViewById(R.id.txt_title);
		txt_title.setText(R.string.about_name);
		iv_about_icon = (ImageView) findViewById(R.id.iv_about_icon);
		iv_about_icon.setImageDrawable(getApplicationInfo().loadIcon(getPackageManager()));
		txt_app_name = (TextView) findViewById(R.id.txt_app_name);
		txt_app_name.setText(R.string.app_name);
		txt_app_version = (TextView) findViewById(R.id.txt_app_version);
		txt_app_version.setText("v" + getVersionName());
	}

	/**
	 * Reads versionName of this app's own package. If the lookup throws NameNotFoundException, it
	 * logs the trace and returns "", so the label then reads just "v".
	 */
	private String getVersionName() {
		try {
			return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		return "";
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		}
	}
}
