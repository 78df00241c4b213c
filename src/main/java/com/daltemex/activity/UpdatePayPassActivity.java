/*
 * Screen for changing the payment password; it follows the same flow as the login-password screen
 * but passes "pay" to UserControl. Submit validates the network, both passwords, the matching
 * confirmation and a non-empty code before running updatePassword on a worker thread. The
 * send-code button starts a timer that receives handler and requests an SMS code on another
 * thread. Results reach handler as what 0, 1 or 2, where 2 opens MainActivity with an extra naming
 * this screen. Unlike the login screen, success leaves the stored key in place.
 */
package com.daltemex.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.daltemex.R;
import com.daltemex.app.ExitApplication;
import com.daltemex.control.UserControl;
import com.daltemex.util.DialogUtils;
import com.daltemex.util.MyCountDownTimer;
import com.daltemex.util.NetUtils;
import com.daltemex.util.PreferencesUtils;
import com.daltemex.util.StringUtils;
import com.daltemex.util.SysUtil;
import com.daltemex.util.Utils;

/**
 * 账户中心--修改支付密码页面
 */
@SuppressLint("ResourceAsColor")
public class UpdatePayPassActivity extends Activity {
	EditText oldPass;// 当前密码输入框

	EditText newPass;// 新密码输入框
	EditText confirmNewPass;// 确认密码输入框
	EditText random;// 验证码输入框
	Button submit;// 修改密码按钮
	Button sendRandom;// 发送验证码按钮
	/**
	 * Cleared to null by handler cases 1 and 2 after being cancelled and finished; case 0 leaves
	 * it running.
	 */
	MyCountDownTimer mt = null;
	/**
	 * Dismissed only by the submit result cases, never by the send-code result.
	 */
	Dialog dialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		ExitApplication.getInstance().addActivity(this);
		setContentView(R.layout.updatepaypasswrod);
		dialog = DialogUtils.createLoadingDialog(UpdatePayPassActivity.this);
		TextView phone = (TextView) findViewById(R.id.wode_account_updatepaypass_phone);
		// Requires SysUtil.staticClass.loginBean to be non-null; the masked number comes from
		// StringUtils.dealPhone.
		phone.setText(StringUtils.dealPhone(SysUtil.staticClass.loginBean.mobilePhone));
		phone.setTextColor(getResources().getColor(R.color.passtext));
		oldPass = (EditText) findViewById(R.id.wode_account_currentpasstext);
		newPass = (EditText) findViewById(R.id.wode_account_newpasstext);
		confirmNewPass = (EditText) findViewById(R.id.wode_account_confirmnewpasstext);
		random = (EditText) findViewById(R.id.wode_account_inputrandomtext);
		submit = (Button) findViewById(R.id.wode_account_sumbit);
		submit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				boolean netFlag = NetUtils.isNetworkConnected(getApplicationContext());
				if (!netFlag) {
					Utils.toast(getApplicationContext(), "网络连接不存在，请检查网络");
					return;
				}
				// Captured by the worker thread below, hence final; the confirmation stays local
				// to this check.
				final String pass1 = oldPass.getText().toString();
				final String pass2 = newPass.getText().toString();
				String pass3 = confirmNewPass.getText().toString();
				final String randomText = random.getText().toString();
				// 校验当前密码
				String validePass1 = Utils.validatePass(pass1);
				// An empty or null result from validatePass means valid; anything else blocks
				// submission with a fixed message.
				if (!TextUtils.isEmpty(validePass1)) {
					oldPass.requestFocus();
					Utils.toast(getApplicationContext(), "当前密码输入错误,请重新输入!");
					return;
				}
				// 校验新密码
				String validePass2 = Utils.validatePass(pass2);
				if (!TextUtils.isEmpty(validePass2)) {
					newPass.requestFocus();
					Utils.toast(getApplicationContext(), "密码格式不正确，请重新输入！");
					return;
				}
				// Compared only after both passwords pass validation, so a mismatch is reported
				// last, before the code check.
				if (!pass2.equals(pass3)) {
					confirmNewPass.requestFocus();
					Utils.toast(getApplicationContext(), "两次密码输入不一致，请重新输入确认密码！");
					return;
				}
				if(TextUtils.isEmpty(randomText)){
					Utils.toast(getApplicationContext(), "验证码为空,请输入验证码!");
					return;
				}
				// Shown before the thread starts; handler cases 1 and 2 are what dismiss it.
				dialog.show();
				new Thread() {
					public void run() {
						String result = UserControl.updatePassword(
								UpdatePayPassActivity.this,
								SysUtil.staticClass.loginBean.key, "pay",
								randomText, pass1, pass2);
						Log.e("debug", "updatepay" + "   " + result);
						// Both outcomes carry StringUtils.hintMessage(result) as the toast text;
						// only the what code decides whether MainActivity opens.
						if(StringUtils.isSuccess(result)){
							Message message = handler.obtainMessage();
							message.what = 2;
							message.obj = StringUtils.hintMessage(result);
							handler.sendMessage(message);
						}else{
							Message message = handler.obtainMessage();
							message.what = 1;
							message.obj = StringUtils.hintMessage(result);
							handler.sendMessage(message);
						}
						
					};
				}.start();
			
			}
		});
		sendRandom = (Button) findViewById(R.id.wode_account_sendrandom);
		sendRandom.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
		        boolean netFlag = NetUtils.isNetworkConnected(getApplicationContext());
				if (!netFlag) {
					Utils.toast(getApplicationContext(), "网络连接不存在，请检查网络");
					return ;
				}
				mt = (MyCountDownTimer) new MyCountDownTimer(300000, 1000,
						sendRandom,handler).start();
				new Thread() {
					public void run() {
						String result = UserControl.messageAuthenticationCode(
								UpdatePayPassActivity.this,
								SysUtil.staticClass.loginBean.key, "pay");
						Log.e("debug", "yanzhengma" + result);
						// Success and failure both post what 0, so the only visible effect is the
						// toast.
						if(!StringUtils.isSendRandomSuccess(result)){
							Message message = handler.obtainMessage();
							message.what = 0;
							message.obj = "短信验证码下发失败!";
							handler.sendMessage(message);
						}else{
							Message message = handler.obtainMessage();
							message.what = 0;
							message.obj = "短信验证码下发成功!";
							handler.sendMessage(message);
						}
					};
				}.start();
			}
		});

	}
	@Override
	protected void onResume() {
		super.onResume();
		Log.e("debug", "onResume");
		// Stores true under "qw" and "qw" on every resume; onRestart and handler cases 1 and 2
		// write the same value.
		PreferencesUtils.saveBoolean(UpdatePayPassActivity.this, "qw", "qw",
				true);
		Log.e("debug", "test");
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		Log.e("debug", "onRestart");
		PreferencesUtils.saveBoolean(UpdatePayPassActivity.this, "qw", "qw",
				true);
	}

	/**
	 * Bound to the main thread's looper at field initialisation, so the workers' messages run on
	 * the UI thread.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				Utils.toast(UpdatePayPassActivity.this, msg.obj.toString());
				break;
			case 1:
				Utils.toast(UpdatePayPassActivity.this, msg.obj.toString());
				PreferencesUtils.saveBoolean(UpdatePayPassActivity.this, "qw", "qw",
						true);
				if (dialog != null)
					dialog.dismiss();
				if (mt != null) {
					mt.cancel();
					// Stops ticking first, then calls onFinish directly so the finish step happens
					// immediately.
					mt.onFinish();
					mt = null;
				}
				break;
			case 2:
				Utils.toast(getApplicationContext(), msg.obj.toString());
				PreferencesUtils.saveBoolean(getApplicationContext(), "qw", "qw",
						true);
				if (dialog != null)
					dialog.dismiss();
				if (mt != null) {
					mt.cancel();
					mt.onFinish();
					mt = null;
				}
				Intent intent = new Intent(UpdatePayPassActivity.this, MainActivity.class);
				// Tells MainActivity which screen started it; this activity is not finished and
				// remains underneath.
				intent.putExtra("what", "updatepaypass");
				startActivity(intent);
				break;
			}
		};
	};

}
