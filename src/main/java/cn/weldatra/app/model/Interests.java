package cn.weldatra.app.model;

import java.io.Serializable;

/**
 * 兴趣爱好或兴趣图谱
 * 
 * 
 */
public class Interests implements Serializable {
	private static final long serialVersionUID = 1L;

	private int id;

	private String name;
    /**
     * is_selected, is_mine and isCheck are separate flags, all false until set. No setter touches
     * another flag, and toString omits isCheck.
     */
    private boolean is_selected;

	private boolean is_mine;
	private boolean isCheck;

	/**
	 * @return the id
	 */
	public int getId() {
		return id;
	}

	/**
	 * @param id
	 *            the id to set
	 */
	public void setId(int id) {
		this.id = id;
	}

	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	/**
	 * @param name
	 *            the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}

	

	@Override
    public String toString() {
        return "Interests{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", is_mine=" + is_mine +
                ", is_selected=" + is_selected +
                '}';
    }

    /**
	 * @param is_selected the is_selected to set
	 */
	public void setIs_selected(boolean is_selected) {
		this.is_selected = is_selected;
	}

	/**
	 * Static accessor for the fixed id of 1, which keeps stored Interests readable.
	 */
	public static long getSerialVersionUID() {
        return serialVersionUID;
    }

    /**
	 * @return the is_selected
	 */
	public boolean is_selected() {
		return is_selected;
	}

	/**
	 * @return the is_mine
	 */
	public boolean is_mine() {
		return is_mine;
	}

	/**
	 * @param is_mine
	 *            the is_mine to set
	 */
	public void setIs_mine(boolean is_mine) {
		this.is_mine = is_mine;
	}

	/**
	 * 是否选中
	 */
	public void setIsCheck(boolean isCheck) {
		this.isCheck = isCheck;
	}

	public boolean isCheck() {
		return isCheck;
	}

}
