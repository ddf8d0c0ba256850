package com.MiroNix.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {

	/** date written with a SimpleDateFormat pattern, e.g. "yyyyMMddHHmmss" gives "20240131235959". */
	public static String dtFormat(Date date, String pattern) {
		return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
	}
}
