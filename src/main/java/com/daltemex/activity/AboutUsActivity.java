package com.daltemex.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.daltemex.R;
import com.daltemex.app.ExitApplication;

/**
 * 关于我们：用户协议与版权说明
 */
public class AboutUsActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The title bar must be turned off before any content is set, because requestWindowFeature
		// throws once content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		ExitApplication.getInstance().addActivity(this);
		setContentView(R.layout.aboutus);
		findViewById(R.id.gengduo_about_useragent).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(AboutUsActivity.this, UserAgreementActivity.class));
			}
		});
		findViewById(R.id.gengduo_about_copyright).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(AboutUsActivity.this, CopyrightActivity.class));
			}
		});
	}
}
