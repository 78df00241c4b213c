/*
 * Collects a withdrawal amount, payment password and SMS code, and submits them as a withdrawal
 * request for the logged-in user held in SysUtil.staticClass.loginBean. The code button starts a
 * countdown and a background request. The confirm button validates the form in getContent before
 * starting a second background request. Both worker threads store their parsed reply in the shared
 * mJson field and post to mHandler, which reads it on the main thread: what 0 cancels the
 * countdown and opens SuccessActivity or FailActivity, and what 1 shows a toast.
 */
package com.daltemex.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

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

import java.io.File;
import java.lang.ref.WeakReference;

/**
 * 提现
 *
 */
@SuppressLint("HandlerLeak")
public class TiXianFragment extends Fragment implements View.OnClickListener {
	/**
	 * Lets the worker threads hand results back to the handler; what 0 carries the withdrawal
	 * reply and what 1 the code reply.
	 */
	private Handler mHandler = new MyHandler(this);
	private TextView mTitle_Tv, mTitle_yue;
	private PopouWindiwUtils popMenu;
	private PopupWindow mPopupWindow;
	/**
	 * True until the header item is first tapped; the popup menu is built then and reused
	 * afterwards.
	 */
	private boolean mIsFirst = true;
	private Button btnWithdrawals;// 提现	
	/**
	 * Loading dialog; withdrawalApplication replaces it with a new one before showing it, and the
	 * handler dismisses whichever one is current.
	 */
	Dialog dialog = null;
	private String moneyStr;// 提现金额	
	private EditText sendRandom;// 验证码
	private String sendRandomStr; // 验证码
	private EditText payTypePwd;// 支付密码
	private String payTypePwdStr; // 支付密码
	private EditText money;
	private Button btnSendRandom;
	/**
	 * Written by both worker threads and read by the handler, so the reply to one request replaces
	 * the other's result.
	 */
	private JsonUtils mJson;
	/**
	 * Countdown started by sendRandom; the withdrawal reply cancels it and sets it back to null.
	 */
	MyCountDownTimer mt = null;
	private View title_line;
	private TextView title_right;
	// 返回结果
	private String resultMessage = "";
	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Sets "exitFlag" in the "ifexit" preferences to "1" while this view exists; onDestroyView
		// sets it back to "0".
		PreferencesUtils.save(getActivity(), "ifexit", "exitFlag", "1");
		PreferencesUtils.saveBoolean(getActivity(), "qw", "qw", true);
		View view = inflater.inflate(R.layout.activity_withdrawals, container, false);
		
		title_line = view.findViewById(R.id.navigate_line);
		title_right = (TextView) view.findViewById(R.id.public_head_mxcx);
		// Hides the navigation line and the right header item inside this fragment's own inflated
		// view.
		title_line.setVisibility(View.INVISIBLE);
		title_right.setVisibility(View.INVISIBLE);
		return view;
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// Must run before the listeners below, since it assigns btnWithdrawals and mTitle_yue.
		initForm();
		
