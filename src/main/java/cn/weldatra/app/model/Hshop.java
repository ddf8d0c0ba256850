/*
 * Pair of a shop name and its page address, with plain accessors and no validation.
 */
package cn.weldatra.app.model;

/**
 * H5店铺 (/shops/h5)
 */
public class Hshop {
	private String name;
	private String url;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
