/*
 * A purchase form for one financial product, where the user enters an amount, a payment password
 * and an SMS code. The code button checks the network, starts a 300-second countdown on itself and
 * requests a code on a worker thread. The submit button validates the inputs in getContent, shows
 * a loading dialog and posts the purchase on another worker thread. Both threads report back
 * through MyHandler: message 0 carries the purchase result and message 1 the SMS-code result. The
 * handler closes the dialog, stops the countdown and opens SuccessActivity or FailActivity. The
 * product id and title come from preferences that LiCaiFragment saves when a row is tapped.
 */
package com.daltemex.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.daltemex.R;
import com.daltemex.activity.FailActivity;
import com.daltemex.activity.SuccessActivity;
import com.daltemex.control.UserControl;
import com.daltemex.util.DialogUtils;
import com.daltemex.util.JsonUtils;
import com.daltemex.util.MyCountDownTimer;
import com.daltemex.util.NetUtils;
import com.daltemex.util.PopouWindiwUtils;
import com.daltemex.util.PreferencesUtils;
import com.daltemex.util.StringUtils;
import com.daltemex.util.SysUtil;
import com.daltemex.util.Utils;

import java.lang.ref.WeakReference;

public class GuoMaiFragment extends Fragment implements View.OnClickListener{
	
	private EditText etMoney;
	private EditText payTypePwd;
	private EditText sendRandom;
	private Button btnSendRandom;
	private Button btnSubmit;
	private Button btnRedeem;
	
	/**
	 * Snapshots of the three inputs, taken by getContent; the purchase thread reads these fields,
	 * so getContent must succeed before that thread starts.
	 */
	private String moneyStr;
	private String payTypePwdStr;
	private String sendRandomStr;
	/**
	 * Read in initForm from the "financialId" preference, which LiCaiFragment writes when a
	 * product row is tapped.
	 */
	private String financialId;
	
	/**
	 * Built with the fragment and bound to the looper of the thread that creates it; worker
	 * threads post to it so that UI work runs on that thread.
	 */
	private Handler mHandler = new MyHandler(this);
	//个人中心和密码管理弹窗
	private PopouWindiwUtils popMenu;
	private PopupWindow mPopupWindow;
	private TextView mTitle_Tv;
	private View title_line;
	private TextView title_right;
	/**
	 * Makes the popup menu get built lazily on the first tap and reused afterwards.
	 */
	private boolean mIsFirst = true;
	private TextView mTitle_yue;
	private JsonUtils mJson;
	private String productName;
	
	/**
	 * Created anew for each purchase request and dismissed by the handler when the reply arrives.
	 */
	Dialog mLoadingDialog = null;
	/**
	 * Countdown from the latest SMS request; a purchase reply cancels it and clears this field.
	 */
	MyCountDownTimer mt = null;
			
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The "exitFlag" preference is "1" while this view exists and goes back to "0" in
		// onDestroyView; MyAccountFragment keeps the same pair.
		PreferencesUtils.save(getActivity(), "ifexit", "exitFlag", "1");
		View view = inflater.inflate(R.layout.activity_goumai, container, false);
		
		title_line = view.findViewById(R.id.navigate_line);
		title_right = (TextView) view.findViewById(R.id.public_head_mxcx);
		
		//个人中心的箭头
		title_line.setVisibility(View.INVISIBLE);
		//密码管理
		title_right.setVisibility(View.INVISIBLE);
		return view;
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// Must run before the listeners are set because it assigns the button fields. It uses
		// getActivity().findViewById, which only finds these views once the fragment's view is
		// attached, which is why it sits here and not in onCreateView.
		initForm();
		
