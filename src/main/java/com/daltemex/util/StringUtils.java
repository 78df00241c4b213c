package com.daltemex.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtils {
	public static boolean isNum(String msg) {
		// Every character must be a digit: "1abc" and "" return false. Null throws
		// NullPointerException.
		return msg.matches("\\d+");
	}

	/**
	 * Title: isStingToNumber<br>
	 * @comment : 判断字符串类型的数字是否不小于0.01 <br>
	 * @param msg
	 * @return <br>
	 */
	public static boolean isStingToNumber(String msg) {
		boolean flag = true;
		try {
			// Any text Double.valueOf accepts passes, including "1e2" and padded " 5 ". Null or
			// unparsable input lands in the catch and returns false.
			double numbMsg = Double.valueOf(msg);
			if (numbMsg < 0.01) {
				flag = false;
			}
		} catch (Exception e) {
			flag = false;
		}
		return flag;
	}

	/**
	 * isBlank 描述：判断字符串是否是空 null
	 * 
	 * @param str
	 * @return
	 */
	public static boolean isBlank(String str) {
		if (str == null || "".equals(str)) {
			return true;
		}
		return false;
	}

	/**
	 * isEqual 描述：判断两个字符串是否都非空且相同，返回true
	 * 
	 * @param str1
	 * @param str2
	 * @return
	 */
	public static boolean isEqual(String str1, String str2) {
		return isNotBlank(str1) && isNotBlank(str2) && str1.equals(str2);
	}

	/**
	 * isNotEqual 描述： 任一字符串为空，或两个字符串不相同时返回true，否则返回false
	 * 
	 * @param str1
	 * @param str2
	 * @return
	 */
	public static boolean isNotEqual(String str1, String str2) {
		// Always the negation of isEqual for the same arguments.
		if (!isNotBlank(str1) || !isNotBlank(str2)
				|| !str1.equals(str2)) {
			return true;
		}
		return false;
	}

	/**
	 * isNotBlank 描述：字符串非null且去掉两端空格后非空时返回true
	 * 
	 * @param str
	 * @return
	 */
	public static boolean isNotBlank(String str) {
		// A whitespace-only string fails here, yet isBlank("  ") is also false. The two methods
		// are not complements for such strings.
		if (str != null && str.trim() != ""
				&& str.equals(null) == false && !str.trim().equals("")) {
			return true;
		}
		return false;
	}

	/**
	 * toString 描述：将null转换为""字符串, 并去掉两端的多余空格
	 * 
	 * @param obj
	 * @return
	 */
	public static String toString(Object obj) {
		if (obj == null) {
			return "";
		}
		return obj.toString().trim();
	}

	/**
	 * nvl 描述：字符串为空时返回默认值
	 * 
	 * @param str
	 * @param val
	 * @return
	 */
	public static String nvl(String str, String val) {
		if (!isBlank(str))
			return str;
		return val;
	}

	/**
	 * isBlank 描述：对象为null或为空字符串时返回true
	 * 
	 * @param o
	 * @return
	 */
	public static boolean isBlank(Object o) {
		// Non-String objects count as blank only when null.
		if (o instanceof String) {
			if (o == null || isBlank(o.toString())) {
				return true;
			} else {
				return false;
			}
		} else {
			return (o == null);
		}
	}

	/**
	 * 
	 * Title: fromStrGetName<br>
	 * @comment : 从字符串中获取到文件名 <br>
	 * @param path
	 * @return <br>
	 */
	public static String fromStrGetName(String path) {
		// With no "/", lastIndexOf gives -1 and the whole string is returned. "a/b.txt" gives
		// "b.txt", and a trailing "/" gives "".
		int index = path.lastIndexOf("/") + 1;
		return path.subSequence(index, path.length()).toString();
	}

	/**
	 * 
	 * Title: isSuccess<br>
	 * @comment : 是否成功 <br>
	 * @param result
	 * @return <br>
	 */
	public static boolean isSuccess(String result) {
		boolean reslut = false;
		if (result != null) {
			// Any result containing "success" as a substring counts.
			reslut = result.contains("success");
		}
		return reslut;
	}

	/**
	 * 
	 * Title: isSendRandomSuccess<br>
	 * @comment : 发送随机码是否成功 <br>
	 * @param result
	 * @return <br>
	 */
	public static boolean isSendRandomSuccess(String result) {
		boolean reslut = false;
		if (result != null) {
			reslut = result.contains("true");
		}
		return reslut;
	}

	/**
	 * 
	 * Title: dealPhone<br>
	 * @comment : 对注册的手机号进行处理，中间四位替换为**** <br>
	 * @param phoneNo
	 * @return <br>
	 */
	public static String dealPhone(String phoneNo) {
		// Only the last 11-digit run is used, e.g. "13812345678" becomes "138****5678" and
		// "12312341234" becomes "123****1234". With no match, tempString is null and this throws.
		String tempString = getJson(phoneNo, "(\\d{3})(\\d{4})(\\d{4})", 0);
		return phoneNo.replace(tempString, tempString.substring(0, 3) + "****" + tempString.substring(7));
	}

	/**
	 * 
	 * Title: getJson<br>
	 * @comment : 正则表达式使用，返回最后一次匹配的指定分组 <br>
	 * @param result
	 * @param patternStr
	 * @param index
	 * @return <br>
	 */
	public static String getJson(String result, String patternStr, int index) {
		Pattern pattern = Pattern.compile(patternStr);
		Matcher matcher = pattern.matcher(result);
		String json = null;
		// Each find overwrites the previous result, so the last match wins. Returns null when
		// nothing matches.
		while (matcher.find()) {
			json = matcher.group(index);
		}
		return json;
	}

	public static String getStringToJson(String regularExpression, String src) {
		// 返回第一次匹配到的内容，未匹配时返回""
		Pattern p = Pattern.compile(regularExpression);
		Matcher m = p.matcher(src);
		String rtn_str = "";
		if (m.find()) {
			rtn_str = m.group();
		}

		return rtn_str;
	}

	public static String getStringToKey(String src) {
		String regularExpression = "key\\=(.*)";

		Pattern p = Pattern.compile(regularExpression);
		Matcher m = p.matcher(src);

		String rtn_key = "";

		if (m.find()) {
			// Only the piece between the first and second "=" is kept, so "key=a=b" yields "a".
			// ".*" stops at a line end.
			rtn_key = m.group().split("\\=")[1];
		}
		return rtn_key;
	}
	/**
	 * hintMessage 描述：包含"/"时取其后的部分作为提示信息
	 */
    public static String hintMessage(String result){
    	// Only the second segment is returned: "a/b/c" gives "b" and "a/" gives "".
    	if (result.contains("/")) {
    		String[] str = result.split("/", -1);
    		return str[1];
    	}else {
    		return result;
    	}
    }
}
