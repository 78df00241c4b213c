/*
 * Signs a user in and then preloads that user's account data before opening MainActivity. login()
 * checks the form and starts a worker thread that sends the credentials. The worker then posts
 * message 1, or message 5 when the account is not registered, to MyHandler on the UI thread. On
 * success, message 1 calls initData(), which checks the form again and starts a second worker that
 * fetches balance, financial products, product accounts and withdrawal cards before posting
 * message 2. mJson, the entered strings and the loading dialog are shared between the workers and
 * the handler; the dialog spans both rounds.
 */
package com.daltemex.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.daltemex.R;
import com.daltemex.app.ExitApplication;
import com.daltemex.control.UserControl;
import com.daltemex.entity.LoginBean;
import com.daltemex.util.DialogUtils;
import com.daltemex.util.JsonUtils;
import com.daltemex.util.PreferencesUtils;
import com.daltemex.util.StringUtils;
import com.daltemex.util.SysUtil;
import com.daltemex.util.Utils;

import java.lang.ref.WeakReference;

public class LoginActivity extends BaseActivity implements View.OnClickListener {
	private EditText login_input_name = null;
	private EditText login_input_password = null;
	private Button loginBtn = null;
	private CheckBox savePassWord_Cv = null;
	/**
	 * Set by getContent(); both worker threads send these values, and case 2 stores the name after
	 * a successful login.
	 */
	private String mUserNameStr = "";
	private String mPasswordStr = "";
	private static final String TAG = "Login";
	/**
	 * Holds the parsed login reply; the login thread writes it and handler cases 1 and 2 both test
	 * its resultcode, since initData() never replaces it.
	 */
	private JsonUtils mJson;
	private Dialog mLoadingDialog;
	
	private Handler mHandler = new MyHandler(this);
	
	/**
	 * Holds the activity through a WeakReference and routes worker results by msg.what: 1 means
	 * login done, 2 means account data loaded, 5 means not registered.
	 */
	static class MyHandler extends Handler {
		WeakReference<LoginActivity> mActivity;

		MyHandler(LoginActivity activity) {
			mActivity = new WeakReference<LoginActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			LoginActivity theActivity = mActivity.get();
			switch (msg.what) {
			// On success the dialog stays up, because initData() continues the same loading
			// sequence; only the failure branch dismisses it here.
			case 1:
				if (theActivity.mJson != null
						&& "0".equals(theActivity.mJson.resultcode)) {
					theActivity.initData();
				} else {
					if(theActivity.mLoadingDialog != null && theActivity.mLoadingDialog.isShowing()) {
						theActivity.mLoadingDialog.dismiss();
					}
					Utils.toast(theActivity, "用户名或密码错误！");
				}
				break;
			// Reached only after a successful login, so the resultcode test normally passes; the
			// name is saved just before MainActivity replaces this screen.
			case 2:
				if(theActivity.mLoadingDialog != null && theActivity.mLoadingDialog.isShowing()) {
					theActivity.mLoadingDialog.dismiss();
				}
				if (theActivity.mJson != null
						&& "0".equals(theActivity.mJson.resultcode)) {
					theActivity.saveName(theActivity.mUserNameStr);
					Intent login_main_intent =new Intent();
					 login_main_intent.setClass(theActivity,
					 MainActivity.class);
					 theActivity.startActivity(login_main_intent);
					 theActivity.finish();
				} else {
					Utils.toast(theActivity, "用户名或密码错误！");
				}
				break;
			case 5:
				if(theActivity.mLoadingDialog != null && theActivity.mLoadingDialog.isShowing()) {
					theActivity.mLoadingDialog.dismiss();
				}
				Intent reg = new Intent(theActivity,NoRegisterActivity.class);
				theActivity.startActivity(reg);
				theActivity.finish();
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		initForm();
	}
	
	private void initForm() {
		login_input_name = (EditText) findViewById(R.id.login_input_name);
		login_input_password = (EditText) findViewById(R.id.login_input_password);
		loginBtn = (Button) findViewById(R.id.login_btn);
		loginBtn.setOnClickListener(this);
		restoreName();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_btn:
			login();
			break;
		}
	}
	
	/**
	 * 登陆
	 */
	private void login() {
		if(getContent()) {
			mLoadingDialog =  DialogUtils.createLoadingDialog(LoginActivity.this);
			mLoadingDialog.show();
			new Thread() {
				public void run() {
					super.run();
					int num = 0;
					String resultStr = "";
					// The attempt counter is capped at 1, so the request runs once, and an empty
					// reply leaves mJson unchanged.
					while (TextUtils.isEmpty(resultStr) && num < 1) {
						num++;
						resultStr = UserControl.Userlogin(LoginActivity.this, mUserNameStr, mPasswordStr);
					}
					if (!TextUtils.isEmpty(resultStr)) {
						mJson = new JsonUtils(resultStr, JsonUtils.TYPE_LOGIN);
					}
					// A non-null regState other than "0" sends message 5 and returns, so message 1
					// is never posted; a null or "0" regState falls through to the normal result.
					if(SysUtil.staticClass.loginBean.regState != null){
						if(!SysUtil.staticClass.loginBean.regState.equals("0")){
							Message m = mHandler.obtainMessage();
							m.what = 5;
							mHandler.sendMessage(m);
							return;
						}
					}
					Message msg = new Message();
					msg.what = 1;
					mHandler.sendMessage(msg);
				};
			}.start();
		}
	}
	
