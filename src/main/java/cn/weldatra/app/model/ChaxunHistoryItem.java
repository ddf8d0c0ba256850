/*
 * One row of the income or spending order history: a name and shop, an amount and detail as text,
 * the arrival date, time and weekday as separate strings, a province, city and town, and an
 * integer check state. It is a plain mutable bean with no behaviour beyond its accessors and is
 * not Serializable.
 */
package cn.weldatra.app.model;

/**
 * 收支订单历史记录 (orders/spendingOrders, orders/incomeOrders)
 */
public class ChaxunHistoryItem {
	private String name;
	private String shopname;
	/**
	 * Kept as a string, so any arithmetic on it needs parsing first.
	 */
	private String amount;
	private String detail;
	/**
	 * Date, time and weekday are three separate strings; nothing here keeps them consistent with
	 * one another.
	 */
	private String arrive_date;
	private String arrive_time;
	private String arrive_weekday;
	private String province_name;
	private String city_name;
	private String town_name;
	/**
	 * Defaults to 0 when never set.
	 */
	private int check_state;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getShopname() {
		return shopname;
	}

	public void setShopname(String shopname) {
		this.shopname = shopname;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getDetail() {
		return detail;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}

	public String getArrive_date() {
		return arrive_date;
	}

	public void setArrive_date(String arrive_date) {
		this.arrive_date = arrive_date;
	}

	public String getArrive_time() {
		return arrive_time;
	}

	public void setArrive_time(String arrive_time) {
		this.arrive_time = arrive_time;
	}

	public String getArrive_weekday() {
		return arrive_weekday;
	}

	public void setArrive_weekday(String arrive_weekday) {
		this.arrive_weekday = arrive_weekday;
	}

	public String getProvince_name() {
		return province_name;
	}

	public void setProvince_name(String province_name) {
		this.province_name = province_name;
	}

	public String getCity_name() {
		return city_name;
	}

	public void setCity_name(String city_name) {
		this.city_name = city_name;
	}

	public String getTown_name() {
		return town_name;
	}

	public void setTown_name(String town_name) {
		this.town_name = town_name;
	}

	public int getCheck_state() {
		return check_state;
	}

	public void setCheck_state(int check_state) {
		this.check_state = check_state;
	}
}
