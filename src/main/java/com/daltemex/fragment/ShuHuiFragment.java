/*
 * Runs a redemption screen for a financial product: the user enters an amount, a payment password
 * and an SMS code, requests the code with one button and submits with another. Both network calls
 * run on plain background threads and report back through MyHandler, which holds the fragment
 * weakly and runs on the main thread. Message 0 carries the redemption result and message 1
 * signals that the code request finished. getContent fills moneyStr, payTypePwdStr and
 * sendRandomStr on the main thread before the redemption thread reads them, while mJson and mt are
 * shared between the request threads and the handler.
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

/**
 * Besides redemption, a top button swaps in GuoMaiFragment and the title text toggles a popup
 * menu.
 */
public class ShuHuiFragment extends Fragment implements View.OnClickListener {

	private TextView mTitle_yue;

	private JsonUtils mJson;

	private TextView mTitle_Tv;
	private Button submit;
	private Button btnSendRandom;
	private EditText money;
	private EditText payTypePwd;
	private EditText sendRandom;
	private PopupWindow mPopupWindow;
	private Button buyFinancial;
	// 产品详情
	private String financialId;
	private String moneyStr;
	private String payTypePwdStr;
	private String sendRandomStr;

	// 弹出菜单类
	private PopouWindiwUtils popMenu;

	private String productName;
	private View title_line;
	private TextView title_right;
	/**
	 * Built with the fragment, so it posts to the looper of the thread that constructs the
	 * fragment, which is where both background threads' results are handled.
	 */
	private Handler mHandler = new MyHandler(this);


	/**
	 * mIsFirst stays true until the title is first tapped, so the popup menu is built at most
	 * once; mLoadingDialog is shown by redeemFinancial and dismissed by the handler.
	 */
	private boolean mIsFirst = true;Dialog mLoadingDialog = null;

