/*
 * Editable service record for the older modify form. Several values appear in two forms:
 * categories as a list and category_ids as a string, files as a list and file_ids as a string,
 * prices as a list and price_json and price_strings as strings. Nothing in the class keeps each
 * pair in step, so updating one form leaves the other unchanged. Time fields are strings, and all
 * lists are held by reference.
 */
package cn.weldatra.app.model;

import java.util.List;

/**
 * 服务 (旧版编辑服务 /service/modifyForm)
 */
public class MService {
	private String id;
	/**
	 * Primitive int, 0 until set.
	 */
	private int type_id;
	private String description;
	private List<Categories> categories;
	/**
	 * String form of the category ids; setCategories does not refresh it.
	 */
	private String category_ids;
	private Address address;
	private MMap map;
	/**
	 * time_from, time_to and time_days are free text; no format or order is checked here.
	 */
	private String time_from;
	private String time_to;
	private String time_days;
	private String cd_hours;
	private List<MFile> files;
	/**
	 * Separate from files; setFiles does not update it.
	 */
	private String file_ids;
	private List<Price> prices;
	/**
	 * price_json and price_strings are independent strings, not derived from prices here.
	 */
	private String price_json;
	private String price_strings;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public int getType_id() {
		return type_id;
	}

	public void setType_id(int type_id) {
		this.type_id = type_id;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public List<Categories> getCategories() {
		return categories;
	}

	public void setCategories(List<Categories> categories) {
		this.categories = categories;
	}

	public String getCategory_ids() {
		return category_ids;
	}

	public void setCategory_ids(String category_ids) {
		this.category_ids = category_ids;
	}

	public Address getAddress() {
		return address;
	}

	public void setAddress(Address address) {
		this.address = address;
	}

	public MMap getMap() {
		return map;
	}

	public void setMap(MMap map) {
		this.map = map;
	}

	public String getTime_from() {
		return time_from;
	}

	public void setTime_from(String time_from) {
		this.time_from = time_from;
	}

	public String getTime_to() {
		return time_to;
	}

	public void setTime_to(String time_to) {
		this.time_to = time_to;
	}

	public String getTime_days() {
		return time_days;
	}

	public void setTime_days(String time_days) {
		this.time_days = time_days;
	}

	public String getCd_hours() {
		return cd_hours;
	}

	public void setCd_hours(String cd_hours) {
		this.cd_hours = cd_hours;
	}

	public List<MFile> getFiles() {
		return files;
	}

	public void setFiles(List<MFile> files) {
		this.files = files;
	}

	public String getFile_ids() {
		return file_ids;
	}

	public void setFile_ids(String file_ids) {
		this.file_ids = file_ids;
	}

	public List<Price> getPrices() {
		return prices;
	}

	public void setPrices(List<Price> prices) {
		this.prices = prices;
	}

	public String getPrice_json() {
		return price_json;
	}

	public void setPrice_json(String price_json) {
		this.price_json = price_json;
	}

	public String getPrice_strings() {
		return price_strings;
	}

	public void setPrice_strings(String price_strings) {
		this.price_strings = price_strings;
	}
}
