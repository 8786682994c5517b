/*
 * Feeds an expandable list with six fixed groups: groups 0 and 1 show only the sizes of the SMS
 * and contact lists, while groups 2 to 5 list photos, videos, music and package files as children.
 * Selection is kept both in a groupChecked flag per group and in each item's isSelect flag. A
 * group checkbox copies its value to every item in its group; a click on a child's check image
 * flips one item and recomputes the group flag. Both paths end in notifyDataSetChanged, whose
 * redraw reapplies the flags. Handlers reach group rows through mainViewHolders, so getGroupView
 * must bind a group first.
 */
package com.sd.clip.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.sd.clip.bean.ContactInfoBean;
import com.sd.clip.bean.FileInfoNew;
import com.sd.clip.bean.MusicInfo;
import com.sd.clip.bean.PhotoInfo;
import com.sd.clip.bean.SmsInfo;
import com.sd.clip.bean.VideoInfo;
import com.sd.clip.util.StringUtils;
import com.velneria.sdclip.R;

import java.util.ArrayList;
import java.util.Collections;

public class BackupListAdapter extends BaseExpandableListAdapter{
		
		 private ListView subList;
		 private 	Context context;
		 private LayoutInflater inflater;
         private ArrayList<CheckBox> checkBoxs = new ArrayList<CheckBox>();
		 /**
		  * Process-wide loader instance; the constructor configures it before getChildView asks it
		  * for photo thumbnails.
		  */
		 private ImageLoader imgLoader = ImageLoader.getInstance();
	    private ArrayList<View> views;
		/**
		 * Only the sizes of the SMS and contact lists are read, for the labels of groups 0 and 1.
		 */
		private ArrayList<SmsInfo> smsList = new ArrayList<SmsInfo>();
		private ArrayList<ContactInfoBean> contactList = new ArrayList<ContactInfoBean>();
		/**
		 * Each of these four lists backs one group, 2 to 5, and a child's position equals its
		 * index in that list.
		 */
		private ArrayList<PhotoInfo> photoList = new ArrayList<PhotoInfo>();
		private ArrayList<FileInfoNew> apkList = new ArrayList<FileInfoNew>();
		private ArrayList<VideoInfo> videoList = new ArrayList<VideoInfo>();
		private ArrayList<MusicInfo> musicList = new ArrayList<MusicInfo>();
		private boolean[] states = new boolean[6];
		/**
		 * Checked flag of each group row, indexed by group position 0 to 5; getGroupView writes it
		 * into the group checkbox on every bind.
		 */
		private boolean[] groupChecked = new boolean[6];
		/**
		 * Holds, at each group position, the holder that getGroupView last bound to that group.
		 * Handlers look holders up by group position; a group not yet bound has null.
		 */
		private ArrayList<MainViewHolder> mainViewHolders = new ArrayList<BackupListAdapter.MainViewHolder>(
				Collections.nCopies(6, (MainViewHolder) null));
		  /**
		   * Built once in the constructor and passed to every displayImage call for photo
		   * thumbnails.
		   */
		  private DisplayImageOptions options;
		
