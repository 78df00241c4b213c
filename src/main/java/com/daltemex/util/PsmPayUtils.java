/*
 * Maps short payment-method and order-type codes to Chinese display labels through one static
 * table, and totals earnings figures across a map of LoginBean values. The static block fills
 * hashMap once when the class loads, using the private code fields as keys. Several code fields
 * share a value, so for those keys the later put decides the label. calcLcTotal reads no shared
 * state and builds a fresh result map on each call.
 */
package com.daltemex.util;

import com.daltemex.entity.LoginBean;

import java.text.NumberFormat;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Holds only static members, so callers use PsmPayUtils.hashMap.get(code) and calcLcTotal without
 * creating an instance.
 */
public class PsmPayUtils {
	/**
	 * 摘要/会计类型/支出方式 1 余额
	 */
	private static String PSM_PAY_METHOD_ZX_QRSH_SXF2JX = "1";
	/**
	 * 摘要/会计类型/支出方式 2 网银
	 */
	private static String PSM_PAY_METHOD_WY = "2";
	/**
	 * 摘要/会计类型/支出方式 2 银盾网银
	 */
	private static String PSM_PAY_METHOD_ZX_QRSH_SXF2SY = "2";
	/**
	 * 摘要/会计类型/支出方式 3 银联CFCA
	 */
	private static String PSM_PAY_METHOD_YL = "3";
	/**
	 * 摘要/会计类型/支出方式 4 银联UPOP
	 */
	private static String PSM_PAY_METHOD_YE= "4";
	/**
	 * Has the same value "4" as PSM_PAY_METHOD_YE, so looking up either field's value in hashMap
	 * gives 银联UPOP.
	 */
	private static String PSM_PAY_METHOD_YL_UPOP = "4";
	/**
	 * 摘要/会计类型/支出方式 5 银联扣除手续费
	 */
	private static String PSM_PAY_METHOD_DK = "5";
	/**
	 * 摘要/会计类型/支出方式 6 银联入金
	 */
	private static String PSM_PAY_METHOD_YL_INPUT = "6";
	/**
	 * 摘要/会计类型/支出方式 7 中信出金
	 */
	private static String PSM_PAY_METHOD_ZX_OUTPUT = "7";
	
