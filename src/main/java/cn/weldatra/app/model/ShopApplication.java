/*
 * Plain holder for a shop application: name, phone text, int type and state, and a progress stage
 * string.
 */
package cn.weldatra.app.model;

/**
 * 开店申请 (/shops/state 的 application)
 */
public class ShopApplication {
	private String name;
	private String tel;
	private int type;
	/**
	 * state and progress are stored separately and the setters do not keep them in step, so
	 * callers update both.
	 */
	private int state;
	private String progress;//none, identify, info, finish, rejected

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public String getProgress() {
		return progress;
	}

	public void setProgress(String progress) {
		this.progress = progress;
	}
}
