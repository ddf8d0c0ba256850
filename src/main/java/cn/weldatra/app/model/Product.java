/*
 * Serializable data holder for one service: string id, name, cover, description and unit, plus int
 * type id, price, star, order and rating counts and distance, and a list of Categories. Every
 * field is private and has one plain getter and setter with no checks, so any field may be left
 * null or 0.
 */
package cn.weldatra.app.model;

import java.io.Serializable;
import java.util.List;

/**
 * 服务
 */
public class Product implements Serializable {
	/**
	 * Java serialization rejects a stream whose serialVersionUID differs, so this stays fixed
	 * while the fields stay compatible.
	 */
	private static final long serialVersionUID = 1L;

	private String id;
	private String name;
	private String cover;
	private String description;
	private String unit;
	private int type_id;
	private int price;
	private int star;
	private int count_orders;
	private int count_ratings;
	private int distance;
	/**
	 * getCategories hands out this same list, so a caller that edits it edits the product; it
	 * stays null until set.
	 */
	private List<Categories> categories;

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

	public String getCover() {
		return cover;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public int getType_id() {
		return type_id;
	}

	public void setType_id(int type_id) {
		this.type_id = type_id;
	}

	public int getPrice() {
		return price;
	}

	public void setPrice(int price) {
		this.price = price;
	}

	public int getStar() {
		return star;
	}

	public void setStar(int star) {
		this.star = star;
	}

	public int getCount_orders() {
		return count_orders;
	}

	public void setCount_orders(int count_orders) {
		this.count_orders = count_orders;
	}

	public int getCount_ratings() {
		return count_ratings;
	}

	public void setCount_ratings(int count_ratings) {
		this.count_ratings = count_ratings;
	}

	public int getDistance() {
		return distance;
	}

	public void setDistance(int distance) {
		this.distance = distance;
	}

	public List<Categories> getCategories() {
		return categories;
	}

	public void setCategories(List<Categories> categories) {
		this.categories = categories;
	}
}
