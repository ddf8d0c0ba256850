/*
 * Serializable holder of a public three-slot boolean array. All slots are false on creation, and
 * valid indexes are 0 to 2.
 */
package cn.weldatra.app.model;

import java.io.Serializable;

/**
 * 
 * 相册是否显示判定类
 * 
 * 
 */
public class ItemXiangce implements Serializable{
	
	private static final long serialVersionUID = 1L;
	public boolean isShow[]=new boolean[3];//存放3张图片的show属性
}
