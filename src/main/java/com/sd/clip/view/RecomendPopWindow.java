/*
 * Inflates the given layout into a focusable, full-width popup whose four clickable views all go
 * to onClick. setShareContent must be called before a tap, because onClick reads the stored title,
 * content and URL. Cancel only dismisses; the three share targets build the same plain-text
 * ACTION_SEND intent and show it through a chooser.
 */
package com.sd.clip.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.velneria.sdclip.R;

/**
 * 推荐给好友的分享弹窗：朋友圈、QQ、微信都把标题、描述和下载链接交给系统分享
 */
public class RecomendPopWindow extends PopupWindow implements
		View.OnClickListener {
	private Activity mActivity;
	private String mTitle;
	private String mContent;
	private String mUrl;

	/**
	 * type、tag、extra 是调用方传入的附加参数（MoreActivity 传 1, null, null），这里不使用
	 */
	public RecomendPopWindow(Activity activity, int layoutId, int type,
			Object tag, Object extra) {
		super(activity.getLayoutInflater().inflate(layoutId, null),
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		mActivity = activity;
		View root = getContentView();
		root.findViewById(R.id.ll_recomment_PengYouQuan).setOnClickListener(this);
		root.findViewById(R.id.ll_recomment_QQ).setOnClickListener(this);
		root.findViewById(R.id.ll_recomment_WeiXin).setOnClickListener(this);
		root.findViewById(R.id.tv_recomment_cancel).setOnClickListener(this);
		// 有背景时点击弹窗外面才会关闭
		setBackgroundDrawable(new ColorDrawable(0));
		setOutsideTouchable(true);
	}

	/**
	 * imageRes 是分享图标；系统文字分享不带图片，这里不使用
	 */
	public void setShareContent(String title, String content, String url,
			int imageRes) {
		mTitle = title;
		mContent = content;
		mUrl = url;
	}

	@Override
	public void onClick(View v) {
		// Dismissing first closes the popup on every tap, cancel included.
		dismiss();
		if (v.getId() == R.id.tv_recomment_cancel) {
			return;
		}
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, mTitle);
		// The content and the URL are joined with one space; a value never set appears as the text
		// "null".
		intent.putExtra(Intent.EXTRA_TEXT, mContent + " " + mUrl);
		mActivity.startActivity(Intent.createChooser(intent, mTitle));
	}
}
