/*
 * Serializable entry for a service the user published, with public fields for id, name, price,
 * type, cover, visit count and state, a private Categories category, and stateChange to flip the
 * listing state.
 */
package cn.weldatra.app.model.user;

import cn.weldatra.app.model.Categories;

import java.io.Serializable;

/**
 * 我发布的服务 (/service/mine)
 */
public class ItemGuanlifabu implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Public fields can be written directly, bypassing the setters.
	 */
	public int id;
	public String name;
	public int price;
	public int type_id;
	public String cover;
	public int count_visits;
	public int state;//1 未上架, 3 已上架
	/**
	 * Categories must be Serializable for an item with a category to serialize.
	 */
	private Categories category;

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

	public int getPrice() {
		return price;
	}

	public void setPrice(int price) {
		this.price = price;
	}

	public int getType_id() {
		return type_id;
	}

	public void setType_id(int type_id) {
		this.type_id = type_id;
	}

	public String getCover() {
		return cover;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	public int getCount_visits() {
		return count_visits;
	}

	public void setCount_visits(int count_visits) {
		this.count_visits = count_visits;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public Categories getCategory() {
		return category;
	}

	public void setCategory(Categories category) {
		this.category = category;
	}

	/**
	 * 上下架后切换状态: 已上架(3)变为未上架(1), 未上架(1)变为已上架(3)
	 */
	public void stateChange() {
		// Only 1 and 3 are swapped; any other value stays, e.g. 2 remains 2, and calling twice
		// restores the start.
		if (state == 3) {
			state = 1;
		} else if (state == 1) {
			state = 3;
		}
	}
}
