/*
 * Shows the password management menu. Login-password changes always open UpdateLoginPassActivity.
 * The pay-password row opens SetPayPassActivity when the shared loginBean has no payPassWord and
 * UpdatePayPassActivity otherwise, and the row label changes to match.
 */
package com.daltemex.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.daltemex.R;
import com.daltemex.app.ExitApplication;
import com.daltemex.util.SysUtil;

/**
 * 密码管理
 */
public class ManagementPasswordActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The no-title feature has to be requested before any content is set, hence before
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		ExitApplication.getInstance().addActivity(this);
		setContentView(R.layout.password);
		// The label is chosen only once, at creation, so it is not refreshed if a pay password is
		// set later while this screen stays alive.
		if(TextUtils.isEmpty(SysUtil.staticClass.loginBean.payPassWord)){
			TextView setChange  = (TextView)findViewById(R.id.wode_setchange);
			setChange.setText("设置支付密码");
		}
		View updateLoginPass = findViewById(R.id.wode_account_updateloginpass);
		updateLoginPass.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ManagementPasswordActivity.this,UpdateLoginPassActivity.class);
				ManagementPasswordActivity.this.startActivity(intent);
			}
		});
		
		View updatePayPass = findViewById(R.id.wode_account_updatepaypass);
		updatePayPass.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The check is repeated at click time, so a pay password set after this screen
				// opened routes to the update screen.
				if(TextUtils.isEmpty(SysUtil.staticClass.loginBean.payPassWord)){
					Intent intent = new Intent(ManagementPasswordActivity.this,SetPayPassActivity.class);
					ManagementPasswordActivity.this.startActivity(intent);
				}else{
					Intent intent = new Intent(ManagementPasswordActivity.this,UpdatePayPassActivity.class);
					ManagementPasswordActivity.this.startActivity(intent);
				}
				
			}
		});
	}

}
