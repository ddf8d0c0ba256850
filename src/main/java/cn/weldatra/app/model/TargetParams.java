/*
 * Serializable parameters of a jump target: a url string and int ids for category, product and
 * shop.
 */
package cn.weldatra.app.model;

import java.io.Serializable;

/**
 * 跳转目标的参数
 */
public class TargetParams implements Serializable {
	private static final long serialVersionUID = 1L;

	private String url;
	/**
	 * Unset ids read as 0, so an id of 0 cannot be told apart from a missing one.
	 */
	private int category_id;
	private int product_id;
	private int shop_id;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public int getCategory_id() {
		return category_id;
	}

	public void setCategory_id(int category_id) {
		this.category_id = category_id;
	}

	public int getProduct_id() {
		return product_id;
	}

	public void setProduct_id(int product_id) {
		this.product_id = product_id;
	}

	public int getShop_id() {
		return shop_id;
	}

	public void setShop_id(int shop_id) {
		this.shop_id = shop_id;
	}
}
