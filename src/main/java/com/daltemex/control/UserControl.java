/*
 * Wraps each remote call in one static method: it fills a fresh HashMap with a "method" name,
 * positional arguments under "in0", "in1" and so on, and a "count" holding how many positional
 * arguments there are. It then hands the map to HttpUtil.getRequest and returns the raw String
 * unparsed. Userlogin comes first and yields the session key that every other call passes as
 * "in0". No state is kept here between calls, so callers must store that key themselves. Each
 * method waits for the reply before returning, and the caller shown runs it on a worker thread.
 * Most methods log only the reply length, never its content.
 */
package com.daltemex.control;

import android.content.Context;
import android.util.Log;

import com.daltemex.util.HttpUtil;

import java.util.HashMap;
import java.util.Map;

public class UserControl {

    //登陆
    public static String Userlogin(Context context, String loginName,String password) {
        // Login is the only call without a session key, so the account name and password fill the
        // two positional slots.
        Map<String,String> queryMap = new HashMap<String,String>();
        queryMap.put("method","login");
        queryMap.put("in0",loginName);
        queryMap.put("in1",password);
        // "count" must equal the number of inN entries; here in0 and in1 give 2, and every method
        // below follows the same rule.
        queryMap.put("count","2");
        // The reply is handed back untouched; parsing it, including pulling out the session key,
        // is left to the caller.
        String rtn_logininfo = HttpUtil.getRequest(context,queryMap);
        // 登录返回值含会话 key，只记录长度
        Log.e("login", "接口真实返回值长度--->" + (rtn_logininfo == null ? 0 : rtn_logininfo.length()));
        return rtn_logininfo;
    }


    //用户余额查询
    public static String queryBalance(Context context, String key,String loginName) {
        // The session key goes in in0 and the account name in in1; the balance reply is returned
        // as-is.
        Map<String,String> queryMap = new HashMap<String,String>();
        queryMap.put("method","queryBalance");
        queryMap.put("in0",key);
        queryMap.put("in1",loginName);
        queryMap.put("count","2");

        String result = HttpUtil.getRequest(context,queryMap);
        Log.e("queryBalance", "接口真实返回值长度--->" + (result == null ? 0 : result.length()));
        return result;
    }

    //注销登陆
    public static String logOut(Context context, String key,String loginName) {
        // Sends the current key and account name for logout; nothing stored locally is cleared
        // here, so the caller must drop its saved key itself.
        Map<String,String> queryMap = new HashMap<String,String>();
        queryMap.put("method","logOut");
        queryMap.put("in0",key);
        queryMap.put("in1",loginName);
        queryMap.put("count","2");

        String result = HttpUtil.getRequest(context,queryMap);
        Log.e("logOut", "接口真实返回值长度--->" + (result == null ? 0 : result.length()));
        return result;
    }

    //提现银行卡列表
    public static String withdrawalBankCARDS(Context context, String key) {
        // Needs only the session key, so count is 1.
        Map<String,String> queryMap = new HashMap<String,String>();
        queryMap.put("method","withdrawalBankCARDS");
        queryMap.put("in0",key);
        queryMap.put("count","1");

        String result = HttpUtil.getRequest(context,queryMap);
        Log.e("withdrawalBankCARDS", "接口真实返回值长度--->" + (result == null ? 0 : result.length()));
        return result;
    }

    //提现申请接口
    public static String withdrawalApplication(Context context, String key, String loginName, String money, String paypwd, String yzm) {
        // Five slots in fixed order (key, account name, amount, pay password, SMS code), so count
        // is 5 for in0..in4. The amount travels as the caller's string, with no check or
        // formatting here.
        Map<String,String> queryMap = new HashMap<String,String>();
        queryMap.put("method","withdrawalApplication");
        queryMap.put("in0",key);
        queryMap.put("in1",loginName);
        queryMap.put("in2",money);
        queryMap.put("in3",paypwd);
        queryMap.put("in4",yzm);
        queryMap.put("count","5");

        String result = HttpUtil.getRequest(context,queryMap);
        Log.e("withdrawalApplication", "接口真实返回值长度--->" + (result == null ? 0 : result.length()));
        return result;
    }


    //明细列表
    public static String detailedList(Context context, String key, String pageNo, String type) {

        // pageNo and type are passed through as strings with no range or format check, one page
        // per call.
        Map<String,String> queryMap = new HashMap<String,String>();
        queryMap.put("method","detailedList");
        queryMap.put("in0",key);
        queryMap.put("in1",pageNo);
        queryMap.put("in2",type);
        queryMap.put("count","3");

        String result = HttpUtil.getRequest(context,queryMap);
        Log.e("detailedList", "接口真实返回值长度--->" + (result == null ? 0 : result.length()));
        return result;
    }





    //明细详情
    public static String detailed(Context context, String key, String orderCode) {
        // Fetches one record by orderCode under the session key, with count 2.
        Map<String,String> queryMap = new HashMap<String,String>();
        queryMap.put("method","detailed");
        queryMap.put("in0",key);
        queryMap.put("in1",orderCode);
        queryMap.put("count","2");

        String result = HttpUtil.getRequest(context,queryMap);
        Log.e("detailed", "接口真实返回值长度--->" + (result == null ? 0 : result.length()));
        return result;
    }


    //投资计划
    public static String financialAccount(Context context, String key, String loginName, String productId) {
        Map<String,String> queryMap = new HashMap<String,String>();
        queryMap.put("method","financialAccount");
        queryMap.put("in0",key);
        queryMap.put("in1",loginName);
        queryMap.put("in2",productId);
        queryMap.put("count","3");

        String result = HttpUtil.getRequest(context,queryMap);
        Log.e("financialAccount", "接口真实返回值长度--->" + (result == null ? 0 : result.length()));
        return result;
    }

