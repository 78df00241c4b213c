/*
 * Base for the app's screens: it gives subclasses the two shared title bar text views, dialog
 * closing that ignores failures, and an optional network check.
 */
package com.daltemex.activity;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.TextView;

import com.daltemex.R;
import com.daltemex.util.NetUtils;

public class BaseActivity extends Activity {

	protected TextView mTitle_Tv;
	protected TextView mTitle_yue;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * Call only after setContentView, since findViewById searches the current layout; before that
	 * both fields stay null.
	 */
	protected void getTopBar() {
		mTitle_Tv = (TextView) findViewById(R.id.public_head_mxcx);
		mTitle_yue = (TextView) findViewById(R.id.public_head_yue);
	}

	protected void closeDialog(int id) {
		// Any exception from the dismiss, such as for an id that was never shown, is swallowed.
		try {
			dismissDialog(id);
		} catch (Exception ex) {
		}
	}

	protected void closeDialog(Dialog dialog) {
		try {
			dialog.dismiss();
		} catch (Exception ex) {
		}
	}

	 protected void onDestroy() {
		super.onDestroy();
	}
	/**
	 * 判断网络是否连接，isShowDlg 为 false 时不检查直接返回 true
	 */
	protected boolean checkNetworkConnected(boolean isShowDlg) {
		if (!isShowDlg)
			return true;
		return NetUtils.isNetworkConnected(this);
	}

}
