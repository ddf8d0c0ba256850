/*
 * Carries one service listing as a serializable bean: private fields with a getter and setter
 * each, and no logic beyond storing and returning values. Accessor names keep the fields'
 * underscore style, such as getCount_orders and isIs_mine, so callers depend on those exact
 * spellings. An instance can reference its Shop, its user, a rating summary and chat data, and can
 * nest further ServiceDetail objects in products, so serializing one writes that whole object
 * graph.
 */
package cn.weldatra.app.model;

import cn.weldatra.app.chat.data.RongChat;
import cn.weldatra.app.model.user.ServiceType;

import java.io.Serializable;
import java.util.List;

/**
 * 功能：服务详情实体
 */
public class ServiceDetail implements Serializable {

  /**
   * Kept at 1 so previously serialized instances still match after fields are added or removed,
   * which then take default values; changing a field's type still breaks reading old data.
   */
  private static final long serialVersionUID = 1L;

  private String id;
  private String type_id;
  private String city;
  private Address address;
  private String cover;
  private String description;
  /**
   * Written fully qualified because this package also has a class named UserInfo, which the simple
   * name would resolve to.
   */
  private cn.weldatra.app.model.user.UserInfo user;
  /**
   * The Shop can list ServiceDetail products in turn, so the two classes may point at each other;
   * Java serialization writes a shared object once, so such a cycle does not loop.
   */
  private Shop shop;
  /**
   * Nests other ServiceDetail objects, so a listing can carry related items that serialize along
   * with it.
   */
  private List<ServiceDetail> products;
  /**
   * Price, unit and day count are kept as text, so callers parse them themselves, and null means
   * no value was stored.
   */
  private String price;
  private String unit;
  private String time_days;
  /**
   * The int counters and the booleans below default to 0 and false, so an instance cannot tell an
   * unset value from a real zero or false.
   */
  private int state;
  private int count_visits;
  private int count_orders;
  private int count_ratings;
  private int count_follows;
  private String ratio_good;
  private boolean is_mine;
  private boolean is_followed;
  /**
   * List form of the category; the single category field further down is stored separately, and
   * nothing keeps the two in agreement.
   */
  private List<ServiceType> categories;
  private List<MFile> covers;
  private String name;
  private String top_code;

  private String avatar;
  private int gender;
  /**
   * The raw distance and its display text are set independently; nothing here derives one from the
   * other.
   */
  private int distance;
  private String distance_formatted;
  private boolean has_promotions;
  private boolean is_top_sales;
  private String city_id;

  public String getCity() {
    return city;
  }

  public void setCity(String city) {
    this.city = city;
  }

  private List<Price> types;

  public int getScore() {
    return score;
  }

  public void setScore(int score) {
    this.score = score;
  }

  /**
   * Returns the stored list itself, not a copy, so a caller's edits show up in this object; the
   * same holds for every list getter in this class.
   */
  public List<ServiceType> getCategories() {
    return categories;
  }

  public void setCategories(List<ServiceType> categories) {
    this.categories = categories;
  }

  /**
   * Like count_photos, star, category, photos, params, chat and order_state, this field is
   * declared among the accessors; Java allows fields anywhere in the class body, so placement has
   * no effect.
   */
  private int score;

  public int getCount_photos() {
    return count_photos;
  }

  public void setCount_photos(int count_photos) {
    this.count_photos = count_photos;
  }

  public String getTop_code() {
    return top_code;
  }

  public void setTop_code(String top_code) {
    this.top_code = top_code;
  }

  private int count_photos;

  /**
   * A single Rating here, whereas Shop keeps a list of Rating under the same field name.
   */
  private Rating ratings;

  public int getStar() {
    return star;
  }

  public void setStar(int star) {
    this.star = star;
  }

  private int star;

  public int getState() {
    return state;
  }

  public void setState(int state) {
    this.state = state;
  }

  public String getId() {
    return id;
  }

  public void setId(String id) {
    this.id = id;
  }

