/*
 * Describes one service category node, which can hold child categories in sub and ancestor names
 * in parent_names, forming a tree. Apart from plain accessors, getCategory_name falls back to the
 * display name when no category name is set. Equality and hashing both use id together with name,
 * so instances behave consistently as keys in hash-based collections.
 */
package cn.weldatra.app.model.user;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

/**
 * 服务类型
 * 
 *
 */
public class ServiceType implements Serializable {
	
	private static final long serialVersionUID = 1L;
	private String name;//用户界面显示的名字
	private String name_en;
	private String category_name;
	private String full_name;
	private String id;
	private boolean isHide;//用来控制要不要隐藏
	private boolean isOn;
	private String icon;
	private String unit;
	private List<ServiceType> sub;
	private String top_category_id;
	private boolean is_enabled;
	private boolean is_used; 
	private boolean is_hot; 
	private boolean is_new; 
	private boolean has_source; 
	private String source_name;
	private String source_url;
	private List<String> parent_names;
	
	public String getFull_name() {
		return full_name;
	}
	public void setFull_name(String full_name) {
		this.full_name = full_name;
	}
	public boolean isHide() {
		return isHide;
	}
	public void setHide(boolean isHide) {
		this.isHide = isHide;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getName_en() {
		return name_en;
	}
	public void setName_en(String name_en) {
		this.name_en = name_en;
	}
	public boolean isOn() {
		return isOn;
	}
	public void setOn(boolean isOn) {
		this.isOn = isOn;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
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
	/**
	 * Returns the stored list itself, so a caller that changes it changes this node's children.
	 */
	public List<ServiceType> getSub() {
		return sub;
	}
	public void setSub(List<ServiceType> sub) {
		this.sub = sub;
	}
	public boolean isIs_enabled() {
		return is_enabled;
	}
	public void setIs_enabled(boolean is_enabled) {
		this.is_enabled = is_enabled;
	}
	public boolean isIs_used() {
		return is_used;
	}
	public void setIs_used(boolean is_used) {
		this.is_used = is_used;
	}
	public boolean isIs_hot() {
		return is_hot;
	}
	public void setIs_hot(boolean is_hot) {
		this.is_hot = is_hot;
	}
	public boolean isIs_new() {
		return is_new;
	}
	public void setIs_new(boolean is_new) {
		this.is_new = is_new;
	}
	public boolean isHas_source() {
		return has_source;
	}
	public void setHas_source(boolean has_source) {
		this.has_source = has_source;
	}
	public String getSource_name() {
		return source_name;
	}
	public void setSource_name(String source_name) {
		this.source_name = source_name;
	}
	public String getSource_url() {
		return source_url;
	}
	public void setSource_url(String source_url) {
		this.source_url = source_url;
	}
	public List<String> getParent_names() {
		return parent_names;
	}
	public String getTop_category_id() {
		return top_category_id;
	}
	public void setTop_category_id(String top_category_id) {
		this.top_category_id = top_category_id;
	}
	
	public String getCategory_name() {
		// TextUtils.isEmpty treats null and "" alike, so either one yields getName(), which may
		// itself be null.
		if(TextUtils.isEmpty(category_name)) return getName();
		return category_name;
	}
	public void setCategory_name(String category_name) {
		this.category_name = category_name;
	}
	public void setParent_names(List<String> parent_names) {
		this.parent_names = parent_names;
	}
	
	
	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		// Because the classes are compared with getClass, a subclass instance never equals a plain
		// ServiceType.
		if (o == null || getClass() != o.getClass()) return false;

		ServiceType that = (ServiceType) o;

		// id and name must be non-null on this object; null fields on the other object just make
		// the result false.
		if (!id.equals(that.id)) return false;
		return name.equals(that.name);

	}
	
	@Override
	public int hashCode() {
		// Combines the same two fields as equals with the usual 31 multiplier, so equal objects
		// get equal hashes; both fields must be non-null.
		int result = id.hashCode();
		result = 31 * result + name.hashCode();
		return result;
	}
}
