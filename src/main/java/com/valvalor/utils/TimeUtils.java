package com.valvalor.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 时间处理类
 */
public class TimeUtils {

	private TimeUtils() {
	}

	/**
	 * Now, formatted with a SimpleDateFormat pattern such as "yyyyMMdd".
	 */
	public static String getCurrentDate(String format) {
		return new SimpleDateFormat(format).format(new Date());
	}
}
