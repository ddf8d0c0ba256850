/*
 * Plain holder for one story item: author, name, summary and url strings with getters and setters
 * and no validation, so any may be null.
 */
package cn.weldatra.app.model;

/**
 * 首页故事 (/contents/index 的 story)
 */
public class Story {
	private String author;
	private String name;
	private String summary;
	private String url;

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
