/*
 * Holds, in one flat class of public String fields, the values the app reads out of many different
 * server replies. These cover the logged-in user's profile and balances, ledger rows and details,
 * financial products and plans, earnings, deposit and withdrawal records, and withdrawal bank
 * cards. Every field is a String, including amounts, dates and flags, so any numeric or date
 * handling happens where the value is used. A field that no reply fills stays null.
 */
package com.daltemex.entity;

public class LoginBean {
	public String name;//姓名
	public String idcode;//身份证
	public String loginName;//帐号
	public String password;//密码
	public String regState;//注册完成状态
	public String paperTag;//证件类型
	public String mobilePhone;//手机号
	public String fundsAvailable;//可用余额
	public String bankAccount;//银行卡号
	public String bankCode;//银行CODE
	public String fundsLock;//不可用余额
	public String payPassWord;//支付密码
	public String bankFullName;//银行全称
	public String bankAccountName;//银行卡姓名
	public String userCode;//用户唯一标识
	public String userType;//用户类型
	public String custEmail;//用户Email
	public String comapnyName;//企业名称
	public String comapnyMobilePhone;//企业联系人手机号
	public String cuAccountState;//帐号状态
	public String smallAvatarPicPath;//头像图片路径(小头像)
	public String addTime;//注册时间

	/**
	 * Session key sent as in0 on UserControl calls; GengDuoFragment reads it through
	 * SysUtil.staticClass.loginBean.key for checkVersion.
	 */
	public String key;

	//明细列表
	public String financialId;//理财产品Code
	public String custFundDetailId;//理财订单号Code
	public String orderMoney;//订单金额
	public String createDate;//签单时间
	public String orderType;//订单数类型

	//明细详情
	public String orderId;//订单号
	public String payMethod;//付款方式
	public String productTitle;//产品名称

	//理财计划

	public String fundMoney;//资金金额
	public String fundMoneys;//输入的理财金额
	public String earings;
	public String buyDynaCode;//购买输入的验证码
	public String redeemDynaCode;//赎回输入的验证匹配码
	public String tiXianDynaCode;//提现输入Code

	//投资列表

	public String lcTotal;//投资总额
	public String yesDayEarning;//昨日收益
	public String lcEarnings;//累计收益

	//理财详情
	public String productImg;//产品图片地址
	public String imageName;
	public String productImgPath;


	public String productName;
	public String productDes;//投资详情
	public String id;

	//收益

	public String earningsCreateDate;//收益时间
	public String earnings;//收益

	//充提记录
	public String inMoney;//充值金额
	public String inMoneyTime;//充值时间
	public String outMoney;//提现金额
	public String outMoneyTime;//提现时间
	public String inMoneyOrderCode;//充值订单号
	public String outMoneyOrderCode;//提现订单号

	// 提现银行列表

	public String endTime;//结束时间
	public String receiverBankAccount;//收款人银行卡号
	public String receiverBankAccountName;//收款人账户名
	public String receiverBankCode;//收款人开户行代码
	public String receiverBankFullname;//收款人开户行全称
	public String remark1;
	public String remark2;
	public String remark3;
}