	/**
	 * PSM_PAY_METHOD_ZX_OUTPUT_SXF 手续费
	 */
	private static String PSM_PAY_METHOD_ZX_OUTPUT_SXF = "";
	/**
	 * 摘要/会计类型/支出方式 8 代收订单
	 */
	private static String PSM_PAY_METHOD_HUI_WLS = "8";
	/**
	 * 摘要/会计类型/支出方式 9
	 */
	private static String PSM_PAY_METHOD_ZX_QZZZ_SXF2P = "9";
	/**
	 * PSM_PAY_METHOD_TZ_ZTZH2RECEIVER 调账账户到接收方账户
	 */
	private static String PSM_PAY_METHOD_TZ_ZTZH2RECEIVER = "9";
	/**
	 * 摘要/会计类型/支出方式 0 卖家入金
	 */
	private static String PSM_PAY_METHOD_ZX_QRSH_PAY2S = "0";
	/**
	 * 摘要/会计类型/支出方式 A 银联入金记录
	 */
	private static String PSM_PAY_METHOD_YL_RJJL_CW = "A";
	/**
	 * 摘要/会计类型/支出方式 B 补帐
	 */
	private static String PSM_PAY_METHOD_BZ_ZXSXF = "B";
	/**
	 * PSM_PAY_METHOD_TZ_TZZHRJ 模拟入金 b
	 */
	private static String PSM_PAY_METHOD_TZ_TZZHRJ = "b";
	/**
	 * PSM_PAY_METHOD_TZ_TZZHCJ 资金出金明细 c 
	 */
	private static String PSM_PAY_METHOD_TZ_TZZHCJ = "c";
	/**
	 * PSM_PAY_METHOD_TZ_ZTZH2SYZH 调账账户到中信收益账户
	 */
	private static String PSM_PAY_METHOD_TZ_ZTZH2SYZH = "C";
	/**
	 * PSM_PAY_METHOD_TZ_SYZH2JXSFZH  收益账户到中信计息收费账户
	 */
	private static String PSM_PAY_METHOD_TZ_SYZH2JXSFZH = "D";
	/**
	 * 摘要/会计类型/支出方式 Y 余额支付
	 */
	private static String PSM_PAY_METHOD_ZX_YE = "Y";
	/**
	 * 摘要/会计类型/支出方式 T 提现资金保存
	 */
	private static String PSM_PAY_METHOD_ZX_CJ_TX = "T";
	/**
	 * 摘要/会计类型/支出方式 Z 出金 转账到银行卡
	 */
	private static String PSM_PAY_METHOD_ZX_CJ_ZZ2YL = "Z";
	/**
	 * 摘要/会计类型/支出方式 z 出金 转账到易支付
	 */
	private static String PSM_PAY_METHOD_ZX_CJ_ZZ2EPAY = "z";
	/**
	 * 摘要/会计类型/支出方式 e 出金 转账到银联卡
	 */
	private static String PSM_PAY_METHOD_ZX_CJ_ZZ2YLERRORSON = "e";
	/**
	 * 摘要/会计类型/支出方式 L 理财购买买方出金
	 */
	private static String PSM_PAY_METHOD_LC_GM = "L";
	/**
	 * 摘要/会计类型/支出方式 l 理财赎回买方入金
	 */
	private static String PSM_PAY_METHOD_LC_SH = "l";
	/**
	 * 摘要/会计类型/支出方式 S 理财收益买方入金
	 */
	private static String PSM_PAY_METHOD_LC_SY = "S";
	/**
	 * 摘要/会计类型/支出方式 X 兴业入金到中信附属账户中
	 */
	private static String PSM_PAY_METHOD_XY_RJ_ZXFSZH = "X";
	/**
	 * 摘要/会计类型/支出方式 P POS机订单 资金记账方式
	 */
	private static String PSM_PAY_METHOD_POS_QZZZ = "P";
	/**
	 * 摘要/会计类型/支出方式 p POS机订单 资金记账方式
	 */
	private static String PSM_PAY_METHOD_POS_CJ = "p";

	/**
	 * 订单类型/ 支出方式 转账到易支付账户
	 */
	private static String ORDER_TYPE_EPAY_ZZ2EPAY = "60";
	/**
	 * 订单类型/ 支出方式 转账到银联卡
	 */
	private static String ORDER_TYPE_EPAY_ZZ2YL = "61";
	/**
	 * 订单类型/ 支出方式 充值
	 */
	private static String ORDER_TYPE_EPAY_CZ = "62";
	/**
	 * 订单类型/ 支出方式 提现
	 */
	private static String ORDER_TYPE_EPAY_TX = "63";
	/**
	 * 订单类型/ 支出方式 批量转账
	 */
	private static String ORDER_TYPE_EPAY_PZ_ROOT = "64";
	/**
	 * 订单类型/ 支出方式 批量转账
	 */
	private static String ORDER_TYPE_EPAY_PZ_SON = "65";
	/**
	 * 订单类型/ 支出方式 批量转账到易支付
	 */
	private static String ORDER_TYPE_PZ_EPAY_ROOT = "66";
	/**
	 * 订单类型/ 支出方式 批量转账到易支付
	 */
	private static String ORDER_TYPE_PZ_EPAY_SON = "67";

