/*
 * Serializable certificate record: type id, name, issuing organization, holder name, number,
 * description, int state, several image strings (icon, cover, photo, photos), attached MFile files
 * and an on flag for list selection. Identity rests on id alone: equals and hashCode use only id,
 * so two certs with the same id are equal however their other fields differ, and List.indexOf,
 * remove or contains find a cert by id.
 */
package cn.weldatra.app.model.user;

import cn.weldatra.app.model.MFile;

import java.io.Serializable;
import java.util.List;

/**
 * 证书 (/certs/list, /certs/types, /certs/detail, 店铺详情的 certs)
 */
public class Cert implements Serializable {
	private static final long serialVersionUID = 1L;

	private String id;
	private String type_id;//证书类型id
	private String name;
	private String organization;//发证机构
	private String real_name;//持证人
	private String number;
	private String description;
	private int state;
	private String icon;
	private String cover;
	private String photo;
	private List<String> photos;
	/**
	 * A Cert with files serializes only if MFile is Serializable.
	 */
	private List<MFile> files;
	private boolean on;//是否选中

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getType_id() {
		return type_id;
	}

	public void setType_id(String type_id) {
		this.type_id = type_id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getOrganization() {
		return organization;
	}

	public void setOrganization(String organization) {
		this.organization = organization;
	}

	public String getReal_name() {
		return real_name;
	}

	public void setReal_name(String real_name) {
		this.real_name = real_name;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getCover() {
		return cover;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public List<String> getPhotos() {
		return photos;
	}

	public void setPhotos(List<String> photos) {
		this.photos = photos;
	}

	public List<MFile> getFiles() {
		return files;
	}

	public void setFiles(List<MFile> files) {
		this.files = files;
	}

	public boolean isOn() {
		return on;
	}

	public void setOn(boolean on) {
		this.on = on;
	}

	private boolean is_finished;

	public boolean is_finished() {
		return is_finished;
	}

	public void setIs_finished(boolean is_finished) {
		this.is_finished = is_finished;
	}

	/**
	 * 同一个id即同一个证书 (编辑后按此替换列表中的原项)
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		// getClass, not instanceof, so a subclass instance never equals a plain Cert.
		if (o == null || getClass() != o.getClass()) return false;

		Cert that = (Cert) o;
		// Two null ids count as equal, so certs without an id all match one another.
		return id != null ? id.equals(that.id) : that.id == null;
	}

	@Override
	public int hashCode() {
		// Matches equals: a null id hashes to 0. Changing id while the cert is a HashSet member or
		// HashMap key leaves it in the wrong bucket.
		return id != null ? id.hashCode() : 0;
	}
}
