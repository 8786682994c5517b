/*
 * One Robolectric test that opens the More screen through the main screen's iv_manager_more and
 * walks its entries. Feedback, about and clean each open their activity, and back returns to More.
 * The update entry answers with a toast. The share popup's WeiXin entry closes the popup and
 * starts a chooser around a SEND intent.
 */
package com.sd.clip.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.PopupWindow;

import com.sd.clip.Phone;
import com.sd.clip.activity.AboutActivity;
import com.sd.clip.activity.CleanActivity;
import com.sd.clip.activity.ConversationDetailActivity;
import com.sd.clip.activity.MoreActivity;
import com.umeng.fb.FeedbackAgent;
import com.velneria.sdclip.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MoreTest {

	@Test
	public void moreEntriesOpenTheirScreensAndShareHandsTheTextOn() {
		Phone p = new Phone();
		p.launch();
		MoreActivity more = (MoreActivity) p.tap("iv_manager_more").waitFor(1).top();
		assertTrue(p.texts().containsAll(java.util.Arrays.asList("更多", "意见反馈", "检查更新", "分享给好友", "自动清理", "关于")));

		assertTrue(p.tap("rl_feedback").top() instanceof ConversationDetailActivity);
		// The feedback screen must receive, in its conversation_id extra, the id of the default
		// conversation given by a FeedbackAgent built on the same More activity.
		assertEquals(new FeedbackAgent(more).getDefaultConversation().getId(),
				p.top().getIntent().getStringExtra("conversation_id"));
		assertTrue(p.back().tap("rl_about").top() instanceof AboutActivity);
		assertTrue(p.back().tap("rl_clean").top() instanceof CleanActivity);
		assertTrue(p.back().top() instanceof MoreActivity);

		p.tap("rl_update").waitFor(0.5);
		// waitFor(0.5) lets the check answer before the latest toast, "already the latest
		// version", is read.
		assertEquals("已经是最新版本", ShadowToast.getTextOfLatestToast());

		p.tap("rl_share");
		PopupWindow share = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(share.isShowing());
		share.getContentView().findViewById(R.id.ll_recomment_WeiXin).performClick();
		assertFalse(share.isShowing());
		// The chooser is started from the More activity itself, so that activity's shadow holds
		// it. The SEND intent travels inside as EXTRA_INTENT, and its text is share_desc, a space
		// and the download page address.
		Intent chooser = shadowOf(more).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals(more.getString(R.string.share_title), send.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals(more.getString(R.string.share_desc) + " http://203.0.113.10:8080/cpservice/web/Download.html",
				send.getStringExtra(Intent.EXTRA_TEXT));
	}
}
