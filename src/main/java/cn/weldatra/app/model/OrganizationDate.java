/*
 * Holds organization details: a description, photo lists, honours, staff, a registration date and
 * a list of characteristics. Staff and the registration date are plain Strings here. It is not
 * Serializable, and the lists are stored and returned by reference through the setters and
 * getters.
 */
package cn.weldatra.app.model;

import java.util.List;

public class OrganizationDate {
    private String description;
    private List<PhotoList> photos;
    private String honours;
    private String staff;
    private String registered_date;
    /**
     * Declared as List<Character>, unlike the other lists in these model classes, which use their
     * own model types.
     */
    private List<Character> characteristics;

    public String getDescription() {
        return description;
    }

    public List<PhotoList> getPhotos() {
        return photos;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Stores the caller's list itself, so later changes the caller makes to that list show up
     * through getPhotos.
     */
    public void setPhotos(List<PhotoList> photos) {
        this.photos = photos;
    }

    public String getHonours() {
        return honours;
    }

    public void setHonours(String honours) {
        this.honours = honours;
    }

    public String getStaff() {
        return staff;
    }

    public void setStaff(String staff) {
        this.staff = staff;
    }

    public String getRegistered_date() {
        return registered_date;
    }

    public void setRegistered_date(String registered_date) {
        this.registered_date = registered_date;
    }

    public List<Character> getCharacteristics() {
        return characteristics;
    }

    public void setCharacteristics(List<Character> characteristics) {
        this.characteristics = characteristics;
    }

    /**
     * Prints only the description and photos; honours, staff, registered_date and characteristics
     * are left out.
     */
    @Override
    public String toString() {
        return "OrganizationDate{" +
                "description='" + description + '\'' +
                ", photos=" + photos +
                '}';
    }
}
