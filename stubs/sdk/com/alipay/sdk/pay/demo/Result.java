/*
 * Stand-in for com.alipay.sdk.pay.demo.Result, a class of Alipay's demo sources (never part of the
 * SDK, not served). It splits the result string of PayTask.pay,
 * "resultStatus={9000};memo={...};result={...}", into its three values.
 */
package com.alipay.sdk.pay.demo;

public class Result {

	public String resultStatus;
	public String result;
	public String memo;

	public Result(String rawResult) {
		if (rawResult == null || rawResult.isEmpty()) {
			return;
		}
		for (String param : rawResult.split(";")) {
			if (param.startsWith("resultStatus")) {
				resultStatus = getValue(param, "resultStatus");
			} else if (param.startsWith("result")) {
				result = getValue(param, "result");
			} else if (param.startsWith("memo")) {
				memo = getValue(param, "memo");
			}
		}
	}

	private static String getValue(String content, String key) {
		String prefix = key + "={";
		int start = content.indexOf(prefix);
		int end = content.lastIndexOf("}");
		if (start < 0 || end < start + prefix.length()) {
			return "";
		}
		return content.substring(start + prefix.length(), end);
	}

	@Override
	public String toString() {
		return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
	}
}
