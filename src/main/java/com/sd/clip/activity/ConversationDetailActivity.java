/*
 * Shows one feedback conversation and lets the user add to it. onCreate looks up the conversation
 * by the id from the intent, builds the views, then fills the list. On submit, send checks the
 * email and content, adds a user reply and rebuilds the list from the conversation's reply list.
 * The conversation and the adapter are the state these steps share.
 */
package com.sd.clip.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.sd.clip.base.BaseActivity;
import com.velneria.sdclip.R;
import com.umeng.fb.FeedbackAgent;
import com.umeng.fb.model.Conversation;

/**
 * 意见反馈: the replies of the conversation named by the extra "conversation_id" and a form to add one.
 */
public class ConversationDetailActivity extends BaseActivity implements View.OnClickListener {
	private TextView txt_title;
	private ListView listview;
	private EditText et_email;
	private EditText et_content;
	private Button btn_submit;

	/**
	 * Fetched once in onCreate from the intent's id; both refreshReplies and send read it.
	 */
	private Conversation mConversation;
	private ArrayAdapter<String> mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback_layout);
		String conversation_id = getIntent().getStringExtra("conversation_id");
		mConversation = new FeedbackAgent(this).getConversationById(conversation_id);
		initView();
		refreshReplies();
	}

	private void initView() {
		findViewById(R.id.iv_back).setOnClickListener(this);
		txt_title = (TextView) findViewById(R.id.txt_title);
		txt_title.setText(R.string.feedback_title);
		listview = (ListView) findViewById(R.id.listview);
		mAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
		listview.setAdapter(mAdapter);
		et_email = (EditText) findViewById(R.id.et_email);
		et_content = (EditText) findViewById(R.id.et_content);
		btn_submit = (Button) findViewById(R.id.btn_submit);
		btn_submit.setOnClickListener(this);
	}

	/**
	 * Rebuilds the whole list instead of appending, so after send the rows match whatever
	 * getReplyList returns at that moment.
	 */
	private void refreshReplies() {
		mAdapter.clear();
		mAdapter.addAll(mConversation.getReplyList());
		mAdapter.notifyDataSetChanged();
	}

	/**
	 * Both fields are trimmed first, so input made only of whitespace counts as empty. The checks
	 * run in order and stop at the first failure, each with its own toast: an empty email, then an
	 * email that does not match Patterns.EMAIL_ADDRESS, then empty content.
	 */
	private void send() {
		String email = et_email.getText().toString().trim();
		String content = et_content.getText().toString().trim();
		if (TextUtils.isEmpty(email)) {
			showToast(R.string.feedback_email_none_toast);
			return;
		}
		if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
			showToast(R.string.feedback_email_error_toast);
			return;
		}
		if (TextUtils.isEmpty(content)) {
			showToast(R.string.feedback_content_none_toast);
			return;
		}
		mConversation.addUserReply(content, email);
		// Only the content is cleared; the email stays filled in for the next reply.
		et_content.setText("");
		refreshReplies();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.btn_submit:
			send();
			break;
		}
	}
}
