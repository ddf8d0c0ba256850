/*
 * Serializable record for a coupon, also reused for feed items: a numeric id, type, amount,
 * discount, cash reduction and state, a validity window as two date strings, descriptive text and
 * a cover, a web page address, and comment, like and share counts. Every field is a plain property
 * with no validation, and the int fields stay 0 when never set.
 */
package cn.weldatra.app.model;

import java.io.Serializable;

/**
 * 优惠券 (/coupons/mine); 发现页的活动也借用它 (/feeds/list)
 */
public class CouponItem implements Serializable {
	private static final long serialVersionUID = 1L;

	private int id;
	/**
	 * Type is a bare int; nothing in this class ties it to whether discount or reduce applies.
	 */
	private int type;
	private int amount;
	private int discount;//折扣
	private int reduce;//现金
	private int state;
	/**
	 * Both window ends are strings, so comparing them with a date needs parsing, and nothing here
	 * checks that from precedes to.
	 */
	private String date_from;
	private String date_to;
	private String description;
	private String subject;
	private String cover;
	private String h5_url;
	/**
	 * The three counters are unbounded ints with no checks, so they hold whatever was last set.
	 */
	private int count_comments;
	private int count_likes;
	private int count_shares;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getAmount() {
		return amount;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}

	public int getDiscount() {
		return discount;
	}

	public void setDiscount(int discount) {
		this.discount = discount;
	}

	public int getReduce() {
		return reduce;
	}

	public void setReduce(int reduce) {
		this.reduce = reduce;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public String getDate_from() {
		return date_from;
	}

	public void setDate_from(String date_from) {
		this.date_from = date_from;
	}

	public String getDate_to() {
		return date_to;
	}

	public void setDate_to(String date_to) {
		this.date_to = date_to;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getCover() {
		return cover;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	public String getH5_url() {
		return h5_url;
	}

	public void setH5_url(String h5_url) {
		this.h5_url = h5_url;
	}

	public int getCount_comments() {
		return count_comments;
	}

	public void setCount_comments(int count_comments) {
		this.count_comments = count_comments;
	}

	public int getCount_likes() {
		return count_likes;
	}

	public void setCount_likes(int count_likes) {
		this.count_likes = count_likes;
	}

	public int getCount_shares() {
		return count_shares;
	}

	public void setCount_shares(int count_shares) {
		this.count_shares = count_shares;
	}
}
