package com.daltemex.util;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DataUtils {

	public static final String date_sampleFormat = "yyyy-MM-dd";
	public static boolean isValidDate(String dateString, String format) {
		try {
			SimpleDateFormat df = new SimpleDateFormat(format);
			// Non-lenient parsing rejects out-of-range fields such as month 13 instead of rolling
			// them over. Any exception, including one from a null argument, yields false.
			df.setLenient(false);
			df.parse(dateString);
			return true;
		} catch (Exception e) {
			return false;
		}
	}
	/**
	 * 判断字符串是否可以转换为Date
	 * 
	 * @param date
	 * @param format
	 * @return 当不可转换时，返回空 当可以转换时，返回相应日期
	 */
	public static Date convertStringToDate(String date, String format) {
		DateFormat dateFormat = new SimpleDateFormat(format);
		Date d = null;
		try {
			d = dateFormat.parse(date);
		} catch (Exception e) {
			// If the date is not in the correct format, exception is thrown.
			e.printStackTrace();
		}
		// This is null when parsing failed, so callers must check it.
		return d;
	}
	
	/**
	 * Date转换为String
	 * 
	 * @param date
	 * @param format
	 * @return
	 */
	public static String DateConvertString(Date date, String format) {
		SimpleDateFormat sdf = new SimpleDateFormat(format);
		return sdf.format(date);
	}
}