	/**
	 * Countdown started by sendRandom and stopped by the handler when a redemption result arrives;
	 * null when no countdown is being tracked.
	 */
	MyCountDownTimer mt = null;
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// exitFlag is "1" while this view exists; onDestroyView sets it back to "0".
		PreferencesUtils.save(getActivity(), "ifexit", "exitFlag", "1");
		View view = inflater.inflate(R.layout.activity_shuhui,container,false);
		title_line = view.findViewById(R.id.navigate_line);
		title_right = (TextView) view.findViewById(R.id.public_head_mxcx);
		title_line.setVisibility(View.INVISIBLE);
		title_right.setVisibility(View.INVISIBLE);
		return view;
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// initForm looks views up through the activity, so it runs here, once the view from
		// onCreateView is attached, and before the listeners below are set on the buttons it
		// assigns.
		initForm();
		submit.setOnClickListener(this);
		btnSendRandom.setOnClickListener(this);
		buyFinancial.setOnClickListener(this);
		mTitle_Tv.setOnClickListener(this);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		PreferencesUtils.save(getActivity(), "ifexit", "exitFlag", "0");
	}

	private void initForm() {
		final TextView jine_left = (TextView) getActivity().findViewById(R.id.jine_left);
		final TextView pwd_left = (TextView) getActivity().findViewById(R.id.pwd_left);
		final TextView code_left = (TextView) getActivity().findViewById(R.id.code_left);
		mTitle_Tv = (TextView) getActivity().findViewById(R.id.public_head_mxcx);
		money = (EditText) getActivity().findViewById(R.id.licai_shuhui_money);
		payTypePwd = (EditText) getActivity().findViewById(R.id.licai_shuhui_payTypePwd);
		sendRandom = (EditText) getActivity().findViewById(R.id.licai_shuhui_sendrandom);
		TextView phone =(TextView)getActivity().findViewById(R.id.licai_shuhui_mobile);
		// Reads the mobile number from the shared login state, which must already hold a login
		// when this screen opens.
		phone.setText(StringUtils.dealPhone(SysUtil.staticClass.loginBean.mobilePhone));
		mTitle_yue = (TextView) getActivity().findViewById(R.id.public_head_yue);
		if (!TextUtils.isEmpty(PreferencesUtils.getPreferences(getActivity(), "productName"))) {
			mTitle_yue.setText(PreferencesUtils.getPreferences(getActivity(), "productName"));
		}
		// Read once here and sent with every redemption request made from this view.
		financialId = PreferencesUtils.getPreferences(getActivity(), "financialId");
		submit = (Button) getActivity().findViewById(R.id.licai_buttom_guomai);
		btnSendRandom = (Button) getActivity().findViewById(R.id.licai_shuhui_btn_sendrandom);
		buyFinancial = (Button) getActivity().findViewById(R.id.licai_top_btn_goumai);

		// Each field highlights its label with the red drawable while focused and restores v9 when
		// focus leaves.
		money.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus){// 此处为得到焦点时的处理内容
					jine_left.setBackgroundResource(R.drawable.red);
				}else{// 此处为失去焦点时的处理内容
					jine_left.setBackgroundResource(R.drawable.v9);
				}
			}
		});
		payTypePwd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus){// 此处为得到焦点时的处理内容
					pwd_left.setBackgroundResource(R.drawable.red);
				}else{// 此处为失去焦点时的处理内容
					pwd_left.setBackgroundResource(R.drawable.v9);
				}
			}
		});
		sendRandom.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus){// 此处为得到焦点时的处理内容
					code_left.setBackgroundResource(R.drawable.red);
				}else{// 此处为失去焦点时的处理内容
					code_left.setBackgroundResource(R.drawable.v9);
				}
			}
		});
	}

	/**
	 * Checks run in order: amount present, amount numeric, password, code, then network. Only the
	 * first failing check shows a toast and returns false, and later fields are not even read.
	 * True means all three strings are stored for the redemption thread.
	 */
	private boolean getContent() {
		boolean flag = false;
		moneyStr = money.getText().toString();
		if (TextUtils.isEmpty(moneyStr)) {
			Utils.toast(getActivity(), "提现金额为空");
		} else if (!StringUtils.isStingToNumber(moneyStr)) {
			Utils.toast(getActivity(), "请输入正确的金额");
		} else {
			payTypePwdStr = payTypePwd.getText().toString();
			if (TextUtils.isEmpty(payTypePwdStr)) {
				Utils.toast(getActivity(), "支付密码为空");
			} else {
				sendRandomStr = sendRandom.getText().toString();
				if (TextUtils.isEmpty(sendRandomStr)){
					Utils.toast(getActivity(), "验证码为空");
				}
				else{
					boolean netFlag = NetUtils.isNetworkConnected(getActivity());
					if (!netFlag) {
						Utils.toast(getActivity(), "网络连接不存在，请检查网络");
					} else
						flag = true;
				}


			}
		}

		return flag;
	}

	private void redeemFinancial() {
		if (getContent()) {
			mLoadingDialog = DialogUtils.createLoadingDialog(getActivity());
			mLoadingDialog.show();
			new Thread() {
				@Override
				public void run() {
					super.run();
					String value = "";
					// With the bound i < 1 the call runs exactly once, so an empty reply is not
					// retried.
					for (int i = 0; TextUtils.isEmpty(value) && i < 1; i++) {
						value = UserControl.redeemFinancial(getActivity(), SysUtil.staticClass.loginBean.key,
								SysUtil.staticClass.loginBean.loginName,moneyStr,payTypePwdStr,sendRandomStr,financialId);
					}
					Message msg = mHandler.obtainMessage();
					msg.what = 0;
					// Any reply containing "success" counts as success, and this is checked before
					// "error", so a reply holding both words is treated as success.
					if (!TextUtils.isEmpty(value) && value.contains("success")) {
						msg.obj = "1";
					} else {
						Bundle bundle = new Bundle();
						if (!TextUtils.isEmpty(value) && value.contains("error")) {
							// The message shown is the second segment after splitting the reply on
							// "=", or "" when there is none.
							bundle.putString("error", value.split("=").length < 2 ? "" : value.split("=")[1]);
							msg.setData(bundle);
						} else { // 系统繁忙
							bundle.putString("error", "系统繁忙，请稍后再试！");
							msg.setData(bundle);
						}
					}
					mHandler.sendMessage(msg);
				}
			}.start();
		}
	}

	private void sendRandom() {
		boolean networkFlag = NetUtils.isNetworkConnected(getActivity());
		if (!networkFlag) {
			Utils.toast(getActivity(), "网络连接不存在，请检查网络");
		} else{
			// 5 * 60 * 1000 = 300000 ms with a 1000 ms step, so the button counts down for five
			// minutes; the timer starts before the request is sent, whatever its outcome.
			mt = (MyCountDownTimer) new MyCountDownTimer(5 * 60 * 1000, 1000, btnSendRandom,0).start();
			new Thread() {
				@Override
				public void run() {
					String val = UserControl.messageAuthenticationCode(getActivity(),
							SysUtil.staticClass.loginBean.key,"redeemFinancial");
					Log.e("sendRandom", val);
					Message msg = mHandler.obtainMessage();
					if (!TextUtils.isEmpty(val)) {
						// The handler treats resultcode "0" as sent.
						mJson = new JsonUtils(val, JsonUtils.TYPE_SENDRANDOM);
					} else {
						// An empty reply clears the result of an earlier request.
						mJson = null;
					}
					msg = new Message();
					msg.what = 1;
					mHandler.sendMessage(msg);
				}
			}.start();
		}
	}

	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.public_head_mxcx:
				if (mIsFirst) {
					mIsFirst = false;
					// 菜单弹出时显示
					popMenu = new PopouWindiwUtils(getActivity());
					mPopupWindow = popMenu.getMenu();
				}
				// showAsDropDown places the menu 20 pixels below the title; a tap while it is
				// showing closes it instead.
				if (mPopupWindow != null) {
					if (mPopupWindow.isShowing()) {
						mPopupWindow.dismiss();
					} else {
						mPopupWindow.showAsDropDown(mTitle_Tv, 0, 20);
					}
				}
				break;
			case R.id.licai_top_btn_goumai:
				Utils.replaceFragment(getActivity(), R.id.content_frame, new GuoMaiFragment());
				break;
			case R.id.licai_shuhui_btn_sendrandom:
				sendRandom();
				break;
			case R.id.licai_buttom_guomai:
				redeemFinancial();

				break;
			default:
				break;
		}
	}

	class MyHandler extends Handler {

		WeakReference<ShuHuiFragment> mFragment;

		MyHandler(ShuHuiFragment fragment) {
			mFragment = new WeakReference<ShuHuiFragment>(fragment);
		}

		public void handleMessage(android.os.Message msg) {
			ShuHuiFragment theFragment = mFragment.get();
			// A reply that comes after the fragment has left its activity has no screen to show.
			if (theFragment == null || theFragment.getActivity() == null) {
				return;
			}
			switch (msg.what) {
				case 0:	
					// Every redemption result, success or failure, ends the SMS countdown: cancel
					// stops further ticks and onFinish is called directly so its end-of-countdown
					// work happens now.
					if(mLoadingDialog!=null)
						mLoadingDialog.dismiss(); // dismissed，取消该提示框
					if(mt!= null){
						mt.cancel();
						mt.onFinish();
						mt=null;
					}
					// A null obj becomes "null" through String.valueOf, so only the exact "1" set
					// by redeemFinancial leads to SuccessActivity.
					if (!TextUtils.isEmpty(String.valueOf(msg.obj)) && "1".equals(String.valueOf(msg.obj))) {//成功
						Intent intent = new Intent(getActivity(), SuccessActivity.class);
						intent.putExtra("rtnMessage", "赎回成功！");
						intent.putExtra("rtnFlag", "赎回");
						theFragment.startActivity(intent);
					} else {//失败
						Intent intent = new Intent(getActivity(), FailActivity.class);
						// Every non-success path in redeemFinancial stores "error" in the bundle,
						// so this lookup finds a value.
						intent.putExtra("rtnMessage", msg.getData().get("error").toString());
						intent.putExtra("rtnFlag", "赎回");
						theFragment.startActivity(intent);
					}
					break;
				case 1:
					// mJson is written by the code thread just before it posts message 1; a null
					// value or any resultcode other than "0" reports failure.
					if(theFragment.mJson!=null&&"0".equals(theFragment.mJson.resultcode)){
						Utils.toast(getActivity(), "短信验证码下发成功");
					}
					else
						Utils.toast(getActivity(), "短信验证码下发失败");
					break;
				default:
					break;
			}

		}
	}

}
