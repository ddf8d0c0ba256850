/*
 * Serializable data holder for one reply: its identifiers, body text, a string datetime next to a
 * numeric time, the sending and receiving users and the Topic it belongs to. Every field has a
 * plain getter and setter pair with no checks.
 */
package cn.weldatra.app.topic.data;

import cn.weldatra.app.model.user.UserInfo;

import java.io.Serializable;

public class Reply implements Serializable{

	/**
	 * Fixed serialized-form version; changing it makes previously serialized Reply instances fail
	 * to deserialize.
	 */
	private static final long serialVersionUID = 1L;
	
	private String id;
	private String to_user_id;
	private boolean is_mine;
	private String reply_id;
	private String body;
	private String datetime;
	private long time;
	private UserInfo fromuser;
	private UserInfo touser;
	private Topic feed;
	
	
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getTo_user_id() {
		return to_user_id;
	}
	public void setTo_user_id(String to_user_id) {
		this.to_user_id = to_user_id;
	}
	/**
	 * The getter for the is_mine flag keeps the field's own name as is_mine() rather than the
	 * usual isIs_mine form.
	 */
	public boolean is_mine() {
		return is_mine;
	}
	public void setIs_mine(boolean is_mine) {
		this.is_mine = is_mine;
	}
	public String getReply_id() {
		return reply_id;
	}
	public void setReply_id(String reply_id) {
		this.reply_id = reply_id;
	}
	public String getBody() {
		return body;
	}
	public void setBody(String body) {
		this.body = body;
	}
	public String getDatetime() {
		return datetime;
	}
	public void setDatetime(String datetime) {
		this.datetime = datetime;
	}
	public long getTime() {
		return time;
	}
	public void setTime(long time) {
		this.time = time;
	}
	public UserInfo getFromuser() {
		return fromuser;
	}
	public void setFromuser(UserInfo fromuser) {
		this.fromuser = fromuser;
	}
	public UserInfo getTouser() {
		return touser;
	}
	public void setTouser(UserInfo touser) {
		this.touser = touser;
	}
	public Topic getFeed() {
		return feed;
	}
	public void setFeed(Topic feed) {
		this.feed = feed;
	}
	
	
}
