package cn.weldatra.app.model;

import java.io.Serializable;

/**
 * 机构特色 (店铺详情 organization 的 characteristics). 本包内的 Character 即此类, 不是 java.lang.Character
 */
public class Character implements Serializable {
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
