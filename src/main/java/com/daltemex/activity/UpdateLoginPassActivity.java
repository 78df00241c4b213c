/*
 * Screen for changing the login password: tapping submit checks the network, validates the current
 * and new passwords with Utils.validatePass, requires the confirmation to match and a non-empty
 * code, then shows the loading dialog and calls UserControl.updatePassword with "login" on a
 * worker thread. The send-code button starts a MyCountDownTimer on itself and requests an SMS code
 * on another worker thread. Neither worker touches views; each posts a Message to handler, where
 * what 0 only shows a toast, 1 reports failure and stops the dialog and timer, and 2 does the same
 * and then opens LoginActivity. The fields mt and dialog are shared between the click listeners
 * and handler.
 */
package com.daltemex.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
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
 * 账户中心--修改登录密码页面
 */
@SuppressLint("ResourceAsColor")
public class UpdateLoginPassActivity extends Activity {
	EditText oldPass;// 当前密码输入框

	EditText newPass;// 新密码输入框
	EditText confirmNewPass;// 确认密码输入框
	EditText random;// 验证码输入框
	Button submit;// 修改密码按钮
	Button sendRandom;// 发送验证码按钮
	/**
	 * Set by the send-code click; handler cases 1 and 2 cancel it, run its finish step and reset
	 * it to null.
	 */
	MyCountDownTimer mt = null;
	/**
	 * Built once in onCreate; shown only by the submit click and dismissed only in handler cases 1
	 * and 2.
	 */
	Dialog dialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must run before setContentView, because window features cannot be requested once content
		// has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		ExitApplication.getInstance().addActivity(this);
		setContentView(R.layout.updateloginpasswrod);
		dialog = DialogUtils.createLoadingDialog(UpdateLoginPassActivity.this);
		oldPass = (EditText) findViewById(R.id.wode_account_currentpasstext);
		newPass = (EditText) findViewById(R.id.wode_account_newpasstext);
		confirmNewPass = (EditText) findViewById(R.id.wode_account_confirmnewpasstext);
		random = (EditText) findViewById(R.id.wode_account_inputrandomtext);
		submit = (Button) findViewById(R.id.wode_account_sumbit);
		TextView phone = (TextView) findViewById(R.id.wode_account_updateloginpass_phone);
		phone.setTextColor(Color.parseColor("#000408"));
		// Dereferences SysUtil.staticClass.loginBean, so a logged-in bean must already be set when
		// this screen opens.
		phone.setText(StringUtils
				.dealPhone(SysUtil.staticClass.loginBean.mobilePhone));
		// Overrides the color set two lines above, so R.color.passtext is the color that shows.
		phone.setTextColor(getResources().getColor(R.color.passtext));
		submit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The network check comes first, so an offline tap never reaches field validation.
				boolean netFlag = NetUtils
						.isNetworkConnected(getApplicationContext());
				if (!netFlag) {
					Utils.toast(getApplicationContext(), "网络连接不存在，请检查网络");
					return;
				}
				// Declared final so the anonymous Thread below can capture them; pass3 is only
				// compared here and needs no final.
				final String pass1 = oldPass.getText().toString();
				final String pass2 = newPass.getText().toString();
				String pass3 = confirmNewPass.getText().toString();
				final String randomText = random.getText().toString();
				// 校验当前密码
				String validePass1 = Utils.validatePass(pass1);
				// Any non-empty return counts as invalid; the returned text is not shown, only a
				// fixed toast.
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
				// Checks run in order and stop at the first failure, moving focus to the field at
				// fault.
				if (!pass2.equals(pass3)) {
					confirmNewPass.requestFocus();
					Utils.toast(getApplicationContext(), "两次密码输入不一致，请重新输入确认密码！");
					return;
				}
				if(TextUtils.isEmpty(randomText)){
					Utils.toast(getApplicationContext(), "验证码为空,请输入验证码!");
					return;
				}
				// Shown on the UI thread before the worker starts, so the dialog is up while the
				// blocking call runs.
				dialog.show();
				new Thread() {
					public void run() {
						String result = UserControl.updatePassword(
								UpdateLoginPassActivity.this,
								SysUtil.staticClass.loginBean.key, "login",
								randomText, pass1, pass2);
						Log.e("debug", "updatelogin" + "   " + result);
						if(StringUtils.isSuccess(result)){
							// A successful change clears the stored key before case 2 opens the
							// login screen.
							SysUtil.staticClass.loginBean.key="";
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
				// Started before the request and whatever its result; a failed send only toasts
				// and leaves the timer running.
				mt = (MyCountDownTimer) new MyCountDownTimer(300000, 1000,
						sendRandom,1).start();
				new Thread() {
					public void run() {
						String result = UserControl.messageAuthenticationCode(
								UpdateLoginPassActivity.this,
								SysUtil.staticClass.loginBean.key, "login");
						Log.e("debug", "yanzhengma" + result);
						// Both branches post what 0, so only the toast text differs and the dialog
						// is not touched.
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
		Log.e("debug", "papu");
		// Written on every return to the foreground, just as handler cases 1 and 2 write it.
		PreferencesUtils.saveBoolean(UpdateLoginPassActivity.this, "qw", "qw",
				true);
		Log.e("debug", "test");
	}

	/**
	 * Constructed during activity creation on the main thread, so messages from the workers are
	 * handled there and views can be updated safely.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				Utils.toast(UpdateLoginPassActivity.this, msg.obj.toString());
				break;
			case 1:
				Utils.toast(UpdateLoginPassActivity.this, msg.obj.toString());
				PreferencesUtils.saveBoolean(UpdateLoginPassActivity.this, "qw", "qw",
						true);
				if (dialog != null)
					dialog.dismiss();
				if (mt != null) {
					mt.cancel();
					// Calling onFinish after cancel runs the timer's finish step now instead of
					// after the full countdown.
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
				// This activity is not finished here, so it stays on the back stack under
				// LoginActivity.
				Intent intent = new Intent(UpdateLoginPassActivity.this, LoginActivity.class);
				startActivity(intent);
				break;

			}
		};
	};

}
