/*
 * Carries two lists of PriceValue, required and optional, and supports both Serializable and
 * Android Parcelable. writeToParcel writes the required array and then the optional one. The
 * Parcel constructor, reached through CREATOR, reads them back in that same order into new
 * ArrayLists.
 */
package cn.weldatra.app.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PriceParams implements Serializable, Parcelable {
	private static final long serialVersionUID = 1L;

	private List<PriceValue> requiredParams;
	private List<PriceValue> optionalParams;

	public PriceParams() {
	}

	/**
	 * Reads must match writeToParcel's order: the first array read becomes requiredParams and the
	 * second becomes optionalParams. Swapping them would exchange the two lists.
	 */
	public PriceParams(Parcel parcel) {
		requiredParams = new ArrayList<PriceValue>();
		optionalParams = new ArrayList<PriceValue>();
		// PriceValue's class loader is passed so that the parcel can build PriceValue instances
		// when it reads the array.
		Parcelable[] parcelables = parcel.readParcelableArray(PriceValue.class.getClassLoader());
		for(Parcelable para : parcelables) {
			requiredParams.add((PriceValue)para);
		}
		parcelables = parcel.readParcelableArray(PriceValue.class.getClassLoader());
		for(Parcelable para : parcelables) {
			optionalParams.add((PriceValue)para);
		}
	}

	@Override
	public void writeToParcel(Parcel parcel, int arg1) {
		// Calls toArray on both lists, so both must be set first; the no-argument constructor
		// leaves them null.
		parcel.writeParcelableArray(requiredParams.toArray(new Parcelable[0]), arg1);
		parcel.writeParcelableArray(optionalParams.toArray(new Parcelable[0]), arg1);
	}

	@Override
	public int describeContents() {
		// 0 means the parcel carries no file descriptors.
		return 0;
	}

	/**
	 * Android uses this static CREATOR to rebuild a PriceParams from a parcel and to create typed
	 * arrays.
	 */
	public static final Creator<PriceParams> CREATOR = new Creator<PriceParams>() {
		@Override
		public PriceParams[] newArray(int size) {
			return new PriceParams[size];
		}

		@Override
		public PriceParams createFromParcel(Parcel source) {
			return new PriceParams(source);
		}
	};

	public List<PriceValue> getRequiredParams() {
		return requiredParams;
	}

	public void setRequiredParams(List<PriceValue> requiredParams) {
		this.requiredParams = requiredParams;
	}

	public List<PriceValue> getOptionalParams() {
		return optionalParams;
	}

	public void setOptionalParams(List<PriceValue> optionalParams) {
		this.optionalParams = optionalParams;
	}
}
