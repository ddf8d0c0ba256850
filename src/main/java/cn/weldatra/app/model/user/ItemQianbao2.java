/*
 * Serializable pair of an int type and a CouponItem, stored in a field spelled coupontItem with
 * matching accessors.
 */
package cn.weldatra.app.model.user;

import cn.weldatra.app.model.CouponItem;

import java.io.Serializable;

/**
 * 钱包里的一项: 优惠券或发现页的活动
 */
public class ItemQianbao2 implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * type has no constants here; 0 when unset.
	 */
	private int type;
	private CouponItem coupontItem;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public CouponItem getCoupontItem() {
		return coupontItem;
	}

	public void setCoupontItem(CouponItem coupontItem) {
		this.coupontItem = coupontItem;
	}
}
