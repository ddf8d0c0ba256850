/*
 * One address record shared by user addresses, open cities and nearby places. It holds an id, a
 * name and text fields; province, city and town ids and names; and flags for default, deletable
 * and selected. equals and hashCode both depend on id alone, so collections treat records with the
 * same id as one entry.
 */
package cn.weldatra.app.model;

import cn.weldatra.app.topic.data.Location;

import java.io.Serializable;

/**
 * 地址: 用户地址 (/addresses/*), 开通城市 (/areas/openCities/v2), 附近位置 (/map/poi)
 */
public class Address implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * The only field used by equals and hashCode; records that share an id count as equal even
	 * when their other fields differ.
	 */
	private String id;
	private String name;
	private String address;//附近位置的地址文字
	private String full;//完整地址
	private String detail;//详细地址
	private String letter;//城市首字母
	private String province_id;
	private String province_name;
	private String city_id;
	private String city_name;
	private String town_id;
	private String town_name;
	private boolean is_default;
	private boolean can_delete;
	/**
	 * Not part of equality, so toggling the selection does not change how the record is found in a
	 * list or a hash set.
	 */
	private boolean on;//是否选中
	private Location location;
	private MMap map;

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

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getFull() {
		return full;
	}

	public void setFull(String full) {
		this.full = full;
	}

	public String getDetail() {
		return detail;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}

	public String getLetter() {
		return letter;
	}

	public void setLetter(String letter) {
		this.letter = letter;
	}

	public String getProvince_id() {
		return province_id;
	}

	public void setProvince_id(String province_id) {
		this.province_id = province_id;
	}

	public String getProvince_name() {
		return province_name;
	}

	public void setProvince_name(String province_name) {
		this.province_name = province_name;
	}

	public String getCity_id() {
		return city_id;
	}

	public void setCity_id(String city_id) {
		this.city_id = city_id;
	}

	public String getCity_name() {
		return city_name;
	}

	public void setCity_name(String city_name) {
		this.city_name = city_name;
	}

	public String getTown_id() {
		return town_id;
	}

	public void setTown_id(String town_id) {
		this.town_id = town_id;
	}

	public String getTown_name() {
		return town_name;
	}

	public void setTown_name(String town_name) {
		this.town_name = town_name;
	}

	public boolean isIs_default() {
		return is_default;
	}

	public void setIs_default(boolean is_default) {
		this.is_default = is_default;
	}

	public boolean isCan_delete() {
		return can_delete;
	}

	public void setCan_delete(boolean can_delete) {
		this.can_delete = can_delete;
	}

	public boolean isOn() {
		return on;
	}

	public void setOn(boolean on) {
		this.on = on;
	}

	public Location getLocation() {
		return location;
	}

	public void setLocation(Location location) {
		this.location = location;
	}

	public MMap getMap() {
		return map;
	}

	public void setMap(MMap map) {
		this.map = map;
	}

	/**
	 * 同一个id即同一个地址 (附近位置列表据此去掉与默认位置重复的项)
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		// Uses getClass rather than instanceof, so an instance of a subclass never equals a plain
		// Address.
		if (o == null || getClass() != o.getClass()) return false;

		Address that = (Address) o;
		// Two records whose ids are both null are equal, e.g. two nearby places parsed without an
		// id.
		return id != null ? id.equals(that.id) : that.id == null;
	}

	@Override
	public int hashCode() {
		// A null id hashes to 0, which matches equals treating null ids as equal.
		return id != null ? id.hashCode() : 0;
	}
}
