/*
 * Plain holder for one message: string id, int type_id, name, title, description, content, ball, a
 * creation time kept as a long and two strings, and a read flag. Not Serializable.
 */
package cn.weldatra.app.model.user;

/**
 * 消息 (/messages/list)
 */
public class ItemXiaoxi {
	private String id;
	private int type_id;
	private String name;
	private String title;
	private String description;
	private String content;
	private String ball;
	/**
	 * created_at, datetime and time are set separately; nothing here derives one from another.
	 */
	private long created_at;
	private String datetime;
	private String time;
	/**
	 * false until set, so a message whose read state never arrived counts as unread.
	 */
	private boolean is_read;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public int getType_id() {
		return type_id;
	}

	public void setType_id(int type_id) {
		this.type_id = type_id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getBall() {
		return ball;
	}

	public void setBall(String ball) {
		this.ball = ball;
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

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	/**
	 * Named isIs_read because the field itself starts with is_.
	 */
	public boolean isIs_read() {
		return is_read;
	}

	public void setIs_read(boolean is_read) {
		this.is_read = is_read;
	}
}
