/*
 * Displays one order's details by copying fields of the shared SysUtil.staticClass.loginBean into
 * the labels of its layout. In YuEActivity it is started only after a successful detail request,
 * which is when that bean is expected to hold the chosen order.
 */
package com.daltemex.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.daltemex.R;
import com.daltemex.app.ExitApplication;
import com.daltemex.util.SysUtil;

public class YuEDetailsActivity extends BaseActivity {
	private static JsonParser jsonparer = new JsonParser();
	private JsonObject jsonObject;
	
	private Dialog mLoadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_payment_details);
		ExitApplication.getInstance().addActivity(this);
		initForm();
	}
	
	/**
	 * Must run after setContentView, since each findViewById looks in the inflated layout. Fields
	 * are read once, so a later change to loginBean is not shown until the screen is recreated.
	 */
	private void initForm(){
		TextView orderId = (TextView) findViewById(R.id.details_orderId);
		orderId.setText(SysUtil.staticClass.loginBean.orderId);
		
		TextView orderType = (TextView) findViewById(R.id.details_orderType);
		orderType.setText(SysUtil.staticClass.loginBean.orderType);
		
		
		TextView createTime = (TextView) findViewById(R.id.details_createTime);
		createTime.setText(SysUtil.staticClass.loginBean.addTime);
		
		TextView endTime = (TextView) findViewById(R.id.details_endTime);
		endTime.setText(SysUtil.staticClass.loginBean.endTime);
		
		TextView orderMoney = (TextView) findViewById(R.id.orderMoney);
		orderMoney.setText(SysUtil.staticClass.loginBean.orderMoney);
		
		TextView receiverBankAccount = (TextView) findViewById(R.id.receiverBankAccount);
		receiverBankAccount.setText(SysUtil.staticClass.loginBean.receiverBankAccount);
		
		TextView receiverBankAccountName = (TextView) findViewById(R.id.receiverBankAccountName);
		receiverBankAccountName.setText(SysUtil.staticClass.loginBean.receiverBankAccountName);
	}
	
}
