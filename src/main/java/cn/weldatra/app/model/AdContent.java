/*
 * Splash ad data held as plain getters and setters: whether an ad is given, its photo, the
 * time_from and time_to bounds, and a Target. Unlike the other models it is not Serializable.
 */
package cn.weldatra.app.model;

/**
 * 启动页广告 (/contents/ad)
 */
public class AdContent {
	private boolean has_ad;
	private String photo;
	private long time_from;//秒
	private long time_to;//秒
	private Target target;

	public boolean isHas_ad() {
		return has_ad;
	}

	public void setHas_ad(boolean has_ad) {
		this.has_ad = has_ad;
	}

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public long getTime_from() {
		return time_from;
	}

	public void setTime_from(long time_from) {
		this.time_from = time_from;
	}

	public long getTime_to() {
		return time_to;
	}

	public void setTime_to(long time_to) {
		this.time_to = time_to;
	}

	public Target getTarget() {
		return target;
	}

	public void setTarget(Target target) {
		this.target = target;
	}
}
