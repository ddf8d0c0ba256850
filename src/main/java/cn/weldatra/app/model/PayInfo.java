package cn.weldatra.app.model;

import java.io.Serializable;

/**
 * 待支付订单 (/orders/submit/v2): 订单号与金额
 */
public class PayInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	public String code;//订单号
	public int pay_amount;//需支付金额
	public int total_amount;//订单总额
}
