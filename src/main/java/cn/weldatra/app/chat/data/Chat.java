/*
 * Serializable model of one chat talk: its id, your own user id in it, a name, the update time in
 * raw and readable form, and both avatars. The last message is a transient field, so it is filled
 * only for the talk list. After the talk is serialized and read back, for example when passed to
 * the chat page, that field is null.
 */
package cn.weldatra.app.chat.data;

import java.io.Serializable;

/**
 * 聊天会话 (/chat/talks): id 为会话(talk)id, me 为自己在会话中的用户id
 */
public class Chat implements Serializable {
	/**
	 * A fixed serialVersionUID keeps serialized talks readable as long as the field set stays
	 * compatible.
	 */
	private static final long serialVersionUID = 1L;

	private int id;
	private String me;
	private String name;
	/**
	 * The raw update time is kept next to the server-formatted datetime_human; this class does not
	 * convert between them.
	 */
	private long updated_at;
	private String datetime_human;
	private String mine_avatar;//自己的头像
	private String other_avatar;//对方的头像
	/** 最后一条消息, 只用于会话列表显示; 消息不可序列化, 不随会话传给聊天页 */
	private transient ChatMessage message;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getMe() {
		return me;
	}

	public void setMe(String me) {
		this.me = me;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public long getUpdated_at() {
		return updated_at;
	}

	public void setUpdated_at(long updated_at) {
		this.updated_at = updated_at;
	}

	public String getDatetime_human() {
		return datetime_human;
	}

	public void setDatetime_human(String datetime_human) {
		this.datetime_human = datetime_human;
	}

	public String getMine_avatar() {
		return mine_avatar;
	}

	public void setMine_avatar(String mine_avatar) {
		this.mine_avatar = mine_avatar;
	}

	public String getOther_avatar() {
		return other_avatar;
	}

	public void setOther_avatar(String other_avatar) {
		this.other_avatar = other_avatar;
	}

	/**
	 * Returns null on a talk that has been deserialized, because the message field is transient.
	 */
	public ChatMessage getMessage() {
		return message;
	}

	public void setMessage(ChatMessage message) {
		this.message = message;
	}
}