	/**
	 * 订单类型/ 支出方式 理财产品购买
	 */
	private static String ORDER_TYPE_LC_GM = "70";
	/**
	 * 订单类型/ 支出方式 理财产品赎回
	 */
	private static String ORDER_TYPE_LC_SH = "71";
	/**
	 * 订单类型/ 支出方式 理财产品收益
	 */
	private static String ORDER_TYPE_LC_SY = "72";
	/**
	 * 订单类型/ 支出方式 POS机 每一个刷卡订单
	 */
	private static String ORDER_TYPE_POS_SON = "80";
	/**
	 * 订单类型/ 支出方式 POS机 父订单
	 */
	private static String ORDER_TYPE_POS_ROOT = "81";
	/**
	 * Keyed by code strings and valued by labels; it is public, non-final and raw-typed, so get
	 * returns Object that callers must cast, and any class can add or replace entries. Lookups are
	 * case-sensitive: "B" gives 补账 while "b" gives 模拟入金.
	 */
	static public HashMap hashMap = new HashMap();
	static {
		// 支出类型
		hashMap.put(PsmPayUtils.PSM_PAY_METHOD_ZX_QRSH_SXF2JX, "余额");
		// PSM_PAY_METHOD_WY also holds "2" but is not put, so this put alone sets key "2" to 银盾网银.
		hashMap.put(PsmPayUtils.PSM_PAY_METHOD_ZX_QRSH_SXF2SY, "银盾网银");
		hashMap.put(PsmPayUtils.PSM_PAY_METHOD_YL, "银联CFCA");
		hashMap.put(PsmPayUtils.PSM_PAY_METHOD_YE, "银联UPOP");
		hashMap.put(PsmPayUtils.PSM_PAY_METHOD_DK, "银联扣除手续费");
		hashMap.put(PsmPayUtils.PSM_PAY_METHOD_YL_INPUT, "银联入金");
		hashMap.put(PsmPayUtils.PSM_PAY_METHOD_ZX_OUTPUT, "中信出金");
		hashMap.put(PsmPayUtils.PSM_PAY_METHOD_HUI_WLS, "代收订单");
		// Key "9" is also the value of PSM_PAY_METHOD_ZX_QZZZ_SXF2P, which is not put, so "9"
		// resolves to this label.
		hashMap.put(PsmPayUtils.PSM_PAY_METHOD_TZ_ZTZH2RECEIVER, "调账账户到接收方账户");
		hashMap.put(PsmPayUtils.PSM_PAY_METHOD_ZX_QRSH_PAY2S, "卖家入金");
		hashMap.put(PsmPayUtils.PSM_PAY_METHOD_YL_RJJL_CW, "银联入金记录");
		hashMap.put(PsmPayUtils.PSM_PAY_METHOD_BZ_ZXSXF, "补账");
		hashMap.put(PsmPayUtils.PSM_PAY_METHOD_TZ_TZZHRJ, "模拟入金");
		hashMap.put(PsmPayUtils.PSM_PAY_METHOD_TZ_TZZHCJ, "资金出金明细");
		hashMap.put(PsmPayUtils.PSM_PAY_METHOD_TZ_ZTZH2SYZH, "调账账户到中信收益账户");
		hashMap.put(PsmPayUtils.PSM_PAY_METHOD_TZ_SYZH2JXSFZH, "收益账户到中信计息收费账户");
		hashMap.put(PsmPayUtils.PSM_PAY_METHOD_ZX_YE, " 余额支付");
		hashMap.put(PsmPayUtils.PSM_PAY_METHOD_ZX_CJ_TX, "提现资金保存");
		hashMap.put(PsmPayUtils.PSM_PAY_METHOD_ZX_CJ_ZZ2YL, "转账到银行卡");
		hashMap.put(PsmPayUtils.PSM_PAY_METHOD_ZX_CJ_ZZ2EPAY, "转账到易支付");
		hashMap.put(PsmPayUtils.PSM_PAY_METHOD_ZX_CJ_ZZ2YLERRORSON, "转账到银联卡");
		hashMap.put(PsmPayUtils.PSM_PAY_METHOD_LC_GM, "理财购买买方出金");
		hashMap.put(PsmPayUtils.PSM_PAY_METHOD_LC_SH, "理财赎回买方入金");
		hashMap.put(PsmPayUtils.PSM_PAY_METHOD_LC_SY, "理财收益买方入金");

		hashMap.put(PsmPayUtils.PSM_PAY_METHOD_XY_RJ_ZXFSZH, "兴业入金到中信附属账户中");
		// Upper-case "P" and lower-case "p" are distinct keys that carry identical label text.
		hashMap.put(PsmPayUtils.PSM_PAY_METHOD_POS_QZZZ, "POS  机订单 资金记账方式");
		hashMap.put(PsmPayUtils.PSM_PAY_METHOD_POS_CJ, "POS  机订单 资金记账方式");
		/*************** 订单类型 *******************/
		hashMap.put(PsmPayUtils.ORDER_TYPE_EPAY_ZZ2EPAY,
				"转账到易支付账户");
		// The two-digit order-type keys never coincide with the one-character method codes, so
		// both groups share this map without overwriting each other; "61" and "e" both read 转账到银联卡
		// but stay separate entries.
		hashMap.put(PsmPayUtils.ORDER_TYPE_EPAY_ZZ2YL, "转账到银联卡");
		hashMap.put(PsmPayUtils.ORDER_TYPE_EPAY_CZ, "充值");
		hashMap.put(PsmPayUtils.ORDER_TYPE_EPAY_TX, "提现");
		// Root and son codes of a batch ("64"/"65", "66"/"67") get the same label, so the label
		// alone cannot tell parent from child.
		hashMap.put(PsmPayUtils.ORDER_TYPE_EPAY_PZ_ROOT, "批量转账");
		hashMap.put(PsmPayUtils.ORDER_TYPE_EPAY_PZ_SON, "批量转账");
		hashMap.put(PsmPayUtils.ORDER_TYPE_PZ_EPAY_ROOT, "批量转账到易支付");
		hashMap.put(PsmPayUtils.ORDER_TYPE_PZ_EPAY_SON, "批量转账到易支付");
		hashMap.put(PsmPayUtils.ORDER_TYPE_LC_GM, "");
		hashMap.put(PsmPayUtils.ORDER_TYPE_LC_SH, "");
		hashMap.put(PsmPayUtils.ORDER_TYPE_LC_SY, "");
		hashMap.put(PsmPayUtils.ORDER_TYPE_POS_SON, "pos 订单每一个刷卡订单号");
		hashMap.put(PsmPayUtils.ORDER_TYPE_POS_ROOT, "pos 订单父订单号");
	}
	/**
	 * calcLcTotal 计算昨日收益 总收益 总净收益的合计
	 * @param map
	 * @return
	 */
	public static Map calcLcTotal (Map map){
		// With a null or empty input this map is returned with no keys, so callers must handle
		// missing totals.
		Map rtnMap = new HashMap();
		Object key = null;
		// The default locale sets the decimal separator, and at most three fraction digits are
		// kept: 0.1 + 0.2 sums to 0.30000000000000004 but formats as "0.3".
		NumberFormat nf = NumberFormat.getInstance();
		// Without this, a total of 12345.6 would format as "12,345.6" in an English locale; with
		// it the result is "12345.6".
		nf.setGroupingUsed(false);
		if (map != null && map.size() > 0) {
			Iterator iter = map.entrySet().iterator();
			LoginBean loginBean;
			double yesDayEarning = 0;
			double lcEarnings = 0;
			double lcTotal = 0;
			while (iter.hasNext()) {
				Map.Entry entry = (Map.Entry) iter.next();
				key = entry.getKey();
				// Each value must be a LoginBean or the cast throws ClassCastException; if
				// Double.valueOf throws on a field, the exception propagates and no totals are
				// returned.
				loginBean = (LoginBean) map.get(key);
				// 1昨日利息
				yesDayEarning = yesDayEarning + Double.valueOf(loginBean.yesDayEarning);
				// 2总收益
				lcEarnings = lcEarnings + Double.valueOf(loginBean.lcEarnings);
				// 3净收益
				lcTotal = lcTotal + Double.valueOf(loginBean.lcTotal);
			}
			// The returned values are formatted Strings, not numbers.
			rtnMap.put("yesDayEarning", nf.format(yesDayEarning));
			rtnMap.put("lcEarnings", nf.format(lcEarnings));
			rtnMap.put("lcTotal", nf.format(lcTotal));
		}
		return rtnMap;
	}

    
}
