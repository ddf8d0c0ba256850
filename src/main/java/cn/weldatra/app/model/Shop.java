/*
 * Holds the profile of a shop or service provider as a serializable bean: identity and contact
 * strings, personal attributes, counters, status flags, and nested lists of certificates, resumes,
 * achievements, guarantees, interests, ratings, links and ServiceDetail products. Methods only
 * store and return fields, except toString, which joins most of them into one debug line. Several
 * names mirror ServiceDetail with different types: price and type_id are int here but strings
 * there, gender is a String here but an int there, and ratings is a list here but a single object
 * there.
 */
package cn.weldatra.app.model;

import cn.weldatra.app.chat.data.RongChat;
import cn.weldatra.app.model.user.Cert;

import java.io.Serializable;
import java.util.List;

public class Shop implements Serializable {
  /**
   * Fixed at 1 and also exposed through getSerialVersionUID; instances serialized earlier stay
   * readable only while this value is unchanged.
   */
  private static final long serialVersionUID = 1L;

  /**
   * Both isIs_followed and is_followed read the same field; is_open, is_favored and is_top_sales
   * also have two getters each, so either name returns the same value.
   */
  public boolean isIs_followed() {
    return is_followed;
  }

  /**
   * Returns the stored list, not a copy. Each ServiceDetail can hold a Shop, so a shop and its
   * products may refer to each other; Java serialization writes each object once, so such a cycle
   * serializes without looping.
   */
  public List<ServiceDetail> getProducts() {
    return products;
  }

  public void setProducts(List<ServiceDetail> products) {
    this.products = products;
  }

  public void setIs_followed(boolean is_followed) {
    this.is_followed = is_followed;
  }

  public int getType() {
    return type;
  }

  public int getPrice() {
    return price;
  }
  public List<Link> getLinks() {
    return links;
  }

  public void setLinks(List<Link> links) {
    this.links = links;
  }

  /**
   * The only field declared among the accessors rather than in the block at the end; Java accepts
   * either placement.
   */
  private List<Link> links;
  public void setPrice(int price) {
    this.price = price;
  }

  public int getCount_products() {
    return count_products;
  }

  public void setCount_products(int count_products) {
    this.count_products = count_products;
  }

