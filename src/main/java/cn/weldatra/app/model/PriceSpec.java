package cn.weldatra.app.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Carries a list of MFile videos and supports both Serializable and Android Parcelable.
 * writeToParcel writes the list as one Parcelable array, and the Parcel constructor, reached
 * through CREATOR, reads that array back into a new ArrayList.
 */
public class PriceSpec implements Serializable, Parcelable {
	private static final long serialVersionUID = 1L;

	private List<MFile> videos;

	public PriceSpec() {
	}

	public PriceSpec(Parcel parcel) {
		videos = new ArrayList<MFile>();
		// MFile's class loader is passed so the parcel can build MFile instances when it reads the
		// array.
		Parcelable[] files = parcel.readParcelableArray(MFile.class.getClassLoader());
		for(Parcelable file : files) {
			videos.add((MFile)file);
		}
	}

	@Override
	public void writeToParcel(Parcel parcel, int arg1) {
		// videos must be set before writing, because toArray is called on it; the no-argument
		// constructor leaves it null.
		parcel.writeParcelableArray(videos.toArray(new Parcelable[0]), arg1);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Android looks up this static CREATOR to rebuild PriceSpec objects from a parcel.
	 */
	public static final Creator<PriceSpec> CREATOR = new Creator<PriceSpec>() {

		@Override
		public PriceSpec[] newArray(int size) {
			return new PriceSpec[size];
		}

		@Override
		public PriceSpec createFromParcel(Parcel parcel) {
			return new PriceSpec(parcel);
		}
	};

	public List<MFile> getVideos() {
		return videos;
	}

	public void setVideos(List<MFile>videos) {
		this.videos = videos;
	}
}