		btnWithdrawals.setOnClickListener(this);
		// 绑定事件
		View headMxcx = getActivity().findViewById(R.id.public_head_mxcx);
		headMxcx.setOnClickListener(this);
		btnSendRandom = (Button) getActivity().findViewById(R.id.tixian_btn_sendrandom);
		btnSendRandom.setOnClickListener(this);
		mTitle_yue.setOnClickListener(this);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		Log.i("aaa", "123");
		PreferencesUtils.save(getActivity(), "ifexit", "exitFlag", "0");
	}

	@Override
	public void onPause() {
		if(mPopupWindow != null){
			mPopupWindow.dismiss();
		}
		super.onPause();
	}
	
	/**
	 * 初始化表单
	 */
	private void initForm() {
		dialog = DialogUtils.createLoadingDialog(getActivity());
		
		TextView jine_left = (TextView) getActivity().findViewById(R.id.jine_left);
		TextView pwd_left = (TextView) getActivity().findViewById(R.id.pwd_left);
		TextView code_left = (TextView) getActivity().findViewById(R.id.code_left);
		
		btnWithdrawals = (Button) getActivity().findViewById(R.id.tixian_btn_queren);
		money = (EditText) getActivity().findViewById(R.id.tixian_money);
		payTypePwd = (EditText) getActivity().findViewById(R.id.tixian_payTypePwd);
		sendRandom = (EditText) getActivity().findViewById(R.id.tixian_sendrandom);
		mTitle_yue = (TextView) getActivity().findViewById(R.id.public_head_yue);
		mTitle_yue.setText("提现");
		mTitle_Tv = (TextView) getActivity().findViewById(R.id.public_head_mxcx);
		
		TextView phone = (TextView) getActivity().findViewById(R.id.tixian_mobile);
		phone.setText(StringUtils.dealPhone(SysUtil.staticClass.loginBean.mobilePhone));
		
		TextView bankAccountName = (TextView) getActivity().findViewById(R.id.tixian_bankAccountName);
		if(!TextUtils.isEmpty(SysUtil.staticClass.loginBean.bankFullName))
			bankAccountName.setText(SysUtil.staticClass.loginBean.bankFullName);
		
		TextView bankAccount = (TextView) getActivity().findViewById(R.id.tixian_bankAccount);
		if(!TextUtils.isEmpty(SysUtil.staticClass.loginBean.bankAccount))
			bankAccount.setText(SysUtil.staticClass.loginBean.bankAccount);
		// The holder's name is appended after a bar to whatever the account view shows, so account
		// 1234 and name X display as "1234|X"; with no account stored, the layout's default text
		// comes first.
		if(!TextUtils.isEmpty(SysUtil.staticClass.loginBean.bankAccountName)){
			String tmpBankAccount = bankAccount.getText().toString();
			bankAccount.setText(tmpBankAccount+"|"+SysUtil.staticClass.loginBean.bankAccountName);
		}
		
		ImageView withdrawalsIcon = (ImageView) getActivity().findViewById(R.id.withdrawalsIcon);
		String imagePath = PreferencesUtils.getPreferences(getActivity(), "imagefile", "imagepath");
		// The icon file name is stored with the bank code as its key and is used only when it
		// equals the bank code itself; the bitmap is then read from imagePath/imageName.
		String imageName = PreferencesUtils.getPreferences(getActivity(), "imagefile", 
				SysUtil.staticClass.loginBean.bankCode);
		if(!TextUtils.isEmpty(imageName) && !TextUtils.isEmpty(imagePath)){
			if(imageName.equals(SysUtil.staticClass.loginBean.bankCode)){
				Bitmap bitmap = BitmapFactory.decodeFile(imagePath + File.separator + imageName);
				withdrawalsIcon.setImageBitmap(bitmap);
			}
		}
		
		// Each input turns its label's background to red while focused and back to v9 when focus
		// leaves.
		money.setOnFocusChangeListener(new View.OnFocusChangeListener() {	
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
					pwd_left.setBackgroundResource(R.drawable.red);					
				}else{
					pwd_left.setBackgroundResource(R.drawable.v9);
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
	 * 获取表单填写内容
	 */
	private boolean getContent() {
		// Checks run in order: amount present, amount numeric, password, code, network. The first
		// failure shows its toast and stops, so at most one message appears. The strings saved
		// into the fields on the way are what the withdrawal thread later sends.
		boolean valid = false;
			moneyStr = money.getText().toString();
			if (TextUtils.isEmpty(moneyStr)){
				Utils.toast(getActivity(), "提现金额为空");
			}else{
				boolean flag = StringUtils.isStingToNumber(moneyStr);
				if(!flag){
					Utils.toast(getActivity(), "请输入正确的金额");
				}else{
					payTypePwdStr = payTypePwd.getText().toString();
					if (TextUtils.isEmpty(payTypePwdStr)){
						Utils.toast(getActivity(), "支付密码为空");
					}else{
						sendRandomStr = sendRandom.getText().toString();
						if (TextUtils.isEmpty(sendRandomStr)){
							Utils.toast(getActivity(), "验证码为空");
						}else{
							boolean netFlag = NetUtils.isNetworkConnected(getActivity());
							if (!netFlag) {
								Utils.toast(getActivity(), "网络连接不存在，请检查网络");
							}else{
								valid=true;
							}						
						}
					}
				}
			}

		return valid;
	}

	/**
	 * 点击事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.public_head_mxcx:
			if (mIsFirst) {
				mIsFirst = false;
				popMenu = new PopouWindiwUtils(getActivity());
				mPopupWindow = popMenu.getMenu();
			}

			// A second tap on the header item closes the menu that the first tap opened.
			if (mPopupWindow != null) {
				if (mPopupWindow.isShowing()) {
					mPopupWindow.dismiss();
				} else {
					mPopupWindow.showAsDropDown(mTitle_Tv, 0, 0);
				}
			}

			break;
		case R.id.tixian_btn_sendrandom:
			sendRandom();
			break;

		case R.id.tixian_btn_queren:
			withdrawalApplication();
			break;

		default:
			break;
		}
	}

	/**
	 * 提现
	 */
	private void withdrawalApplication() {
		// Only a form that passes every check shows a dialog and starts the request.
		if(getContent()){//校验表单与网络
			dialog = DialogUtils.createLoadingDialog(getActivity());
			dialog.show();
			
			Thread td = new Thread(){
				public void run() {
					super.run();
					String resultStr="";
					// The condition num < 1 allows a single attempt, so a blank reply is not
					// retried.
					for(int num=0;StringUtils.isBlank(resultStr)&&num<1;num++){
						resultStr=UserControl.withdrawalApplication(getActivity(), SysUtil.staticClass.loginBean.
								key, SysUtil.staticClass.loginBean.loginName, moneyStr, payTypePwdStr, sendRandomStr);
					}
					
					if (StringUtils.isNotBlank(resultStr)) {
						mJson = new JsonUtils(resultStr, JsonUtils.TYPE_YUEETIXIAN);
					} else {
						// A blank reply must not leave the "0" of the code request standing.
						mJson = null;
					}
					
					Message msg=new Message();
					msg.what=0;
					// The message text is the part after the first '=' and before any second one:
					// "code=done" gives "done", "a=b=c" gives "b", and a reply with no '=' gives
					// an empty string.
					String[] parts = resultStr == null ? new String[0] : resultStr.split("=");
					msg.obj=parts.length>1&&parts[1]!=null?parts[1]:"";
					mHandler.sendMessage(msg);
				};
			};td.start();
		}
	}

	/**
	 * 发送验证码
	 */
	private void sendRandom() {
		if(!NetUtils.isNetworkConnected(getActivity())){
            Utils.toast(getActivity(), "网络连接不存在，请检查网络");
        }else{
        	// Counts down 5 × 60 × 1000 = 300000 ms in 1000 ms ticks, which is 300 ticks. It
        	// starts before the request is sent, so it runs whatever the reply turns out to be.
        	mt = (MyCountDownTimer) new MyCountDownTimer(5 * 60 * 1000, 1000,
    				btnSendRandom,0).start();
			new Thread() {
				public void run() {
					String result = UserControl.messageAuthenticationCode(getActivity(), SysUtil.staticClass.loginBean.key,
							"txapply");
					Log.e("sendRandom", result);
					if (!TextUtils.isEmpty(result)) {
						mJson = new JsonUtils(result, JsonUtils.TYPE_SENDRANDOM);
					} else {
						// An empty reply clears the result of an earlier request.
						mJson = null;
					}

					Message msg = new Message();
					// what 1 makes the handler show a toast only; no result screen is opened.
					msg.what = 1;
					mHandler.sendMessage(msg);

				};
			}.start();
        }		
	}
	
	/**
	 * Bound to the looper of the thread that constructs the fragment; the dialog, toast and
	 * activity calls below rely on that being the main thread.
	 */
	class MyHandler extends Handler {
		WeakReference<TiXianFragment> mFragment;
		
		MyHandler(TiXianFragment fragment) {
			mFragment = new WeakReference<TiXianFragment>(fragment);
		}
		public void handleMessage(Message msg) {
			TiXianFragment theFragment = mFragment.get();
			// A reply that comes after the fragment has left its activity has no screen to show.
			if (theFragment == null || theFragment.getActivity() == null) {
				return;
			}
			switch (msg.what) {
			case 0:
				if(dialog!=null){
					dialog.dismiss();
				}				
				// Sets "qw" back to true, the same value onCreateView writes.
				PreferencesUtils.saveBoolean(getActivity(), "qw", "qw", true);
				if (mt != null) {//将定时器关闭 ，并且将按钮的状态改为  获取验证码
					mt.cancel();
					mt.onFinish();
					mt = null;
				}
				// Only resultcode "0" counts as success. A null mJson from a blank reply, or any
				// other code, leads to FailActivity, and both screens get the same extras.
				if (theFragment.mJson != null && "0".equals(theFragment.mJson.resultcode)) {
					Intent intent=new Intent(getActivity(), SuccessActivity.class);
					intent.putExtra("rtnMessage", msg.obj.toString());
					intent.putExtra("rtnFlag", "提现");
					theFragment.startActivity(intent);
				} else {
					Intent intent=new Intent(getActivity(), FailActivity.class);
					intent.putExtra("rtnMessage", msg.obj.toString());
					intent.putExtra("rtnFlag", "提现");
					theFragment.startActivity(intent);
				}
				break;
			case 1:
				if (theFragment.mJson != null && "0".equals(theFragment.mJson.resultcode)) {
					Toast.makeText(getActivity(), "短信验证码下发成功!", Toast.LENGTH_LONG).show();
				} else {
					Toast.makeText(getActivity(), "短信验证码下发失败!", Toast.LENGTH_LONG).show();
				}
				break;
			default:
				break;
			}
		}
	}

}
