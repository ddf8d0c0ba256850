/*
 * Serializable pair of a title and a Target, set and read through plain accessors with no checks.
 */
package cn.weldatra.app.model;

import java.io.Serializable;

/**
 * 首页的底部按钮
 * 
 * 
 */
public class HomeButton implements Serializable {
	private static final long serialVersionUID = 1L;

	private String title;
	private Target target;

	public String getTitle() {

		return title;
	}

	public Target getTarget() {
		return target;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTarget(Target target) {
		this.target = target;
	}

	/**
	 * Uses Target's own toString for the target, or prints null when it is unset.
	 */
	@Override
	public String toString() {
		return "HomeButton{" +
				"title='" + title + '\'' +
				", target=" + target +
				'}';
	}
}
