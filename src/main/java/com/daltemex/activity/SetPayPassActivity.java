/*
 * Sets the user's payment password after an SMS verification code. The send-code button starts a
 * five-minute countdown and asks the server for a "pay" code on a worker thread. The submit button
 * validates the inputs locally, then calls UserControl.updatePassword on a worker thread. Both
 * threads report back through one main-thread Handler by message code: 0 shows a toast, 1 reports
 * a failure and 3 a success. The flag extra chooses whether success simply closes this screen or
 * opens MainActivity.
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

@SuppressLint("ResourceAsColor")
public class SetPayPassActivity extends Activity {
	/**
	 * mt is the running resend countdown, or null when none is active; the handler cancels it and
	 * clears it once a submit completes.
	 */
	EditText newPass, confirmNewPass, random;
	Button submit, sendRandom;
	MyCountDownTimer mt = null;
	Dialog dialog = null;
	/**
	 * Holds "what" only when the launching intent passed that exact extra value; it is checked on
	 * success to pick the way out.
	 */
	private String flag = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		ExitApplication.getInstance().addActivity(this);
		this.setContentView(R.layout.setpaypasswrod);
		dialog = DialogUtils.createLoadingDialog(this);
		// Only the exact value "what" is kept; any other or missing extra leaves flag empty.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			String what = bundle.getString("what");
			if (!TextUtils.isEmpty(what) && what.equals("what")) {
				flag = what;
			}
		}

		TextView phone = (TextView) findViewById(R.id.wode_account_setpaypass_phone);
		phone.setText(StringUtils.dealPhone(SysUtil.staticClass.loginBean.mobilePhone));
		if (bundle != null) {
			String what = bundle.getString("what");
			if (!TextUtils.isEmpty(what) && what.equals("what")) {
				flag = what;
			}
		}
		phone.setTextColor(getResources().getColor(R.color.passtext));
		newPass = (EditText) findViewById(R.id.wode_account_newpasstext);
		confirmNewPass = (EditText) findViewById(R.id.wode_account_confirmnewpasstext);
		random = (EditText) findViewById(R.id.wode_account_inputrandomtext);
		submit = (Button) findViewById(R.id.wode_account_sumbit);
		// Checks run in order: network, password format, the two entries match, code not empty.
		// Only then is the loading dialog shown, so an early return never leaves it open.
		submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				boolean netFlag = NetUtils.isNetworkConnected(getApplicationContext());
				if (!netFlag) {
					Utils.toast(getApplicationContext(), "网络连接不存在，请检查网络");
					return;
				}
				final String pass2 = newPass.getText().toString();
				final String pass3 = confirmNewPass.getText().toString();
				final String randomText = random.getText().toString();
				// Utils.validatePass returns a non-empty string when the password is rejected.
				String validePass2 = Utils.validatePass(pass2);
				if (!TextUtils.isEmpty(validePass2)) {
					newPass.requestFocus();
					Utils.toast(getApplicationContext(), "密码格式不正确，请重新输入！");
					return;
				}
				if (!pass2.equals(pass3)) {
					confirmNewPass.requestFocus();
					Utils.toast(getApplicationContext(), "两次密码输入不一致，请重新输入确认密码！");
					return;
				}
				if (TextUtils.isEmpty(randomText)) {
					Utils.toast(getApplicationContext(), "验证码为空,请输入验证码!");
					return;
				}
				dialog.show();
				new Thread() {
					public void run() {
						// On success the in-memory login bean is marked as having a payment
						// password before the handler is told.
						String result=UserControl.updatePassword(SetPayPassActivity.this, SysUtil.staticClass.loginBean.key,"pay", randomText, "", pass2);
						if (StringUtils.isSuccess(result)) {
							SysUtil.staticClass.loginBean.payPassWord = "true";
							Message message = handler.obtainMessage();
							message.what = 3;
							message.obj = StringUtils.hintMessage(result);
							handler.sendMessage(message);
						} else {
							Message message = handler.obtainMessage();
							message.what = 1;
							message.obj = StringUtils.hintMessage(result);
							handler.sendMessage(message);
						}
					}
				}.start();
			}
		});

		sendRandom = (Button) findViewById(R.id.wode_account_sendrandom);
		sendRandom.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				boolean netFlag = NetUtils.isNetworkConnected(getApplicationContext());
				if (!netFlag) {
					Utils.toast(getApplicationContext(), "网络连接不存在，请检查网络");
					return;
				}
				// 300000 ms at 1000 ms ticks is a five-minute countdown on the button itself,
				// started before the request, so it runs even if sending fails.
				mt = (MyCountDownTimer) new MyCountDownTimer(300000, 1000, sendRandom, 1).start();
				new Thread() {
					public void run() {
						String result = UserControl.messageAuthenticationCode(SetPayPassActivity.this, SysUtil.staticClass.loginBean.key, "pay");
						Log.e("lvzhi", "yanzhengma" + result);
						// Both outcomes use code 0 and differ only in the toast text.
						if (!StringUtils.isSendRandomSuccess(result)) {
							Message message = handler.obtainMessage();
							message.what = 0;
							message.obj = "短信验证码下发失败!";
							handler.sendMessage(message);
						} else {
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

	/**
	 * Created during field initialisation on the main thread, so messages sent from the worker
	 * threads are handled on the UI thread, where views and dialogs may be touched.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				Utils.toast(SetPayPassActivity.this, msg.obj.toString());
				break;
			case 1:
				Utils.toast(getApplicationContext(), msg.obj.toString());
				PreferencesUtils.saveBoolean(SetPayPassActivity.this, "qw", "qw", true);
				if (dialog != null) {
					dialog.dismiss();
				}
				// Cancel stops the ticks without running onFinish, so onFinish is called directly
				// to run its end-of-countdown handling.
				if (mt != null) {
					mt.cancel();
					mt.onFinish();
					mt = null;
				}
				break;
			case 3:
				PreferencesUtils.saveBoolean(getApplicationContext(), "qw", "qw", true);
				if (dialog != null) {
					dialog.dismiss();
				}
				if (mt != null) {
					mt.cancel();
					mt.onFinish();
					mt = null;
				}
				Utils.toast(getApplicationContext(), msg.obj.toString());
				// Opened with the "what" extra, the screen just finishes; otherwise MainActivity
				// is started with "updatepaypass".
				if (!TextUtils.isEmpty(flag) && flag.equals("what")) {
					finish();
				} else {
					Intent intent = new Intent(getApplicationContext(), MainActivity.class);
					intent.putExtra("what", "updatepaypass");
					startActivity(intent);
				}
				break;
			}
		};
	};

	@Override
	protected void onResume() {
		super.onResume();
		Log.e("lvzhi", "papu");
		// The "qw" flag is written as true each time this screen comes to the foreground.
		PreferencesUtils.saveBoolean(SetPayPassActivity.this, "qw", "qw", true);
		Log.e("lvzhi", "test");
	};
}
