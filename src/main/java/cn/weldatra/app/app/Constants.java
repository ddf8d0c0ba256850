package cn.weldatra.app.app;

/**
 * 运行时共用的全局值
 */
public class Constants {

	/** 当前城市 id，定位或选择城市后设置，请求时作为 pp_city 发送 */
	public static String address_id;

	/** 当前城市名称 */
	public static String address_name;

	/** 广告位宽高（px），MainActivity 按屏幕宽度设置：宽为屏幕宽，高为宽的 1/3 */
	public static int adWidth;
	public static int adHeight;

	/** 当前位置经纬度（字符串形式，作为请求参数发送） */
	public static String location_lat;
	public static String location_lng;

	/** 服务列表项左右边距之和（dp） */
	public static int marginFuwu = 20;
}
