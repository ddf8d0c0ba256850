/*
 * Price parameter that can be passed as Serializable or Parcelable: identity and display fields, a
 * type string, a required flag, the current value in full, text and short forms, a default value,
 * a nested PriceSpec and a list of Options. writeToParcel and the Parcel constructor must keep the
 * same field order. The options list is written as a count followed by four strings per option, so
 * a null list and an empty list come back as different values. CREATOR hooks the constructor into
 * Android's Parcelable machinery.
 */
package cn.weldatra.app.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 价格参数 (/service/category/params/v2 的 groups, 服务详情的 params)
 */
public class PriceValue implements Serializable, Parcelable {
	private static final long serialVersionUID = 1L;

	private String id;
	private String name;
	private String type;//参数类型, 如 time
	private String icon;
	/**
	 * The accessor is named isIs_required; false unless set.
	 */
	private boolean is_required;
	private String value;
	private String value_text;
	private String value_short;
	/**
	 * Kept apart from value, so setting one never changes the other.
	 */
	private String valueDefault;//默认值
	/**
	 * PriceSpec must be Parcelable for writeParcelable; its own code decides how it is written.
	 */
	private PriceSpec spec;
	/** 可选项; 时间类型只有一项, 其 value, name, nameShort 依次为时, 分, 秒的JSON数组 */
	public List<Options> options;

	/**
	 * 参数的一个可选项
	 */
	public static class Options implements Serializable {
		/**
		 * Options is Serializable but not Parcelable, so the outer class writes its four strings
		 * by hand.
		 */
		private static final long serialVersionUID = 1L;

		public String value;
		public String name;
		public String nameShort;
		public String _template;//填写模板
	}

	public PriceValue() {
	}

	/**
	 * 与 writeToParcel 的写入顺序一致
	 */
	public PriceValue(Parcel parcel) {
		id = parcel.readString();
		name = parcel.readString();
		type = parcel.readString();
		icon = parcel.readString();
		is_required = parcel.readInt() != 0;
		value = parcel.readString();
		value_text = parcel.readString();
		value_short = parcel.readString();
		valueDefault = parcel.readString();
		// Read with the PriceSpec class loader, at the position where writeToParcel put it.
		spec = parcel.readParcelable(PriceSpec.class.getClassLoader());
		// The count decides the shape: -1 leaves options null, 0 gives an empty list, and a count
		// of 2 reads value, name, nameShort and _template twice, in that order.
		int count = parcel.readInt();
		if (count >= 0) {
			options = new ArrayList<Options>();
			// Each option reads its four strings in the order the writer loop emits them; changing
			// either side alone shifts every later read.
			for (int i = 0; i < count; i++) {
				Options option = new Options();
				option.value = parcel.readString();
				option.name = parcel.readString();
				option.nameShort = parcel.readString();
				option._template = parcel.readString();
				options.add(option);
			}
		}
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		parcel.writeString(id);
		parcel.writeString(name);
		parcel.writeString(type);
		parcel.writeString(icon);
		// Required flag travels as an int, 1 for true and 0 for false.
		parcel.writeInt(is_required ? 1 : 0);
		parcel.writeString(value);
		parcel.writeString(value_text);
		parcel.writeString(value_short);
		parcel.writeString(valueDefault);
		parcel.writeParcelable(spec, flags);
		// -1 marks a null list
		parcel.writeInt(options == null ? -1 : options.size());
		// A null list writes nothing after the count, matching the reader, which stops after the
		// -1.
		if (options != null) {
			for (Options option : options) {
				parcel.writeString(option.value);
				parcel.writeString(option.name);
				parcel.writeString(option.nameShort);
				parcel.writeString(option._template);
			}
		}
	}

	@Override
	public int describeContents() {
		// 0 because no file descriptors are written.
		return 0;
	}

	public static final Creator<PriceValue> CREATOR = new Creator<PriceValue>() {

		@Override
		public PriceValue[] newArray(int size) {
			return new PriceValue[size];
		}

		@Override
		public PriceValue createFromParcel(Parcel parcel) {
			return new PriceValue(parcel);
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

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public boolean isIs_required() {
		return is_required;
	}

	public void setIs_required(boolean is_required) {
		this.is_required = is_required;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getValue_text() {
		return value_text;
	}

	public void setValue_text(String value_text) {
		this.value_text = value_text;
	}

	public String getValue_short() {
		return value_short;
	}

	public void setValue_short(String value_short) {
		this.value_short = value_short;
	}

	public String getValueDefault() {
		return valueDefault;
	}

	public void setValueDefault(String valueDefault) {
		this.valueDefault = valueDefault;
	}

	public PriceSpec getSpec() {
		return spec;
	}

	public void setSpec(PriceSpec spec) {
		this.spec = spec;
	}
}
