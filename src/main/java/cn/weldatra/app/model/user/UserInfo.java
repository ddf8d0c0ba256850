/*
 * Serializable user profile: id, name, avatar, gender code, slogan, view count, completion, shop
 * id, flags for identity check, shop status and favorite, cert names, ServiceType categories, a
 * Shop and a Chat. GENDER_MALE and GENDER_FEMALE are the two gender codes. Any non-null Shop or
 * Chat must itself be Serializable for a UserInfo holding it to serialize.
 */
package cn.weldatra.app.model.user;

import cn.weldatra.app.chat.data.Chat;
import cn.weldatra.app.model.Shop;

import java.io.Serializable;
import java.util.List;

/**
 * 用户信息 (服务详情的 user, /user/info/v2, 说说的发布者与回复人)
 */
public class UserInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Strings, so compare with equals, e.g. GENDER_MALE.equals(user.getGender()), which is false
	 * rather than failing when gender is null.
	 */
	public static final String GENDER_MALE = "1";
	public static final String GENDER_FEMALE = "2";

	private String id;
	private String name;
	private String avatar;
	private String gender;//1 男, 2 女
	private String slogan;
	/**
	 * A string, not an int, so it cannot be incremented without parsing.
	 */
	private String count_views;
	private int completion;//资料完整度
	/**
	 * shop_id and shop are set separately and nothing keeps them in step; an unset shop_id reads
	 * 0.
	 */
	private int shop_id;
	private boolean identify;//是否实名认证
	private boolean is_shop;
	private boolean is_favored;
	/**
	 * Plain strings here, not Cert objects.
	 */
	private List<String> certs;
	private List<ServiceType> categories;
	private Shop shop;
	private Chat chat;

	public String getId() {
		return id;
	}

	public void setId(String id) {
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

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getSlogan() {
		return slogan;
	}

	public void setSlogan(String slogan) {
		this.slogan = slogan;
	}

	public String getCount_views() {
		return count_views;
	}

	public void setCount_views(String count_views) {
		this.count_views = count_views;
	}

	public int getCompletion() {
		return completion;
	}

	public void setCompletion(int completion) {
		this.completion = completion;
	}

	public int getShop_id() {
		return shop_id;
	}

	public void setShop_id(int shop_id) {
		this.shop_id = shop_id;
	}

	public boolean isIdentify() {
		return identify;
	}

	public void setIdentify(boolean identify) {
		this.identify = identify;
	}

	public boolean isIs_shop() {
		return is_shop;
	}

	public void setIs_shop(boolean is_shop) {
		this.is_shop = is_shop;
	}

	public boolean isIs_favored() {
		return is_favored;
	}

	public void setIs_favored(boolean is_favored) {
		this.is_favored = is_favored;
	}

	public List<String> getCerts() {
		return certs;
	}

	public void setCerts(List<String> certs) {
		this.certs = certs;
	}

	public List<ServiceType> getCategories() {
		return categories;
	}

	public void setCategories(List<ServiceType> categories) {
		this.categories = categories;
	}

	public Shop getShop() {
		return shop;
	}

	public void setShop(Shop shop) {
		this.shop = shop;
	}

	public Chat getChat() {
		return chat;
	}

	public void setChat(Chat chat) {
		this.chat = chat;
	}
}
