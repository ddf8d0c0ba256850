/*
 * Holds six values named textview1 to textview6. Four are Strings and two, textview2 and
 * textview6, are Android ImageView objects stored by reference. The fields are declared after
 * their accessors.
 */
package cn.weldatra.app.model;

import android.widget.ImageView;

public class PerSon {
	public String getTextview1() {
		return textview1;
	}
	public void setTextview1(String textview1) {
		this.textview1 = textview1;
	}
	public ImageView getTextview2() {
		return textview2;
	}
	public void setTextview2(ImageView textview2) {
		this.textview2 = textview2;
	}
	public String getTextview3() {
		return textview3;
	}
	public void setTextview3(String textview3) {
		this.textview3 = textview3;
	}
	public String getTextview4() {
		return textview4;
	}
	public void setTextview4(String textview4) {
		this.textview4 = textview4;
	}
	public String getTextview5() {
		return textview5;
	}
	public void setTextview5(String textview5) {
		this.textview5 = textview5;
	}
	public ImageView getTextview6() {
		return textview6;
	}
	public void setTextview6(ImageView textview6) {
		this.textview6 = textview6;
	}

	private String textview1; //id
	private ImageView textview2; //图标
	private String textview3; //级别
	private String textview4; //评分
	/**
	 * Has no comment of its own; it is a String like textview1, 3 and 4.
	 */
	private String textview5;
	/**
	 * An ImageView like textview2, kept by reference.
	 */
	private ImageView textview6;

	
}
