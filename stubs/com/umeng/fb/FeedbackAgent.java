/*
 * Stand-in for the Umeng feedback SDK (com.umeng.fb.FeedbackAgent).
 * There is no feedback server: conversations are kept locally in the app's SharedPreferences,
 * so sync and updateUserInfo have nothing to send.
 */
package com.umeng.fb;

import android.content.Context;
import android.content.SharedPreferences;

import com.umeng.fb.model.Conversation;

import java.util.UUID;

public class FeedbackAgent {

	private static final String PREFS_NAME = "umeng_feedback";
	private static final String KEY_DEFAULT_ID = "default_conversation_id";

	private final SharedPreferences mPreferences;

	public FeedbackAgent(Context context) {
		mPreferences = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	public void sync() {
	}

	public void updateUserInfo() {
	}

	/**
	 * The same conversation every time: its id is made once and kept.
	 */
	public Conversation getDefaultConversation() {
		String id = mPreferences.getString(KEY_DEFAULT_ID, null);
		if (id == null) {
			id = UUID.randomUUID().toString();
			mPreferences.edit().putString(KEY_DEFAULT_ID, id).commit();
		}
		return new Conversation(mPreferences, id);
	}

	public Conversation getConversationById(String id) {
		return new Conversation(mPreferences, id);
	}
}
