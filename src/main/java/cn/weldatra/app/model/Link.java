/*
 * Serializable external link with a string id, display name and url, all plain properties; nothing
 * checks that url is well formed or non-null.
 */
package cn.weldatra.app.model;

import java.io.Serializable;

/**
 * 外部链接 (/links/mine)
 */
public class Link implements Serializable {
	private static final long serialVersionUID = 1L;

	private String id;
	private String name;
	private String url;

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

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
