/*
 * Stand-in for the Umeng feedback SDK's conversation (com.umeng.fb.model.Conversation).
 * The user's replies are kept locally in SharedPreferences (a JSON array under the conversation id).
 */
package com.umeng.fb.model;

import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class Conversation {

	private final SharedPreferences mPreferences;
	private final String mId;

	public Conversation(SharedPreferences preferences, String id) {
		mPreferences = preferences;
		mId = id;
	}

	public String getId() {
		return mId;
	}

	/**
	 * Reply texts, oldest first.
	 */
	public List<String> getReplyList() {
		List<String> list = new ArrayList<String>();
		JSONArray replies = readReplies();
		for (int i = 0; i < replies.length(); i++) {
			list.add(replies.optJSONObject(i).optString("content"));
		}
		return list;
	}

	public void addUserReply(String content, String contact) {
		JSONArray replies = readReplies();
		JSONObject reply = new JSONObject();
		try {
			reply.put("content", content);
			reply.put("contact", contact);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		replies.put(reply);
		mPreferences.edit().putString(mId, replies.toString()).commit();
	}

	private JSONArray readReplies() {
		String text = mPreferences.getString(mId, null);
		if (text != null) {
			try {
				return new JSONArray(text);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return new JSONArray();
	}
}
