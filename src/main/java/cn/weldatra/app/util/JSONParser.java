/*
 * Turns server JSON responses into the app's model objects: service details, ratings, shops,
 * category trees, collections, chat lists and photo lists. Every method is static and keeps no
 * state; callers pass an already parsed org.json object or array and get new model instances back.
 * Most fields are copied by hand with the org.json opt getters, so an absent key yields an empty
 * string, 0 or false rather than an error. Some nested parts are instead handed to fastjson, which
 * maps them by field name. Only one method calls another: the second shop parser hands its ratings
 * array to the generic rating list parser.
 */
package cn.weldatra.app.util;

import cn.weldatra.app.chat.data.Chat;
import cn.weldatra.app.chat.data.ChatMessage;
import cn.weldatra.app.chat.data.RongChat;
import cn.weldatra.app.model.Achievement;
import cn.weldatra.app.model.Address;
import cn.weldatra.app.model.Categories;
import cn.weldatra.app.model.Collection;
import cn.weldatra.app.model.Guarantees;
import cn.weldatra.app.model.Link;
import cn.weldatra.app.model.MFile;
import cn.weldatra.app.model.ManagerDate;
import cn.weldatra.app.model.OrderState;
import cn.weldatra.app.model.OrganizationDate;
import cn.weldatra.app.model.Price;
import cn.weldatra.app.model.PriceParams;
import cn.weldatra.app.model.PriceValue;
import cn.weldatra.app.model.Product;
import cn.weldatra.app.model.Rating;
import cn.weldatra.app.model.RatingTag;
import cn.weldatra.app.model.Resume;
import cn.weldatra.app.model.ServiceDetail;
import cn.weldatra.app.model.Shop;
import cn.weldatra.app.model.user.Cert;
import cn.weldatra.app.model.user.ServiceType;
import cn.weldatra.app.model.user.UserInfo;
import cn.weldatra.app.model.user.UserInfo2;
import cn.weldatra.app.pp.Api;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONParser {
	/**
	 * 
	 * Parser JSONObject-JSONS
	 **/
	public static ServiceDetail parserJSONObjectServiceDetail(JSONObject dataObj) {
		// Builds a service detail in one pass: scalar fields first, then each nested block
		// (covers, photos, address, category, categories, user, shop, price types, ratings). A
		// block is parsed only when its key is present, so a missing block leaves its setter
		// uncalled and the field at whatever ServiceDetail defaults to.
		ServiceDetail temp = new ServiceDetail();

		Address addTemp = new Address();
		List<MFile> coversList = new ArrayList<MFile>();
		List<MFile> photosList = new ArrayList<MFile>();
		List<ServiceType> cateList = new ArrayList<ServiceType>();
		ServiceType cateTempO = new ServiceType();
		UserInfo userTemp = new UserInfo();
		Chat chat = new Chat();
		OrderState orderTemp = new OrderState();
		Shop shopTemp = new Shop();
		List<Price> priceList = new ArrayList<Price>();
		Rating ratTemp = new Rating();
		// optJSONArray and optJSONObject return null both when the key is absent and when the
		// value has another JSON type, and the later null checks rely on this.
		JSONArray coversArr = dataObj.optJSONArray("covers");
		JSONArray photosArr = dataObj.optJSONArray("photos");
		JSONArray cateArr = dataObj.optJSONArray("categories");
		JSONObject cateObj = dataObj.optJSONObject("category");
		JSONObject userObj = dataObj.optJSONObject("user");
		JSONObject addObj = dataObj.optJSONObject("address");
		JSONObject shopObj = dataObj.optJSONObject("shop");
		JSONArray typeArr = dataObj.optJSONArray("types");
		JSONObject ratObj = dataObj.optJSONObject("ratings");

		temp.setId(dataObj.optString("id"));
		temp.setPrice(dataObj.optString("price"));
		// Numeric fields fall back to 0 and text fields to an empty string when the key is
		// missing, so a zero score cannot be told apart from no score.
		temp.setScore(dataObj.optInt("score"));
		temp.setStar(dataObj.optInt("star"));
		temp.setState(dataObj.optInt("state"));
		temp.setCount_orders(dataObj.optInt("count_orders"));
		temp.setCount_ratings(dataObj.optInt("count_ratings"));
		temp.setRatio_good(dataObj.optString("ratio_good"));
		temp.setCover(dataObj.optString("cover"));
		temp.setUnit(dataObj.optString("unit"));
		temp.setType_id(dataObj.optString("type_id"));
		temp.setCover(dataObj.optString("cover"));
		temp.setTime_days(dataObj.optString("time_days"));
		temp.setDescription(dataObj.optString("description"));
		temp.setCount_photos(dataObj.optInt("count_photos"));

		temp.setName(dataObj.optString("name"));
		temp.setAvatar(dataObj.optString("avatar"));
		temp.setGender(dataObj.optInt("gender"));
		temp.setDistance(dataObj.optInt("distance"));
		temp.setHas_promotions(dataObj.optBoolean("has_promotions"));
		temp.setIs_top_sales(dataObj.optBoolean("is_top_sales"));

		// Covers and photos arrive as plain URL strings, and each one is wrapped in an MFile
		// holding only that URL. For ["a.jpg","b.jpg"] the result is two MFile entries in the same
		// order.
		if (coversArr != null) {
			for (int i = 0; i < coversArr.length(); i++) {
				MFile cover = new MFile();
				cover.setUrl(coversArr.optString(i));
				coversList.add(cover);
			}
			temp.setCovers(coversList);
		}
		if (photosArr != null) {
			for (int i = 0; i < photosArr.length(); i++) {
				MFile photo = new MFile();
				photo.setUrl(photosArr.optString(i));
				photosList.add(photo);
			}
			temp.setPhotos(photosList);
		}

		if (addObj != null) {
			addTemp.setId(addObj.optString("id"));
			addTemp.setFull(addObj.optString("full"));

			temp.setAddress(addTemp);
		}
		// Within a present category object, parent_names must be an array; its entries are copied
		// as strings in order.
		if (cateObj != null) {
			cateTempO.setName(cateObj.optString("name"));
			cateTempO.setUnit(cateObj.optString("unit"));
			JSONArray parArr = cateObj.optJSONArray("parent_names");
			List<String> parent_names = new ArrayList<String>();
			for (int i = 0; i < parArr.length(); i++) {
				parent_names.add(parArr.optString(i));
			}
			cateTempO.setParent_names(parent_names);
			temp.setCategory(cateTempO);
		}

		// The top-level categories are a list of names only, so each ServiceType carries just a
		// name.
		if (cateArr != null) {
			for (int i = 0; i < cateArr.length(); i++) {
				ServiceType cateTemp = new ServiceType();
				cateTemp.setName(cateArr.optString(i));
				cateList.add(cateTemp);
			}
			temp.setCategories(cateList);
		}

		if (userObj != null) {
			userTemp.setName(userObj.optString("name"));
			userTemp.setAvatar(userObj.optString("avatar"));
			userTemp.setCount_views(userObj.optString("count_views"));

			// cateList and cateArr are reassigned here so the user's own categories go into a
			// fresh list instead of being appended to the service's list already stored above. The
			// user object must carry both a categories array and a certs array.
			cateList = new ArrayList<ServiceType>();
			cateArr = userObj.optJSONArray("categories");
			for (int i = 0; i < cateArr.length(); i++) {
				ServiceType cateTemp = new ServiceType();
				cateTemp.setName(cateArr.optString(i));
				cateList.add(cateTemp);
			}
			userTemp.setCategories(cateList);

			userTemp.setIs_favored(userObj.optBoolean("is_favored"));
			userTemp.setSlogan(userObj.optString("slogan"));

			JSONArray certArr = userObj.optJSONArray("certs");
			List<String> certList = new ArrayList<String>();
			for (int i = 0; i < certArr.length(); i++) {
				certList.add(certArr.optString(i));
			}
			userTemp.setCerts(certList);

			JSONObject chatObj = userObj.optJSONObject("chat");
			if (chatObj != null) {
				chat.setMe(chatObj.optString("me"));
				chat.setId(chatObj.optInt("id"));
				JSONArray avatarArr = chatObj.optJSONArray("avatars");
				// The avatars array is positional: index 0 is stored as the mine avatar and index
				// 1 as the other avatar. A one-element array leaves the second as an empty string.
				if (avatarArr != null) {
					chat.setMine_avatar(avatarArr.optString(0));
					chat.setOther_avatar(avatarArr.optString(1));
				}
			}
			// The chat is attached even when no chat object came back; it is then the unfilled
			// instance made at the top.
			userTemp.setChat(chat);

			temp.setUser(userTemp);
		}

		if (shopObj != null) {
			shopTemp.setId(shopObj.optString("id"));
			shopTemp.setName(shopObj.optString("name"));
			shopTemp.setAvatar(shopObj.optString("avatar"));
			shopTemp.setGender(shopObj.optString("gender"));
			shopTemp.setHas_promotions(shopObj.optBoolean("has_promotions"));
			shopTemp.setIs_top_sales(shopObj.optBoolean("is_top_sales"));
			shopTemp.setStar(shopObj.optInt("star"));
			shopTemp.setCount_orders(shopObj.optString("count_orders"));
			shopTemp.setCount_ratings(shopObj.optString("count_ratings"));

			temp.setShop(shopTemp);
		}

		// Each entry of types becomes a Price. Its params array is positional, with index 0
		// holding required values and index 1 optional ones. For params [[{"id":"1"}],[]] the
		// price gets one required value and an empty optional list.
		if (typeArr != null) {
			for (int i = 0; i < typeArr.length(); i++) {
				JSONObject priceObj = typeArr.optJSONObject(i);
				JSONArray paramsArr = priceObj.optJSONArray("params");
				Price price = new Price();
				PriceParams params = new PriceParams();

				List<PriceValue> requiredParams = new ArrayList<PriceValue>();
				List<PriceValue> optionalParams = new ArrayList<PriceValue>();

				price.setId(priceObj.optString("id"));
				price.setName(priceObj.optString("name"));
				price.setPrice(priceObj.optString("price"));
				price.setUnit(priceObj.optString("unit"));
				price.setDescription(priceObj.optString("description"));
				// Every parsed type starts with its on flag cleared; nothing in the response sets
				// it.
				price.setOn(false);

				if (paramsArr != null) {

					JSONArray reqArr = paramsArr.optJSONArray(0);
					JSONArray optArr = paramsArr.optJSONArray(1);

					if (reqArr != null) {

						for (int j = 0; j < reqArr.length(); j++) {
							JSONObject valueObj = reqArr.optJSONObject(j);
							PriceValue value = new PriceValue();

							value.setId(valueObj.optString("id"));
							value.setName(valueObj.optString("name"));
							value.setIcon(valueObj.optString("icon"));
							value.setValue(valueObj.optString("value"));
							value.setValue_text(valueObj.optString("value_text"));
							value.setValue_short(valueObj.optString("value_short"));

							requiredParams.add(value);
						}
					}
					if (optArr != null) {
						for (int j = 0; j < optArr.length(); j++) {
							JSONObject valueObj = optArr.optJSONObject(j);
							PriceValue value = new PriceValue();

							value.setId(valueObj.optString("id"));
							value.setName(valueObj.optString("name"));
							value.setIcon(valueObj.optString("icon"));
							value.setValue(valueObj.optString("value"));
							value.setValue_text(valueObj.optString("value_text"));
							value.setValue_short(valueObj.optString("value_short"));

							optionalParams.add(value);
						}
					}
				}

				// Both lists are always set, and are empty when params or either inner array is
				// absent. Code reading a parsed Price therefore sees lists here rather than null.
				params.setOptionalParams(optionalParams);
				params.setRequiredParams(requiredParams);
				price.setParams(params);

				priceList.add(price);
			}

			temp.setTypes(priceList);
		}

		if (ratObj != null) {
			// This variant reads the rating summary keys count and score; the V2 parser reads
			// count_ratings instead.
			ratTemp.setCounts(ratObj.optInt("count"));
			ratTemp.setScore(ratObj.optInt("score"));
			temp.setRatings(ratTemp);
		}

		return temp;
	}
	
	/**
	 * 
	 * Parser JSONObject
	 **/
	public static ServiceDetail parserJSONObjectServiceDetailV2(JSONObject dataObj) {
		// Fuller service parser: scalar fields are copied by hand, nested objects go through
		// fastjson, then parameters, ratings and chat are built. photos, shop, products, category,
		// order_state and params must all be present, since each is converted to a string before
		// fastjson parses it.
		ServiceDetail temp = new ServiceDetail();
		temp.setId(dataObj.optString("id"));
		temp.setType_id(dataObj.optString("type_id"));
		temp.setName(dataObj.optString("name"));
		temp.setTop_code(dataObj.optString("top_code"));
		temp.setStar(dataObj.optInt("star"));
		temp.setPrice(dataObj.optString("price"));
		temp.setCount_orders(dataObj.optInt("count_orders"));
		temp.setIs_mine(dataObj.optBoolean("is_mine"));
		temp.setIs_followed(dataObj.optBoolean("is_followed"));
		temp.setCity(dataObj.optString("city"));
		temp.setPhotos(JSON.parseArray(dataObj.optJSONArray("photos").toString(), MFile.class));
		temp.setShop(JSON.parseObject(dataObj.optJSONObject("shop").toString(), Shop.class));
		// Related products are mapped straight into ServiceDetail instances by fastjson field
		// names, so only keys that match ServiceDetail properties are kept.
		temp.setProducts(JSON.parseArray(dataObj.optJSONArray("products").toString(), ServiceDetail.class));
		temp.setCategory(JSON.parseObject(dataObj.optJSONObject("category").toString(), ServiceType.class));
		temp.setOrder_state(JSON.parseObject(dataObj.optJSONObject("order_state").toString(), OrderState.class));
		
		PriceParams params = new PriceParams();
		JSONArray paramsArr = dataObj.optJSONArray("params");
		
		// Same positional layout as the types params in the first parser: index 0 required, index
		// 1 optional. Unlike that parser, a missing inner array leaves the matching list unset.
		JSONArray requObj = paramsArr.optJSONArray(0);
		if (requObj != null) {
			params.setRequiredParams(JSON.parseArray(requObj.toString(), PriceValue.class));
		}
		JSONArray optObj = paramsArr.optJSONArray(1);
		if (optObj != null) {
			params.setOptionalParams(JSON.parseArray(optObj.toString(), PriceValue.class));
		}
		
		temp.setParams(params);
		
		// A Rating is always attached, so the result never has a null ratings field. When the
		// ratings key is absent, its list and count simply stay at their defaults.
		Rating rating = new Rating();
		JSONObject ratingObj = dataObj.optJSONObject("ratings");
		if (ratingObj != null) {
			rating.setCount_ratings(ratingObj.optInt("count_ratings"));

			List<Rating> ratingList = new ArrayList<Rating>();
			// With a ratings object present, its list array must exist, and so must every entry's
			// tags array.
			JSONArray ratingArr = ratingObj.optJSONArray("list");
			for (int i = 0; i < ratingArr.length(); i++) {
				JSONObject tempObj = ratingArr.optJSONObject(i);
				
				Rating ratingTemp = new Rating();
				// Each list entry is parsed twice. fastjson maps the whole entry into the nested
				// rating, and then tags, user and categories are filled by hand on the outer
				// wrapper.
				ratingTemp.setRating(JSON.parseObject(tempObj.toString(), Rating.class));
				
				JSONArray tags = tempObj.optJSONArray("tags");
				List<RatingTag> tags_list = new ArrayList<RatingTag>();
				for (int j = 0; j < tags.length(); j++) {
					RatingTag tagTemp = new RatingTag();
					tagTemp.setId(tags.optJSONObject(j).optString("id"));
					tagTemp.setName(tags.optJSONObject(j).optString("name"));
					tags_list.add(tagTemp);
				}
				ratingTemp.setTags(tags_list);
				
				UserInfo2 user = new UserInfo2();
				JSONObject userObj = tempObj.optJSONObject("user");
				if (userObj != null) {
					// The user's name and avatar go into the realName and photoPath fields of
					// UserInfo2.
					user.setRealName(userObj.optString("name"));
					user.setPhotoPath(userObj.optString("avatar"));
					user.setGender(userObj.optString("gender"));
				}
				ratingTemp.setUser(user);
				List<String> cateList = new ArrayList<String>();
				JSONArray cateArr = tempObj.optJSONArray("categories");
				if (cateArr != null) {
					for (int j = 0; j < cateArr.length(); j++) {
						cateList.add(cateArr.optString(j));
					}
				}
				ratingTemp.setCategories(cateList);

				ratingList.add(ratingTemp);
			}

			rating.setList(ratingList);
		}
		temp.setRatings(rating);
		
		// Chat is always attached, and is blank when the response has no chat object. Here the id
		// is read as a string, unlike the integer id of Chat in the first parser.
		RongChat chat = new RongChat();
		JSONObject chatObj = dataObj.optJSONObject("chat");
		if (chatObj != null) {
			chat.setMe(chatObj.optString("me"));
			chat.setId(chatObj.optString("id"));
			chat.setAvatar(chatObj.optString("avatar"));
			chat.setAvatar2(chatObj.optString("avatar2"));
			chat.setName(chatObj.optString("name"));
			chat.setName2(chatObj.optString("name2"));
		}
		temp.setChat(chat);

		return temp;
	}

	/**
	 * 
	 * Parser JSONArray-JSONObjects
	 **/
	public static List<ServiceDetail> parserJSONArrayServiceRecommend(JSONArray arr) {
		// Lighter mapping for recommendation lists: one ServiceDetail per array entry, with
		// summary fields, category names and an optional shop. Each entry must be an object, and
		// the returned list keeps the input order.
		List<ServiceDetail> list = new ArrayList<ServiceDetail>();

		for (int i = 0; i < arr.length(); i++) {
			JSONObject obj = arr.optJSONObject(i);
			JSONArray cateArr = obj.optJSONArray("categories");
			JSONObject shopObj = obj.optJSONObject("shop");

			ServiceDetail temp = new ServiceDetail();
			List<ServiceType> cateList = new ArrayList<ServiceType>();
			Shop shopTemp = new Shop();

			temp.setId(obj.optString("id"));
			temp.setCover(obj.optString("cover"));
			temp.setType_id(obj.optString("type_id"));
			temp.setScore(obj.optInt("score"));
			temp.setStar(obj.optInt("star"));
			temp.setPrice(obj.optString("price"));
			temp.setUnit(obj.optString("unit"));
			temp.setCount_orders(obj.optInt("count_orders"));
			if (cateArr != null) {
				for (int j = 0; j < cateArr.length(); j++) {
					ServiceType cateTemp = new ServiceType();
					cateTemp.setName(cateArr.optString(j));
					cateList.add(cateTemp);
				}
				temp.setCategories(cateList);
			}

			if (shopObj != null) {
				shopTemp.setId(shopObj.optString("id"));
				shopTemp.setName(shopObj.optString("name"));
				shopTemp.setUser_name(shopObj.optString("user_name"));
				shopTemp.setAvatar(shopObj.optString("avatar"));
				shopTemp.setGender(shopObj.optString("gender"));
				shopTemp.setHas_promotions(shopObj.optBoolean("has_promotions"));
				shopTemp.setIs_top_sales(shopObj.optBoolean("is_top_sales"));
				shopTemp.setStar(shopObj.optInt("star"));
				shopTemp.setCount_orders(shopObj.optString("count_orders"));
				shopTemp.setCount_ratings(shopObj.optString("count_ratings"));

				temp.setShop(shopTemp);
			}

			list.add(temp);
		}
		return list;
	}

	/**
	 * Parses a service's rating list. Each item must contain user and type objects, because
	 * getJSONObject throws when either is missing. The catch below prints the error and skips only
	 * that item, so the result can be shorter than the input.
	 */
	public static ArrayList<Rating> parseJSONArrayServiceRating(ServiceDetail mService, JSONArray jsonArr) {
		ArrayList<Rating> list = new ArrayList<Rating>();
		for (int i = 0; i < jsonArr.length(); i++) {
			JSONObject itemObj;
			try {
				itemObj = jsonArr.getJSONObject(i);
				JSONObject userObj = itemObj.getJSONObject("user");
				JSONObject typeObj = itemObj.getJSONObject("type");
				JSONArray tagArr = itemObj.optJSONArray("tags");

				Rating item = new Rating();
				List<RatingTag> tagList = null;
				List<String> cateList = new ArrayList<String>();
				// Every rating gets the same single category: the name of the first category of
				// the given service. The service must carry at least one category entry.
				cateList.add(mService.getCategories().get(0).getName());
				UserInfo2 user = new UserInfo2();
				user.setRealName(userObj.optString("name"));
				user.setPhotoPath(userObj.optString("avatar"));
				user.setGender(userObj.optString("gender"));
				if (typeObj != null) {
					Price type = new Price();
					type.setId(typeObj.optString("id"));
					type.setName(typeObj.optString("name"));
					item.setPriceType(type);

				}
				// Score, description, time and star are read from the item itself, whereas
				// parseJSONArrayRating reads them from a nested rating object.
				Rating rating = new Rating();
				rating.setScore(itemObj.optInt("score"));
				rating.setDescription(itemObj.optString("description"));
				rating.setCreated_at(itemObj.optLong("created_at"));
				rating.setDatetime(itemObj.optString("datetime"));
				rating.setStar(itemObj.optInt("star"));
				rating.setScore_name(itemObj.optString("score_name"));

				// tagList stays null, not empty, when the item has no tags array, so callers of
				// getTags must expect null.
				if (tagArr != null) {
					tagList = new ArrayList<RatingTag>();
					for (int j = 0; j < tagArr.length(); j++) {
						JSONObject tagObj = tagArr.optJSONObject(j);
						RatingTag temp = new RatingTag();
						temp.setId(tagObj.optString("id"));
						temp.setName(tagObj.optString("name"));
						tagList.add(temp);
					}
				}

				item.setCategories(cateList);
				item.setUser(user);
				item.setRating(rating);
				item.setTags(tagList);

				list.add(item);
			} catch (JSONException e) {

				e.printStackTrace();
			}
		}
		return list;
	}

	/**
	 * Parses ratings where each item nests its score data under rating and may carry a product,
	 * price type, categories, user and shop. Each item must be an object and must contain a rating
	 * object, because its tags are read from it before any other check.
	 */
	public static ArrayList<Rating> parseJSONArrayRating(JSONArray jsonArr) throws JSONException {
		ArrayList<Rating> list = new ArrayList<Rating>();

		for (int i = 0; i < jsonArr.length(); i++) {
			JSONObject itemObj = jsonArr.optJSONObject(i);

			JSONObject proObj = itemObj.optJSONObject("product");
			JSONObject typeObj = itemObj.optJSONObject("type");
			JSONArray cateArr = itemObj.optJSONArray("categories");
			JSONObject userObj = itemObj.optJSONObject("user");
			JSONObject shopObj = itemObj.optJSONObject("shop");
			JSONObject ratingObj = itemObj.optJSONObject("rating");
			JSONArray tagArr = ratingObj.optJSONArray("tags");

			Rating item = new Rating();
			List<RatingTag> tagList = null;
			List<Product> productList = new ArrayList<Product>();
			// The product, when present, is mapped by fastjson and wrapped as a one-element list;
			// without it the list is empty rather than null.
			if (proObj != null) {
				Product product = JSON.parseObject(proObj.toString(), Product.class);
				productList.add(product);
			}
			Price price = new Price();
			if (typeObj != null) {

				price.setId(typeObj.optString("id"));
				price.setName(typeObj.optString("name"));
				item.setPriceType(price);
			}

			List<String> cateList = new ArrayList<String>();
			if (cateArr != null) {
				for (int j = 0; j < cateArr.length(); j++) {
					cateList.add(cateArr.optString(j));
				}
			}

			UserInfo2 user = new UserInfo2();
			if (userObj != null) {
				user.setRealName(userObj.optString("name"));
				user.setPhotoPath(userObj.optString("avatar"));
				// The same avatar URL goes into both photoPath and avatar, so either getter on
				// UserInfo2 returns it.
				user.setAvatar(userObj.optString("avatar"));
				user.setGender(userObj.optString("gender"));
			}

			// Shop and rating are always attached, and hold only defaults when their objects are
			// absent.
			Shop shop = new Shop();
			if (shopObj != null) {
				shop.setId(shopObj.optString("id"));
				shop.setName(shopObj.optString("name"));
				shop.setUser_name(shopObj.optString("user_name"));
				shop.setAvatar(shopObj.optString("avatar"));
				shop.setGender(shopObj.optString("gender"));
			}

			Rating rating = new Rating();
			if (ratingObj != null) {
				rating.setScore(ratingObj.optInt("score"));
				rating.setStar(ratingObj.optInt("star"));
				rating.setScore_name(ratingObj.optString("score_name"));
				rating.setDescription(ratingObj.optString("description"));
				rating.setCreated_at(ratingObj.optLong("created_at"));
				rating.setDatetime(ratingObj.optString("datetime"));
			}

			// As in the service rating parser, the tag list is null when there is no tags array.
			if (tagArr != null) {
				tagList = new ArrayList<RatingTag>();
				for (int j = 0; j < tagArr.length(); j++) {
					JSONObject tagObj = tagArr.optJSONObject(j);
					RatingTag temp = new RatingTag();
					temp.setId(tagObj.optString("id"));
					temp.setName(tagObj.optString("name"));
					tagList.add(temp);
				}
			}

			item.setProduct(productList);
			item.setCategories(cateList);
			item.setUser(user);
			item.setShop(shop);
			item.setRating(rating);
			item.setTags(tagList);

			list.add(item);
		}
		return list;
	}

	/**
	 * Copies each array element as a string, keeping the order. Non-string elements come back as
	 * their JSON text, so the number 5 becomes "5".
	 */
	public static List<String> parseJSONArrayString(JSONArray arr) {

		List<String> temp = new ArrayList<String>();
		for (int i = 0; i < arr.length(); i++) {
			temp.add(arr.optString(i));
		}
		return temp;
	}

	/**
	 * Wraps each URL string in an MFile with only its url set, the same conversion the first
	 * service parser uses for covers and photos.
	 */
	public static List<MFile> parseJSONArrayPhotoString(JSONArray arr) {

		List<MFile> temp = new ArrayList<MFile>();
		for (int i = 0; i < arr.length(); i++) {
			MFile mFile = new MFile();
			mFile.setUrl(arr.optString(i));
			temp.add(mFile);
		}
		return temp;
	}

	/**
	 * Unlike the string variant, this expects an array of objects and lets fastjson map each
	 * object's keys onto MFile fields.
	 */
	public static List<MFile> parseJSONArrayPhoto(JSONArray arr) {

		List<MFile> temp = new ArrayList<MFile>();
		temp.addAll(JSON.parseArray(arr.toString(), MFile.class));
		return temp;
	}

	/**
	 * Parses a full shop profile. area, certs, resumes and achievements must all be present, since
	 * each is read without a null check; an empty array simply yields an empty list.
	 */
	public static Shop parseJSONObjectShop(JSONObject obj) {

		Shop temp = new Shop();
		Address addTemp = new Address();
		List<Cert> certList = new ArrayList<Cert>();
		List<Resume> resList = new ArrayList<Resume>();
		List<Achievement> achList = new ArrayList<Achievement>();

		JSONObject addObj = obj.optJSONObject("area");
		JSONArray certArr = obj.optJSONArray("certs");
		JSONArray resArr = obj.optJSONArray("resumes");
		JSONArray achArr = obj.optJSONArray("achievements");

		temp.setId(obj.optString("id"));
		temp.setName(obj.optString("name"));
		temp.setUser_name(obj.optString("user_name"));
		temp.setGender(obj.optString("gender"));
		temp.setAvatar(obj.optString("avatar"));
		temp.setHoroscope(obj.optString("horoscope"));
		temp.setCount_job_years(obj.optString("count_job_years"));
		temp.setBirthday(obj.optString("birthday"));
		temp.setAge(obj.optString("age"));
		temp.setSlogan(obj.optString("slogan"));
		temp.setDescription(obj.optString("description"));
		temp.setCount_views(obj.optString("count_views"));
		temp.setCount_orders(obj.optString("count_orders"));
		temp.setIs_favored(obj.optBoolean("is_favored"));
		temp.setCover(obj.optString("cover"));
		temp.setHas_promotions(obj.optBoolean("has_promotions"));
		temp.setIs_top_sales(obj.optBoolean("is_top_sales"));

		// The shop's area holds only province, city and town names; other Address fields stay at
		// their defaults.
		addTemp.setProvince_name(addObj.optString("province_name"));
		addTemp.setCity_name(addObj.optString("city_name"));
		addTemp.setTown_name(addObj.optString("town_name"));

		for (int i = 0; i < certArr.length(); i++) {
			JSONObject certObj = certArr.optJSONObject(i);
			Cert certTemp = new Cert();

			certTemp.setName(certObj.optString("name"));
			certTemp.setIcon(certObj.optString("icon"));
			certTemp.setIs_finished(certObj.optBoolean("is_finished"));

			// Number, cover and photos are read only for finished certs. An unfinished cert keeps
			// just its name, icon and flag, and the rest stay at their defaults. A finished cert
			// must carry a photos array.
			if (certTemp.is_finished()) {
				certTemp.setNumber(certObj.optString("number"));
				certTemp.setCover(certObj.optString("cover"));
				JSONArray strArr = certObj.optJSONArray("photos");
				List<String> strTemp = new ArrayList<String>();
				for (int j = 0; j < strArr.length(); j++) {
					strTemp.add(strArr.optString(j));
				}
				certTemp.setPhotos(strTemp);
			}

			certList.add(certTemp);
		}

		for (int i = 0; i < resArr.length(); i++) {
			JSONObject resObj = resArr.optJSONObject(i);
			Resume resTemp = new Resume();

			resTemp.setResume_id(resObj.optInt("resume_id"));
			resTemp.setDate_from(resObj.optString("date_from"));
			resTemp.setDate_to(resObj.optString("date_to"));
			resTemp.setPosition(resObj.optString("position"));
			resTemp.setOrganization(resObj.optString("organization"));

			resList.add(resTemp);
		}

		for (int i = 0; i < achArr.length(); i++) {
			JSONObject achObj = achArr.optJSONObject(i);
			Achievement achTemp = new Achievement();

			achTemp.setId(achObj.optString("id"));
			achTemp.setDate(achObj.optString("date"));
			achTemp.setDescription(achObj.optString("description"));

			achList.add(achTemp);
		}

		temp.setArea(addTemp);
		temp.setCerts(certList);
		temp.setResumes(resList);
		temp.setAchievements(achList);

		return temp;
	}

	/**
	 * Flat category list: one ServiceType per entry, with id, name and icon only.
	 */
	public static ArrayList<ServiceType> parseJSONArrayCategories(JSONArray jsonArr) {
		ArrayList<ServiceType> data = new ArrayList<ServiceType>();
		for (int i = 0; i < jsonArr.length(); i++) {
			JSONObject itemObj = jsonArr.optJSONObject(i);
			ServiceType item = new ServiceType();
			item.setId(itemObj.optString("id"));
			item.setName(itemObj.optString("name"));
			item.setIcon(itemObj.optString("icon"));
			data.add(item);
		}

		return data;
	}

	/**
	 * Builds a category tree at most three levels deep from nested sub arrays. For an entry with
	 * sub [{"sub":[{},{}]}], the result has one child whose own sub list holds two grandchildren.
	 * The top and second levels always get a sub list, empty when the key is missing; third-level
	 * items get none.
	 */
	public static ArrayList<ServiceType> parseJSONArrayServiceType(JSONArray jsonArr) {
		ArrayList<ServiceType> data = new ArrayList<ServiceType>();
		for (int i = 0; i < jsonArr.length(); i++) {
			JSONObject itemObj = jsonArr.optJSONObject(i);
			JSONArray tempArr = itemObj.optJSONArray("sub");
			ServiceType item = new ServiceType();
			List<ServiceType> itemList = new ArrayList<ServiceType>();

			item.setId(itemObj.optString("id"));
			item.setName(itemObj.optString("name"));
			item.setName_en(itemObj.optString("name_en"));
			item.setIcon(itemObj.optString("icon"));
			item.setUnit(itemObj.optString("unit"));
			// is_enabled defaults to true and is_used to false when absent, so a category without
			// those keys counts as enabled and unused.
			item.setIs_enabled(itemObj.optBoolean("is_enabled", true));
			item.setIs_used(itemObj.optBoolean("is_used", false));
			item.setHas_source(itemObj.optBoolean("has_source"));
			item.setSource_name(itemObj.optString("source_name"));
			item.setSource_url(itemObj.optString("source_url"));

			if (tempArr != null) {
				for (int j = 0; j < tempArr.length(); j++) {
					JSONObject tempObj = tempArr.optJSONObject(j);
					JSONArray tempArr2 = tempObj.optJSONArray("sub");
					ServiceType temp = new ServiceType();
					List<ServiceType> tempList = new ArrayList<ServiceType>();

					temp.setId(tempObj.optString("id"));
					temp.setName(tempObj.optString("name"));
					temp.setName_en(tempObj.optString("name_en"));
					temp.setIcon(tempObj.optString("icon"));
					temp.setUnit(tempObj.optString("unit"));
					temp.setIs_enabled(tempObj.optBoolean("is_enabled", true));
					temp.setIs_used(tempObj.optBoolean("is_used", false));
					// is_hot and is_new are read only at the second and third levels; top-level
					// items keep their defaults.
					temp.setIs_hot(tempObj.optBoolean("is_hot", false));
					temp.setIs_new(tempObj.optBoolean("is_new", false));
					temp.setHas_source(tempObj.optBoolean("has_source"));
					temp.setSource_name(tempObj.optString("source_name"));
					temp.setSource_url(tempObj.optString("source_url"));

					if (tempArr2 != null) {
						for (int k = 0; k < tempArr2.length(); k++) {
							JSONObject tempObj2 = tempArr2.optJSONObject(k);
							ServiceType temp2 = new ServiceType();

							temp2.setId(tempObj2.optString("id"));
							temp2.setName(tempObj2.optString("name"));
							temp2.setName_en(tempObj2.optString("name_en"));
							temp2.setIcon(tempObj2.optString("icon"));
							temp2.setUnit(tempObj2.optString("unit"));
							temp2.setIs_enabled(tempObj2.optBoolean("is_enabled", true));
							temp2.setIs_used(tempObj2.optBoolean("is_used", false));
							temp2.setIs_hot(tempObj2.optBoolean("is_hot", false));
							temp2.setIs_new(tempObj2.optBoolean("is_new", false));
							temp2.setHas_source(tempObj2.optBoolean("has_source"));
							temp2.setSource_name(tempObj2.optString("source_name"));
							temp2.setSource_url(tempObj2.optString("source_url"));

							tempList.add(temp2);
						}
					}
					temp.setSub(tempList);
					itemList.add(temp);
				}
			}

			item.setSub(itemList);

			data.add(item);
		}

		return data;
	}

	/**
	 * Parses favourites: each entry gives one Collection, with category names wrapped as
	 * Categories and products taken from the product key. Both lists are set even when their
	 * arrays are missing.
	 */
	public static List<Collection> parseJSONArrayCollection(JSONArray arr) {
		List<Collection> data = new ArrayList<Collection>();

		for (int i = 0; i < arr.length(); i++) {
			JSONObject obj = arr.optJSONObject(i);
			JSONArray cateArr = obj.optJSONArray("categories");
			JSONArray proarr = obj.optJSONArray("product");
			Collection coll = new Collection();
			List<Categories> cateList = new ArrayList<Categories>();
			List<Product> proList = new ArrayList<Product>();
			coll.setId(obj.optString("id"));
			coll.setCover(obj.optString("cover"));
			coll.setName(obj.optString("name"));
			coll.setAvatar(obj.optString("avatar"));
			coll.setGender(obj.optInt("gender"));
			coll.setCount_orders(obj.optInt("count_orders"));
			coll.setStar(obj.optInt("star"));
			if (cateArr != null) {
				for (int j = 0; j < cateArr.length(); j++) {
					Categories cate = new Categories();
					cate.setName(cateArr.optString(j));
					cateList.add(cate);
				}
			}
			coll.setCategories(cateList);
			if (proarr != null) {
				for (int j = 0; j < proarr.length(); j++) {
					JSONObject proObj = proarr.optJSONObject(j);
					Product pro = new Product();
					pro.setId(proObj.optString("id"));
					pro.setType_id(proObj.optInt("type_id"));
					// Price is read as an int here, while the service parsers keep price as a
					// string.
					pro.setPrice(proObj.optInt("price"));
					pro.setUnit(proObj.optString("unit"));
					pro.setCount_orders(proObj.optInt("count_orders"));
					pro.setCount_ratings(proObj.optInt("count_ratings"));
					pro.setStar(proObj.optInt("star"));
					proList.add(pro);
				}
			}
			coll.setProduct(proList);
			data.add(coll);
		}

		return data;
	}

	/**
	 * Builds the chat list. An entry is added only if it has a message object that Api parses into
	 * a non-null ChatMessage; any other entry is dropped, so the result can be shorter than the
	 * input.
	 */
	public static List<Chat> parseJSONArrayChatList(JSONArray arr) {

		List<Chat> list = new ArrayList<Chat>();

		for (int i = 0; i < arr.length(); i++) {

			Chat chat = new Chat();
			JSONObject obj = arr.optJSONObject(i);
			JSONArray avatarArr = obj.optJSONArray("avatars");
			JSONObject msgObj = obj.optJSONObject("message");

			chat.setId(obj.optInt("id"));
			chat.setMe(obj.optString("me"));
			chat.setName(obj.optString("name"));
			chat.setUpdated_at(obj.optLong("updated_at"));
			chat.setDatetime_human(obj.optString("datetime_human"));

			if (avatarArr != null) {
				chat.setMine_avatar(avatarArr.optString(0));
				chat.setOther_avatar(avatarArr.optString(1));

			}

			if (msgObj != null) {
				// The message is rewrapped in the JSONObject type from the other json package
				// before it is handed to the shared Api parser, and the result is cast to
				// ChatMessage.
				ChatMessage msg = (ChatMessage) Api.sharedApi().parse(new cn.seldevan.app.util.json.JSONObject(msgObj));
				if (msg != null) {
					chat.setMessage(msg);
					list.add(chat);
				}
			}
		}

		return list;

	}

	/**
	 * Second shop parser, for the shop page. Scalar fields, guarantees and chat are copied by
	 * hand; products, manager, organization and links go through fastjson; ratings go through
	 * parseJSONArrayRating. guarantees, chat and links must be present.
	 */
	public static Shop parseJSONObjectShopV2(JSONObject obj) {
		Shop item = new Shop();
		item.setName(obj.optString("name"));
		item.setUser_name(obj.optString("user_name"));
		item.setAvatar(obj.optString("avatar"));
		item.setType(obj.optInt("type"));
		item.setTel(obj.optString("tel"));
		item.setStar(obj.optInt("star"));
		item.setDescription(obj.optString("description"));
		item.setIs_followed(obj.optBoolean("is_followed"));
		item.setCompletion(obj.optInt("completion"));
		item.setIdentify(obj.optBoolean("identify"));
		item.setHas_guarantees(obj.optBoolean("has_guarantees"));

		JSONArray guarantees = obj.optJSONArray("guarantees");
		List<Guarantees> guarantees_list = new ArrayList<Guarantees>();
		for (int i = 0; i < guarantees.length(); i++) {
			Guarantees temp = new Guarantees();
			JSONObject guarantees_item = guarantees.optJSONObject(i);
			temp.setId(guarantees_item.optInt("id"));
			temp.setName(guarantees_item.optString("name"));
			temp.setDescription(guarantees_item.optString("description"));
			guarantees_list.add(temp);
		}
		item.setGuarantees(guarantees_list);

		RongChat chat = new RongChat();
		// The chat object is looked up again for each field, and all seven values come from that
		// same nested object.
		chat.setMe(obj.optJSONObject("chat").optString("me"));
		chat.setName(obj.optJSONObject("chat").optString("name"));
		chat.setAvatar(obj.optJSONObject("chat").optString("avatar"));
		chat.setToken(obj.optJSONObject("chat").optString("token"));
		chat.setId(obj.optJSONObject("chat").optString("id"));
		chat.setName2(obj.optJSONObject("chat").optString("name2"));
		chat.setAvatar2(obj.optJSONObject("chat").optString("avatar2"));
		item.setChat(chat);
		List<ServiceDetail> products = new ArrayList<ServiceDetail>();
		// products, manager and organization are fetched as JSON text with optString and mapped by
		// fastjson, and the values fastjson returns are what get stored.
		products = JSON.parseArray(obj.optString("products"), ServiceDetail.class);
		item.setProducts(products);

		ManagerDate manager_data = new ManagerDate();
		manager_data = JSON.parseObject(obj.optString("manager"), ManagerDate.class);
		item.setManager(manager_data);

		OrganizationDate organizationDate = new OrganizationDate();

		organizationDate = JSON.parseObject(obj.optString("organization"), OrganizationDate.class);
		item.setOrganization(organizationDate);

		List<Link> links_obj = new ArrayList<Link>();

		links_obj = JSON.parseArray(obj.optJSONArray("links").toString(), Link.class);
		item.setLinks(links_obj);

		List<Rating> ratings_obj = new ArrayList<Rating>();
		JSONArray ratings = obj.optJSONArray("ratings");

		// If the rating parser throws JSONException, the error is printed and the empty list
		// created above is stored instead.
		try {
			ratings_obj = parseJSONArrayRating(ratings);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		item.setRatings(ratings_obj);

		return item;
	}
}
