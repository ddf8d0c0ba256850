/*
 * A single achievement entry whose id, date and description are all kept as strings. It is
 * Serializable with a fixed version id, so it can be passed between screens.
 */
package cn.weldatra.app.model;

import java.io.Serializable;

/**
 * 成就心得 (/achievements/mine)
 */
public class Achievement implements Serializable {
	private static final long serialVersionUID = 1L;

	private String id;
	private String date;
	private String description;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
