/*
 * Serializable holder for a photo record's id, url and file_id, all as public fields.
 */
package cn.weldatra.app.activity.mine;

import java.io.Serializable;

public class PhotoInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	public int    id;
	public String url;
	public int  file_id;		
}
