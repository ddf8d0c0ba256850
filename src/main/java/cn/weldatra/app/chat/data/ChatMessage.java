/*
 * Abstract base for chat-page messages that adds two send flags to the pp Message; both start as
 * false.
 */
package cn.weldatra.app.chat.data;

import cn.weldatra.app.pp.Message;

/**
 * 聊天页显示的消息 (文字, 图片, 语音的共同父类): 在 pp 消息上加发送状态
 */
public abstract class ChatMessage extends Message {

	/**
	 * False means the message was received from the other side.
	 */
	private boolean isSend;//是否为自己发出的消息
	private boolean isSendSuccess;//是否发送成功

	public boolean isSend() {
		return isSend;
	}

	public void setSend(boolean isSend) {
		this.isSend = isSend;
	}

	public boolean isSendSuccess() {
		return isSendSuccess;
	}

	public void setSendSuccess(boolean isSendSuccess) {
		this.isSendSuccess = isSendSuccess;
	}
}
