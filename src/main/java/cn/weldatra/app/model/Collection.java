/*
 * A saved service provider as shown in a favourites list: id, cover and avatar images, name,
 * gender, order count and star rating, plus its category and product lists. It is a plain mutable
 * bean, and the list getters return the stored list objects themselves.
 */
package cn.weldatra.app.model;

import java.util.List;

/**
 * 收藏的服务者
 */
public class Collection {
	private String id;
	private String cover;
	private String name;
	private String avatar;
	private int gender;
	private int count_orders;
	/**
	 * Primitive int, so an absent rating reads as 0 rather than null.
	 */
	private int star;
	/**
	 * Reuses the Categories record, so changes to that class change what each favourite carries.
	 */
	private List<Categories> categories;
	private List<Product> product;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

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

	public int getGender() {
		return gender;
	}

	public void setGender(int gender) {
		this.gender = gender;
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

	public List<Categories> getCategories() {
		return categories;
	}

	public void setCategories(List<Categories> categories) {
		this.categories = categories;
	}

	public List<Product> getProduct() {
		return product;
	}

	public void setProduct(List<Product> product) {
		this.product = product;
	}
}
