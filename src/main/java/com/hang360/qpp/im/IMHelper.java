package com.hang360.qpp.im;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import cn.weldatra.app.activity.ActivityUserInfo;
import cn.weldatra.app.activity.Shouye2;
import cn.weldatra.app.chat.activity.ActivityChat;
import cn.weldatra.app.chat.activity.ActivityChatList;
import cn.weldatra.app.chat.data.Chat;
import cn.weldatra.app.chat.data.RongChat;
import cn.weldatra.app.pp.Api;
import cn.weldatra.app.pp.Message;
import cn.weldatra.app.util.ApiRequest;
import cn.weldatra.app.util.ApiRequestDelegate;
import cn.weldatra.app.util.ApiResponse;
import cn.seldevan.app.util.notification.Notification;
import cn.seldevan.app.util.notification.NotificationObserver;

import io.rong.imlib.RongIMClient;

/**
 * The app's IM entry points: connects the RongIM client with the chat token from the login
 * answer, counts the app's own chat messages (cn.weldatra.app.pp, which MessageServer listens to
 * for the signed-in user) received since the conversation list was last opened and marks the
 * message icons, and opens the app's own chat screens for a conversation or the list.
 */
public class IMHelper {

	/**
	 * Messages received and not yet seen in the conversation list.
	 */
	public static int unReceiveCount = 0;

	private static CountChangeListener countChangeListener;

	/** Counts a chat message that reaches the account from someone else. */
	private static final NotificationObserver counter = new NotificationObserver() {
		@Override
		public void onReceiveNotification(Notification notification) {
			Message message = (Message) notification.getParams().getParam("message");
			if (!Api.sharedApi().userId().equals(message.from())) {
				unReceiveCount++;
				if (countChangeListener != null) {
					countChangeListener.onCountChangeListener(unReceiveCount);
				}
				changeHeadRefresh();
			}
		}
	};

	public interface CountChangeListener {
		void onCountChangeListener(int count);
	}

	public static void setCountChangeListener(CountChangeListener listener) {
		countChangeListener = listener;
	}

	/**
	 * Starts counting the app's own chat messages, and connects the IM client with the user's
	 * chat token (chat.token of /login/verify or /login/3rd, kept as "im_token"). The answer goes
	 * to the callback.
	 */
	public static void doLogin(Context context, RongIMClient.ConnectCallback callback, String token) {
		doAccountBind();
		RongIMClient.connect(token, callback);
	}

	/**
	 * Counts every chat message the account receives (once, however often it is called).
	 */
	public static void doAccountBind() {
		Api.sharedApi().observe(Api.MESSAGE_REACHED, counter);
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
		Api.sharedApi().removeObserver(counter);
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
	 * ActivityChat: id is the other side's chat id, me the current user's, name and avatar the
	 * other side (the title), avatar2 the current user's avatar. The talk with the other side
	 * comes from /chat/talk (made on first use); a refusal is shown.
	 */
	public static void startConversation(final Context context, final RongChat rongChat) {
		ApiRequest request = new ApiRequest("/chat/talk");
		request.setParam("user_id", rongChat.getId());
		request.post(new ApiRequestDelegate() {
			@Override
			public void success(ApiRequest request, ApiResponse response) {
				Chat chat = new Chat();
				chat.setId(response.getObjectData().getInt("id"));
				chat.setMe(rongChat.getMe());
				chat.setName(rongChat.getName());
				chat.setOther_avatar(rongChat.getAvatar());
				chat.setMine_avatar(rongChat.getAvatar2());
				Intent intent = new Intent(context, ActivityChat.class);
				intent.putExtra("title", rongChat.getName() == null ? "" : rongChat.getName());
				intent.putExtra("chat", chat);
				start(context, intent);
			}

			@Override
			public void failure(ApiRequest request, ApiResponse response) {
				Toast.makeText(context, response.getMessage(), Toast.LENGTH_SHORT).show();
			}

			@Override
			public void timeout(ApiRequest request) {
				Toast.makeText(context, "网络超时", Toast.LENGTH_SHORT).show();
			}
		});
	}

	private static void start(Context context, Intent intent) {
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}
}
