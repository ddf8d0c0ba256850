package com.hang360.qpp.im;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import cn.weldatra.app.activity.ActivityUserInfo;
import cn.weldatra.app.activity.Shouye2;
import cn.weldatra.app.chat.activity.ActivityChat;
import cn.weldatra.app.chat.activity.ActivityChatList;
import cn.weldatra.app.chat.data.Chat;
import cn.weldatra.app.chat.data.RongChat;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;

/**
 * The app's IM entry points over the RongIM client: connects with the chat token from the login
 * answer, counts the messages received since the conversation list was last opened and marks the
 * message icons, and opens the app's own chat screens for a conversation or the list.
 */
public class IMHelper {

	/**
	 * Messages received and not yet seen in the conversation list.
	 */
	public static int unReceiveCount = 0;

	private static CountChangeListener countChangeListener;
	private static final Handler handler = new Handler(Looper.getMainLooper());

	public interface CountChangeListener {
		void onCountChangeListener(int count);
	}

	public static void setCountChangeListener(CountChangeListener listener) {
		countChangeListener = listener;
	}

	/**
	 * Connects the IM client with the user's chat token (chat.token of /login/verify or
	 * /login/3rd, kept as "im_token"). The answer goes to the callback.
	 */
	public static void doLogin(Context context, RongIMClient.ConnectCallback callback, String token) {
		RongIMClient.connect(token, callback);
	}

	/**
	 * Once connected, counts every message the account receives.
	 */
	public static void doAccountBind() {
		RongIMClient.setOnReceiveMessageListener(new RongIMClient.OnReceiveMessageListener() {
			@Override
			public boolean onReceived(Message message, int left) {
				handler.post(new Runnable() {
					@Override
					public void run() {
						unReceiveCount++;
						if (countChangeListener != null) {
							countChangeListener.onCountChangeListener(unReceiveCount);
						}
						changeHeadRefresh();
					}
				});
				return false;
			}
		});
	}

	/**
	 * Shows the new-message mark on the home and "mine" screens while messages are unseen.
	 */
	public static void changeHeadRefresh() {
		if (unReceiveCount > 0) {
			Shouye2.refreshView();
			ActivityUserInfo.refreshMsgView();
		}
	}

	/**
	 * Logout or leaving the app: stops counting and disconnects.
	 */
	public static void doDisConnect() {
		RongIMClient.setOnReceiveMessageListener(null);
		RongIMClient.getInstance().disconnect();
		unReceiveCount = 0;
	}

	/**
	 * Opens the conversation list; what was received counts as seen.
	 */
	public static void startConversationList(Context context) {
		unReceiveCount = 0;
		start(context, new Intent(context, ActivityChatList.class));
	}

	/**
	 * Opens the conversation of a chat block, chat{id,me,token,name,avatar,name2,avatar2}, in
	 * ActivityChat: id is the talk, me the current user's chat id, name and avatar the other side
	 * (the title), avatar2 the current user's avatar. An empty block opens talk 0.
	 */
	public static void startConversation(Context context, RongChat rongChat) {
		Chat chat = new Chat();
		chat.setId(parseId(rongChat.getId()));
		chat.setMe(rongChat.getMe());
		chat.setName(rongChat.getName());
		chat.setOther_avatar(rongChat.getAvatar());
		chat.setMine_avatar(rongChat.getAvatar2());
		Intent intent = new Intent(context, ActivityChat.class);
		intent.putExtra("title", rongChat.getName() == null ? "" : rongChat.getName());
		intent.putExtra("chat", chat);
		start(context, intent);
	}

	private static int parseId(String id) {
		try {
			return Integer.parseInt(id.trim());
		} catch (RuntimeException e) {
			return 0;
		}
	}

	private static void start(Context context, Intent intent) {
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}
}
