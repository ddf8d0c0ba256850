/*
 * Plain, non-Serializable holder of one cover string with a getter and setter.
 */
package cn.weldatra.app.model;

/**
 * 首页名人堂入口 (/contents/index 的 red)
 */
public class RedModel {
	private String cover;

	public String getCover() {
		return cover;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}
}
