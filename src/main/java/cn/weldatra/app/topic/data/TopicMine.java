/*
 * One day's group of topics: a date string and that day's topic list, with no checks on either.
 */
package cn.weldatra.app.topic.data;

import java.util.List;

/**
 * 我的说说中的一天 (/shuo/mine 的 dates)
 */
public class TopicMine {
	private String date;
	private List<Topic> feeds;

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public List<Topic> getFeeds() {
		return feeds;
	}

	public void setFeeds(List<Topic> feeds) {
		this.feeds = feeds;
	}
}
