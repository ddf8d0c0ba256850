/*
 * Plain holder for an action a web page hands to the app: an int type plus optional text, url,
 * photo, video_url and go strings.
 */
package cn.weldatra.app.model;

/**
 * 网页交给应用的动作
 */
public class SuperBrowserResult {
	/**
	 * A bare int with no constants here; which string fields are used depends on how callers read
	 * it.
	 */
	private int type;
	private String text;
	private String url;
	private String photo;
	private String video_url;
	private String go;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public String getVideo_url() {
		return video_url;
	}

	public void setVideo_url(String video_url) {
		this.video_url = video_url;
	}

	public String getGo() {
		return go;
	}

	public void setGo(String go) {
		this.go = go;
	}
}
