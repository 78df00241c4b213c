package com.daltemex.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

import com.daltemex.R;
import com.daltemex.app.ExitApplication;

public class CopyrightActivity extends Activity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature must precede setContentView; registering with ExitApplication lets
		// its exit() reach this screen.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		ExitApplication.getInstance().addActivity(this);
		setContentView(R.layout.copyright);
	}
}
