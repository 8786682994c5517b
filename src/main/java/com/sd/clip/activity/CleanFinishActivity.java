/*
 * Shows a junk-cleaning completion screen whose back icon and confirm button both just close it.
 * It sets no result.
 */
package com.sd.clip.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.sd.clip.base.BaseActivity;
import com.velneria.sdclip.R;

public class CleanFinishActivity extends BaseActivity implements View.OnClickListener {
	private TextView txt_title;
	private ImageView iv_back;
	private Button activity_add_clean_sure_btn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.acitvity_clean_finish);
		initView();
	}

	private void initView() {
		txt_title = (TextView) findViewById(R.id.txt_title);
		txt_title.setText("清理垃圾");
		iv_back = (ImageView) findViewById(R.id.iv_back);
		iv_back.setOnClickListener(this);
		activity_add_clean_sure_btn = (Button) findViewById(R.id.activity_add_clean_sure_btn);
		activity_add_clean_sure_btn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Both buttons finish without setting a result, so the caller sees a cancelled result
		// either way.
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.activity_add_clean_sure_btn:
			finish();
			break;
		}

	}

}
