package cn.weldatra.app.model;

import java.io.Serializable;

/**
 * 
 * 兴趣爱好或兴趣图谱
 *
 */
public class Hobbies implements Serializable{
	private static final long serialVersionUID = 1L;

	private int id;

    private String name;
    /**
     * is_selected, is_mine and isCheck are independent flags, each changed only by its own setter.
     * toString leaves out isCheck.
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
     * @param id the id to set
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
     * @param name the name to set
     */
    public void setName(String name) {
        this.name = name;
    }
   

    @Override
    public String toString() {
        return "Hobbies{" +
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
	 * Static accessor for the fixed serialVersionUID of 1, kept at 1 so older serialized Hobbies
	 * still read back.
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
	 * @param is_mine the is_mine to set
	 */
	public void setIs_mine(boolean is_mine) {
		this.is_mine = is_mine;
	}

	public void setIsCheck(boolean isCheck) {
		this.isCheck = isCheck;
	}

    /**
     * 是否选中
     */
    public boolean isCheck() {
        return isCheck;
    }
}
