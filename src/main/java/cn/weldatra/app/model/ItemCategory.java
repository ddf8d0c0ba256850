/*
 * Serializable record of an id, a name and a unit, exposed as public fields with no accessors.
 */
package cn.weldatra.app.model;

import java.io.Serializable;

/**
 * 
 * 子类目 实体对象
 * 
 * 
 */
public class ItemCategory implements Serializable {
	private static final long serialVersionUID = 1L;
	public int id;
	public String name;
	public String unit;

}
