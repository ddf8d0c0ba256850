/*
 * Serializable holder for a single resCode string with a getter and setter.
 */
package cn.weldatra.app.adapter;

import java.io.Serializable;

public class ListItemfabu implements Serializable{

	private String resCode;
	public String getResCode() {
		return resCode;
	}
	public void setResCode(String resCode) {
		this.resCode = resCode;
	}
}