	 /**
	  * Keeps references to the caller's lists, not copies, so changes the caller makes show on the
	  * next redraw, and selection flags set here reach the caller through the same item objects.
	  */
	 public	BackupListAdapter(Context context, ArrayList<View> views, ArrayList<SmsInfo> smsList,ArrayList<ContactInfoBean> contactList,
		 ArrayList<PhotoInfo> photoList,ArrayList<FileInfoNew> apkList,ArrayList<VideoInfo> videoList,ArrayList<MusicInfo> musicList ) {
		 		this.context = context; 
		 		inflater = LayoutInflater.from(context);
		 		this.views = views;
		 		this.smsList = smsList;
		 		this.contactList = contactList;
		 		this.photoList = photoList;
		 		this.apkList = apkList;
		 		this.videoList = videoList;
		 		this.musicList = musicList;
		 		// Every state without a decoded image (loading, empty URI or failure) shows
		 		// tubiao27; decoded images are cached in memory and on disc, rotated by their EXIF
		 		// data, and decoded as RGB_565 at two bytes per pixel.
		 		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.tubiao27)
				.showImageForEmptyUri(R.drawable.tubiao27)
				.showImageOnFail(R.drawable.tubiao27)
				.cacheInMemory(true)
				.cacheOnDisc(true)
				.considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
		// Configures the shared loader with default settings; this has to happen before any
		// displayImage call in getChildView.
		imgLoader.init(ImageLoaderConfiguration.createDefault(context));
	}
		 
		/**
		 * Sets all six groups and every child item together, then redraws so getGroupView
		 * applies groupChecked to each checkbox.
		 */
		public void setCheckBoxSelect(boolean state){
			states[0] = state;
			states[1] = state;
			states[2] = state;
			states[3] = state;
			states[4] = state;
			states[5] = state;
			groupChecked[0] = state;
			groupChecked[1] = state;
			groupChecked[2] = state;
			groupChecked[3] = state;
			groupChecked[4] = state;
			groupChecked[5] = state;
			// Only the four child lists carry item flags; groups 0 and 1 keep their selection
			// solely in groupChecked.
			for(PhotoInfo pi:photoList){
				pi.setSelect(state);
			}
			for(VideoInfo vi:videoList){
				vi.setSelect(state);
			}
			for(MusicInfo mi:musicList){
				mi.setSelect(state);
			}
			for(FileInfoNew ai:apkList){
				ai.setSelect(state);
			}
			notifyDataSetChanged();
		}
		

		/**
		 * Returns a group's flag; index must be 0 to 5 or the array access throws. It holds the
		 * last value written by setCheckBoxSelect, the group checkbox or, for groups 2 to 5, a
		 * child click, which makes it true when any item in that group is selected.
		 */
		public boolean getSelected(int index) {
			return groupChecked[index];
		}
		
		  /**
		   * Bound to one child's check image by getChildView; it keeps the group and child
		   * positions from that bind and looks the item up by them when clicked.
		   */
		  class MyOClickListener implements android.view.View.OnClickListener{
				private int childPosition;
				private int groupPosition;

				public MyOClickListener(int groupPosition,int childPosition) {
					super();
					this.childPosition = childPosition;
					this.groupPosition = groupPosition;
				}

				@Override
				public void onClick(View v) {
					// Groups 0 and 1 have no children, so no case handles them.
					switch (groupPosition) {
					case 2:

						PhotoInfo p = photoList.get(childPosition);
					    p.setSelect(!p.isSelect);
						// groupChecked[2] ends true if any photo is selected, false if none is. The
						// redraw then sets the group checkbox's look and checked state from it.
						groupChecked[2] = false;
						for(PhotoInfo pi:photoList){
							if(pi.isSelect){
								mainViewHolders.get(2).cb.setSelected(true);
								groupChecked[2] = true;
							}else{
								mainViewHolders.get(2).cb.setSelected(false);
							}
						}
						notifyDataSetChanged();
						break;
					case 3:

						// Same steps as the photo case: flip one video, then set groupChecked[3]
						// to whether any video is now selected. Example: flipping the first of two
						// unselected videos selects it, so the loop leaves groupChecked[3] true.
						VideoInfo video = videoList.get(childPosition);
						video.setSelect(!video.isSelect);
							groupChecked[3] = false;
							for(VideoInfo vi:videoList){
								if(vi.isSelect){
									mainViewHolders.get(3).cb.setSelected(true);
									groupChecked[3] = true;
								}else{
									mainViewHolders.get(3).cb.setSelected(false);
								}
							}
						notifyDataSetChanged();
						break;
					case 4:

						// Music follows the same flip-then-recompute steps, writing
						// groupChecked[4].
						MusicInfo m = musicList.get(childPosition);
					    m.setSelect(!m.isSelect);
							groupChecked[4] = false;
							for(MusicInfo mi:musicList){
								if(mi.isSelect){
									mainViewHolders.get(4).cb.setSelected(true);
									groupChecked[4] = true;
								}else{
									mainViewHolders.get(4).cb.setSelected(false);
								}
							}
						notifyDataSetChanged();
						break;
					case 5:
							 // Flips one package item and recomputes groupChecked[5] from all
							 // package items.
							 FileInfoNew a = apkList.get(childPosition);
						     a.setSelect(!a.isSelect);
							groupChecked[5] = false;
							for(FileInfoNew ai:apkList){
								if(ai.isSelect){
									groupChecked[5] = true;
								}else{
									mainViewHolders.get(5).cb.setSelected(false);
								}
							}
							notifyDataSetChanged();
							break;
				}
					
				}
			}

		@Override
		public int getGroupCount() {
			// Must stay at six to match the length of groupChecked and the cases in getGroupView.
			return 6;
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			// Groups 0 and 1 fall to the default and report zero children, so expanding them shows
			// no rows; for groups 2 to 5 the count is the backing list's size, so 3 photos give
			// group 2 three children.
			int size = 0;
			switch (groupPosition) {
			case 2:
				size = photoList.size();
				break;
			case 3:
				size = videoList.size();
				break;
			case 4:
				size =  musicList.size();
				
				break;
			case 5:
				size = apkList.size();
				break;
			default:
				break;
			}
			return size;
		}

		@Override
		public Object getGroup(int groupPosition) {
			// Returns the backing list itself for groups 2 to 5 and null for groups 0 and 1.
			ArrayList group = null;
			switch (groupPosition) {
			case 2:
				group = photoList;
				break;
			case 3:
				group = videoList;
				break;
			case 4:
				group = musicList;
				break;
			case 5:
				group = apkList;
				break;
			default:
				break;
			}
			return group;
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			// Null for groups 0 and 1; for the others, a position outside the backing list makes
			// get throw IndexOutOfBoundsException.
			Object child = null;
			switch (groupPosition) {
			case 2:
				child = photoList.get(childPosition);
				break;
			case 3:
				child = videoList.get(childPosition);
				break;
			case 4:
				child = musicList.get(childPosition);
				break;
			case 5:
				child = apkList.get(childPosition);
				break;
			default:
				break;
			}
			return child;
		}

		@Override
		public long getGroupId(int groupPosition) {
			// Group ids are the positions 0 to 5, which stay put because the group count is fixed.
			return groupPosition;
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			// A child's id is its position within its group, so child 0 of every group has id 0.
			return childPosition;
		}

		/**
		 * Views of one group row, stored as the row's tag so a recycled row skips the findViewById
		 * lookups; iv_jiantou is the image that onGroupExpanded and onGroupCollapsed swap.
		 */
		private class MainViewHolder{
			public TextView tv_name;
			public ImageView iv_icon, iv_jiantou;
			public	 CheckBox cb;

		}

		@Override
		public View getGroupView(int groupPosition,
				boolean isExpanded, View convertView, ViewGroup parent) {
			// A new row is inflated and its views are looked up once; a recycled row gets its
			// holder back from the tag.
			MainViewHolder holder = null;
			if (convertView == null) {
	      convertView = inflater.inflate(R.layout.item_bk_main, null);
		   holder = new MainViewHolder();
           holder.cb =(CheckBox) convertView.findViewById(R.id.cb_backup_select);
           holder.iv_icon = (ImageView) convertView.findViewById(R.id.iv_backup_icon);
           holder.iv_jiantou = (ImageView) convertView.findViewById(R.id.iv_backup_jiantou);
           holder.tv_name = (TextView) convertView.findViewById(R.id.txt_backup_name);
	     	 convertView.setTag(holder);
			} 
			else {
				holder = (MainViewHolder) convertView.getTag();
			}
			// Recorded at this group's position, so the handlers find the row that shows it.
			mainViewHolders.set(groupPosition, holder);
			// Each case sets the icon and label (for example, 3 photos label group 2 with its name
			// followed by (3)), then swaps in this group's listener and writes groupChecked into
			// the checkbox.
			switch (groupPosition) {
			case 0:
			    holder.iv_icon.setImageResource(R.drawable.duanxin);
                holder.tv_name.setText("短信"+"("+smsList.size()+")");
                // Groups 0 and 1 have no children, so their rows show no arrow image.
                holder.iv_jiantou.setImageDrawable(null);
                // The listener is replaced before the setChecked call below, because setChecked
                // fires the current listener when the state changes; on a recycled row, the old
                // listener would otherwise write this group's value into the group the row showed
                // before.
                holder.cb.setOnCheckedChangeListener(new OnCheckedChangeListener() {
					
					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
	                    groupChecked[0] = isChecked;
					}
				});
               // setSelected drives the selected-state drawable and setChecked the checked state.
               // Both follow groupChecked[0].
               holder.cb.setSelected(groupChecked[0]);
               holder.cb.setChecked(groupChecked[0]);
				break;
			case 1:
				  holder.iv_icon.setImageResource(R.drawable.lianxiren);
	                holder.tv_name.setText("联系人"+"("+contactList.size()+")");
	                holder.iv_jiantou.setImageDrawable(null);
	                holder.cb.setOnCheckedChangeListener(new OnCheckedChangeListener() {
						
						@Override
						public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		                    groupChecked[1] = isChecked;
						}
					});
	               holder.cb.setSelected(groupChecked[1]);
	               holder.cb.setChecked(groupChecked[1]);
				break;
			case 2:
				  holder.iv_icon.setImageResource(R.drawable.picture);
	                holder.tv_name.setText("图片"+"("+photoList.size()+")");
	                // Checking the photo group copies the value to every photo and redraws the
	                // children. A redraw that only shows groupChecked[2] again changes no photo.
	                holder.cb.setOnCheckedChangeListener(new OnCheckedChangeListener() {
						
						@Override
						public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		                    // Example: a child click selects one of three photos, making
		                    // groupChecked[2] true; the redraw's setChecked(true) fires this
		                    // listener with true, and returning here keeps the other two photos
		                    // unselected.
		                    if(groupChecked[2] == isChecked){
		                    	return;
		                    }
		                    groupChecked[2] = isChecked;
		                    for(PhotoInfo pi:photoList){
		                    	pi.setSelect(isChecked);
		                    	
		                    }
		                    // Marks the checkbox selected at once; the redraw that follows sets it
		                    // again from groupChecked[2].
		                    mainViewHolders.get(2).cb.setSelected(isChecked);
		                    notifyDataSetChanged();
						}
					});
	               holder.cb.setSelected(groupChecked[2]);
	               holder.cb.setChecked(groupChecked[2]);
				break;
			case 3:
				 holder.iv_icon.setImageResource(R.drawable.video);
	                holder.tv_name.setText("视频"+"("+videoList.size()+")");
	                // Same copy-to-all-items listener as for photos, applied to videos and
	                // groupChecked[3].
	                holder.cb.setOnCheckedChangeListener(new OnCheckedChangeListener() {
						
						@Override
						public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		                    if(groupChecked[3] == isChecked){
		                    	return;
		                    }
		                    groupChecked[3] = isChecked;
		                    for(VideoInfo vi:videoList){
		                    	vi.setSelect(isChecked);
		
		                    }
		                    mainViewHolders.get(3).cb.setSelected(isChecked);
		                    notifyDataSetChanged();
						}
					});
	               holder.cb.setSelected(groupChecked[3]);
	               holder.cb.setChecked(groupChecked[3]);
				break;
			case 4:

			    holder.iv_icon.setImageResource(R.drawable.music);
	            holder.tv_name.setText("音乐"+"("+musicList.size()+")");
	            // Music group: the value goes to groupChecked[4] and to every music item.
	            holder.cb.setOnCheckedChangeListener(new OnCheckedChangeListener() {
					
					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
	                    if(groupChecked[4] == isChecked){
	                    	return;
	                    }
	                    groupChecked[4] = isChecked;
	                    for(MusicInfo mi:musicList){
	                    	mi.setSelect(isChecked);

	                    }
	                    mainViewHolders.get(4).cb.setSelected(isChecked);
	                    notifyDataSetChanged();
					}
				});
               holder.cb.setSelected(groupChecked[4]);
               holder.cb.setChecked(groupChecked[4]);
				break;
			case 5:
				 holder.iv_icon.setImageResource(R.drawable.apps);
	                holder.tv_name.setText("安装包"+"("+apkList.size()+")");
	                // Package group: the value goes to groupChecked[5] and to every package item.
	                holder.cb.setOnCheckedChangeListener(new OnCheckedChangeListener() {
						
						@Override
						public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		                    if(groupChecked[5] == isChecked){
		                    	return;
		                    }
		                    groupChecked[5] = isChecked;
		                    for(FileInfoNew ai:apkList){
		                    	ai.setSelect(isChecked);
		                    	
		                    }

		                    mainViewHolders.get(5).cb.setSelected(isChecked);
		                    notifyDataSetChanged();

		                    
						}
					});
	               holder.cb.setSelected(groupChecked[5]);
	               holder.cb.setChecked(groupChecked[5]);
				break;
			}
			return convertView;
		}

		
		@Override
		public void onGroupExpanded(int groupPosition) {
			// Sets the arrow on the holder getGroupView last recorded for this group; for groups 2
			// to 5 getGroupView never resets iv_jiantou, so the image set here stays on that row
			// view until onGroupCollapsed changes it.
			super.onGroupExpanded(groupPosition);
            System.out.print("-----展开   "+groupPosition);
           mainViewHolders.get(groupPosition).iv_jiantou.setImageResource(R.drawable.jiantou02);
		}

		@Override
		public void onGroupCollapsed(int groupPosition) {
			super.onGroupCollapsed(groupPosition);
            System.out.print("-----关闭   "+groupPosition);
           // Same holder lookup as on expansion, switching the arrow back to jiantou01.
           mainViewHolders.get(groupPosition).iv_jiantou.setImageResource(R.drawable.jiantou01);
		}

		private class SubViewHolder {

			public TextView tv_name;
			public TextView tv_contant;
			public TextView tv_date;
			public CheckBox cb;

			
		}
		
		 /**
		  * Views of one child row: img shows a thumbnail or type icon, check shows the item's
		  * selection, tv1 the name and tv2 the size.
		  */
		 private class ViewHolder {
				public ImageView  check,img;
				public TextView tv1,tv2;

			}
		@Override
		public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
				ViewGroup parent) {
		    ViewHolder holder;
		    
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.activity_all_file_manager_item, null);
				
				holder.img = (ImageView) convertView
						.findViewById(R.id.activity_all_file_manager_item_iv);
				holder.check = (ImageView) convertView
						.findViewById(R.id.activity_all_file_manager_item_ck);
				holder.tv1 = (TextView) convertView
						.findViewById(R.id.activity_all_file_manager_item_tv1);
				holder.tv2 = (TextView) convertView
						.findViewById(R.id.activity_all_file_manager_item_tv2);

				convertView.setTag(holder);

			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// Only groups 2 to 5 have children, so groups 0 and 1 need no case here.
			switch (groupPosition) {
			case 2:

				PhotoInfo p = photoList.get(childPosition);
				holder.tv1.setText(p.getFullName());
				holder.tv2.setText(StringUtils.FormetFileSize(p.getSize()));
                imgLoader.displayImage("file://"+p.path, holder.img, options);

				// A new listener on every bind replaces the one from the child this recycled row
				// showed before, so a click flips the item now on screen.
				holder.check.setSelected(p.isSelect);
				holder.check.setOnClickListener(new MyOClickListener( groupPosition,childPosition) );
				break;
			case 3:

				VideoInfo v = videoList.get(childPosition);
				holder.tv1.setText(v.getFullName());
				holder.tv2.setText(StringUtils.FormetFileSize(v.getSize()));
				// Videos, music and packages show a fixed icon per type instead of a loaded
				// thumbnail.
				holder.img.setImageResource(R.drawable.tubiao28);
				holder.check.setSelected(v.isSelect);
				holder.check.setOnClickListener(new MyOClickListener( groupPosition,childPosition) );
				break;
			case 4:

				MusicInfo m = musicList.get(childPosition);
				holder.tv1.setText(m.getFullName());
				holder.tv2.setText(StringUtils.FormetFileSize(m.getSize()));
				holder.img.setImageResource(R.drawable.tubiao30);
				holder.check.setSelected(m.isSelect);
				holder.check.setOnClickListener(new MyOClickListener( groupPosition,childPosition) );
				break;
			case 5:
				FileInfoNew f = apkList.get(childPosition);
				holder.tv1.setText(f.getFullName());
				holder.tv2.setText(StringUtils.FormetFileSize(f.getSize()));
				holder.img.setImageResource(R.drawable.tubiao29);
				holder.check.setSelected(f.isSelect);
				holder.check.setOnClickListener(new MyOClickListener (groupPosition,childPosition) );
				break;
			}
			
			

			return convertView;
		}

		@Override
		public boolean isChildSelectable(int groupPosition,
				int childPosition) {
			// Every child reports itself selectable; item selection itself changes only through
			// the check image's click listener.
			return true;
		}

		@Override
		public boolean hasStableIds() {
			return true;
		}

}
