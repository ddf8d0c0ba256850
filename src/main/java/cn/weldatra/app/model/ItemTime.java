/*
 * A selectable service time: a label plus a checked flag that the UI can toggle, false until set.
 */
package cn.weldatra.app.model;

/**
 * 可选的服务时间
 */
public class ItemTime {
	private String name;
	private boolean check;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean isCheck() {
		return check;
	}

	public void setCheck(boolean check) {
		this.check = check;
	}
}
