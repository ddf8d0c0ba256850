/*
 * A filter choice with an id and name, an optional from/to range as strings, and an on flag for
 * whether it is selected, false by default.
 */
package cn.weldatra.app.model;

/**
 * 筛选项 (/service/filterForm 的 *_options)
 */
public class Option {
	private String id;
	private String name;
	/**
	 * from and to are strings; nothing checks that from does not exceed to.
	 */
	private String from;
	private String to;
	private boolean on;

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

	public String getFrom() {
		return from;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public String getTo() {
		return to;
	}

	public void setTo(String to) {
		this.to = to;
	}

	public boolean isOn() {
		return on;
	}

	public void setOn(boolean on) {
		this.on = on;
	}
}
