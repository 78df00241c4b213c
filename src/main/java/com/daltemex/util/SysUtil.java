/*
 * Groups string constants into nested classes and holds app-wide user state in static fields.
 * FileName and KeyName hold name strings, Constants holds type codes, and staticClass holds
 * LoginBean data that any class can read or replace directly, with no synchronization.
 */
package com.daltemex.util;

import com.daltemex.entity.LoginBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/***************************************************************************
 *  SysUtil
 *  功能：常量工具类
 ***************************************************************************/
public class SysUtil {
	public static class FileName {
		public static final String HTTPLOG = "httplog.log";
		public static final String EXITLOG = "exitlog.log";
		/**
		 * Same field name as KeyName.MYMESSAGE but a different value, so the qualifying class
		 * decides which string is used.
		 */
		public static final String MYMESSAGE = "message";// 消息内容
		public static final String EXIT_FLAG = "ifexit";// 下线标志
		public static final String LOGIN_INFO = "DalteMexLoginInfo";// 登录信息
		public static final String REMAIN_RING = "ifring";// 是否记住下次振动
		public static final String IMAGEFILE = "imagefile";// 图片存储路径
		public static final String FINANCIALID = "financialId";// 理财项目ID
		
		public static final String SAVE_NAME = "SAVE_NAME";// 账号的保存
		public static final String SAVE_PASS = "SAVE_PASS";// 密码的保存
		public static final String PRODUCTNAME = "productName";// 产品名称
	}

	public static class KeyName {
		public static final String ISNOTEXIT = "isnotexit";// 是否可以推出应用
		public static final String MYMESSAGE = "json";// 消息内容
		public static final String EXITFLAG = "exitFlag";// 下线标志
		public static final String ISRING = "isring";// 键盘振动
		public static final String ISRECEIVEMESSAGE = "isreceivemessage";// 消息接收
		public static final String IMAGENAME = "imagename";// 图片名称
		public static final String IMAGEPATH = "imagepath";// 图片存储路径
	}

	public static class staticClass {
		/**
		 * Created when staticClass loads; all fields here are public and non-final, so any caller
		 * may reassign them.
		 */
		public static LoginBean loginBean = new LoginBean();// 用户信息
		public static List<LoginBean> loginList = new ArrayList<LoginBean>();// 用户信息列表
		public static List<LoginBean> detailList = new ArrayList<LoginBean>();// 用户详细信息列表
		// get user by account name
		public static Map<String, LoginBean> accountMap = new HashMap<String, LoginBean>();
	}

	public static class Constants {
		/**
		 * Not final, unlike its neighbours, so it can change at runtime; it starts equal to
		 * TYPE_WEILICAI.
		 */
		public static String TYPE_ISFINANCIAL = "0";
		public static final String TYPE_WEILICAI = "0";
		public static final String TYPE_BUY_SUCCESS = "1";// 购买成功
		public static final String TYPE_CHANPINJIESHAO = "ChanPinJieShao";

	}
}
