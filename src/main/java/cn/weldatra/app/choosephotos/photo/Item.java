package cn.weldatra.app.choosephotos.photo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One photo of a service's album: either a local file picked on the phone (local, with its file
 * path, not yet uploaded until the upload answers) or a photo on the server (its file id and URL).
 * Parcelable, so the album picker can hand its selection back in an Intent.
 */
public class Item implements Parcelable {
	private int photoID;
	private String photoPath;
	private int width;
	private int height;
	/** A new item is a local photo (the camera's); ActivityServiceEdit2 marks server photos not local. */
	private boolean local = true;
	private boolean uploaded;

	public Item() {
	}

	public int getPhotoID() {
		return photoID;
	}

	public void setPhotoID(int photoID) {
		this.photoID = photoID;
	}

	/** The file path of a local photo, the URL of an uploaded one. */
	public String getPhotoPath() {
		return photoPath;
	}

	public void setPhotoPath(String photoPath) {
		this.photoPath = photoPath;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public boolean isLocal() {
		return local;
	}

	public void setLocal(boolean local) {
		this.local = local;
	}

	public boolean isUploaded() {
		return uploaded;
	}

	public void setIsUploaded(boolean uploaded) {
		this.uploaded = uploaded;
	}

	@Override
	public String toString() {
		return "Item{photoID=" + photoID + ", photoPath=" + photoPath + ", local=" + local + ", uploaded=" + uploaded + "}";
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(photoID);
		dest.writeString(photoPath);
		dest.writeInt(width);
		dest.writeInt(height);
		dest.writeInt(local ? 1 : 0);
		dest.writeInt(uploaded ? 1 : 0);
	}

	public static final Creator<Item> CREATOR = new Creator<Item>() {
		@Override
		public Item createFromParcel(Parcel source) {
			Item item = new Item();
			item.photoID = source.readInt();
			item.photoPath = source.readString();
			item.width = source.readInt();
			item.height = source.readInt();
			item.local = source.readInt() == 1;
			item.uploaded = source.readInt() == 1;
			return item;
		}

		@Override
		public Item[] newArray(int size) {
			return new Item[size];
		}
	};
}
