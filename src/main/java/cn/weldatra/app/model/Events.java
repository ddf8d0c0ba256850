/*
 * Serializable holder for an avatar string, a description, a Target and a HomeButton. All four are
 * set and read through plain accessors with no checks, so any of them may be null.
 */
package cn.weldatra.app.model;

import java.io.Serializable;

/**
 * 首页传入的参数
 *
 */
public class Events implements Serializable{
	/**
	 * Fixed at 1 so that serialized instances still deserialize after compatible changes to the
	 * class; changing it makes earlier serialized data fail to load.
	 */
	private static final long serialVersionUID = 1L;
	private String avatar;
	private Target target;
	private String description;
	private HomeButton button;
	public String getAvatar() {
		return avatar;
	}
	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}
	public Target getTarget() {
		return target;
	}
	public void setTarget(Target target) {
		this.target = target;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public HomeButton getButton() {
		return button;
	}
	public void setButton(HomeButton button) {
		this.button = button;
	}
	/**
	 * The two strings are printed in quotes; target and button use their own toString, or print
	 * null when they are unset.
	 */
	@Override
	public String toString() {
		return "Events{" +
				"avatar='" + avatar + '\'' +
				", target=" + target +
				", description='" + description + '\'' +
				", button=" + button +
				'}';
	}
}
