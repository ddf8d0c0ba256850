/*
 * Holds one bet record from a user's betting history and turns its raw status codes and strings
 * into display values. setCzId resolves the lottery type from ComTools.hmCaipiaoInfo. That type
 * then keys the logo and name resource lookups in ComTools' maps, so it must be set before those
 * getters run. getWinStatus combines remitStatus and encashStatus into one cached label, and the
 * two BounusMessage getters parse bounusString into text and a color.
 */
package cn.weldatra.app.model.user;

import cn.weldatra.app.R;
import cn.weldatra.app.app.LotteryApplication;
import cn.weldatra.app.service.CaipiaoProtocal;
import cn.weldatra.app.util.ComTools;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

public class BetRecordItem implements Serializable {

	/**
	 * The remitStatus value checked first in getWinStatus, so a failed ticket gets the failure
	 * label whatever encashStatus holds.
	 */
	public static final String STATUS_FAIL = "3";
	private static final long serialVersionUID = 5790530445475750740L;

	private String shcemeState;
	private String way;// 方式
	private String bouns;// 奖金
	private String money;// 金额
	private String betDate;// 投注日期
	private String lotteryPeriod;// 彩期
	private String betWay;// 投注方式
	private String winingStatus;
	private String betContent;
	private String mLotteryType;
	private String playType;
	private String schemeId;
	private String czId;
	private String schemeNumber;
	private String sponsorName;
	private String remitStatus;//1:出票成功  3:出票失败
	private String encashStatus;//1:已中奖   3:未中奖
	private String winMoney;
	private String winStatus;

	/**
	 * Replaced on every call to either BounusMessage getter, so it keeps only the latest result.
	 */
	private BounusMessage bounusMessage;
	private String bounusString;
	private int lotteryLogoResId;
	private int lotteryNameStrId;

	public String getCzId() {
		return czId;
	}

	public void setCzId(String czId) {
		this.czId = czId;
		// The first element of each entry is the lottery type; an id missing from the map leaves
		// mLotteryType unchanged.
		String[] arr = ComTools.hmCaipiaoInfo.get(czId);
		if(arr != null){
			mLotteryType = arr[0];
		}
	}
	public String getRemitStatus() {
		return remitStatus;
	}

	public void setRemitStatus(String remitStatus) {
		this.remitStatus = remitStatus;
	}

	public String getEncashStatus() {
		return encashStatus;
	}

	public void setEncashStatus(String encashStatus) {
		this.encashStatus = encashStatus;
	}

	public String getWinMoney() {
		return winMoney;
	}

	public void setWinMoney(String winMoney) {
		this.winMoney = winMoney;
	}
	
	public String getWinStatus() {
		// Computed on the first call and then cached, so later changes to remitStatus,
		// encashStatus or winMoney are not reflected. Example: remitStatus "1", encashStatus "1"
		// and winMoney "20" give "已中奖20元"; remitStatus "1" with a null encashStatus gives "待开奖";
		// any remitStatus other than "1" or "3", null included, gives "待出票".
		if(winStatus == null){
			if(STATUS_FAIL.equals(remitStatus)){
				winStatus = "出票失败";
			}else if("1".equals(remitStatus)){
				if("3".equals(encashStatus)){
					winStatus = "未中奖";
				}else if("1".equals(encashStatus)){
					winStatus ="已中奖"+winMoney+"元";
				}else if("2".equals(encashStatus)){
					winStatus = "待派奖";
				}else{
					winStatus = "待开奖";
				}
			}else{
				winStatus = "待出票";
			}
		}
		
		return winStatus;
	}

	public String getBetContent() {
		return betContent;
	}

	public void setBetContent(String betContent) {
		this.betContent = betContent;
	}

	public String getLotteryType() {
		return mLotteryType;
	}

	public void setLotteryType(String lotteryType) {
		mLotteryType = lotteryType;
	}

	public String getPlayType() {
		return playType;
	}

	public void setPlayType(String playType) {
		this.playType = playType;
	}

	public BounusMessage getBetRecordBounusMessage() {
		// Expects "text_r,g,b", so "abc_255,0,16" yields text "abc" and color 0xff0010; a string
		// that does not split into exactly two parts leaves text null and color 0.
		bounusMessage = new BounusMessage();
		if (bounusString != null) {
			String[] strs = bounusString.split("_");
			if (strs != null && strs.length == 2) {
				bounusMessage.text = strs[0];
				String[] rgbColor = strs[1].split(",");
				bounusMessage.hexColorValue = bounusMessage.getHexStr(rgbColor);
			}
		}
		return bounusMessage;
	}
	
