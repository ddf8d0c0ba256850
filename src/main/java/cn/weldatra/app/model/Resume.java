/*
 * Serializable entry of a résumé: int id and resume_id, from and to dates, organization and
 * position, all set through plain setters.
 */
package cn.weldatra.app.model;

import java.io.Serializable;

/**
 * 履历 (/resumes/mine)
 */
public class Resume implements Serializable {
	private static final long serialVersionUID = 1L;

	private int id;
	/**
	 * A second int id beside id; nothing here links or checks the two.
	 */
	private int resume_id;
	/**
	 * Dates stay text; no parsing or order check is done, so a date_to before date_from is
	 * accepted.
	 */
	private String date_from;
	private String date_to;
	private String organization;
	private String position;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getResume_id() {
		return resume_id;
	}

	public void setResume_id(int resume_id) {
		this.resume_id = resume_id;
	}

	public String getDate_from() {
		return date_from;
	}

	public void setDate_from(String date_from) {
		this.date_from = date_from;
	}

	public String getDate_to() {
		return date_to;
	}

	public void setDate_to(String date_to) {
		this.date_to = date_to;
	}

	public String getOrganization() {
		return organization;
	}

	public void setOrganization(String organization) {
		this.organization = organization;
	}

	public String getPosition() {
		return position;
	}

	public void setPosition(String position) {
		this.position = position;
	}
}
