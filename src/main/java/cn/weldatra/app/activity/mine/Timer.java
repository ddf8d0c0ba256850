/*
 * Plain data holder for a date, weekday, time, fullness flag and a JSON array of times.
 */
package cn.weldatra.app.activity.mine;

import org.json.JSONArray;

public class Timer {
	public String date;
	public String date_value;
	public String weekday;
	public String time;
	public Boolean is_full;
	public JSONArray times = new JSONArray();
}
