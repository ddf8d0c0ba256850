/*
 * Serializable selectable tag: string id and display name, plus an on flag read with isOn and set
 * with setOn, false until set.
 */
package cn.weldatra.app.model;

import java.io.Serializable;

/**
 * 评价标签
 */
public class RatingTag implements Serializable {
	private static final long serialVersionUID = 1L;

	private String id;
	private String name;
	private boolean on;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean isOn() {
		return on;
	}

	public void setOn(boolean on) {
		this.on = on;
	}
}
