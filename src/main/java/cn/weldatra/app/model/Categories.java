/*
 * Serializable category record holding an id, display name, icon, unit, and its parent's id, name
 * and list of parent names. Every field is a plain property with no validation, and a category
 * with no parent leaves those fields null.
 */
package cn.weldatra.app.model;

import java.io.Serializable;
import java.util.List;

/**
 * 服务分类
 */
public class Categories implements Serializable {
	private static final long serialVersionUID = 1L;

	private String id;
	private String name;
	private String icon;
	private String unit;
	private String parent_id;
	private String parent_name;
	/**
	 * The getter returns this same list object, so a caller that changes it changes this record.
	 */
	private List<String> parent_names;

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

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public String getParent_id() {
		return parent_id;
	}

	public void setParent_id(String parent_id) {
		this.parent_id = parent_id;
	}

	public String getParent_name() {
		return parent_name;
	}

	public void setParent_name(String parent_name) {
		this.parent_name = parent_name;
	}

	public List<String> getParent_names() {
		return parent_names;
	}

	public void setParent_names(List<String> parent_names) {
		this.parent_names = parent_names;
	}
}
