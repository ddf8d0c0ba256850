/*
 * A wallet account for withdrawals, with a string id and type plus two local flags. It is
 * Serializable with a fixed serialVersionUID, so it can be passed in an Intent extra or a Bundle.
 */
package cn.weldatra.app.model;

import java.io.Serializable;

/**
 * 钱包提现账号 (/wallet/info 的 accounts)
 */
public class Account implements Serializable {
	private static final long serialVersionUID = 1L;

	private String id;
	private int type_id;//1 支付宝, 2 银行卡
	private boolean on;//是否选中
	private boolean withdraw;//是否用于提现列表显示

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public int getType_id() {
		return type_id;
	}

	public void setType_id(int type_id) {
		this.type_id = type_id;
	}

	public boolean isOn() {
		return on;
	}

	public void setOn(boolean on) {
		this.on = on;
	}

	public boolean isWithdraw() {
		return withdraw;
	}

	public void setWithdraw(boolean withdraw) {
		this.withdraw = withdraw;
	}
}
