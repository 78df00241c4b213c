/*
 * Result page after a completed transaction: shows optional title and message text passed as
 * intent extras and offers links to the balance details screen or back to MainActivity. Clicks
 * from the two underlined links and the inherited title view all go to one onClick switch.
 */
package com.daltemex.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.daltemex.R;
import com.daltemex.app.ExitApplication;

/*
 * 交易成功页面
 */
public class SuccessActivity extends BaseActivity implements View.OnClickListener {
	private TextView chakanmx;
	private TextView fanhuisy;
	private TextView message;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Fullscreen and no-title are set before super.onCreate and setContentView so they take
		// effect on the window.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);
		ExitApplication.getInstance().addActivity(this);
		setContentView(R.layout.activity_success);
		// Runs before initForm and the listener setup, which use the inherited mTitle_yue and
		// mTitle_Tv.
		getTopBar();
		
		initForm();
		chakanmx.setOnClickListener(this);
		fanhuisy.setOnClickListener(this);
		mTitle_Tv.setOnClickListener(this);
	}
	private void initForm(){

			message=(TextView) findViewById(R.id.success_message);
			chakanmx=(TextView) findViewById(R.id.success_ckmx);
			fanhuisy=(TextView) findViewById(R.id.success_fhsy);
			// setFlags replaces the paint's whole flag set with underline alone.
			chakanmx.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG );
			fanhuisy.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG );
			// Both extras are optional; when missing or empty the layout's default texts stay.
			String rtnFlag=getIntent().getStringExtra("rtnFlag");
			if (!TextUtils.isEmpty(rtnFlag)) {
				mTitle_yue.setText(rtnFlag);
			}
			String rtnMessage=getIntent().getStringExtra("rtnMessage");
			if (!TextUtils.isEmpty(rtnMessage)) {
				message.setText(rtnMessage);
			}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.success_ckmx://个人明细查询
				Intent intent0=new Intent(SuccessActivity.this,YuEActivity.class);
				startActivity(intent0);
			break;
		// Same destination as the success_ckmx link.
		case R.id.public_head_mxcx://个人明细查询
			Intent intent1=new Intent(SuccessActivity.this,YuEActivity.class);
			startActivity(intent1);
		break;
		case R.id.success_fhsy://返回首页
			Intent intent=new Intent(SuccessActivity.this,MainActivity.class);
			// The "licai" extra is passed on to MainActivity.
			intent.putExtra("what", "licai");
			startActivity(intent);
			break;
		default:
			break;
		}
	}
	
}
