/*
 * Serializable navigation category made of an int id and a name; plain accessors, no checks, and
 * id defaults to 0.
 */
package cn.weldatra.app.model;

import java.io.Serializable;

/**
 * 导航分类
 */
public class ItemDaohangfenlei implements Serializable {
	private static final long serialVersionUID = 1L;

	private int id;
	private String name;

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
}
