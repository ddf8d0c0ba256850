/*
 * Price option for a service that can be passed as Serializable or Parcelable: id, name,
 * description, price and unit as strings, a nested PriceParams, and an on flag for selection. The
 * Parcel constructor reads in the same order that writeToParcel writes, with params carried as a
 * nested Parcelable, and CREATOR connects that constructor to Android's unmarshalling.
 */
package cn.weldatra.app.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * 服务价格类型 (套餐): 名称, 价格, 单位及其参数
 */
public class Price implements Serializable, Parcelable {
	private static final long serialVersionUID = 1L;

	private String id;
	private String name;
	private String description;
	private String price;
	private String unit;
	/**
	 * PriceParams must be Parcelable for writeParcelable to accept it, and Serializable for Java
	 * serialization of a Price whose params is set.
	 */
	private PriceParams params;
	private boolean on;//是否选中

	public Price() {
	}

	/**
	 * 与 writeToParcel 的写入顺序一致
	 */
	public Price(Parcel parcel) {
		id = parcel.readString();
		name = parcel.readString();
		description = parcel.readString();
		price = parcel.readString();
		unit = parcel.readString();
		// Uses the PriceParams class loader so the nested object can be found; a null params
		// written by writeParcelable reads back as null.
		params = parcel.readParcelable(PriceParams.class.getClassLoader());
		on = parcel.readInt() != 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		parcel.writeString(id);
		parcel.writeString(name);
		parcel.writeString(description);
		parcel.writeString(price);
		parcel.writeString(unit);
		parcel.writeParcelable(params, flags);
		// Selection flag travels as an int, 1 or 0.
		parcel.writeInt(on ? 1 : 0);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Creator<Price> CREATOR = new Creator<Price>() {

		@Override
		public Price[] newArray(int size) {
			return new Price[size];
		}

		@Override
		public Price createFromParcel(Parcel parcel) {
			return new Price(parcel);
		}
	};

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

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public PriceParams getParams() {
		return params;
	}

	public void setParams(PriceParams params) {
		this.params = params;
	}

	public boolean isOn() {
		return on;
	}

	public void setOn(boolean on) {
		this.on = on;
	}
}
