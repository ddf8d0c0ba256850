/*
 * Serializable record of an id, a file_id and a url, exposed as public fields.
 */
package cn.weldatra.app.model;

import java.io.Serializable;

public class PhotoInfo implements Serializable{
	private static final long serialVersionUID = 1L;
	
	public int id;
	public int file_id;
	public String url;
}