	public BounusMessage getZHRecordBounusMessage() {
		bounusMessage = new BounusMessage();
		if (bounusString != null) {
			// Only RUNNING and STOPED get a label, both in red 0xc01313; any other value leaves
			// text null and color 0.
			if("RUNNING".equals(bounusString)){
				bounusMessage.text = "进行中";
				bounusMessage.hexColorValue = 0xc01313;
			}else if("STOPED".equals(bounusString)){
				bounusMessage.text = "已停止";
				bounusMessage.hexColorValue = 0xc01313;
			}
		}
		return bounusMessage;
	}

	public String getZhItemClickRequestUrl(){
		String cookie = LotteryApplication.getInstance().getCookie();
		
		if(cookie != null){
			// Keeps only the first name=value pair. If it is the ZCLOGIN pair, the name is dropped
			// and the value URL-encoded for use as a query parameter; a null cookie appears in the
			// URL as the text null.
			cookie = cookie.split(";")[0];
			if(cookie.contains("ZCLOGIN=")){
				cookie = cookie.replace("ZCLOGIN=", "");
				try {
					cookie = URLEncoder.encode(cookie, "UTF-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
		}
		return CaipiaoProtocal.HOST_URL_LOTTERY+"/mobile/chase-show.jsp?chaseId="+schemeId+"&cookie="+cookie+"&type=android";
	}
	public String getBounusString() {
		return bounusString;
	}

	public void setBounusString(String bounusString) {
		this.bounusString = bounusString;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public String getBetDate() {
		return betDate;
	}

	public void setBetDate(String betDate) {
		this.betDate = betDate;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public String getBetWay() {
		return betWay;
	}

	public void setBetWay(String betWay) {
		this.betWay = betWay;
	}

	public void setLotteryPeriod(String lotteryPeriod) {
		this.lotteryPeriod = lotteryPeriod;
	}

	public String getWiningStatus() {
		return winingStatus;
	}

	public void setWiningStatus(String winingStatus) {
		this.winingStatus = winingStatus;
	}

	public int getLotteryLogoResId() {
		Map<String, Integer> map = ComTools.LotteryTypeLogoIdMap;
		if (map != null) {
			// mLotteryType must be set before this call, and unknown types fall back to the
			// launcher icon; if the map is null, the last stored value is returned.
			Integer resId = map.get(mLotteryType.toUpperCase());
			if (resId == null) {
				lotteryLogoResId = R.drawable.ic_launcher;
			} else {
				lotteryLogoResId = resId;
			}
		}
		return lotteryLogoResId;
	}

	public void setLotteryLogoResId(int lotteryLogoResId) {
		this.lotteryLogoResId = lotteryLogoResId;
	}

	public int getLotteryNameStrId() {
		Integer resId = null;
		Map<String, Integer> map = ComTools.LotteryTypeStringIdMap;
		if (map != null) {
			 // Types missing from the map fall back to R.string.k3.
			 resId = map.get(mLotteryType.toUpperCase());
			if (resId == null) {
				resId = R.string.k3;
			} 
		}
		return resId;
	}

	public String getSponsorName() {
		return sponsorName;
	}

	public void setSponsorName(String sponsorName) {
		this.sponsorName = sponsorName;
	}

	public String getLotteryPeriod() {
		return lotteryPeriod;
	}

	public String getWay() {
		return way;
	}

	public void setWay(String way) {
		this.way = way;
	}

	public String getShcemeState() {
		return shcemeState;
	}

	public void setShcemeState(String shcemeState) {
		this.shcemeState = shcemeState;
	}

	public String getSchemeId() {
		return schemeId;
	}

	public void setSchemeId(String schemeId) {
		this.schemeId = schemeId;
	}

	public String getBouns() {
		return bouns;
	}

	public void setBouns(String bouns) {
		this.bouns = bouns;
	}

	public String getSchemeNumber() {
		return schemeNumber;
	}

	public void setSchemeNumber(String schemeNumber) {
		this.schemeNumber = schemeNumber;
	}

	/**
	 * A non-static inner class, so each instance is tied to the BetRecordItem that created it.
	 */
	public class BounusMessage {
		public int hexColorValue;
		public String text;

		// "r,g,b" decimal components -> 0xRRGGBB
		private int getHexStr(String[] rgbColor) {
			StringBuilder sb = new StringBuilder();
			if (rgbColor != null && rgbColor.length == 3) {
				String red = rgbColor[0];
				String green = rgbColor[1];
				String blue = rgbColor[2];
				// Each component should be 0 to 255 so that it fills exactly two hex digits;
				// "255","0","16" builds "ff0010".
				sb.append(String.format("%02x", Integer.valueOf(red)));
				sb.append(String.format("%02x", Integer.valueOf(green)));
				sb.append(String.format("%02x", Integer.valueOf(blue)));
			}
			// With a component count other than three the builder stays empty, and
			// Integer.parseInt throws NumberFormatException on it.
			return Integer.parseInt(sb.toString(), 16);
		}
	}
}
