/*
 * Serializable wrapper around one photo url string; it holds a single photo, not a list.
 */
package cn.weldatra.app.model;

import java.io.Serializable;

/**
 * 店主照片
 */
public class PhotoList implements Serializable {
	private static final long serialVersionUID = 1L;

	private String url;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