    //理财列表
    public static String financialList(Context context, String key) {
        Map<String,String> queryMap = new HashMap<String,String>();
        queryMap.put("method","financialList");
        queryMap.put("in0",key);
        queryMap.put("count","1");

        String result = HttpUtil.getRequest(context,queryMap);
        Log.e("financialList", "接口真实返回值长度--->" + (result == null ? 0 : result.length()));
        return result;
    }

    //理财详情
    public static String financialDetailed(Context context, String key, String productId) {
        Map<String,String> queryMap = new HashMap<String,String>();
        queryMap.put("method","financialDetailed");
        queryMap.put("in0",key);
        queryMap.put("in1",productId);
        queryMap.put("count","2");

        String result = HttpUtil.getRequest(context,queryMap);
        Log.e("financialDetailed", "接口真实返回值长度--->" + (result == null ? 0 : result.length()));
        return result;
    }

    //收益列表
    public static String earningsList(Context context, String key, String loginName, String productId, String pageNo) {
        // Four slots with pageNo last at in3, so count is 4.
        Map<String,String> queryMap = new HashMap<String,String>();
        queryMap.put("method","earningsList");
        queryMap.put("in0",key);
        queryMap.put("in1",loginName);
        queryMap.put("in2",productId);
        queryMap.put("in3",pageNo);
        queryMap.put("count","4");

        String result = HttpUtil.getRequest(context,queryMap);
        Log.e("earningsList", "接口真实返回值长度--->" + (result == null ? 0 : result.length()));
        return result;
    }

    //购买/赎回
    //购买
    public static String buyFinancial(Context context, String key, String loginName, String money, String paypassword, String yzm, String productId) {
        // Buying and redeeming share the server method "buyFinancial", and the literal in in2
        // selects the operation. The caller's values therefore start at in3, and count covers all
        // seven slots.
        Map<String,String> queryMap = new HashMap<String,String>();
        queryMap.put("method","buyFinancial");

        queryMap.put("in0",key);
        queryMap.put("in1",loginName);
        // This literal marks the call as a purchase; redeemFinancial sends "redeemFinancial" in
        // this slot instead.
        queryMap.put("in2","buyFinancial");
        queryMap.put("in3",money);
        queryMap.put("in4",paypassword);
        queryMap.put("in5",yzm);
        queryMap.put("in6",productId);

        queryMap.put("count","7");

        String result = HttpUtil.getRequest(context,queryMap);
        // The log tag names the operation type because the method name alone can't tell the two
        // calls apart.
        Log.e("buyFinancial{Type=buyFinancial}", "接口真实返回值长度--->" + (result == null ? 0 : result.length()));
        return result;
    }

    //赎回
    public static String redeemFinancial(Context context, String key, String loginName, String money, String paypassword, String yzm, String productId) {
        Map<String,String> queryMap = new HashMap<String,String>();
        // Same server method as buyFinancial; only the in2 literal differs, so the argument order
        // must stay identical to buyFinancial's.
        queryMap.put("method","buyFinancial");

        queryMap.put("in0",key);
        queryMap.put("in1",loginName);
        queryMap.put("in2","redeemFinancial");
        queryMap.put("in3",money);
        queryMap.put("in4",paypassword);
        queryMap.put("in5",yzm);
        queryMap.put("in6",productId);

        queryMap.put("count","7");

        String result = HttpUtil.getRequest(context,queryMap);
        Log.e("buyFinancial{Type=redeemFinancial}", "接口真实返回值长度--->" + (result == null ? 0 : result.length()));
        return result;
    }

    //消息提醒
    public static String messageRemind(Context context,String key){
        // From here on the methods return without logging. count is put before in0, which is
        // harmless because the map keeps no order.
        Map<String,String> queryMap = new HashMap<String,String>();
        queryMap.put("method","messageRemind");
        queryMap.put("count","1");
        queryMap.put("in0",key);
        String result = HttpUtil.getRequest(context, queryMap);
        return result;
    }
    //修改密码
    public static String updatePassword(Context context,String key,String type,String authentication,String oldPaw,String newPaw){
        // Five slots: key, type, authentication, old password and new password, all passed through
        // unchecked.
        Map<String,String> queryMap = new HashMap<String,String>();
        queryMap.put("method","updatePassword");
        queryMap.put("count","5");
        queryMap.put("in0",key);
        queryMap.put("in1",type);
        queryMap.put("in2",authentication);
        queryMap.put("in3",oldPaw);
        queryMap.put("in4",newPaw);
        String result = HttpUtil.getRequest(context, queryMap);
        return result;

    }

    //获取短信验证码
    public static String messageAuthenticationCode(Context context,String key,String messageId){
        Map<String,String> queryMap = new HashMap<String,String>();
        queryMap.put("method","messageAuthenticationCode");
        queryMap.put("count","2");
        queryMap.put("in0",key);
        queryMap.put("in1",messageId);
        String result = HttpUtil.getRequest(context, queryMap);
        return result;
    }
    //检查更新
    public static String checkVersion(Context context, String key, String version){
        // The installed version name goes in in1. GengDuoFragment reads path, des and version from
        // a success reply.
        Map<String,String> queryMap = new HashMap<String,String>();
        queryMap.put("count","2");
        queryMap.put("method","checkVersion");
        queryMap.put("in0", key);
        queryMap.put("in1", version);
        String result = HttpUtil.getRequest(context, queryMap);
        return result;
    }
    //获取用户协议
    public static String checkUserAgreement(Context context, String key){
        Map<String,String> queryMap = new HashMap<String,String>();
        queryMap.put("count","1");
        queryMap.put("method","checkUserAgreement");
        queryMap.put("in0", key);
        String result = HttpUtil.getRequest(context, queryMap);
        return result;
    }




}
