/*
 * A settings-style screen with rows for sharing, storage cleaning, feedback, update checking and
 * an about page, all handled by one click listener. On creation it builds the views, wires the
 * clicks and creates a static Volley queue. It then hands that queue and updateHandler to
 * UpdateUtil.versionRequestPra, and the version answer comes back as a message on updateHandler,
 * which may show an update prompt and start a download. Feedback data is synced in the background.
 * The listeners it registers and the queue are released in onDestroy.
 */
package com.sd.clip.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.sd.clip.base.BaseActivity;
import com.sd.clip.update.DownLoadManger;
import com.sd.clip.update.UpdateUtil;
import com.sd.clip.util.Mlog;
import com.sd.clip.view.RecomendPopWindow;
import com.sd.clip.view.UpdateShowDialog;
import com.velneria.sdclip.R;
import com.umeng.fb.FeedbackAgent;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class MoreActivity extends BaseActivity implements OnClickListener{
	
	private ImageView iv_back;
	private TextView txt_title;
	private RelativeLayout rl_feedback;
	private RelativeLayout rl_update;
	private RelativeLayout rl_about;
	private RelativeLayout rl_clean;
	private RelativeLayout rl_share;
	private LinearLayout act_more;
	/**
	 * Share service fetched under a fixed descriptor; its config listeners are cleared in
	 * onDestroy.
	 */
	private final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");

	private FeedbackAgent fb;
	
	ProgressDialog dialog;
	private UpdateShowDialog showDialog;
	
	private static final int VERSION_CODE_ZERO = 0;
	private static final int VERSION_CODE_ONE = 1;
	private static final int VERSION_CODE_TWO = 2;
	private String update_title = "升级提示";
	private String update_info = "修复部分Bug";
	/**
	 * Stays null until a version answer carries a "url" key; null or empty means no update prompt
	 * is shown.
	 */
	private String update_url;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_more_layout);
		
		initView();
		addListeners();
		// The queue must exist before the next line, because versionRequestPra is given the static
		// queue field.
		initVolley();
		UpdateUtil.versionRequestPra(this, queue, updateHandler);
		setUpUmengFeedback();
	}
	
	private void setUpUmengFeedback(){
		fb = new FeedbackAgent(MoreActivity.this);
		// sync runs on the calling thread, while updateUserInfo is pushed onto a separate worker
		// thread.
		fb.sync();
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				fb.updateUserInfo();
			}
		}).start();
	}

	private void initView() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		txt_title = (TextView) findViewById(R.id.txt_title);
		txt_title.setText(getString(R.string.more_title));
		rl_feedback = (RelativeLayout) findViewById(R.id.rl_feedback);
		rl_update = (RelativeLayout) findViewById(R.id.rl_update);
		rl_about = (RelativeLayout) findViewById(R.id.rl_about);
		rl_clean = (RelativeLayout) findViewById(R.id.rl_clean);
		rl_share = (RelativeLayout) findViewById(R.id.rl_share);
		act_more = (LinearLayout) findViewById(R.id.act_more);
	}
	
	private void addListeners() {
		iv_back.setOnClickListener(this);
		rl_feedback.setOnClickListener(this);
		rl_update.setOnClickListener(this);
		rl_about.setOnClickListener(this);
		rl_clean.setOnClickListener(this);
		rl_share.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.iv_back:			
			finish();
			break;
		case R.id.rl_share:
			// The popup is anchored to the root layout act_more, so it slides up from the bottom
			// of the whole screen.
			RecomendPopWindow recomendPopWindow=new RecomendPopWindow(MoreActivity.this, R.layout.ppw_recomment, 1, null, null);
			recomendPopWindow.setShareContent(getResources().getString(R.string.share_title), getResources().getString(R.string.share_desc),
					"http://203.0.113.10:8080/cpservice/web/Download.html", R.drawable.icon2);
			recomendPopWindow.showAtLocation(act_more, Gravity.BOTTOM, 0, 0);
			break;
		case R.id.rl_clean:
			startActivity(new Intent(MoreActivity.this, CleanActivity.class));
			break;
		case R.id.rl_feedback:
			Intent intent = new Intent(this, ConversationDetailActivity.class);
			
			// A fresh FeedbackAgent supplies the default conversation, whose id the conversation
			// screen reads from the "conversation_id" extra.
			String conversation_id = new FeedbackAgent(MoreActivity.this).getDefaultConversation().getId();
			intent.putExtra("conversation_id", conversation_id);
			startActivity(intent);
			break;
		case R.id.rl_update:			
			// The listener is registered right after the check starts. Status 0 opens the update
			// dialog, statuses 1 to 3 show a toast, and any other status does nothing. onDestroy
			// resets the listener to null.
			UmengUpdateAgent.forceUpdate(this);
			UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
				
				@Override
				public void onUpdateReturned(int updateStatus,UpdateResponse updateInfo) {
					switch (updateStatus) {
						case 0: // has update
							UmengUpdateAgent.showUpdateDialog(MoreActivity.this, updateInfo);
							break;
						case 1: // has no update
							Toast.makeText(MoreActivity.this, "已经是最新版本", Toast.LENGTH_SHORT).show();
							break;
						case 2: // none wifi
							Toast.makeText(MoreActivity.this, "没有wifi连接， 只在wifi下更新", Toast.LENGTH_SHORT).show();
							break;
						case 3: // time out
							Toast.makeText(MoreActivity.this, "超时", Toast.LENGTH_SHORT).show();
							break;
					}
				}
			});
			break;
		case R.id.rl_about:
			startActivity(new Intent(MoreActivity.this, AboutActivity.class));
			break;
		}
	}
	
	/**
	 * Only what == UpdateUtil.HAS_NEW_VERSION is acted on, and msg.obj must hold JSON text. Other
	 * message codes are ignored.
	 */
	private Handler updateHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Each key overwrites its field only when present, so update_url keeps a value from an
			// earlier message if a later one lacks "url".
			case UpdateUtil.HAS_NEW_VERSION:
				try {
					Mlog.e("moreactivity", "有更新");
					JSONObject json = new JSONObject(msg.obj.toString());
					if(json.has("title")){
						update_title = String.valueOf(json.get("title"));
					}
					
					if(json.has("info")){
						update_info = String.valueOf(json.get("info"));
					}
					
					if(json.has("url")){
						update_url = String.valueOf(json.get("url"));
					}
					
					// Any prompt still open from an earlier message is closed first, so at most
					// one is on screen.
					if (showDialog != null && showDialog.isShowing()) {
						showDialog.dismiss();
					}	
					if(update_url==null||update_url.equals("")){
						Toast.makeText(MoreActivity.this, "暂无更新的版本", Toast.LENGTH_SHORT).show();
					}else{
						// getString("code") throws JSONException if "code" is missing, and the
						// catch below then skips the prompt; with "code" of "2.1" the text reads
						// "v2.1".
						showDialog = new UpdateShowDialog(MoreActivity.this, "已检测到新版本v"+json.getString("code")+",更新。。。", "确定", null, null);
						showDialog.setRightClickLinstener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								// On confirm, a cancelable progress dialog appears and the
								// download singleton fetches update_url under a fixed apk name.
								// Then the prompt itself is cancelled.
								dialog=ProgressDialog.show(MoreActivity.this, null, "正在更新!请稍候...");
								dialog.setCancelable(true);
								dialog.show();
								DownLoadManger.getInstance().downloadFile(update_url, "SD卡管理器.apk");
								showDialog.cancel();
							}
						});
						showDialog.show();
					}	
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;

			default:
				break;
			}
		}   
		
	};
	 
	/**
	 * Replaces the static queue with a new one tied to this activity; any queue from an earlier
	 * instance is dropped without being stopped here.
	 */
	public void initVolley() {
		queue = Volley.newRequestQueue(this);
	}

	/**
	 * The queue is static and is replaced by a fresh one each time this activity is created; it is
	 * stopped when the activity is destroyed.
	 */
	public static RequestQueue queue;
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Listeners on the shared share-service config and the update agent are cleared, and the
		// request queue's threads stopped, when this screen is destroyed.
		mController.getConfig().cleanListeners();
		UmengUpdateAgent.setUpdateListener(null);
		queue.stop();
	}

}
