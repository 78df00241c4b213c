/*
 * Failure result screen: it shows the rtnFlag and rtnMessage extras in the title and message views
 * when they are non-empty, and offers three links. The detail link and the title's right text both
 * open YuEActivity, and the home link opens MainActivity with what set to "licai".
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

/**
 * 失败
 * 
 */

public class FailActivity extends BaseActivity implements View.OnClickListener {
	/** 消息 */
	private TextView message;
	/** 查看明细 */
	private TextView chakanmx;
	/** 返回首页 */
	private TextView fanhuisy;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);
		ExitApplication.getInstance().addActivity(this);
		setContentView(R.layout.activity_fail);
		// getTopBar must run after setContentView and before the mTitle_Tv listener is set, since
		// it fills the field that line uses.
		getTopBar();
		initForm();
		chakanmx.setOnClickListener(this);
		fanhuisy.setOnClickListener(this);
		mTitle_Tv.setOnClickListener(this);
	}

	private void initForm() {
		message = (TextView) findViewById(R.id.fail_message);
		chakanmx = (TextView) findViewById(R.id.fail_ckmx);
		fanhuisy = (TextView) findViewById(R.id.fail_fhsy);

		// setFlags replaces the paint's whole flag set, leaving underline as the only flag.
		chakanmx.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		fanhuisy.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		String rtnFlag = getIntent().getStringExtra("rtnFlag");
		// An empty or absent extra keeps the layout's default text.
		if(!TextUtils.isEmpty(rtnFlag)){
			mTitle_yue.setText(rtnFlag);
		}
		String rtnMessage = getIntent().getStringExtra("rtnMessage");
		if(!TextUtils.isEmpty(rtnMessage)){
			message.setText(rtnMessage);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.fail_ckmx:

			Intent intent = new Intent(FailActivity.this, YuEActivity.class);
			startActivity(intent);
			break;
		case R.id.fail_fhsy:// 返回首页
			Intent intent1 = new Intent(FailActivity.this, MainActivity.class);
			intent1.putExtra("what", "licai");
			startActivity(intent1);
			break;
		
		case R.id.public_head_mxcx:
			// 查看账户余额
			Intent intent2 = new Intent(this, YuEActivity.class);
			startActivity(intent2);
			break;
		}
	}

	
}