  public String getPrice() {
    return price;
  }

  public void setPrice(String price) {
    this.price = price;
  }

  public String getUnit() {
    return unit;
  }

  public void setUnit(String unit) {
    this.unit = unit;
  }

  public String getType_id() {
    return type_id;
  }

  public void setType_id(String type_id) {
    this.type_id = type_id;
  }

  public String getCity_id() {
    return city_id;
  }

  public void setCity_id(String city_id) {
    this.city_id = city_id;
  }

  public Address getAddress() {
    return address;
  }

  public void setAddress(Address address) {
    this.address = address;
  }

  public String getCover() {
    return cover;
  }

  public void setCover(String cover) {
    this.cover = cover;
  }

  public String getTime_days() {
    return time_days;
  }

  public int getCount_visits() {
    return count_visits;
  }

  public void setCount_visits(int count_visits) {
    this.count_visits = count_visits;
  }

  public void setTime_days(String time_days) {
    this.time_days = time_days;
  }

  public String getDescription() {
    return description;
  }

  public void setDescription(String description) {
    this.description = description;
  }

  public cn.weldatra.app.model.user.UserInfo getUser() {
    return user;
  }

  public void setUser(cn.weldatra.app.model.user.UserInfo user) {
    this.user = user;
  }

  public Shop getShop() {
    return shop;
  }

  public void setShop(Shop shop) {
    this.shop = shop;
  }

  public List<Price> getTypes() {
    return types;
  }

  public void setTypes(List<Price> types) {
    this.types = types;
  }

  public Rating getRatings() {
    return ratings;
  }

  public void setRatings(Rating ratings) {
    this.ratings = ratings;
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

  public int getCount_follows() {
    return count_follows;
  }

  public void setCount_follows(int count_follows) {
    this.count_follows = count_follows;
  }

  public String getRatio_good() {
    return ratio_good;
  }

  public void setRatio_good(String ratio_good) {
    this.ratio_good = ratio_good;
  }

  public ServiceType getCategory() {
    return category;
  }

  public void setCategory(ServiceType category) {
    this.category = category;
  }

  private ServiceType category;

  public List<MFile> getCovers() {
    return covers;
  }

  public void setCovers(List<MFile> covers) {
    this.covers = covers;
  }

  public List<MFile> getPhotos() {
    return photos;
  }

  public void setPhotos(List<MFile> photos) {
    this.photos = photos;
  }

  private List<MFile> photos;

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

  public int getGender() {
    return gender;
  }

  public void setGender(int gender) {
    this.gender = gender;
  }

  public int getDistance() {
    return distance;
  }

  public void setDistance(int distance) {
    this.distance = distance;
  }

  public String getDistance_formatted() {
    return distance_formatted;
  }

  public void setDistance_formatted(String distance_formatted) {
    this.distance_formatted = distance_formatted;
  }

  /**
   * The boolean getters put is in front of names that already start with is or has, giving
   * isIs_mine and isHas_promotions.
   */
  public boolean isIs_mine() {
    return is_mine;
  }

  public void setIs_mine(boolean is_mine) {
    this.is_mine = is_mine;
  }

  public boolean isIs_followed() {
    return is_followed;
  }

  public void setIs_followed(boolean is_followed) {
    this.is_followed = is_followed;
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

  public List<ServiceDetail> getProducts() {
    return products;
  }

  public void setProducts(List<ServiceDetail> products) {
    this.products = products;
  }

  public PriceParams getParams() {
    return params;
  }

  public void setParams(PriceParams params) {
    this.params = params;
  }

  private PriceParams params;
  private RongChat chat;
  public RongChat getChat() {
    return chat;
  }
  public void setChat(RongChat chat) {
    this.chat = chat;
  }
  
  private OrderState order_state;

  public OrderState getOrder_state() {
    return order_state;
  }

  public void setOrder_state(OrderState order_state) {
    this.order_state = order_state;
  }
}
