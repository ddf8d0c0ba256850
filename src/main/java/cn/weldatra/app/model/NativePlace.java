/*
 * Serializable entry with a native-place name, a numeric id and a checked flag, set and read
 * through plain accessors.
 */
package cn.weldatra.app.model;

import java.io.Serializable;

public class NativePlace implements Serializable{
	private static final long serialVersionUID = 1L;
	private String nativePlace ;
	/**
	 * Defaults to false; setIschecked is the only way to change it.
	 */
	private boolean ischecked;
	private int nativePlace_id;
	public String getNativePlace() {
		return nativePlace;
	}
	public void setNativePlace(String nativePlace) {
		this.nativePlace= nativePlace;
	}
	public boolean isIschecked() {
		return ischecked;
	}
	public void setIschecked(boolean ischecked) {
		this.ischecked = ischecked;
	}
	public int getNativePlace_id() {
		return nativePlace_id;
	}
	public void setNativePlace_id(int nativePlace_id) {
		this.nativePlace_id = nativePlace_id;
	}
}
