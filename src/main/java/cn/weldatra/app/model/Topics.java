/*
 * Plain holder for a home-page topic service: int id and price, name, cover, and the category name
 * as text rather than a Categories object.
 */
package cn.weldatra.app.model;

/**
 * 首页专题服务 (/contents/index 的 topics)
 */
public class Topics {
	private int id;
	private String name;
	private String cover;
	/**
	 * Same int form as Product.price; no scale or unit is applied here.
	 */
	private int price;
	private String category_name;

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

	public String getCover() {
		return cover;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	public int getPrice() {
		return price;
	}

	public void setPrice(int price) {
		this.price = price;
	}

	public String getCategory_name() {
		return category_name;
	}

	public void setCategory_name(String category_name) {
		this.category_name = category_name;
	}
}
