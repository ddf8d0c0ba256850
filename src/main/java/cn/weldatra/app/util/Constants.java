/*
 * Gathers app-wide values and small utilities: preference and tag keys, colored and sized text
 * spans, drawable id arrays, number and date formatting, and view helpers for dimming,
 * snapshotting and playing video. All members are static. getLotteryType reuses the CZID constants
 * from ComTools, and getDay relies on one shared date formatter. The formatting helpers get2bit,
 * get3bitNumber and getWinMoney pad or group digits for display without changing the value.
 */
package cn.weldatra.app.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;
import android.widget.ToggleButton;

import cn.weldatra.app.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class Constants {
	
	public static final String tag_alias_username="alias_username";
	
	//推送信息保存 标识
	public static final String tagKjxxtxsz="kjxxtxsz";
	public static final String tag_kjxxtx="kjxxtx";
	public static final String tag_zjxxtx="zjxxtx";
	
	//*********************    与服务器交互使用类型 *************************
	public static final double appVersion = 1.0;
	
		//TODO...:在跳板化过程中 默认密码的设置
	public static final String debugUserName = "system";
	public static final String debugPassword = "123456";
	
	/**
	 * Colors are ARGB with full alpha in the leading ff byte; fontColorGreen below is the same
	 * instance as colorSpanGreen, not a copy.
	 */
	public static final ForegroundColorSpan colorSpanRed = new ForegroundColorSpan(0xffeb0717);
	
	public static final ForegroundColorSpan colorSpanGreen = new ForegroundColorSpan(0xff219307);
	
	public static final ForegroundColorSpan fontColorGreen = colorSpanGreen;
	
	public static final ForegroundColorSpan fontColorWhite = new ForegroundColorSpan(0xffffffff);
	
	/**
	 * Unlike the other spans, this field is not final and can be reassigned at run time.
	 */
	public static ForegroundColorSpan colorSpanBlue = new ForegroundColorSpan(0xff0099ee);
	
	public static final ForegroundColorSpan colorSpanYellow = new ForegroundColorSpan(0xfffaac04);
	
	/**
	 * Scales the spanned text to 0.76 of the surrounding text size.
	 */
	public static RelativeSizeSpan spSizeSpan = new RelativeSizeSpan(0.76f);

	public static String strSplit;
	static{
		// Builds strSplit as a one-character string from this single byte, decoded with the
		// platform default charset.
		byte b[]={0x1c};
		strSplit=new String(b);
	}
	public static final int[] items1 = {
	
	};
	public static final int[] items2 = {
		
	};
	
	public static final int[] items3 = {
		
	};
	
	/**
	 * All ten entries point to the same launcher drawable.
	 */
	public static final int[] items = {
			R.drawable.ic_launcher, 
			R.drawable.ic_launcher, 
			R.drawable.ic_launcher, 
			R.drawable.ic_launcher, 
			R.drawable.ic_launcher, 
			R.drawable.ic_launcher, 
			R.drawable.ic_launcher, 
			R.drawable.ic_launcher, 
			R.drawable.ic_launcher, 
			R.drawable.ic_launcher
	};
	

	/**
	 * Left-pads to three digits: 7 gives "007" and 42 gives "042"; values of 100 or more are
	 * returned unchanged.
	 */
	public static final String get3bitNumber(int src) {
		String str = src + "";
		if (src < 10) {
			str = "00" + src;
		} else if (src < 100) {
			str = "0" + src;
		}
		return str;
	}
	

	/**
	 * Returns the smallest odds value. The list must be non-empty and every entry must parse as a
	 * double, or get(0) or parseDouble throws.
	 */
	public static final double getMinSp(List<String> spVec) {
		double ret = Double.parseDouble(spVec.get(0));
		for (int i = 1; i < spVec.size(); i++) {
			double tempD = Double.parseDouble(spVec.get(i));
			if(ret>tempD){
				ret=tempD;
			}
		}
		return ret;
	}
	
	public static void setToggleBtnShadow(ToggleButton tb){
	}
	
	/**
	 * MULTIPLY by grey 0x888888 scales each color channel to about 53%, darkening the image; false
	 * clears the filter. The ImageView must have a drawable.
	 */
	public static void changeLight(ImageView imageView,boolean status){ 
		if (status) { 
			imageView.getDrawable().setColorFilter(0xff888888, PorterDuff.Mode.MULTIPLY);
		} else {     
			imageView.getDrawable().setColorFilter(null);     
		}     
		imageView.invalidate();    
	}
	/**
	 * Applies the same kind of darkening to the view's background with a different grey, so the
	 * view must have a background drawable.
	 */
	public static void changeLight(View view, boolean pressed) {
		if (pressed) { 
			view.getBackground().setColorFilter(0xff959183, PorterDuff.Mode.MULTIPLY);
		} else {     
			view.getBackground().setColorFilter(null);     
		}     
		view.invalidate();     
	}
	
	/**
	 * Returns null when the view has no size yet, for example before its first layout pass. The
	 * bitmap is filled white first so transparent parts of the view come out white. layout(0, 0,
	 * w, h) places the view at the origin at its current size before drawing. Any exception yields
	 * null.
	 */
	public static Bitmap getBitmapFromView(View v){
		Bitmap bitmap=null;
		try{
		int w=v.getWidth();
		int h=v.getHeight();
		if((w==0)||(h==0)){
			return null;
		}
		bitmap=Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(0xffffffff);
		Canvas canvas=new Canvas(bitmap);
		v.layout(0, 0, w, h);
		v.draw(canvas);
		}catch(Exception ex){
			ex.getStackTrace();
			bitmap=null;
		}
		return bitmap;
	}

	public static int defaultServerId = 1;
	
	public static String tagUserInfoYlaqzf="TAGUSERINFOYLAQZF";//银联安全支付的标识
	public static String tagUserInfoCxk="TAGUSERINFOCXK";//存蓄卡标记位
	public static String tagUserInfoXyk="TAGUSERINFOXYK";//信用卡标记位

	/**
	 * Handles only four CZID values and returns -1 for the rest, including CZID_DLT, CZID_JCZQ and
	 * CZID_11X5, which ComTools.getLotteryType does map.
	 */
	public static int getLotteryType(int id) {
		int type = -1;
		switch (id) {
		case ComTools.CZID_K3:
			type = 16;
			break;
		case ComTools.CZID_QLC:
			type = 4;
			break;
		case ComTools.CZID_SSQ:
			type = 0;
			break;
		case ComTools.CZID_3D:
			type = 6;
			break;
		}
		return type;
	}
	
	
	/**
	 * Pads a one-character string with a leading zero: "5" becomes "05", an empty string becomes
	 * "0" and a null argument throws.
	 */
	public static String get2bit(String strSrc){
		if(strSrc.length()<2){
			return "0"+strSrc;
		}
		return strSrc;
	}
	
	/**
	 * Pads values below 10 to two digits: 7 gives "07", while 12 stays "12".
	 */
	public static String get2bit(long numSrc){
		return numSrc<10?("0"+numSrc):(""+numSrc);
		
	}
	
	public static String get2bit(int numSrc){
		return numSrc<10?("0"+numSrc):(""+numSrc);
	}
	
	/**
	 * A single formatter instance parses the input of every getDay call.
	 */
	private static SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd");
	private static String[] strDates={"周日","周一","周二","周三","周四","周五","周六"};
	/**
	 * Date.getDay returns 0 for Sunday through 6 for Saturday, which indexes strDates directly.
	 * Returns null when the text does not parse as yyyy-MM-dd.
	 */
	public static String getDay(String date){
		try {
			return strDates[sdf.parse(date).getDay()];
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return null;
	}
	
    /**
     * 取得并用逗号分开显示
     */
    public static String getWinMoney(String number){
    	int length=number.length();
    	if (length<3) {
    		return number;
		}
    	StringBuilder builder=new StringBuilder();
    	while(length>3){
    		builder.insert(0,number.substring(length-3,length));
    		builder.insert(0, ",");
    		length-=3;
    	}
    	builder.insert(0,number.substring(0,length));
    	return builder.toString();
    }
    
	/**
	 * Returns the start index of every occurrence of the in text, each shifted by off, or null
	 * when there is none. Each search starts one past the last match, so overlapping matches
	 * count: "aa" in "aaa" gives off+0 and off+1.
	 */
	public static ArrayList<Integer> getPosition(int off,String the,String text) {
		System.out.println(the+":"+text);
		ArrayList<Integer> al=null;
		int index=text.indexOf(the);
		if(index!=-1){
			al=new ArrayList<Integer>();
			al.add(off+index);
			while((index=text.indexOf(the,index+1))!=-1){
				al.add(off+index);
			}
		}
		System.out.println("al:"+al);
		return al;
	}
	
	//视频播事件
	public static void playVideo(Context context,String url){
		try{
		Intent intent = new Intent(Intent.ACTION_VIEW); 
		Uri uri = Uri.parse(url);
		intent.setDataAndType(uri , "video/mp4");
		context.startActivity(intent);
		}catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(context, "请安装视频播放器！", Toast.LENGTH_SHORT).show();
		}
	}
	
	public static final int UPLOAD_SUCCESS=0x3E9;
	public static final int UPLOAD_FAILD=0x3Ea;
}
