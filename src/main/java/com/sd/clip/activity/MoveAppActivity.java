/*
 * Lists installed apps so the user can pick ones to move. The list comes from the shared PhoneData
 * when it is already loaded; otherwise it is built on a worker thread and passed to the main
 * thread through handler. Two receivers keep the list current: one reloads it when a data-load
 * broadcast of type 5 arrives, and the other drops apps as they are uninstalled. Selection flags
 * are cleared on entry and again on destroy, so no stale choice carries over.
 */
package com.sd.clip.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sd.clip.adapter.MoveAppAdapter;
import com.sd.clip.base.MyApplication;
import com.sd.clip.bean.AppInfo;
import com.sd.clip.bean.PhoneData;
import com.sd.clip.util.ShareFileUtil;
import com.velneria.sdclip.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class MoveAppActivity extends Activity implements OnClickListener{
	
	private ImageView iv_back;
	private TextView txt_title;
	private ListView lv_app;
	/**
	 * The one list the adapter shows; it is changed in place and each change is followed by
	 * notifyDataSetChanged.
	 */
	private ArrayList<AppInfo> apps = new ArrayList<AppInfo>();
	private MoveAppAdapter adapter;
	private PhoneData data = new PhoneData();	

	private MyReceiver receiver;
	private UninstallReceiver uninstallReceiver;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_move_app_layout);
		initView();
		addListeners();
		initData();
	}

	private void initView() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		txt_title = (TextView) findViewById(R.id.txt_title);
		txt_title.setText(getString(R.string.app_move_name));
		lv_app = (ListView) findViewById(R.id.lv_app);
		// The adapter receives this same list reference, so changes to apps show after a notify.
		adapter = new MoveAppAdapter(this, apps,lv_app);
		lv_app.setAdapter(adapter);
	}

	private void addListeners() {
		iv_back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.iv_back:
			finish();
			break;
		}
	}
	
	/**
	 * 清除选中状态
	 */
	private void cleanSelectState() {
		for (AppInfo appInfo : apps) {
			appInfo.setSelect(false);
		}
	}
	
	private void initData() {
		// Replaces the field default; the result may be null, which the check below handles.
		data = MyApplication.getInstance().getPhoneData();
		// When the app list is not ready, it is loaded off the main thread. The handler then
		// puts it into the adapter's list and refreshes the adapter on the main thread.
		if(data == null || !data.isAppLoaded()){
			new Thread(){
				@Override
				public void run() {
					handler.obtainMessage(1, ShareFileUtil.getAppInfo(MoveAppActivity.this))
							.sendToTarget();
				}
			}.start();
		}else{
			apps.addAll(data.getAppList());
			// addAll copies references to the PhoneData's AppInfo objects, so selection left from
			// an earlier visit must be reset here.
			cleanSelectState();
			adapter.notifyDataSetChanged();
		}
		
		//卸载广播
		uninstallReceiver = new UninstallReceiver();
		IntentFilter uninstallFilter = new IntentFilter();
		uninstallFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
		uninstallFilter.addDataScheme("package");
		// Both receivers are unregistered in onDestroy.
		this.registerReceiver(uninstallReceiver, uninstallFilter);
		receiver = new MyReceiver();
		this.registerReceiver(receiver, new IntentFilter(ShareFileUtil.ACTION_LOAD_DATA));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(receiver != null){
			unregisterReceiver(receiver);
		}
		if(uninstallReceiver != null){
			unregisterReceiver(uninstallReceiver);
		}
		// Resets flags on the AppInfo objects, which other holders of the same list may also see.
		cleanSelectState();
	}
	@Override
	public void onResume() {
		super.onResume();
		// Analytics session calls are paired: onResume here, onPause below.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	/**
	 * Any message triggers a refresh; msg.what is not checked. msg.obj holds the loaded apps.
	 */
	public Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			apps.clear();
			// Unchecked cast: msg.obj must be the ArrayList<AppInfo> that ShareFileUtil.getAppInfo
			// returned.
			apps.addAll((ArrayList<AppInfo>) msg.obj);
			adapter.setData(apps);
			adapter.notifyDataSetChanged();
		}
	};
	
	private class MyReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			int type = intent.getIntExtra("type", -1);
			// Only type 5 reloads the list from the static MyApplication.phoneData; other types
			// are ignored.
			if (type == 5) {
				data = MyApplication.phoneData;
				apps.clear();
				apps.addAll(data.getAppList());
				adapter.notifyDataSetChanged();
			}
		}
	}	
	
	private class UninstallReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			// An app being updated is removed with EXTRA_REPLACING and stays installed.
			if(intent != null && !intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)){
				// The data string has the form "package:name", and "package:" is 8 characters, so
				// "package:com.example.app" gives "com.example.app".
				String packName = intent.getDataString().substring(8);
				for(int i = 0;i<apps.size();i++){
					AppInfo appInfo = apps.get(i);
					String pn = appInfo.getPackageName();
					if(pn != null && pn.equals(packName)){
						apps.remove(appInfo);
					}
				}
				// The trimmed list is written back into the held PhoneData before the adapter is
				// refreshed.
				data.setAppList(apps);
				adapter.notifyDataSetChanged();
			}
				
		}
		
	}
}
