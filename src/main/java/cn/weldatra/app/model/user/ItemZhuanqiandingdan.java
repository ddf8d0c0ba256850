/*
 * Serializable record of one service order, filled through public fields and a few accessors, with
 * integer codes for the order's state.
 */
package cn.weldatra.app.model.user;

import java.io.Serializable;

/**
 * 钱的订单项
 * 
 */
public class ItemZhuanqiandingdan implements Serializable{
	private static final long serialVersionUID = 1L;
	public int product_id;
	public String code;
	public String datetime;
	private ServiceType category;
	public String categories;
	public int type_id;
	public String type_name;
	public String address;
	public String tel;
	public String remark;
	public int state;
	public String user_name;
	public boolean is_from_me;
	public boolean is_billed;
	public int price;
	public int count;
	public String unit;
	public int total_amount;
	public int pay_amount;
	private int type;
	public int service_type_id;
	public int ifframe;
	public String avatar;
	public String arrive_time;
	public String arrive_date;
		
	
	/**
	 * Several codes share a value: 1, 3 and 4 each have two names, so a state value alone cannot
	 * tell those names apart.
	 */
	public static final int TYPE_YIFUKUAN = 0;//已付款
	public static final int TYPE_DAIZHIFU = 1;//待支付
	public static final int TYPE_YIZHIFU = 2;//已支付
	public static final int TYPE_YIDAOZHANG = 3;//已到账(已接单)
	public static final int TYPE_YIJIEDAN =3;
	public static final int TYPE_YIWANCHENG = 4;//已完成
	public static final int TYPE_DENGDAIFUWU =1;//等待服务(待支付)
	public static final int TYPE_DAIPINGJIA =4;//待评价
	public static final int TYPE_YIPINGJIA =5;//已评价
	public static final int TYPE_QUJIEDAN = 6;
	
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	/**
	 * Exposed under the name service_type but stored in the private category field; the categories
	 * string field is separate and untouched here.
	 */
	public ServiceType getService_type() {
		return category;
	}
	public void setService_type(ServiceType service_type) {
		this.category = service_type;
	}
			
	
}
