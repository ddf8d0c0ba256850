/*
 * Container for one hall-of-fame payload: a web page address, one shop, one product and a list of
 * issues, each held by reference with no copying or checks.
 */
package cn.weldatra.app.model;

import java.util.List;

/**
 * 名人堂数据 (/service/hot)
 */
public class Data {
	private String h5_url;
	private Shop shop;
	private Product product;
	/**
	 * Null when never set, so callers must check before iterating.
	 */
	private List<Issues> issues;

	public String getH5_url() {
		return h5_url;
	}

	public void setH5_url(String h5_url) {
		this.h5_url = h5_url;
	}

	public Shop getShop() {
		return shop;
	}

	public void setShop(Shop shop) {
		this.shop = shop;
	}

	public Product getProduct() {
		return product;
	}

	public void setProduct(Product product) {
		this.product = product;
	}

	public List<Issues> getIssues() {
		return issues;
	}

	public void setIssues(List<Issues> issues) {
		this.issues = issues;
	}
}
