/*
 * Holds shared constants and static helpers for lottery screens: key names, lottery id codes,
 * lookup maps, unit conversion, combination building and date-string handling. LotteryTypeMap,
 * LotteryTypeStringIdMap, LotteryWay and LotteryNameMap stay empty until initLotteryTypeMap is
 * called, while hmCaipiaoInfo is filled when the class loads. Two numbering schemes exist: the
 * CZID constants and the lottery type codes in the maps. getLotteryType and getCzid translate
 * between them for seven lotteries. The combination helpers keep their results in static fields
 * that each public entry method resets before its recursive helper fills them.
 */
package cn.weldatra.app.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import cn.weldatra.app.R;

import com.zentarex.common.pal.internal.PalLog;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class ComTools {
	
	private static final String TAG = "ComTools";
	
	
	/**
	 * Key names shared between screens; the string value is what is actually stored, so the
	 * writing side and the reading side must use the same constant.
	 */
	public static final String KEY_SCHEME_ID = "scheme_id";
	public static final String KEY_GROUP_BUY_PAGE_NUMBER = "pageNumber";
	public static final String KEY_LOTTERY_TYPE = "lottery_type";
	public static final String KEY_LOTTERY_TYPE_STRING = "lottery_type_string";
	public static final String KEY_SORT_TYPE = "sort_type";
	public static final String KEY_SCHEME_NUMBER = "scheme_number";
	public static final String KEY_ID = "id";
	public static final String KEY_MY_HEMAI = "my_hemai";
	public static final String KEY_RED_NUMBERS = "red_numbers";
	public static final String KEY_BLUE_NUMBERS = "blue_numbers";
	public static final String KEY_DAN_NUMBERS = "dan_numbers";
	public static final String KEY_NORMAL_NUMBERS = "normal_numbers";
	
	public static final int SORT_NULL = 1000;
	public static final int SORT_DESC = 1001;//降序
	public static final int SORT_ASC = 1002;//升序
	
    /*
     * 0  代表合买方案，包括自己发起的和认购别人的合买方案
     * 1  追号或者认购 
     * 2  正常（非合买和非认购）
     * */
    public static final int SHEME_HEMAI = 0;
    public static final int SHEME_ADD_HEMAI = 1;
    public static final int SHEME_NORMAL = 2;
    
    
    /*
    0公开全部,
    1截止后公开, 
    2只公开截止后中奖信息,
	3全部保密
    */
    public static final String SECRET_TYPE_FULL_PUBLIC = "FULL_PUBLIC";
    public static final String SECRET_TYPE_FULL_SECRET = "FULL_SECRET";
    public static final String SERET_TYPE_DRAWN_PUBLIC = "DRAWN_PUBLIC";
    public static final String SERET_TYPE_ONLY_PUBLIC = "ONLY_PUBLIC";	
    
    
    
    public static final int GROUP_BUY_PROGRESS_PAGE = 0;
    public static final int GROUP_BUY_PIECE_PAGE = 1;
    public static final int GROUP_BUY_ZHANJI_PAGE = 2;
    
    public static final String PRAGRESS_PAGE = "progress_page";
    public static final String PIECE_PAGE = "piece_page";
    public static final String ZHANJI_PAGE = "zhanji_page";
	
	public static final String SFZC = "sfzc";	//胜负彩
	public static final String JCLQ = "jclq";	                   //篮球
	public static final String JCZQ = "jczq";	                   //足球
	public static final String DCZC = "dczc";		                   //单场足彩 
	public static final String REN9 = "ren9";		               
	public static final String LIVE_SFZC = "1";
	public static final String LIVE_DCZC = "5";
	public static final String LIVE_JCZQ = "6";
	
	public static final String MATCH_BET_TYPE = "2";
	public static final String MATCH_ZHENRONG_TYPE = "3";
	public static final String MATCH_RECENT_TYPE = "5";
	public static final String MATCH_HISTORY_TYPE = "4";
	public static final String MATCH_SCORE_TYPE = "6";
	public static final String MATCH_INFO_TYPE = "7";
	public static final String MATCH_INFO_EVENT = "8";
	
	public static final String MATCH_PLAYER_FIRST_TYPE = "先发";
	public static final String MATCH_SCORE_SECOND_TYPE = "替补";
	
	/**
	 * 彩种id
	 */
	public final static int CZID_SSQ = 0x1;
	public final static int CZID_3D = 0x2;
	public final static int CZID_QLC = 0x3;
	public final static int CZID_K3 = 0x5;
	public final static int CZID_JCZQ = 21;
	public final static int CZID_11X5 = 0xb;
	/**
	 * 0x29 is 41 in decimal, the key hmCaipiaoInfo uses for the same lottery; likewise CZID_11X5
	 * (0xb) matches the key "11".
	 */
	public final static int CZID_DLT = 0x29;

	/**
	 * Empty until initLotteryTypeMap runs. LotteryTypeMap and LotteryNameMap map a lowercase code
	 * or a display name to the numeric lottery type, while LotteryTypeStringIdMap and LotteryWay
	 * map uppercase codes to string resource ids.
	 */
	public final static Map<String, Integer> LotteryTypeMap = new HashMap<String, Integer>();
	public final static Map<String, Integer> LotteryNameMap = new HashMap<String, Integer>();
	public final static Map<String, Integer> LotteryTypeStringIdMap = new HashMap<String, Integer>();
	public final static Map<String, Integer> LotteryTypeLogoIdMap = new HashMap<String, Integer>();
	public final static Map<String, Integer> LotteryWay = new HashMap<String, Integer>();

	/**
	 * Fills the maps with put, so calling it more than once leaves the same contents. Several keys
	 * share one type value (pl and pl5 give 3, seven and qlc give 4, dczc and dczq give 12), so
	 * these maps cannot be inverted to recover a single key.
	 */
	public static void initLotteryTypeMap() {
		LotteryTypeMap.put("ssc", 9); 		 	                       // 时时彩  
		LotteryTypeMap.put("lczc", 19); 			                   // 六场半全场  
		LotteryTypeMap.put("sevenstar", 5);                            // 七星彩
		LotteryTypeMap.put("welfare3d", 6);		                       // 福彩3D
		LotteryTypeMap.put("dlt", 1); 	    		                   // 大乐透
		LotteryTypeMap.put("sfzc", 15); 			                   // 胜负彩
		LotteryTypeMap.put("seven", 4);
		LotteryTypeMap.put("pl3", 2);
		LotteryTypeMap.put("pl5", 3);
		LotteryTypeMap.put("pl", 3);
		LotteryTypeMap.put("jclq", 13); 							   // 竞彩篮球
		LotteryTypeMap.put("jczq", 50);                                // 竞彩足球    
		LotteryTypeMap.put("ssq", 0);								   // 双色球
		LotteryTypeMap.put("tc22to5", 17);		                       // 体彩22选5
		LotteryTypeMap.put("dczc", 12);                                // 单场足彩
		LotteryTypeMap.put("dczq", 12);                                // 单场足彩
		LotteryTypeMap.put("sdel11to5", 7);		                       // 十一运夺金
		LotteryTypeMap.put("sfzc14", 15);			                   // 胜负彩
		LotteryTypeMap.put("sfzc9", 14); 			                   // 胜负彩（任选九）
		// sfzc is put a second time with the same value, which leaves the entry unchanged.
		LotteryTypeMap.put("sfzc", 15); 			                   // 胜负彩
		LotteryTypeMap.put("ahk3", 16);  
		LotteryTypeMap.put("qlc", 4); 							   // 七乐彩
		
		// Keys here are uppercase, unlike LotteryTypeMap, and HashMap lookup is case-sensitive, so
		// a lowercase code finds nothing here.
		LotteryTypeStringIdMap.put("SSQ", R.string.ssq);
		LotteryTypeStringIdMap.put("SSC", R.string.ssc);
		LotteryTypeStringIdMap.put("SEVENSTAR", R.string.qxc);
		LotteryTypeStringIdMap.put("WELFARE3D", R.string.x3d);
		LotteryTypeStringIdMap.put("DLT", R.string.dlt);
		LotteryTypeStringIdMap.put("SFZC", R.string.sfc);
		LotteryTypeStringIdMap.put("SCZC", R.string.sfc);
		LotteryTypeStringIdMap.put("LCZC", R.string.sfc);
		LotteryTypeStringIdMap.put("SFZC14", R.string.sfc);
		LotteryTypeStringIdMap.put("QLC", R.string.qlc);
		LotteryTypeStringIdMap.put("PL", R.string.pl35);
		LotteryTypeStringIdMap.put("PL3", R.string.pl3);
		LotteryTypeStringIdMap.put("PL5", R.string.pl5);
		LotteryTypeStringIdMap.put("JCLQ", R.string.jclq);
		LotteryTypeStringIdMap.put("JCZQ", R.string.jczq);
		LotteryTypeStringIdMap.put("TC22TO5", R.string.madelist_ticai5);
		LotteryTypeStringIdMap.put("DCZC", R.string.dcspf);
		LotteryTypeStringIdMap.put("EL11TO5", R.string.y11);
		LotteryTypeStringIdMap.put("SDEL11TO5", R.string.y11);
		LotteryTypeStringIdMap.put("SFZC9", R.string.f9);
		LotteryTypeStringIdMap.put("AHK3", R.string.k3);
		
		LotteryWay.put("INITIATE", R.string.user_fqsrg_buy);	    //发起合买
		LotteryWay.put("NORMAL", R.string.user_normal_buy);	        //认购购买
		LotteryWay.put("AUTOFOLLOW", R.string.user_autofollow_buy);	//跟单购买
		LotteryWay.put("TRANSFORM_BAODI", R.string.user_baodi_buy);	//追号保底
		LotteryWay.put("SITE_BAODI", R.string.user_site_baodi_buy);	//发起保底
		
		LotteryNameMap.put("北京单场", 12);
		LotteryNameMap.put("七星彩", 5);
		LotteryNameMap.put("福彩3D",6);
		LotteryNameMap.put("大乐透", 1);
		LotteryNameMap.put("胜负彩", 15);
		LotteryNameMap.put("七乐彩", 4);
		LotteryNameMap.put("竞彩足球", 50);
		LotteryNameMap.put("双色球", 0);
		LotteryNameMap.put("足球单场", 12);
		LotteryNameMap.put("任选9场", 14);
	}

    
    
    
    /**
     * Opens the dialer with the number from the cs_phone string filled in; ACTION_DIAL leaves
     * placing the call to the user.
     */
    public static void callCsPhone(Context context) {
    	Uri uri = Uri.parse("tel:" + context.getString(R.string.cs_phone));
    	Intent intent = new Intent(Intent.ACTION_DIAL, uri);  
    	context.startActivity(intent);
    } 
    
    /**
     * Adding 0.5 before the int cast rounds to the nearest value: with density 2.0, 75 px gives
     * 37.5 + 0.5 = 38 dp.
     */
    public static int px2dip(Context context, float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (pxValue / scale + 0.5f);
	}
    
    /**
     * Inverse of px2dip with the same rounding: 10 dp at density 1.5 gives 15.5, which is cast to
     * 15 px.
     */
    public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}
    
    /**
     * Uses scaledDensity, which includes the user's font size setting, so results differ from
     * px2dip when that setting is not the default.
     */
    public static int px2sp(Context context, float pxValue) {
		final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
		return (int) (pxValue / fontScale + 0.5f);
	}
	
	public static int sp2px(Context context, float spValue) {
		final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
		return (int) (spValue * fontScale + 0.5f);
	}
	
	/**
	 * Translates a CZID constant into the lottery type code used in LotteryTypeMap; for example,
	 * CZID_K3 (5) gives 16, matching ahk3. Any id not listed returns 0, the same as CZID_SSQ, so
	 * an unknown id cannot be told apart from SSQ.
	 */
	public static int getLotteryType(int czId) {
		int type;
		switch (czId) {
		case CZID_3D: //福彩3D
			type = 6;
			break;
		case CZID_DLT:
			type = 1;
			break;
		case CZID_JCZQ:
			type = 50;
			break;
		case CZID_K3:
			type = 16;
			break;
		case CZID_QLC:
			type = 4;
			break;
		case CZID_SSQ:
			type = 0;
			break;
		case CZID_11X5:
			type = 7;
			break;
		default:
			type = 0;
			break;
		}
		return type;
	}
	
	/**
	 * Inverse of getLotteryType for the seven listed types. An unlisted type gives 0, which is not
	 * any CZID constant, so 0 marks it. getLotteryType(getCzid(t)) returns t only for these seven.
	 */
	public static int getCzid(int lotteryType) {
		int czId;
		switch (lotteryType) {
		case 6: //福彩3D
			czId = CZID_3D;
			break;
		case 1:
			czId = CZID_DLT;
			break;
		case 50:
			czId = CZID_JCZQ;
			break;
		case 16:
			czId = CZID_K3;
			break;
		case 4:
			czId = CZID_QLC;
			break;
		case 0:
			czId = CZID_SSQ;
			break;
		case 7:
			czId = CZID_11X5;
			break;
		default:
			czId = 0;
			break;
		}
		return czId;
	}
	
	/**
	 * Keyed by the decimal CZID as a string. Each value holds the code used in LotteryTypeMap, a
	 * promotional tag line and the display name, in that order. Filled by the static block at
	 * class load.
	 */
	public static HashMap<String, String[]> hmCaipiaoInfo = new HashMap<String, String[]>();
	static {
		hmCaipiaoInfo.put("1", new String[] { "ssq", "2元赢取1000万", "双色球" });
		hmCaipiaoInfo.put("2", new String[] { "welfare3d", "简单3位赢千元", "福彩3D" });
		hmCaipiaoInfo.put("3", new String[] { "qlc", "30选7赢百万", "七乐彩" });
		hmCaipiaoInfo.put("5", new String[] { "ahk3", "返奖率59%", "快3" });
		hmCaipiaoInfo.put("21", new String[] { "jczq", "返奖率73%", "竞彩足球" });

		hmCaipiaoInfo.put("11", new String[] { "sdel11to5", "10分钟开奖 猜对一个球就中奖", "11选5" });
		hmCaipiaoInfo.put("41", new String[] { "dlt", "3元赢取1600万", "大乐透" });
	}
    
    /**
     * Result holder shared between combineToItemList and its recursive helper; each call to
     * combineToItemList replaces it with a new list, so the helper must only be reached through
     * that entry point.
     */
    private static ArrayList<ArrayList<String>> combineList;
    /**
	 * 从列表中取num个元素的全部组合
	 */
	public static ArrayList<ArrayList<String>> combineToItemList(ArrayList list,int num){
		if (list==null||list.size()==0||num<=0 || num>list.size()) {
			return null;
		}
		String[] itemArray=new String[num];
		combineList=new ArrayList<ArrayList<String>>();
		getCombinationArrayList(list, num, 0, itemArray, 0);
		return combineList;
	}
	/**
	 * Depth-first search: itemArray holds the current prefix, begin is the next allowed index and
	 * num counts the slots still to fill. When num reaches 0 the prefix is copied, because later
	 * branches overwrite itemArray.
	 */
	private static void getCombinationArrayList(ArrayList list,int num,int begin,String[] itemArray,int itemOffSet){
		if (num == 0) {
			ArrayList<String> copy=new ArrayList<String>();
			for (int i=0; i < itemOffSet; i++) {
				copy.add(itemArray[i]);
			}
			combineList.add(copy);
			return;
		}
		// Prunes branches where fewer than num elements remain from begin; for example, begin 2
		// with num 2 in a list of three cannot finish.
		if(begin+num>list.size()){
			return;
		}
		for (int i=begin; i < list.size(); i++) {
			final String Item=list.get(i).toString();
			itemArray[itemOffSet]=Item;
			getCombinationArrayList(list, num - 1, i + 1,itemArray, itemOffSet + 1);
		}
	}	
	
	
	/**
	 * Filled by getCombinationString the same way combineList is filled by
	 * getCombinationArrayList, and replaced on each combineToItemString call.
	 */
	private static ArrayList<String> combineToStringList;
	/**
	 * 方案的投注号码
	 */
	public static ArrayList<String> combineToItemString(ArrayList list,int num){
		if (list==null||list.size()==0||num<=0 || num>list.size()) {
			return null;
		}
		String[] itemArray=new String[num];
		combineToStringList=new ArrayList<String>();
		getCombinationString(list, num, 0, itemArray, 0);
		return combineToStringList;
	}
	private static void getCombinationString(ArrayList list,int num,int begin,String[] itemArray,int itemOffSet){
		if (num == 0) {
			StringBuffer buffer=new StringBuffer();
			for (int i=0; i < itemOffSet; i++) {
				buffer.append("  "+itemArray[i]);
			}
			buffer.append("  ");
			combineToStringList.add(buffer.toString());
			return;
		}
		if(begin+num>list.size()){
			return;
		}
		for (int i=begin; i < list.size(); i++) {
			final String Item=list.get(i).toString();
			itemArray[itemOffSet]=Item;
			getCombinationString(list, num - 1, i + 1,itemArray, itemOffSet + 1);
		}
	}	
	
	/**
	 * 比较日期 时间大小
	 */
	public static int compare_date(String DATE1, String DATE2) {

        // Both strings must match yyyy-MM-dd HH:mm:ss. Returns 1 when DATE1 is later, -1 when it
        // is earlier and 0 when they are equal. A parse failure or a null argument is caught and
        // also yields 0, so an error cannot be told apart from equal times.
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date dt1 = df.parse(DATE1);
            Date dt2 = df.parse(DATE2);
            if (dt1.getTime() > dt2.getTime()) {
            	PalLog.d(TAG, "dt1 在dt2前");
                return 1;
            } else if (dt1.getTime() < dt2.getTime()) {
            	PalLog.d(TAG, "dt1在dt2后");
                return -1;
            } else {
            	return 0;
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return 0;
    }   
	
	/**
	 * 获取当前时间
	 */
	public static String getCurrentDate(){
		 // Formats the current time in the device's default time zone as yyyy-MM-dd HH:mm:ss, the
		 // same layout compare_date parses.
		 Calendar calendar = Calendar.getInstance();
		 Date date = calendar.getTime();
		 SimpleDateFormat simple = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		 return simple.format(date);
	}
	
	private static String[] timeUnits = { "秒", "分", "小时", "天", "月", "年" };
	
	/**
	 * Milliseconds per unit; the day value, 86,400,000, still fits in an int.
	 */
	public static final int COMPARE_DATE_STYPE_DAYS = 24*3600*1000;
	public static final int COMPARE_DATE_STYPE_HOURS = 3600*1000;
	public static final int COMPARE_DATE_STYPE_MINUTES = 60*1000;
	public static final int COMPARE_DATE_STYPE_SECONDS = 1000;
	
	/**
	 * In a yyyy-MM-dd HH:mm:ss string, the date and the following space take indexes 0 to 10, so
	 * index 11 starts the HH:mm:ss part. Null, and strings of 11 characters or fewer, give an
	 * empty string.
	 */
	public static String getMatchTime(String str) {
		if (str != null && str.length() > 11) {
			return str.substring(11);
		}
		return "";
	}
}
