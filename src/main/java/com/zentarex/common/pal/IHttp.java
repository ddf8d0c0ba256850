package com.zentarex.common.pal;

/**
 * The answered HTTP exchange, as the HTTP engine hands it to its callback.
 */
public interface IHttp {
	/**
	 * The value of the named response header, or null if the response has none.
	 */
	public String getHeaderField(String name);
}
