/*
 * Turns raw server response strings into shared app state, choosing the parsing route by the type
 * code passed to a constructor. Each constructor stores its arguments and calls parse, which
 * checks the response, uses StringUtils.getStringToJson with a regular expression to get the JSON
 * text, and hands the Gson result to a type-specific parse method. Those methods either update
 * SysUtil.staticClass.loginBean in place or replace SysUtil.staticClass.loginList, detailList or
 * accountMap. The caller learns the outcome only from the public resultcode field, which ends as
 * "0" or "-1".
 */
package com.daltemex.util;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.daltemex.entity.LoginBean;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class JsonUtils {
	private static final String TAG = "JsonUtils";
	/**
	 * Map key under which parseFinancialAccountJson stores the account bean; only the
	 * three-argument constructor sets it, so it is null after the other constructors.
	 */
	private String fid;

	/**
	 * nowType keeps its TYPE_LOGIN default here. Exceptions are swallowed because parse already
	 * catches its own, so callers must read resultcode.
	 */
	public JsonUtils(String jsonStr) {
		try {
			this.parse(jsonStr);
		} catch (Exception e) {
		}
	}

	/**
	 * Field initializers run before the constructor body, so this assignment replaces the
	 * TYPE_LOGIN default before parse runs.
	 */
	public JsonUtils(String jsonStr, int type) {
		try {
			this.nowType = type;
			this.parse(jsonStr);
		} catch (Exception e) {
		}
	}

	/**
	 * fid must be set before parse, because the TYPE_FINANCIALACCOUT branch uses it as a map key
	 * during parsing.
	 */
	public JsonUtils(String jsonStr, int type, String fid) {
		try {
			this.nowType = type;
			this.fid = fid;
			this.parse(jsonStr);
		} catch (Exception e) {
		}
	}

	// 解析json的对于的类型 0登录 1余额
	public static final int TYPE_LOGIN = 0;
	/**
	 * parse has no case for a type code outside this set (for example 7 or 8), so such a code
	 * leaves resultcode at "-1".
	 */
	public static final int TYPE_QUERYBALANCE = 1;
	public static final int TYPE_YUEETIXIAN = 2;
	public static final int TYPE_FINANCIALLIST = 3;
	public static final int TYPE_FINANCIALACCOUT = 4;
	public static final int TYPE_DETAILEDLIST = 5;
	public static final int TYPE_SENDRANDOM = 6;
	public static final int TYPE_DETAILED = 9;
	public static final int TYPE_TXCARDS = 10;

	/**
	 * One static parser is shared by every instance.
	 */
	private static JsonParser jsonparer = new JsonParser();
	private int nowType = TYPE_LOGIN;
	/**
	 * Starts as failure; it becomes "0" only when a branch of parse sets it.
	 */
	public String resultcode = "-1";
	private JsonObject jsonObject;
	private JsonArray jsonArray;

	/** 解析json统一方法 入参(json字符串) 完成后可通过 resultcode获得解析状态码 0成功 -1 失败 **/
	private void parse(String jsonStr) {
		try {
			Log.w("Log", "开始解析json");
			// Most branches require the raw text to contain "success"; if it does not, resultcode
			// stays "-1".
			switch (nowType) {
			case TYPE_LOGIN:
				if (!TextUtils.isEmpty(jsonStr)
						&& jsonStr.contains("success")) {
					// Set before parsing. An exception thrown by the extraction or cast below
					// reaches parse's catch and resets it to "-1". Failures inside parseLogin are
					// caught there, so they leave "0".
					resultcode = "0";
					// If the extracted object has no "CsmUserInfoVO" member, the cast yields null.
					// Every getJsonString call then returns "", so the user fields are blanked
					// while resultcode stays "0". A member that is not an object throws
					// ClassCastException, which gives "-1".
					String regularExpression = "\\{\"(.*)\"\\}\\}";
					jsonObject = (JsonObject) jsonparer
							.parse(StringUtils.getStringToJson(
									regularExpression, jsonStr))
							.getAsJsonObject().get("CsmUserInfoVO");
					// The key is taken from the whole raw response, not from the extracted JSON.
					String key = StringUtils.getStringToKey(jsonStr);
					parseLogin(jsonObject, key);
				}
				break;
			case TYPE_QUERYBALANCE:
				if (!TextUtils.isEmpty(jsonStr)
						&& jsonStr.contains("success")) {
					resultcode = "0";
					String regularExpression = "\\{\"(.*)\\}(?=\\})";
					jsonObject = jsonparer
							.parse(StringUtils.getStringToJson(
									regularExpression, jsonStr))
							.getAsJsonObject();
					// Balance fields missing from the object become "" through getJsonString.
					parseFunds(jsonObject);
				}
				break;
			case TYPE_YUEETIXIAN:
				if (!TextUtils.isEmpty(jsonStr)
						&& jsonStr.contains("success")) {
					// Only the "success" substring is checked; no body is parsed for this type.
					resultcode = "0";
				}
				break;
			case TYPE_FINANCIALLIST:
				if (!TextUtils.isEmpty(jsonStr)
						&& jsonStr.contains("success")) {
					// Non-greedy match of bracketed content that is followed by a closing brace;
					// the extracted text must parse as a JSON array.
					String regularExpression = "\\[(.+?)\\](?=\\})";
					jsonArray = jsonparer.parse(
							StringUtils.getStringToJson(regularExpression,
									jsonStr)).getAsJsonArray();
					// An empty array counts as failure for this list. A non-empty array gives "0",
					// which parseFinancialProduct resets to "-1" if any element is incomplete.
					if (jsonArray != null && jsonArray.size() == 0) {
						resultcode = "-1";
					} else if (jsonArray != null && jsonArray.size() > 0) {
						resultcode = "0";
						parseFinancialProduct(jsonArray);
					}
				}
				break;
			case TYPE_FINANCIALACCOUT:
				if (!TextUtils.isEmpty(jsonStr)) {
					// Unlike the other types, any non-empty response reports "0" here, even
					// without "success". The body is parsed only when "success" is present and
					// extraction returns text.
					resultcode = "0";

					if (jsonStr.contains("success")) {
						String regularExpression = "\\{\"(.*)\\}(?=\\})";
						String rtnJsonStr = StringUtils.getStringToJson(
								regularExpression, jsonStr);
						if (!TextUtils.isEmpty(rtnJsonStr)) {
							jsonObject = jsonparer.parse(
									StringUtils.getStringToJson(
											regularExpression, jsonStr))
									.getAsJsonObject();
							parseFinancialAccount(jsonObject);
						}
					}
				}
				break;
			case TYPE_DETAILEDLIST:
				if (!TextUtils.isEmpty(jsonStr)
						&& jsonStr.contains("success")) {
					String regularExpression = "\\[(.+?)\\](?=\\})";
					String rtn_result = StringUtils.getStringToJson(
							regularExpression, jsonStr);

					// Finding no array counts as success and clears detailList to a new empty
					// list. This break leaves the switch, so the parsing below is skipped.
					if (TextUtils.isEmpty(rtn_result)) {
						resultcode = "0";
						SysUtil.staticClass.detailList = new ArrayList<LoginBean>();
						break;
					}

					jsonArray = jsonparer.parse(
							StringUtils.getStringToJson(regularExpression,
									jsonStr)).getAsJsonArray();
					// An extracted array with no elements reports "-1", unlike the no-array case
					// above.
					if (jsonArray != null && jsonArray.size() == 0) {
						resultcode = "-1";
					} else if (jsonArray != null && jsonArray.size() > 0) {
						resultcode = "0";
						parseDetailedList(jsonArray);
					}
				}
				break;
			case TYPE_SENDRANDOM:
				if (!TextUtils.isEmpty(jsonStr)
						&& jsonStr.contains("success")) {
					resultcode = "0";
				}
				break;
			case TYPE_TXCARDS:
				if (!TextUtils.isEmpty(jsonStr)
						&& jsonStr.contains("success")) {
					// "0" is set before extraction, so a response without an array still reports
					// success. parseWithdrawalBankCARDS catches its own failures without touching
					// resultcode.
					resultcode = "0";
					String regularExpression = "\\[(.+?)\\](?=\\})";
					String arrayStr = StringUtils.getStringToJson(
							regularExpression, jsonStr);
					if (!TextUtils.isEmpty(arrayStr)) {
						jsonArray = jsonparer.parse(arrayStr).getAsJsonArray();
						if (jsonArray != null && jsonArray.size() == 0) {
							resultcode = "-1";
						} else if (jsonArray != null && jsonArray.size() > 0) {
							resultcode = "0";
							parseWithdrawalBankCARDS(jsonArray);
						}
					}
				}
				break;
			case TYPE_DETAILED:
				if (!TextUtils.isEmpty(jsonStr)
						&& jsonStr.contains("success")) {
					resultcode = "0";
					String regularExpression = "\\{\"(.*)\\}(?=\\})";
					jsonObject = jsonparer
							.parse(StringUtils.getStringToJson(
									regularExpression, jsonStr))
							.getAsJsonObject();
					parseDetailed(jsonObject);
				}
				break;
			}
		} catch (Exception e) {
			// Any exception that escapes a branch, such as malformed JSON from the parser, ends as
			// "-1".
			resultcode = "-1";
			e.printStackTrace();
		}
	}

	/** json取值 **/
	public String getJsonString(JsonObject jsonObject, String key) {
		String val = "";
		try {
			String temp = jsonObject.get(key).getAsString();
			if (temp.length() > 0) {
				val = temp;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return val;
	}

	/**
	 * Returns null both when the lookup throws and when the array has no elements, so a non-null
	 * result always has at least one element.
	 */
	private JsonArray getJsonArray(JsonObject jsonObject, String key) {
		JsonArray val = null;
		try {
			JsonArray temp;
			if ((key != null) && (key.length() > 0)) {
				temp = jsonObject.get(key).getAsJsonArray();
			} else {
				temp = jsonObject.getAsJsonArray();
			}
			if (temp.size() > 0) {
				val = temp;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return val;
	}

	/**
	 * 
	 * @Description: 登录Json解析
	 * @param loginJsonObject
	 * @param key
	 */
	private void parseLogin(JsonObject loginJsonObject, String key) {
		try {
			// parseUserJson returns the same bean it changed, so this assignment keeps the shared
			// reference. Failures are only logged.
			SysUtil.staticClass.loginBean = parseUserJson(loginJsonObject, key);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Overwrites fields of the existing shared loginBean rather than creating a bean. A null
	 * loginBean throws at the first assignment, which parseLogin catches. Any member missing from
	 * the JSON becomes "".
	 */
	private LoginBean parseUserJson(JsonObject loginJsonObject, String key) {
		LoginBean user = SysUtil.staticClass.loginBean;
		user.id = getJsonString(loginJsonObject, "id");
		user.userCode = getJsonString(loginJsonObject, "userCode");
		user.loginName = getJsonString(loginJsonObject, "loginName");
		user.password = getJsonString(loginJsonObject, "password");
		user.name = getJsonString(loginJsonObject, "name");
		user.regState = getJsonString(loginJsonObject, "regState");
		user.userType = getJsonString(loginJsonObject, "userType");
		user.smallAvatarPicPath = getJsonString(loginJsonObject,
				"smallAvatarPicPath");
		user.mobilePhone = getJsonString(loginJsonObject, "mobilePhone");
		user.comapnyMobilePhone = getJsonString(loginJsonObject,
				"comapnyMobilePhone");
		user.payPassWord = getJsonString(loginJsonObject, "payPassWord");
		user.paperTag = getJsonString(loginJsonObject, "paperTag");
		user.idcode = getJsonString(loginJsonObject, "idcode");
		user.cuAccountState = getJsonString(loginJsonObject, "cuAccountState");
		user.key = key;
		// The image name is derived from the avatar path read just above, so that path must be
		// assigned first.
		user.imageName = StringUtils.fromStrGetName(user.smallAvatarPicPath);
		user.comapnyName = getJsonString(loginJsonObject, "comapnyName");
		return user;
	}

	/**
	 * 
	 * @Description: 资金的获取
	 * @param fundsJsonObject
	 */
	private void parseFunds(JsonObject fundsJsonObject) {
		try {
			SysUtil.staticClass.loginBean = parseFundsJson(fundsJsonObject);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private LoginBean parseFundsJson(JsonObject fundsJsonObject) {
		// Changes the shared bean in place. Note the JSON member "fundMoney" is stored in the
		// field fundMoneys.
		LoginBean user = SysUtil.staticClass.loginBean;
		user.fundsAvailable = getJsonString(fundsJsonObject, "fundsAvailable");
		user.fundsLock = getJsonString(fundsJsonObject, "fundsLock");
		user.fundMoneys = getJsonString(fundsJsonObject, "fundMoney");
		return user;
	}

	/**
	 * 
	 * @Description: 理财食用个人账户。进行解析之用
	 * @param accountJsonObject
	 */
	private void parseFinancialAccount(JsonObject accountJsonObject) {
		try {
			SysUtil.staticClass.accountMap = parseFinancialAccountJson(accountJsonObject);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 
	 * @Description: 解析理财个人财产集合
	 * @param accountJsonObject
	 * @return
	 */
	private Map parseFinancialAccountJson(JsonObject accountJsonObject) {
		// Changes the shared accountMap in place and returns the same map. A new bean is made on
		// each call, so entries under other fids are kept and a repeated fid replaces its entry.
		Map<String, LoginBean> rtnMap = SysUtil.staticClass.accountMap;
		LoginBean user = new LoginBean();
		user.yesDayEarning = getJsonString(accountJsonObject, "yesDayEarning");
		user.lcEarnings = getJsonString(accountJsonObject, "lcEarnings");
		user.lcTotal = getJsonString(accountJsonObject, "lcTotal");

		// This global flag is set on every account parse, before the map entry is written.
		SysUtil.Constants.TYPE_ISFINANCIAL = "1";
		rtnMap.put(fid, user);
		return rtnMap;
	}

	/**
	 * 
	 * @Description: 理财食用产品列表。进行解析之用
	 * @param financialListJsonArray
	 */
	private void parseFinancialProduct(JsonArray financialListJsonArray) {
		try {

			// loginList is replaced only when every element parses; on failure the previous list
			// stays and resultcode becomes "-1".
			SysUtil.staticClass.loginList = parseFinancialListJson(financialListJsonArray);
		} catch (Exception e) {
			resultcode = "-1";
			Log.w("devtag", "理财产品信息解析失败");
			e.printStackTrace();
		}
	}

	/**
	 * 
	 * @Description: 解析理财集合
	 * @param financialListJsonArray
	 * @return
	 */
	private List<LoginBean> parseFinancialListJson(JsonArray financialListJsonArray) {

		// A fresh list is built on each call, so the shared list is never partly updated.
		List<LoginBean> list = new ArrayList<LoginBean>();

		for (int i = 0; i < financialListJsonArray.size(); ++i) {
			LoginBean loginBean = new LoginBean();
			// Fields are read directly, so one missing or null field throws. parseFinancialProduct
			// then keeps the previous loginList and sets resultcode to "-1".
			loginBean.createDate = financialListJsonArray.get(i)
					.getAsJsonObject().get("createDate").getAsString();

			loginBean.earings = financialListJsonArray.get(i).getAsJsonObject()
					.get("earings").getAsString();

			loginBean.financialId = financialListJsonArray.get(i)
					.getAsJsonObject().get("id").getAsString();

			loginBean.productDes = financialListJsonArray.get(i)
					.getAsJsonObject().get("productDes").getAsString();
			loginBean.productImgPath = financialListJsonArray.get(i)
					.getAsJsonObject().get("productImgPath").getAsString();
			// productImg is derived from productImgPath, so it must come after that assignment.
			loginBean.productImg = StringUtils
					.fromStrGetName(loginBean.productImgPath);
			loginBean.productName = financialListJsonArray.get(i)
					.getAsJsonObject().get("productName").getAsString();
			loginBean.productTitle = financialListJsonArray.get(i)
					.getAsJsonObject().get("productTitle").getAsString();
			loginBean.remark1 = financialListJsonArray.get(i).getAsJsonObject()
					.get("remark1").getAsString();
			loginBean.remark2 = financialListJsonArray.get(i).getAsJsonObject()
					.get("remark2").getAsString();
			loginBean.remark3 = financialListJsonArray.get(i).getAsJsonObject()
					.get("remark3").getAsString();

			list.add(loginBean);
		}

		return list;
	}

	/**
	 * 
	 * @Description: 解析提现银行卡信息
	 * @param cardsJsonArray
	 */
	private void parseWithdrawalBankCARDS(JsonArray cardsJsonArray) {
		try {
			// On failure the shared bean keeps whatever fields were already written, and
			// resultcode is unchanged.
			SysUtil.staticClass.loginBean = parseWithdrawalBankCARDSJson(cardsJsonArray);
		} catch (Exception e) {
			Log.w("devtag", "理财产品信息解析失败");
			e.printStackTrace();
		}
	}

	/**
	 * 
	 * (生成提现银行卡信息解析之用)
	 * 
	 * @param cardsJsonArray
	 * @return
	 */
	private LoginBean parseWithdrawalBankCARDSJson(JsonArray cardsJsonArray) {
		// Only the first card in the array is read; any later cards are ignored. The shared bean
		// is changed in place.
		LoginBean loginBean = SysUtil.staticClass.loginBean;

		loginBean.bankAccountName = cardsJsonArray.get(0).getAsJsonObject()
				.get("bankAccountName").getAsString();

		loginBean.bankAccount = cardsJsonArray.get(0).getAsJsonObject()
				.get("bankAccount").getAsString();

		loginBean.bankFullName = cardsJsonArray.get(0).getAsJsonObject()
				.get("bankFullName").getAsString();

		// Appends a file extension to the code, for example bankCode "X1" becomes "X1.gif".
		loginBean.bankCode = cardsJsonArray.get(0).getAsJsonObject()
				.get("bankCode").getAsString()
				+ ".gif";

		return loginBean;

	}

	private void parseDetailed(JsonObject detailedJsonObject) {
		try {
			SysUtil.staticClass.loginBean = parseDetailedJson(detailedJsonObject);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private LoginBean parseDetailedJson(JsonObject detailedJsonObject) {
		// Changes the shared bean in place. A NumberFormatException from the time fields leaves
		// the earlier fields already updated, and parseDetailed only logs it.
		LoginBean loginBean = SysUtil.staticClass.loginBean;

		loginBean.orderId = getJsonString(detailedJsonObject, "orderId");
		loginBean.orderMoney = getJsonString(detailedJsonObject, "orderMoney");
		loginBean.receiverBankAccount = getJsonString(detailedJsonObject,
				"receiverBankAccount");
		loginBean.receiverBankAccountName = getJsonString(detailedJsonObject,
				"receiverBankAccountName");
		loginBean.receiverBankFullname = getJsonString(detailedJsonObject,
				"receiverBankFullname");
		loginBean.receiverBankCode = getJsonString(detailedJsonObject,
				"receiverBankCode");

		String orderType = getJsonString(detailedJsonObject, "orderType");

		if (!TextUtils.isEmpty(orderType)) {
			// The raw type code is translated through PsmPayUtils.hashMap; an empty code leaves
			// the bean's previous orderType.
			loginBean.orderType = (String) PsmPayUtils.hashMap.get(orderType);
		}

		String addTime = getJsonString(detailedJsonObject, "addTime");

		// addTime is read as epoch milliseconds for java.util.Date. Unlike endTime it is not
		// cleared first, so an empty value keeps the previous order's time. Non-numeric text
		// throws NumberFormatException.
		if (!TextUtils.isEmpty(addTime)) {
			loginBean.addTime = DataUtils.DateConvertString(
					new Date(Long.parseLong(addTime)),
					"yyyy-MM-dd HH:mm:ss");
		}

		String endTime = getJsonString(detailedJsonObject, "endTime");

		// "0" means no end time, which shows as empty.
		loginBean.endTime = "";
		if (!TextUtils.isEmpty(endTime) && !"0".equals(endTime)) {
			loginBean.endTime = DataUtils.DateConvertString(
					new Date(Long.parseLong(endTime)),
					"yyyy-MM-dd HH:mm:ss");
		}
		return loginBean;
	}

	private void parseDetailedList(JsonArray detailedListJsonArray) {
		try {
			SysUtil.staticClass.detailList = parseDetailedListJson(detailedListJsonArray);
		} catch (Exception e) {
			resultcode = "-1";
			e.printStackTrace();
		}
	}

	/**
	 * Public, so it can be called without a constructor. A null or empty array gives an empty list
	 * rather than null.
	 */
	public List<LoginBean> parseDetailedListJson(JsonArray jsonArray) {

		List<LoginBean> result = new ArrayList<LoginBean>();

		if (jsonArray == null || jsonArray.size() <= 0)
			return result;

		for (int i = 0; i < jsonArray.size(); ++i) {
			LoginBean loginBean = new LoginBean();

			// payMethod is read directly, so a missing member throws. A non-empty code is
			// translated through PsmPayUtils.hashMap.
			String payMethod = jsonArray.get(i).getAsJsonObject()
					.get("payMethod").getAsString();

			if (!TextUtils.isEmpty(payMethod)) {
				loginBean.payMethod = (String) PsmPayUtils.hashMap.get(payMethod);
			}

			String outMoneyTime = jsonArray.get(i).getAsJsonObject()
					.get("outMoneyTime").getAsString();

			// The date is rewritten only when DataUtils.isValidDate accepts it as yyyy-MM-dd;
			// otherwise outMoneyTime keeps the LoginBean default.
			if (DataUtils.isValidDate(outMoneyTime, "yyyy-MM-dd")) {
				loginBean.outMoneyTime = DataUtils.DateConvertString(
						DataUtils.convertStringToDate(outMoneyTime,
								"yyyy-MM-dd"), "yyyy-MM-dd");
			}

			String inMoneyTime = jsonArray.get(i).getAsJsonObject()
					.get("inMoneyTime").getAsString();

			if (DataUtils.isValidDate(inMoneyTime, "yyyy-MM-dd")) {
				loginBean.inMoneyTime = DataUtils.DateConvertString(
						DataUtils.convertStringToDate(inMoneyTime,
								"yyyy-MM-dd"), "yyyy-MM-dd");
			}

			// Fields are read directly, so a missing or null field in any element throws and
			// parseDetailedList keeps the previous detailList and sets resultcode to "-1".
			loginBean.outMoney = jsonArray.get(i).getAsJsonObject()
					.get("outMoney").getAsString();
			loginBean.inMoney = jsonArray.get(i).getAsJsonObject()
					.get("inMoney").getAsString();
			loginBean.custEmail = jsonArray.get(i).getAsJsonObject()
					.get("custEmail").getAsString();
			loginBean.custFundDetailId = jsonArray.get(i).getAsJsonObject()
					.get("custFundDetailId").getAsString();
			loginBean.inMoneyOrderCode = jsonArray.get(i).getAsJsonObject()
					.get("inMoneyOrderCode").getAsString();
			loginBean.outMoneyOrderCode = jsonArray.get(i).getAsJsonObject()
					.get("outMoneyOrderCode").getAsString();
			loginBean.fundMoney = jsonArray.get(i).getAsJsonObject()
					.get("fundMoney").getAsString();

			result.add(loginBean);
		}

		return result;
	}
}
