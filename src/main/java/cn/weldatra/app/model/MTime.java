/*
 * One class serves both levels of the booking tree, so which fields are filled tells a date node
 * from a time node. Code walking it should treat a null times list as a leaf.
 */
package cn.weldatra.app.model;

import java.util.List;

/**
 * 可预约时间 (/orders/form/v2 的 plans): 日期项带 times, 时间项没有
 */
public class MTime {
	private String date_value;
	private String weekday;
	private String time;
	/**
	 * The accessor is named isIs_full to match this field; false unless set.
	 */
	private boolean is_full;
	/**
	 * Self-referential list held by reference; no depth limit is enforced.
	 */
	private List<MTime> times;

	public String getDate_value() {
		return date_value;
	}

	public void setDate_value(String date_value) {
		this.date_value = date_value;
	}

	public String getWeekday() {
		return weekday;
	}

	public void setWeekday(String weekday) {
		this.weekday = weekday;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public boolean isIs_full() {
		return is_full;
	}

	public void setIs_full(boolean is_full) {
		this.is_full = is_full;
	}

	public List<MTime> getTimes() {
		return times;
	}

	public void setTimes(List<MTime> times) {
		this.times = times;
	}
}