	/**
	 * The password is read only when the name is non-blank, and the network check runs only when
	 * both fields are filled. For example, name "a" with a blank password puts an error on the
	 * password field, focuses it and returns false without checking the network.
	 */
	private boolean getContent() {
		mUserNameStr = login_input_name.getText().toString();
		boolean flag = true;
		//判断是否为空
		if (StringUtils.isBlank(mUserNameStr)) {
			login_input_name
					.setError(getResources().getString(R.string.wrong_name));
			login_input_name.requestFocus();
			flag = false;
		} else {
			mPasswordStr = login_input_password.getText().toString();
			if (StringUtils.isBlank(mPasswordStr)) {
				login_input_password.setError(getResources().getString(
						R.string.wrong_password));
				login_input_password.requestFocus();
				flag = false;
			} else if (!checkNetworkConnected(flag)) {
				flag = false;
				Utils.toast(this, "网络连接不存在，请检查网络");
			}

		}
		return flag;
	}
	
	private void restoreName() {
		String userName = PreferencesUtils.getPreferences(this,
				"SAVE_NAME");
		 // A blank stored name leaves the field as laid out.
		 if(StringUtils.isNotBlank(userName)) {
			 login_input_name.setText(userName);
		 }
		
	}
	
	private void saveName(String name) {
		PreferencesUtils
				.save(this, "SAVE_NAME", name);
		// The password is not kept: this clears one that an earlier version stored.
		PreferencesUtils.save(this, "SAVE_PASS", "");
	}
	
	/**
	 * 查询账户余额
	 */
	private void initData() {
		// The form is validated again, including the network check, before the second round of
		// requests starts.
		if(getContent()) {
			new Thread() {
				public void run() {
					super.run();
					int i = 0;
					int j = 0;
					int l = 0;
					// These replies only fill the shared beans: mJson keeps the login's result.
					String resultStr = "";
					String resultFclList = "";
					String resultTxStr = "";
					// Each request below runs at most once and one after another on this single
					// thread, and each non-empty reply is parsed by its own JsonUtils type.
					while (TextUtils.isEmpty(resultStr) && i < 1) {
						i++;
						resultStr = UserControl.queryBalance(LoginActivity.this,SysUtil.staticClass.loginBean.key, SysUtil.staticClass.loginBean.loginName);
					}
					if (!TextUtils.isEmpty(resultStr)) {
						new JsonUtils(resultStr, JsonUtils.TYPE_QUERYBALANCE);
					}
					while (TextUtils.isEmpty(resultFclList) && j < 1) {
                        j++;
						resultFclList = UserControl.financialList(LoginActivity.this,SysUtil.staticClass.loginBean.key);
					}
					if (!TextUtils.isEmpty(resultFclList)) {
						// 解析财富列表返回数据
						new JsonUtils(resultFclList,JsonUtils.TYPE_FINANCIALLIST);
					}
					// The shared loginList is walked after the financial list reply has been
					// parsed; only entries whose remark1 is "0" trigger an account request, and
					// that entry's financialId goes to the parse as well.
					for(int a = 0 ; a < SysUtil.staticClass.loginList.size() ; a++){
						LoginBean loginBean = SysUtil.staticClass.loginList.get(a);
						if("0".equals(loginBean.remark1)){
							String resultFclAccount = UserControl.financialAccount(LoginActivity.this,SysUtil.staticClass.loginBean.key, SysUtil.staticClass.loginBean.loginName, loginBean.financialId);
							if(!TextUtils.isEmpty(resultFclAccount)){
								new JsonUtils(resultFclAccount,JsonUtils.TYPE_FINANCIALACCOUT,loginBean.financialId);
							}
						}
					}
					while (TextUtils.isEmpty(resultTxStr) && l < 1) {
						l++;
						resultTxStr = UserControl.withdrawalBankCARDS(
								LoginActivity.this, SysUtil.staticClass.loginBean.key);
					}
					if (!TextUtils.isEmpty(resultTxStr)) {
						new JsonUtils(resultTxStr,JsonUtils.TYPE_TXCARDS);
						
					}
					// Message 2 is sent whether or not any of these replies arrived, so case 2
					// decides only by the login result in mJson.
					Message msg = new Message();
					msg.what = 2;
					mHandler.sendMessage(msg);
				};
			}.start();
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back calls ExitApplication's exit and returns false without calling super, so the
		// default back handling does not run.
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			ExitApplication.getInstance().exit();
		    return false;
		}
		return super.onKeyDown(keyCode, event);
	}
}
