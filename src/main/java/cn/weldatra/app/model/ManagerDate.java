/*
 * Serializable profile of a shop's manager: name, avatar, gender and age as ints, descriptive
 * strings such as horoscope, birth province, birthday, blood type, character, degree, figure and
 * occupation, and lists of interests, photos and resume entries. All are plain properties with no
 * validation, and the list getters hand back the stored lists. Because the class is Serializable,
 * the elements of any non-empty list must also be serializable, or Java serialization of the
 * profile fails.
 */
package cn.weldatra.app.model;

import java.io.Serializable;
import java.util.List;

/**
 * 店主资料 (/shops/shop 的 manager)
 */
public class ManagerDate implements Serializable {
	private static final long serialVersionUID = 1L;

	private String name;
	private String avatar;
	private int gender;//1 男
	/**
	 * Age is stored directly, not derived from birthday, so the two can disagree.
	 */
	private int age;
	private String horoscope;
	private String description;
	private String birth_province;
	/**
	 * Birthday is a string; nothing here parses it or checks its format.
	 */
	private String birthday;
	private String blood_type;
	/**
	 * A plain string, unrelated to this package's Character class and to java.lang.Character.
	 */
	private String character;
	private String degree;
	private String figure;
	private String occupation;
	private List<Interests> interests;
	private List<PhotoList> photos;
	private List<Resume> resume;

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

	public int getAge() {
		return age;
	}

	public void setAge(int age) {
		this.age = age;
	}

	public String getHoroscope() {
		return horoscope;
	}

	public void setHoroscope(String horoscope) {
		this.horoscope = horoscope;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getBirth_province() {
		return birth_province;
	}

	public void setBirth_province(String birth_province) {
		this.birth_province = birth_province;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public String getBlood_type() {
		return blood_type;
	}

	public void setBlood_type(String blood_type) {
		this.blood_type = blood_type;
	}

	public String getCharacter() {
		return character;
	}

	public void setCharacter(String character) {
		this.character = character;
	}

	public String getDegree() {
		return degree;
	}

	public void setDegree(String degree) {
		this.degree = degree;
	}

	public String getFigure() {
		return figure;
	}

	public void setFigure(String figure) {
		this.figure = figure;
	}

	public String getOccupation() {
		return occupation;
	}

	public void setOccupation(String occupation) {
		this.occupation = occupation;
	}

	public List<Interests> getInterests() {
		return interests;
	}

	public void setInterests(List<Interests> interests) {
		this.interests = interests;
	}

	public List<PhotoList> getPhotos() {
		return photos;
	}

	public void setPhotos(List<PhotoList> photos) {
		this.photos = photos;
	}

	public List<Resume> getResume() {
		return resume;
	}

	public void setResume(List<Resume> resume) {
		this.resume = resume;
	}
}