  public void setType(int type) {
    this.type = type;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getOccupation() {
    return occupation;
  }

  public void setOccupation(String occupation) {
    this.occupation = occupation;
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
  public String getTel() {
    return tel;
  }

  public void setTel(String tel) {
    this.tel = tel;
  }

  public String getStore_name() {
    return store_name;
  }

  public void setStore_name(String store_name) {
    this.store_name = store_name;
  }

  public void setGender(String gender) {
    this.gender = gender;
  }

  /**
   * Order and rating counts, income, views and job years are Strings, while follows, visits and
   * products are ints, so the String ones are null when unset and the int ones are 0.
   */
  public String getCount_orders() {
    return count_orders;
  }

  public void setCount_orders(String count_orders) {
    this.count_orders = count_orders;
  }

  public String getCount_orders_today() {
    return count_orders_today;
  }

  public void setCount_orders_today(String count_orders_today) {
    this.count_orders_today = count_orders_today;
  }

  public int getType_id() {
    return type_id;
  }

  public void setType_id(int type_id) {
    this.type_id = type_id;
  }

  public String getCount_ratings() {
    return count_ratings;
  }

  public void setCount_ratings(String count_ratings) {
    this.count_ratings = count_ratings;
  }

  public String getIncome() {
    return income;
  }

  public void setIncome(String income) {
    this.income = income;
  }

  public int getCount_follows() {
    return count_follows;
  }

  public void setCount_follows(int count_follows) {
    this.count_follows = count_follows;
  }

  public int getCount_visits() {
    return count_visits;
  }

  public void setCount_visits(int count_visits) {
    this.count_visits = count_visits;
  }

  public int getStar() {
    return star;
  }

  public void setStar(int star) {
    this.star = star;
  }

  public boolean isIs_open() {
    return is_open;
  }

  public void setIs_open(boolean is_open) {
    this.is_open = is_open;
  }

  public String getHoroscope() {
    return horoscope;
  }

  public void setHoroscope(String horoscope) {
    this.horoscope = horoscope;
  }

  public String getBirthday() {
    return birthday;
  }

  public void setBirthday(String birthday) {
    this.birthday = birthday;
  }

  public String getAge() {
    return age;
  }

  public void setAge(String age) {
    this.age = age;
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

  public String getCover() {
    return cover;
  }

  public void setCover(String cover) {
    this.cover = cover;
  }

  public List<Cert> getCerts() {
    return certs;
  }

  public void setCerts(List<Cert> certs) {
    this.certs = certs;
  }
  public List<Resume> getResumes() {
    return resumes;
  }

  public void setResumes(List<Resume> resumes) {
    this.resumes = resumes;
  }

  public Address getArea() {
    return area;
  }

  public void setArea(Address area) {
    this.area = area;
  }

  public boolean isIs_favored() {
    return is_favored;
  }

  public void setIs_favored(boolean is_favored) {
    this.is_favored = is_favored;
  }

  public boolean isHas_promotions() {
    return has_promotions;
  }

  public void setHas_promotions(boolean has_promotions) {
    this.has_promotions = has_promotions;
  }

  public boolean isIs_top_sales() {
    return is_top_sales;
  }

  public void setIs_top_sales(boolean is_top_sales) {
    this.is_top_sales = is_top_sales;
  }

  public String getCount_job_years() {
    return count_job_years;
  }

  public void setCount_job_years(String count_job_years) {
    this.count_job_years = count_job_years;
  }

  public List<Achievement> getAchievements() {
    return achievements;
  }

  public void setAchievements(List<Achievement> achievements) {
    this.achievements = achievements;
  }

  public String getDescription() {
    return description;
  }

  public void setDescription(String description) {
    this.description = description;
  }

  /**
   * Gives callers the same constant that Java serialization reads from the field above.
   */
  public static long getSerialVersionUID() {
    return serialVersionUID;
  }

  public String getId() {
    return id;
  }

  public void setId(String id) {
    this.id = id;
  }

  public String getName() {
    return name;
  }

  public boolean is_followed() {
    return is_followed;
  }

  public int getCompletion() {
    return completion;
  }

  public boolean isIdentify() {
    return identify;
  }

  public boolean isHas_guarantees() {
    return has_guarantees;
  }

  public List<Guarantees> getGuarantees() {
    return guarantees;
  }

  public RongChat getChat() {
    return chat;
  }

  public ManagerDate getManager() {
    return manager;
  }

  public OrganizationDate getOrganization() {
    return organization;
  }

  public boolean is_open() {
    return is_open;
  }

  public boolean is_favored() {
    return is_favored;
  }

  public boolean is_top_sales() {
    return is_top_sales;
  }

  public void setCompletion(int completion) {
    this.completion = completion;
  }

  public void setIdentify(boolean identify) {
    this.identify = identify;
  }

  public void setHas_guarantees(boolean has_guarantees) {
    this.has_guarantees = has_guarantees;
  }

  public void setGuarantees(List<Guarantees> guarantees) {
    this.guarantees = guarantees;
  }

  public void setChat(RongChat chat) {
    this.chat = chat;
  }

  public void setManager(ManagerDate manager) {
    this.manager = manager;
  }

  public void setOrganization(OrganizationDate organization) {
    this.organization = organization;
  }

  public String getBirth_province() {
    return birth_province;
  }

  public void setBirth_province(String birth_province) {
    this.birth_province = birth_province;
  }

  public String getBlood_type() {
    return blood_type;
  }

  public void setBlood_type(String blood_type) {
    this.blood_type = blood_type;
  }

  public String getFigure() {
    return figure;
  }

  public void setFigure(String figure) {
    this.figure = figure;
  }

  public String getDegree() {
    return degree;
  }

  public void setDegree(String degree) {
    this.degree = degree;
  }

  public String getCharacter() {
    return character;
  }

  public void setCharacter(String character) {
    this.character = character;
  }

  public List<Interests> getInterests() {
    return interests;
  }

  public void setInterests(List<Interests> interests) {
    this.interests = interests;
  }

  public List<Rating> getRatings() {
    return ratings;
  }

  public void setRatings(List<Rating> ratings) {
    this.ratings = ratings;
  }

  /**
   * Builds the text by plain concatenation, so a null String or list prints as null, and a
   * non-null list prints its elements' toString values in brackets. Products print through
   * ServiceDetail's inherited Object.toString, which gives a class name and hash, so a product
   * pointing back to this shop causes no recursion there. Occupation, type_id, links,
   * birth_province, blood_type, figure, degree, character, interests and ratings are left out of
   * the text, so including any of them needs an edit here.
   */
  @Override public String toString() {
    return "Shop{"
        + "id='"
        + id
        + '\''
        + ", name='"
        + name
        + '\''
        + ", name='"
        + user_name
        + '\''

        + ", avatar='"
        + avatar
        + '\''
        + ", type="
        + type
        + ", tel="
        + tel
        + ", star="
        + star
        + ", description='"
        + description
        + '\''
        + ", is_followed="
        + is_followed
        + ", completion="
        + completion
        + ", identify="
        + identify
        + ", has_guarantees="
        + has_guarantees
        + ", guarantees="
        + guarantees
        + ", products="
        + products
        + ", chat="
        + chat
        + ", manager="
        + manager
        + ", organization="
        + organization
        + ", gender='"
        + gender
        + '\''
        + ", store_name='"
        + store_name
        + '\''
        + ", count_orders='"
        + count_orders
        + '\''
        + ", count_orders_today='"
        + count_orders_today
        + '\''
        + ", count_ratings='"
        + count_ratings
        + '\''
        + ", income='"
        + income
        + '\''
        + ", count_follows="
        + count_follows
        + ", count_visits="
        + count_visits
        + ", price="
        + price
        + ", is_open="
        + is_open
        + ", horoscope='"
        + horoscope
        + '\''
        + ", birthday='"
        + birthday
        + '\''
        + ", age='"
        + age
        + '\''
        + ", slogan='"
        + slogan
        + '\''
        + ", count_job_years='"
        + count_job_years
        + '\''
        + ", count_views='"
        + count_views
        + '\''
        + ", count_products="
        + count_products
        + ", is_favored="
        + is_favored
        + ", cover='"
        + cover
        + '\''
        + ", has_promotions="
        + has_promotions
        + ", is_top_sales="
        + is_top_sales
        + ", area="
        + area
        + ", certs="
        + certs
        + ", resumes="
        + resumes
        + ", achievements="
        + achievements
        + '}';
  }

  public String getUser_name() {
    return user_name;
  }

  public void setUser_name(String user_name) {
    this.user_name = user_name;
  }

  private String id;
  /**
   * Stored apart from name through its own setter; nothing here links the two values.
   */
  private String user_name;
  private String name;
  private String occupation;
  private String avatar;
  /**
   * A new instance starts at 0 until setType is called.
   */
  private int type;

  private String tel;

  private int star;
  private String description;
  private boolean is_followed;
  private int completion;
  private boolean identify;
  private boolean has_guarantees;
  private List<Guarantees> guarantees;
  private RongChat chat;
  private ManagerDate manager;
  private OrganizationDate organization;
  private String gender;
  private String store_name;
  private String count_orders;
  private String count_orders_today;
  /**
   * An int here, while ServiceDetail keeps type_id as a String, so moving a value between the two
   * needs a conversion.
   */
  private int type_id;
  private String count_ratings;
  private String income;
  private int count_follows;
  private int count_visits;
  /**
   * Stored as an int, so a fractional amount such as 9.5 cannot be kept in this field.
   */
  private int price;
  private boolean is_open;
  private String horoscope;
  private String birthday;
  private String age;
  private String slogan;
  private String count_job_years;
  private String count_views;
  private int count_products;
  private boolean is_favored;
  private String cover;
  private boolean has_promotions;
  private boolean is_top_sales;
  /**
   * Uses the same Address type that ServiceDetail stores as address.
   */
  private Address area;
  private List<Cert> certs;
  private List<Resume> resumes;
  private List<Achievement> achievements;
  private String birth_province;
  private String blood_type;
  private String figure;
  private String degree;
  private String character;
  private List<Interests> interests;
  private List<Rating> ratings;
  /**
   * Returned as-is by getProducts; a shop and its products may point at each other.
   */
  private List<ServiceDetail> products;
}
