/*
 * Callbacks the chat list raises on taps. Each callback takes the message type it acts on, and
 * resend accepts any ChatMessage.
 */
package cn.weldatra.app.chat.interfaces;

import cn.weldatra.app.chat.data.ChatMessage;
import cn.weldatra.app.messages.AudioMessage;
import cn.weldatra.app.messages.PhotoMessage;

/**
 * 聊天内容列表中的点击: 播放语音, 查看图片, 重发失败的消息
 */
public interface ChatListener {

	void onPlayVoice(AudioMessage msg);

	void onViewPhoto(PhotoMessage msg);

	void onReSendMsg(ChatMessage msg);
}
