/*
 * Serializable holder used both for a single rating entry and for a rating summary, since it can
 * nest another Rating in rating and a list of Rating in list. It also carries string categories,
 * RatingTag tags, a Product list, a Price, a Shop and a UserInfo2 author. Any non-null Price or
 * Shop stored here must itself be Serializable, or serializing the Rating throws
 * NotSerializableException.
 */
package cn.weldatra.app.model;

import cn.weldatra.app.model.user.UserInfo2;

import java.io.Serializable;
import java.util.List;

/**
 * 评价. 列表项的评分内容在 rating 中, 汇总 (服务详情的 ratings) 用 counts, score, count_ratings 和 list
 */
public class Rating implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Public while every other field is private, so id can be written directly as well as through
	 * setId.
	 */
	public int id;
	private String name;
	private String avatar;
	private int star;
	private int score;
	private String score_name;
	private String description;
	/**
	 * created_at and datetime are set separately; nothing here derives one from the other, so they
	 * can disagree.
	 */
	private long created_at;
	private String datetime;
	private int count_orders;
	private int count_ratings;
	/**
	 * counts and count_ratings are two separate ints; neither is computed from the size of list.
	 */
	private int counts;
	private List<String> categories;
	private List<RatingTag> tags;
	/**
	 * Holds a list of Product despite the singular name.
	 */
	private List<Product> product;
	private Price priceType;
	private Shop shop;
	private UserInfo2 user;
	/**
	 * Same type nested: its depth is whatever the data gives, so code walking rating or list must
	 * stop on null.
	 */
	private Rating rating;
	private List<Rating> list;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public int getStar() {
		return star;
	}

	public void setStar(int star) {
		this.star = star;
	}

	public int getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public String getScore_name() {
		return score_name;
	}

	public void setScore_name(String score_name) {
		this.score_name = score_name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public long getCreated_at() {
		return created_at;
	}

	public void setCreated_at(long created_at) {
		this.created_at = created_at;
	}

	public String getDatetime() {
		return datetime;
	}

	public void setDatetime(String datetime) {
		this.datetime = datetime;
	}

	public int getCount_orders() {
		return count_orders;
	}

	public void setCount_orders(int count_orders) {
		this.count_orders = count_orders;
	}

	public int getCount_ratings() {
		return count_ratings;
	}

	public void setCount_ratings(int count_ratings) {
		this.count_ratings = count_ratings;
	}

	public int getCounts() {
		return counts;
	}

	public void setCounts(int counts) {
		this.counts = counts;
	}

	public List<String> getCategories() {
		return categories;
	}

	public void setCategories(List<String> categories) {
		this.categories = categories;
	}

	public List<RatingTag> getTags() {
		return tags;
	}

	public void setTags(List<RatingTag> tags) {
		this.tags = tags;
	}

	public List<Product> getProduct() {
		return product;
	}

	public void setProduct(List<Product> product) {
		this.product = product;
	}

	public Price getPriceType() {
		return priceType;
	}

	public void setPriceType(Price priceType) {
		this.priceType = priceType;
	}

	public Shop getShop() {
		return shop;
	}

	public void setShop(Shop shop) {
		this.shop = shop;
	}

	public UserInfo2 getUser() {
		return user;
	}

	public void setUser(UserInfo2 user) {
		this.user = user;
	}

	public Rating getRating() {
		return rating;
	}

	public void setRating(Rating rating) {
		this.rating = rating;
	}

	public List<Rating> getList() {
		return list;
	}

	public void setList(List<Rating> list) {
		this.list = list;
	}
}
