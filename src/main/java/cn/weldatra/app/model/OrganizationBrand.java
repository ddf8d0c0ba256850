/*
 * Single-field holder for an organization brand name, null until set.
 */
package cn.weldatra.app.model;

/**
 * 机构品牌
 */
public class OrganizationBrand {
	private String name;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
