/*
 * Holds a number, an h5_url string, a Shop and a Product. Unlike most classes here, it does not
 * implement Serializable.
 */
package cn.weldatra.app.model;

/**
 * 全部工单数据 获取
 * 
 * 
 */
public class Issues {
	private String no;
	private String h5_url;
	private Shop shop;
	/**
	 * Both the field and its accessors use the name prouct, so any name-based mapping refers to
	 * prouct.
	 */
	private Product prouct;

	public String getNo() {
		return no;
	}

	public void setNo(String no) {
		this.no = no;
	}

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

	public Product getProuct() {
		return prouct;
	}

	public void setProuct(Product prouct) {
		this.prouct = prouct;
	}

	/**
	 * Shop and Product are printed through their own toString methods.
	 */
	@Override
	public String toString() {
		return "Issues [no=" + no + ", h5_url=" + h5_url + ", shop=" + shop
				+ ", prouct=" + prouct + "]";
	}
}
