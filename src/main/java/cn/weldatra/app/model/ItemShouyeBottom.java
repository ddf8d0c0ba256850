/*
 * Recommended-service card for the bottom of the home page: cover, name, avatar, a categories
 * string, price and unit as text, order count, star rating and type id. It is a plain mutable bean
 * with no validation.
 */
package cn.weldatra.app.model;

/**
 * 首页底部推荐服务
 */
public class ItemShouyeBottom {
	private String cover;
	private String name;
	private String avatar;
	/**
	 * A single string here, unlike the Categories list held by Collection, so any splitting is up
	 * to the caller.
	 */
	private String categories;
	/**
	 * Price is text, so sums or comparisons need it parsed first.
	 */
	private String price;
	private String unit;
	private int count_orders;
	private int star;
	/**
	 * Primitive ints default to 0 when never set.
	 */
	private int type_id;

	public String getCover() {
		return cover;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getCategories() {
		return categories;
	}

	public void setCategories(String categories) {
		this.categories = categories;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public int getCount_orders() {
		return count_orders;
	}

	public void setCount_orders(int count_orders) {
		this.count_orders = count_orders;
	}

	public int getStar() {
		return star;
	}

	public void setStar(int star) {
		this.star = star;
	}

	public int getType_id() {
		return type_id;
	}

	public void setType_id(int type_id) {
		this.type_id = type_id;
	}
}
