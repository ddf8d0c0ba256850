/*
 * Serializable record of one post as the client holds it: text, photos, place and map coordinates,
 * like and photo counts, flags, author and replies. Identity rests on the id alone. equals and
 * hashCode ignore every other field, so two copies of a topic with different likes or replies
 * still match, and lists and hash sets treat them as one entry.
 */
package cn.weldatra.app.topic.data;

import cn.weldatra.app.model.MFile;
import cn.weldatra.app.model.user.UserInfo;

import java.io.Serializable;
import java.util.List;

/**
 * 说说 (/shuo/list, /shuo/feed, /shuo/mine)
 */
public class Topic implements Serializable {
	private static final long serialVersionUID = 1L;

	private String id;
	private String body;
	private List<MFile> photos;
	private int count_photos;
	private String place;
	private String map_lat;
	private String map_lng;
	private String datetime;
	private int count_likes;
	private int badge;//未读回复数
	private boolean is_anonymous;
	private boolean is_liked;
	private UserInfo user;
	private List<Reply> replies;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getBody() {
		return body;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public List<MFile> getPhotos() {
		return photos;
	}

	public void setPhotos(List<MFile> photos) {
		this.photos = photos;
	}

	public int getCount_photos() {
		return count_photos;
	}

	public void setCount_photos(int count_photos) {
		this.count_photos = count_photos;
	}

	public String getPlace() {
		return place;
	}

	public void setPlace(String place) {
		this.place = place;
	}

	public String getMap_lat() {
		return map_lat;
	}

	public void setMap_lat(String map_lat) {
		this.map_lat = map_lat;
	}

	public String getMap_lng() {
		return map_lng;
	}

	public void setMap_lng(String map_lng) {
		this.map_lng = map_lng;
	}

	public String getDatetime() {
		return datetime;
	}

	public void setDatetime(String datetime) {
		this.datetime = datetime;
	}

	public int getCount_likes() {
		return count_likes;
	}

	public void setCount_likes(int count_likes) {
		this.count_likes = count_likes;
	}

	public int getBadge() {
		return badge;
	}

	public void setBadge(int badge) {
		this.badge = badge;
	}

	public boolean isIs_anonymous() {
		return is_anonymous;
	}

	public void setIs_anonymous(boolean is_anonymous) {
		this.is_anonymous = is_anonymous;
	}

	public boolean isIs_liked() {
		return is_liked;
	}

	public void setIs_liked(boolean is_liked) {
		this.is_liked = is_liked;
	}

	public UserInfo getUser() {
		return user;
	}

	public void setUser(UserInfo user) {
		this.user = user;
	}

	public List<Reply> getReplies() {
		return replies;
	}

	public void setReplies(List<Reply> replies) {
		this.replies = replies;
	}

	private boolean is_mine;

	public Topic() {
	}

	/**
	 * Because equals looks only at id, a topic built from just an id is enough to find the full
	 * copy in a list.
	 */
	public Topic(String id) {
		this.id = id;
	}

	public boolean is_mine() {
		return is_mine;
	}

	public void setIs_mine(boolean is_mine) {
		this.is_mine = is_mine;
	}

	/**
	 * 同一个id即同一条说说 (按id在缓存列表中查找)
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		// getClass instead of instanceof, so an instance of a subclass never equals a plain Topic.
		if (o == null || getClass() != o.getClass()) return false;

		Topic that = (Topic) o;
		// Two topics that both lack an id count as equal.
		return id != null ? id.equals(that.id) : that.id == null;
	}

	@Override
	public int hashCode() {
		// A null id hashes to 0, which keeps hashCode consistent with equals for id-less topics.
		return id != null ? id.hashCode() : 0;
	}
}
