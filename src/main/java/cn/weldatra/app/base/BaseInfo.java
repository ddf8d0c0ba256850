/*
 * Holds app-wide mutable state in public static fields that any class can read or change without
 * an instance, plus one shared image-display configuration. Because it implements BaseKey,
 * BaseKey's constants can also be reached through BaseInfo.
 */
package cn.weldatra.app.base;

import cn.weldatra.app.R;
import cn.weldatra.app.model.user.ServiceType;
import cn.weldatra.app.topic.data.Topic;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class BaseInfo implements BaseKey {
    
    /**
     * Both coordinates start at 0 and stay there until something assigns them, so a reading of 0,0
     * looks the same as an unset location.
     */
    static public double location_lat = 0, location_lng = 0;

    public static List<ServiceType> TYPE_LIST = new ArrayList<>();

    public static List<Topic> TOPIC_LIST = new ArrayList<>();

    public static List<Topic> TOPIC_DETAIL_LIST = new ArrayList<>();

    static public String first_id;
    static public String application_progress;
    
    public static String currentPayCode;

    public static File savePath;

    public static int pageAmount = 10;
    
    /**
     * Universal Image Loader options: an empty URI and a failed load both show icon_default,
     * loaded images are cached in memory and on disk, and EXIF parameters are taken into account
     * when decoding.
     */
    public static DisplayImageOptions options = new DisplayImageOptions.Builder()
                                                .showImageForEmptyUri(R.drawable.icon_default)
                                                .showImageOnFail(R.drawable.icon_default)
                                                .cacheInMemory(true)
                                                .cacheOnDisk(true)
                                                .considerExifParams(true)
                                                .build();

}
