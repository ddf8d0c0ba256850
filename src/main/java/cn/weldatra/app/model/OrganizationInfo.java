/*
 * Holds an organization's profile: avatar, a has_avatar flag, shop name and phone, registration
 * date, an OrganizationStaff, a list of OrganizationBrand characteristics, photo and link counts,
 * and honours. It is a plain holder that is not Serializable, and no method links one field to
 * another.
 */
package cn.weldatra.app.model;

import java.util.List;

public class OrganizationInfo {
    private String avatar;
    /**
     * Stored separately from avatar, so a caller must set the two consistently; nothing here
     * derives the flag from the string.
     */
    private boolean has_avatar;
    private String shop_name;
    private String shop_tel;
    private String registered_date;
    private OrganizationStaff staff;
    private List<OrganizationBrand> characteristics;
    /**
     * Plain counts, 0 until set, kept apart from any list; nothing here checks them against a
     * collection.
     */
    private int count_photos;
    private int count_links;
    private String honours;

    /**
     * count_links is the only field not printed by toString.
     */
    public int getCount_links() {
        return count_links;
    }

    public void setCount_links(int count_links) {
        this.count_links = count_links;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getShop_name() {
        return shop_name;
    }

    public String getShop_tel() {
        return shop_tel;
    }

    public String getRegistered_date() {
        return registered_date;
    }

    public OrganizationStaff getStaff() {
        return staff;
    }

    public List<OrganizationBrand> getCharacteristics() {
        return characteristics;
    }

    public int getCount_photos() {
        return count_photos;
    }

    public String getHonours() {
        return honours;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setHonours(String honours) {
        this.honours = honours;
    }

    public void setShop_name(String shop_name) {
        this.shop_name = shop_name;
    }

    public void setShop_tel(String shop_tel) {
        this.shop_tel = shop_tel;
    }

    public void setRegistered_date(String registered_date) {
        this.registered_date = registered_date;
    }

    public void setStaff(OrganizationStaff staff) {
        this.staff = staff;
    }

    /**
     * Stores the caller's list reference itself rather than a copy.
     */
    public void setCharacteristics(List<OrganizationBrand> characteristics) {
        this.characteristics = characteristics;
    }

    public void setCount_photos(int count_photos) {
        this.count_photos = count_photos;
    }

    public boolean isHas_avatar() {
        return has_avatar;
    }

    public void setHas_avatar(boolean has_avatar) {
        this.has_avatar = has_avatar;
    }

    /**
     * Prints the nested staff and the characteristics list through their own toString methods, and
     * leaves out count_links.
     */
    @Override
    public String toString() {
        return "OrganizationInfo{" +
                "avatar='" + avatar + '\'' +
                ", has_avatar=" + has_avatar +
                ", shop_name='" + shop_name + '\'' +
                ", shop_tel='" + shop_tel + '\'' +
                ", registered_date='" + registered_date + '\'' +
                ", staff=" + staff +
                ", characteristics=" + characteristics +
                ", count_photos=" + count_photos +
                ", honours='" + honours + '\'' +
                '}';
    }
}
