/*
 * Gathers app-wide constants: an environment name, the request timeout, upload type names, image
 * tags and placeholders, numeric request codes, string keys and a few size limits. Interface
 * fields are implicitly public, static and final, so any implementer, such as BaseInfo, can use
 * them without qualification.
 */
package cn.weldatra.app.base;

import cn.weldatra.app.R;
import cn.weldatra.app.topic.activity.TopicListActivity;
import cn.weldatra.app.topic.activity.TopicMineActivity;

public interface BaseKey {
    
    String ENV = "prod";
	
	/**
	 * The request timeout in seconds, as Request.setTimeout takes it.
	 */
	public static final int timeOut = 30;

	public static final String UPLOAD_TYPE_PHOTO = "photo";

	public static final String UPLOAD_TYPE_VIDEO = "video";

    /**
     * Each tag is built from an activity's class name, so the two screens get distinct tag
     * strings. Picasso can pause, resume or cancel all requests that share one tag.
     */
    public static final String PICASSO_TAG_TOPIC_LIST = TopicListActivity.class.getName();

    public static final String PICASSO_TAG_TOPIC_MINE = TopicMineActivity.class.getName();

	/**
	 * The placeholder and the error image use the same drawable, which is also the one BaseInfo's
	 * image options use for empty and failed loads.
	 */
	public static final int PICASSO_PLACEHOLDER = R.drawable.icon_default;

	public static final int PICASSO_ERROR = R.drawable.icon_default;

	public static final int TOPIC_LIST_PHOTO_VIEW_COUNT = 3;

	public static final String SHARED_HOME_NEW_GUIDE = "shared_home_new_guide";
	
	/**
	 * Request codes run from 1 to 11 and each value appears only once, so a single result handler
	 * can tell every request apart by its code.
	 */
	public static final int REQUEST_PHOTO = 1;

	public static final int REQUEST_LOCAL_ALBUM = 2;

	public static final int REQUEST_CAMERA = 3;

	public static final int REQUEST_VIDEO = 4;

	public static final int REQUEST_LOCAL_VIDEO = 5;

	public static final int REQUEST_CAMERA_VIDEO = 6;

	public static final int REQUEST_LOCATION = 7;

	public static final int REQUEST_TOPIC_PUBLISH = 8;

	public static final int REQUEST_TOPIC_DETAIL = 9;

	public static final int REQUEST_CHOOSE_SCHOOL = 10;

	public static final int REQUEST_ADD_HOBBIES = 11;

	public static final int COUNT_TOPIC_SEND_PHOTO_TOTAL = 9;

	public static final String KEY_CODE_TYPE = "code_type";

	public static final String KEY_LINK_CODE = "key_link_code";

	public static final String KEY_ALBUM_CODE = "key_album_code";

	public static final String KEY_IS_HOME_PAGE = "is_shouye";

	// 申请信息审核未通过
	public static final String KEY_APPLICATION_REJECTED = "is_failed";

	public static final int RESULT_DELETE_TOPIC = 2;

	public static final String KEY_ADD_HOBBIES = "key_add_hobbies";

	public static final String KEY_ORG_INFO_APPROVE = "key_org_info_apporve";

	public static final String KEY_CODE_TO_EXPERIENCE = "key_code_to_experience";
	
	/**
	 * The avatar zoom width is a plain pixel count with no unit conversion applied here.
	 */
	public static final int PHOTO_AVATAR_WIDTH_ZOOM = 240;

}
