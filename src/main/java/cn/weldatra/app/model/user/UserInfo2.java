/*
 * Serializable minimal person record: real name, photo path, avatar and gender strings. Both
 * photoPath and avatar are kept and nothing here picks one, and gender has no constants here,
 * unlike UserInfo.
 */
package cn.weldatra.app.model.user;

import java.io.Serializable;

/**
 * 评价人
 */
public class UserInfo2 implements Serializable {
	private static final long serialVersionUID = 1L;

	private String realName;
	private String photoPath;
	private String avatar;
	private String gender;

	public String getRealName() {
		return realName;
	}

	public void setRealName(String realName) {
		this.realName = realName;
	}

	public String getPhotoPath() {
		return photoPath;
	}

	public void setPhotoPath(String photoPath) {
		this.photoPath = photoPath;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}
}
