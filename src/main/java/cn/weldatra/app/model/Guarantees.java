/*
 * Serializable guarantee type with a numeric id, name, description and state, all plain
 * properties.
 */
package cn.weldatra.app.model;

import java.io.Serializable;

/**
 * 保障服务类型 (/guarantees/types)
 */
public class Guarantees implements Serializable {
	private static final long serialVersionUID = 1L;

	private int id;
	private String name;
	private String description;
	/**
	 * Defaults to 0 when unset; no value has a meaning assigned in this class.
	 */
	private int state;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}
}
