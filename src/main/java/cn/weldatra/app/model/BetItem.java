/*
 * Builds the JSON request text for the football betting play types. A lottery-type constant picks
 * a play code, which is wrapped with a fixed business code, protocol version and request type. The
 * class keeps no state, so each call builds a fresh object.
 */
package cn.weldatra.app.model;

import cn.weldatra.app.service.CaipiaoService;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 投注项的玩法
 */
public class BetItem {

	/**
	 * 竞彩足球各玩法的请求JSON (busiCode 111111): 胜平负 SPF, 总进球 ZJQ, 比分 BF, 半全场 BQC, 混投 HT.
	 * 其他 lotteryType 不带 playType.
	 */
	public static String getWfJczq(int lotteryType) {
		// Stays null for any type not matched below, so the request then carries no playType key.
		String playType = null;
		switch (lotteryType) {
		case CaipiaoService.TASK_JCZQ_SPF:
			playType = "SPF";
			break;
		case CaipiaoService.TASK_JCZQ_ZONG:
			playType = "ZJQ";
			break;
		case CaipiaoService.TASK_JCZQ_BIFEN:
			playType = "BF";
			break;
		case CaipiaoService.TASK_JCZQ_BQC:
			playType = "BQC";
			break;
		case CaipiaoService.TASK_JCZQ_HT:
			playType = "HT";
			break;
		default:
			break;
		}
		JSONObject json = new JSONObject();
		JSONObject commandInfo = new JSONObject();
		try {
			commandInfo.put("busiCode", "111111");
			if (playType != null) {
				commandInfo.put("playType", playType);
			}
			json.put("protocol", "1.0.0");
			json.put("protocolType", "request");
			json.put("commandInfo", commandInfo);
		} catch (JSONException e) {
			// A failing put is only printed; the text built so far is still returned, possibly
			// without commandInfo.
			e.printStackTrace();
		}
		// For TASK_JCZQ_BIFEN the text holds protocol 1.0.0, protocolType request, and a
		// commandInfo with busiCode 111111 and playType BF.
		return json.toString();
	}
}
