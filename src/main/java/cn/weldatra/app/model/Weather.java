/*
 * Plain holder for a weather report: city, condition text, low and high temperature, and a photo
 * string.
 */
package cn.weldatra.app.model;

/**
 * 天气 (/map/weather)
 */
public class Weather {
	private String city;
	private String weather;
	/**
	 * Temperatures are strings, not numbers; comparing or adding them needs parsing first, which
	 * fails on non-numeric text.
	 */
	private String temp_low;
	private String temp_high;
	private String photo;

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getWeather() {
		return weather;
	}

	public void setWeather(String weather) {
		this.weather = weather;
	}

	public String getTemp_low() {
		return temp_low;
	}

	public void setTemp_low(String temp_low) {
		this.temp_low = temp_low;
	}

	public String getTemp_high() {
		return temp_high;
	}

	public void setTemp_high(String temp_high) {
		this.temp_high = temp_high;
	}

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}
}
