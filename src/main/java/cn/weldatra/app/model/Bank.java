/*
 * Serializable pair of strings, a bank id and its detail text, set and read through plain
 * accessors with no validation and no defaults.
 */
package cn.weldatra.app.model;

import java.io.Serializable;

/**
 * 银行卡所属银行 (/wallet/accountBank)
 */
public class Bank implements Serializable {
	private static final long serialVersionUID = 1L;

	private String id;
	private String detail;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getDetail() {
		return detail;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}
}
