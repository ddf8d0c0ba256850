/*
 * Holds search suggestions as two string arrays, shops and products. equals and hashCode compare
 * the array contents, so two beans with the same elements in the same order are equal.
 */
package cn.weldatra.app.model;

import java.util.Arrays;

public class SearchSuggestBean {
	private String[] shops;
	private String[] products;

	/**
	 * Keeps the given arrays themselves, so later changes the caller makes to them are seen
	 * through the getters.
	 */
	public SearchSuggestBean(String[] shops, String[] products) {
		this.shops = shops;
		this.products = products;
	}

	public SearchSuggestBean() {
	}

	public String[] getShops() {
		return shops;
	}

	public String[] getProducts() {
		return products;
	}

	public void setProducts(String[] products) {
		this.products = products;
	}

	public void setShops(String[] shops) {
		this.shops = shops;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (o == null || getClass() != o.getClass())
			return false;

		SearchSuggestBean that = (SearchSuggestBean) o;

		// Compares element by element; two null arrays count as equal, while null and an empty
		// array do not.
		if (!Arrays.equals(shops, that.shops))
			return false;
		return Arrays.equals(products, that.products);

	}

	@Override
	public int hashCode() {
		// Stays consistent with equals because it hashes contents. With both arrays null, the
		// result is 31 * 0 + 0 = 0.
		int result = Arrays.hashCode(shops);
		result = 31 * result + Arrays.hashCode(products);
		return result;
	}

	@Override
	public String toString() {
		return "SearchSuggestBean{" +
				"shops=" + Arrays.toString(shops) +
				", products=" + Arrays.toString(products) +
				'}';
	}
}
