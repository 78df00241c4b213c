/*
 * Shows the logged-in user's profile, read entirely from the shared SysUtil.staticClass.loginBean:
 * login name, masked mobile number, verification label and, for verified users, either the
 * personal name or the company name. The back key does not close the screen; it opens ExitActivity
 * instead.
 */
package com.daltemex.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.TextView;

import com.daltemex.R;
import com.daltemex.app.ExitApplication;
import com.daltemex.util.StringUtils;
import com.daltemex.util.SysUtil;

public class NoRegisterActivity extends Activity{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The framework requires the title feature to be requested before any content view is set.
		requestWindowFeature( Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.noregistermydata);
		ExitApplication.getInstance().addActivity(this);
		TextView username=(TextView) findViewById(R.id.wode_data_username);		
		username.setText(SysUtil.staticClass.loginBean.loginName);
		TextView register=(TextView) findViewById(R.id.wode_data_id);
		// A regState of "0" shows the verified label and any other value the unverified one.
		if (!SysUtil.staticClass.loginBean.regState.equals("0")) {
			register.setText("未认证");
		}else{
			register.setText("已认证");
		}		
		TextView phone=(TextView) findViewById(R.id.wode_data_phone);
		phone.setText(StringUtils.dealPhone(SysUtil.staticClass.loginBean.mobilePhone));
		TextView wode_data_enterprisename=(TextView) findViewById(R.id.wode_data_enterprisename);
		// Only verified users get this field filled; otherwise it keeps the layout's default text.
		if (SysUtil.staticClass.loginBean.regState.equals("0")) {
			if (SysUtil.staticClass.loginBean.userType.equals("个人会员")) {
				wode_data_enterprisename.setText(SysUtil.staticClass.loginBean.name);	
			} else {
				wode_data_enterprisename.setText(SysUtil.staticClass.loginBean.comapnyName);	
			}	
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Super is skipped for the back key, so the default back handling that would finish this
		// activity does not run here.
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			Intent exitIntent = new Intent(NoRegisterActivity.this, ExitActivity.class);
			startActivity(exitIntent);
			return false;
		}
		return super.onKeyDown(keyCode, event);

	}

}