		btnSubmit.setOnClickListener(this);
		btnSendRandom.setOnClickListener(this);
		btnRedeem.setOnClickListener(this);
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		PreferencesUtils.save(getActivity(), "ifexit", "exitFlag", "0");
	}
	
	private void initForm(){
		// Labels beside the three inputs; they are final because the focus listeners below capture
		// them.
		final TextView jine_left = (TextView) getActivity().findViewById(R.id.jine_left);
		final TextView pwd_left = (TextView) getActivity().findViewById(R.id.pwd_left);
		final TextView code_left = (TextView) getActivity().findViewById(R.id.code_left);
		mTitle_Tv = (TextView) getActivity().findViewById(R.id.public_head_yue);
		etMoney = (EditText) getActivity().findViewById(R.id.licai_goumai_money);
		payTypePwd = (EditText) getActivity().findViewById(R.id.licai_goumai_payTypePwd);
		sendRandom = (EditText) getActivity().findViewById(R.id.licai_goumai_sendrandom);
		btnSendRandom = (Button) getActivity().findViewById(R.id.licai_goumai_btn_sendrandom);
		btnSubmit = (Button) getActivity().findViewById(R.id.licai_buttom_guomai1);
		btnRedeem = (Button) getActivity().findViewById(R.id.licai_top_shuhui);
		
		TextView phone = (TextView) getActivity().findViewById(R.id.licai_goumai_mobile);
		// Requires a logged-in user: it reads the mobile number from SysUtil.staticClass.loginBean
		// and passes it through StringUtils.dealPhone before display.
		phone.setText(StringUtils.dealPhone(SysUtil.staticClass.loginBean.mobilePhone));
		
		financialId = PreferencesUtils.getPreferences(getActivity(), "financialId");
		mTitle_yue = (TextView) getActivity().findViewById(R.id.public_head_yue);
		// The title shows the saved product name only when one exists; otherwise it keeps the
		// layout's text.
		if(!TextUtils.isEmpty(PreferencesUtils.getPreferences(getActivity(), "productName"))){
			mTitle_yue.setText(PreferencesUtils.getPreferences(getActivity(), "productName"));
		}
		
		// Each input's focus listener switches its own label between the red and v9 backgrounds,
		// so only the focused field is highlighted.
		etMoney.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus){
					jine_left.setBackgroundResource(R.drawable.red);
				}else{
					jine_left.setBackgroundResource(R.drawable.v9);
				}
			}
		});
		
		payTypePwd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus){
					pwd_left .setBackgroundResource(R.drawable.red);
				}else{
					pwd_left .setBackgroundResource(R.drawable.v9);
				}
			}
		});
		
		sendRandom.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus){
					code_left.setBackgroundResource(R.drawable.red);
				}else{
					code_left.setBackgroundResource(R.drawable.v9);
				}
			}
		});
	}
	/**
	 * @description 获取输入框内容
	 * @return
	 */
	private boolean getContent(){
		// The checks run in order: amount empty, amount not numeric, password empty, code empty,
		// no network. The first failure shows a toast and leaves flag false. For example, an
		// amount of "abc" gives the numeric toast, and the password is never read.
		boolean flag = false;
		//金额
		moneyStr = etMoney.getText().toString();
		if(TextUtils.isEmpty(moneyStr)){
			Utils.toast(getActivity(), "提现金额为空");
		}else if(!StringUtils.isStingToNumber(moneyStr)){
			Utils.toast(getActivity(), "请输入正确的金额");
		}else {
			//交易密码
			payTypePwdStr = payTypePwd.getText().toString();
			if(TextUtils.isEmpty(payTypePwdStr)){
				Utils.toast(getActivity(), "支付密码为空");
			}else {
				//验证码
				sendRandomStr = sendRandom.getText().toString();
				if(TextUtils.isEmpty(sendRandomStr)){
					Utils.toast(getActivity(), "验证码为空");
				}else {
					boolean netFlag = NetUtils.isNetworkConnected(getActivity());
					if(!netFlag){
						Utils.toast(getActivity(), "网络连接不存在，请检查网络");
					}else{
						flag = true;
					}
				}
			}
		}
		return flag;
	}
	private void buyFinancial(){
		if(getContent()){
			// The dialog is shown only after validation passes, so a rejected form never opens it.
			mLoadingDialog = DialogUtils.createLoadingDialog(getActivity());
			mLoadingDialog.show();
			new Thread(){
				public void run() {
					super.run();
					String resultStr  = "";
					
					int num = 0;
					// num starts at 0 and is 1 after the first call, so the call runs exactly
					// once; an empty reply goes on to the busy-message branch.
					while(TextUtils.isEmpty(resultStr) && num < 1){
						resultStr = UserControl.buyFinancial(getActivity(), SysUtil.staticClass.loginBean.key, SysUtil.staticClass.loginBean.loginName, moneyStr, payTypePwdStr, sendRandomStr, financialId);
						num++;
					}
					// what 0 routes this message to the purchase branch of MyHandler.
					Message message = mHandler.obtainMessage();
					message.what = 0;
					// Any response containing "success" sets obj to "1". A response containing
					// "error" passes on the text after its first "=", or "" when it has none.
					// Everything else, including an empty response, gets the generic busy message.
					if(!TextUtils.isEmpty(resultStr)&& resultStr.contains("success")){
						message.obj = "1";
					}else{
						Bundle bundle = new Bundle();
						if(!TextUtils.isEmpty(resultStr) && resultStr.contains("error")){
							bundle.putString("error", resultStr.split("=").length < 2 ? "" : resultStr.split("=")[1]);
							message.setData(bundle);
						}else{
							bundle.putString("error", "系统繁忙，请稍后再试！");
							message.setData(bundle);
						}
					}
					mHandler.sendMessage(message);
				};
			}.start();
		}
	}
	/**
	 * 发送短信验证码
	 */
	private void sendRandom(){
		boolean netFlag = NetUtils.isNetworkConnected(getActivity());
		if(!netFlag){
			Utils.toast(getActivity(), "网络连接不存在，请检查网络");
		}else{
			//验证码300秒倒计时
			mt = (MyCountDownTimer) new MyCountDownTimer(300000L, 1000L, btnSendRandom, 0).start();
			new Thread(){
				public void run() {
					// "buyFinancial" is the purpose passed with the code request.
					String result = UserControl.messageAuthenticationCode(getActivity(), SysUtil.staticClass.loginBean.key, "buyFinancial");
					Log.e("sendRandom", result);
					if(!TextUtils.isEmpty(result)){
						// mJson is written on this worker thread and read by the handler's case 1
						// only after the message below is sent.
						mJson = new JsonUtils(result, JsonUtils.TYPE_SENDRANDOM);
					}else{
						// An empty response clears the result of an earlier request.
						mJson = null;
					}
					Message msg  = new Message();
					msg.what = 1;
					mHandler.sendMessage(msg);
				};
			}.start();
		}
	}
	/**
	 * @description 赎回理财产品
	 */
	private void redeemFinancial(){
		// Swaps this screen in content_frame for the redeem fragment.
		Utils.replaceFragment(getActivity(), R.id.content_frame, new ShuHuiFragment());
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.licai_top_shuhui:
			//赎回
			redeemFinancial();
			break;
		case R.id.licai_goumai_btn_sendrandom:
			//发送验证码
			sendRandom();
			break;
		case R.id.licai_buttom_guomai1:
			//购买理财产品
			buyFinancial();
			break;
		case R.id.public_head_mxcx: 
			// 左上角个人中心和管理密码选择
			if (mIsFirst) {
				mIsFirst = false;
				popMenu = new PopouWindiwUtils(getActivity());
				mPopupWindow = popMenu.getMenu();
			}
			if (mPopupWindow != null) {
				if (mPopupWindow.isShowing()) {
					mPopupWindow.dismiss();
				} else {
					// Drops the menu below the title view, 20 pixels lower.
					mPopupWindow.showAsDropDown(mTitle_Tv, 0, 20);
				}
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Holds the fragment weakly so that a pending reply does not keep a closed fragment in memory.
	 */
	class MyHandler extends Handler{
		WeakReference<GuoMaiFragment> mFragment;
		
		MyHandler(GuoMaiFragment fragment){
			mFragment = new WeakReference<GuoMaiFragment>(fragment);
		}
		
		@Override
		public void handleMessage(Message msg) {
			
			GuoMaiFragment theFragment = mFragment.get();
			// A reply that comes after the fragment has left its activity has no screen to show.
			if(theFragment == null || theFragment.getActivity() == null){
				return;
			}
			
			switch (msg.what) {
			case 0:
				if(mLoadingDialog != null){
					mLoadingDialog.dismiss();
				}
				// CountDownTimer.cancel does not call onFinish, so it is called directly after
				// cancel, and then the timer is dropped.
				if(mt != null){
					mt.cancel();
					mt.onFinish();
					mt = null;
				}
				// String.valueOf turns a null obj into "null", so only the exact "1" from a
				// success reply opens SuccessActivity. An error reply leaves obj null and goes to
				// FailActivity.
				if(!TextUtils.isEmpty(String.valueOf(msg.obj)) && "1".equals( String.valueOf(msg.obj))){
					Intent intent = new Intent(getActivity(), SuccessActivity.class);
					intent.putExtra("rtnMessage", "购买成功！");
					intent.putExtra("rtnFlag", "购买");
					theFragment.startActivity(intent);
				}else{
					Intent intent = new Intent(getActivity(), FailActivity.class);
					// Every non-success reply puts an "error" entry in the bundle, so this lookup
					// finds a value, possibly "".
					intent.putExtra("rtnMessage", msg.getData().get("error").toString());
					intent.putExtra("rtnFlag", "购买");
					theFragment.startActivity(intent);
					
				}
				break;
			case 1:
				// A resultcode of "0" counts as delivered; a null mJson, from an empty reply,
				// takes the failure toast.
				if(theFragment.mJson != null && "0".equals(theFragment.mJson.resultcode)){
					Utils.toast(getActivity(), "短信验证码下发成功");
				}else{
					Utils.toast(getActivity(), "短信验证码下发失败");
				}
				
				break;
			default:
				break;
			}
		}
	}
	
}
