/*
 * Holds a staff entry: an int id, a name, and a list of OrganizationOptions, all through plain
 * accessors.
 */
package cn.weldatra.app.model;

import java.util.List;

public class OrganizationStaff {
    private int id;
    private String name;
    /**
     * Null until setOptions is called; the list reference is stored and returned as given.
     */
    private List<OrganizationOptions> options;

    public int getId() {
        return id;
    }

    public List<OrganizationOptions> getOptions() {
        return options;
    }

    public String getName() {
        return name;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setOptions(List<OrganizationOptions> options) {
        this.options = options;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Prints the options list through the list's toString, which in turn calls each
     * OrganizationOptions element's toString.
     */
    @Override
    public String toString() {
        return "OrganizationStaff{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", options=" + options +
                '}';
    }
}
