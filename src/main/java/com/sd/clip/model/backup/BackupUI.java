/*
 * Builds the backup screen. Five fixed groups first appear with loading labels; a background task
 * then fills each group from the media store and refreshes the adapter after each one. The backup
 * button hands the checked groups to a BackupThread, with this object as its listener. Destroying
 * the screen cancels the controller that was passed to contact loading.
 */
package com.sd.clip.model.backup;

import android.content.ContentResolver;
import android.os.AsyncTask;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.Toast;

import com.sd.clip.activity.BackupActivity;
import com.sd.clip.model.entity.FileInterface;
import com.sd.clip.util.Mlog;
import com.velneria.sdclip.R;

import java.util.ArrayList;
import java.util.List;

public class BackupUI extends BackupBaseUI {
	
    private List<BackupAdaper.Group> mGroupList = new ArrayList<BackupAdaper.Group>();
	private CancelController mController = new CancelController() ;
	private BackupAdaper mAdapter;
	private ExpandableListView mListView;
	private TextView mTvNotify;
	
	public BackupUI(BackupActivity activity){
		super(activity);
		mRoot = activity.getLayoutInflater().inflate(R.layout.backup_layout2, null);
		mTvNotify = (TextView) mRoot.findViewById(R.id.act_backup_tv_notify);
		mListView = (ExpandableListView)mRoot.findViewById(R.id.lv_backup_main);
		// The field initializer has just made mGroupList empty, so this branch runs on every
		// construction.
		if(mGroupList.isEmpty()){
			createList();
			new LoadDataTask().execute();
		}
		// LoadDataTask reaches the adapter only in onProgressUpdate, which runs on the main thread
		// after this constructor, already on that thread, has set mAdapter.
		mAdapter = new BackupAdaper(mGroupList, activity);
		mListView.setAdapter(mAdapter);
		
		CheckBox cb = (CheckBox)mRoot.findViewById(R.id.cb_select_all);
		cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {       
	        @Override
	        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
	            mAdapter.onAllSelectedChanged(isChecked);
	        }
	    });
		
		mRoot.findViewById(R.id.btn_backup).setOnClickListener(new View.OnClickListener() {     
	        @Override
	        public void onClick(View v) {
	           startBackup();
	        }
	    });
    }
	
	/**
	 * Order matters: LoadDataTask picks each group's query by its index, so contacts must stay at
	 * 0, SMS at 1, photos at 2, music at 3 and video at 4.
	 */
	private void createList(){
		mGroupList.clear();
		BackupAdaper.Group group = new BackupAdaper.Group();
		group.type = FileInterface.TYPE_CONSTACT;
		group.drawableId = R.drawable.lianxiren;
		group.name = "联系人(加载中)";
		mGroupList.add(group);
		Mlog.e("BackupUI", "联系人");
		
		group = new BackupAdaper.Group();
		group.type = FileInterface.TYPE_SMS;
		group.drawableId = R.drawable.duanxin;
		group.name = "短信(加载中)";
		mGroupList.add(group);
		Mlog.e("BackupUI", "短信");


		group = new BackupAdaper.Group();
		group.type = FileInterface.TYPE_PHOTO;
		group.drawableId = R.drawable.picture;
		group.name = "图片(加载中)";
		mGroupList.add(group);
		Mlog.e("BackupUI", "图片");

		group = new BackupAdaper.Group();
		group.type = FileInterface.TYPE_MUSIC;
		group.drawableId = R.drawable.music;
		group.name = "音乐(加载中)";
		mGroupList.add(group);
		Mlog.e("BackupUI", "音乐");

		group = new BackupAdaper.Group();
		group.type = FileInterface.TYPE_VIDEO;
		group.drawableId = R.drawable.video;
		group.name = "视频(加载中)";
		mGroupList.add(group);
		Mlog.e("BackupUI", "视频");

	}
	
	public View getRootView(){
		return mRoot;
	}
	
	int count;
	
	class LoadDataTask extends AsyncTask<Void, Integer, Void>{

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected Void doInBackground(Void... params) {
			ContentResolver cr = mActivity.getContentResolver();
			// Walks from the last index down, so video loads first and contacts, the only
			// cancellable query, load last.
			int i = mGroupList.size()-1;
			for(;i>=0;i--){
				BackupAdaper.Group group = mGroupList.get(i);
				
				if(i==4){
					group.list = MediaStoreUtil.queryVideoFromeMediaStore(cr);
					// Only the three media groups set size; the contact and SMS branches leave
					// size as it was.
					group.size = group.list.size();
					group.name = "视频" + "("+group.list.size()+")";
				}else if (i==3) {
					group.list = MediaStoreUtil.queryMusicFromeMediaStore(cr);
					group.size = group.list.size();
					group.name = "音乐" + "("+group.list.size()+")";
				}else if (i==2) {
					group.list = MediaStoreUtil.queryPhotoFromeMediaStore(cr);
					group.size = group.list.size();
					group.name = "图片" + "("+group.list.size()+")";
				}else if (i==1) {
					group.list = MediaStoreUtil.querySmsFromeMediaStore(cr);
					group.name = "短信" + "("+group.list.size()+")";
				}else {
					group.list = MediaStoreUtil.queryContactFromeMediaStore(cr, mController);
					group.name = "联系人" + "("+group.list.size()+")";
				}
				
				// Each finished group triggers one adapter refresh; onProgressUpdate ignores the
				// null values.
				publishProgress(null);
			}
			return null;
		}
		
		@Override
		protected void onProgressUpdate(Integer... values) {
			mAdapter.onDataChanged(mGroupList);
		}
		
		@Override
		protected void onPostExecute(Void result) {
		}
		
	}
	
	private void startBackup(){
		List<BackupAdaper.Group> backupList = mAdapter.getSelectList();
		// An empty selection only shows a toast and starts no thread.
		if(backupList.isEmpty()){
			Toast.makeText(mActivity, R.string.file_manager_unknown, Toast.LENGTH_SHORT).show();
			return;
		}
		new BackupThread(backupList,this,mActivity.getMainLooper()).start();
	}
	
	public void onThreadEnd(){
		super.onThreadEnd();
		mActivity.refrashRecoverList();
		super.showToast("备份完成");
	}
	
	protected boolean isRecover(){
		return false;
	}
	
	public void onSingleFileEnd(String path){
	}
	
	public void onDestroy(){
		mController.cancel();
	}
	
}
