/*
 * Serializable holder for one 融云 session: both user ids, the login token, and two name and avatar
 * pairs. It has plain getters and setters with no checks.
 */
package cn.weldatra.app.chat.data;

import java.io.Serializable;

/**
 * 融云会话: 对方的会话id (id) 与自己的 (me), 登录令牌, 双方的名字与头像
 */
public class RongChat implements Serializable {
	/**
	 * A fixed version id lets serialized instances be read back while the fields stay compatible.
	 */
	private static final long serialVersionUID = 1L;

	private String id;
	private String me;
	private String token;
	private String name;
	private String avatar;
	/**
	 * name2 and avatar2 form the second name and avatar pair, alongside name and avatar.
	 */
	private String name2;
	private String avatar2;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getMe() {
		return me;
	}

	public void setMe(String me) {
		this.me = me;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getName2() {
		return name2;
	}

	public void setName2(String name2) {
		this.name2 = name2;
	}

	public String getAvatar2() {
		return avatar2;
	}

	public void setAvatar2(String avatar2) {
		this.avatar2 = avatar2;
	}
}
