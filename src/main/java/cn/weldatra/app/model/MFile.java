/*
 * File entry for a photo or video that can travel both as Serializable and as an Android
 * Parcelable. The Parcel constructor reads fields in exactly the order writeToParcel writes them,
 * and CREATOR wires that constructor into Android's unmarshalling. Adding a field means adding it
 * to both methods at the same position, or every later read shifts. showDel is a UI flag carried
 * along with the file data.
 */
package cn.weldatra.app.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * 文件 (照片/视频): id 为相册中的照片id, file_id 为上传得到的文件id
 */
public class MFile implements Serializable, Parcelable {
	private static final long serialVersionUID = 1L;

	private String id;
	private String file_id;
	private String url;
	private int width;
	private int height;
	private boolean showDel;//是否显示删除按钮

	public MFile() {
	}

	/**
	 * 与 writeToParcel 的写入顺序一致
	 */
	public MFile(Parcel parcel) {
		id = parcel.readString();
		file_id = parcel.readString();
		url = parcel.readString();
		width = parcel.readInt();
		height = parcel.readInt();
		// Booleans travel as ints: 1 for true and 0 for false, and any non-zero value reads back
		// as true.
		showDel = parcel.readInt() != 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		parcel.writeString(id);
		parcel.writeString(file_id);
		parcel.writeString(url);
		parcel.writeInt(width);
		parcel.writeInt(height);
		parcel.writeInt(showDel ? 1 : 0);
	}

	@Override
	public int describeContents() {
		// Returns 0 because no file descriptors are written.
		return 0;
	}

	/**
	 * Required by Parcelable; Android uses it to rebuild single MFile instances and arrays from a
	 * Parcel.
	 */
	public static final Creator<MFile> CREATOR = new Creator<MFile>() {

		@Override
		public MFile[] newArray(int size) {
			return new MFile[size];
		}

		@Override
		public MFile createFromParcel(Parcel parcel) {
			return new MFile(parcel);
		}
	};

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getFile_id() {
		return file_id;
	}

	public void setFile_id(String file_id) {
		this.file_id = file_id;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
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

	public boolean isShowDel() {
		return showDel;
	}

	public void setShowDel(boolean showDel) {
		this.showDel = showDel;
	}
}
