package com.daltemex.activity;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.daltemex.R;
import com.daltemex.app.ExitApplication;
import com.daltemex.control.UserControl;
import com.daltemex.util.FileUtil;
import com.daltemex.util.SysUtil;
import com.daltemex.util.Utils;

/**
 * 退出
 * 
 * @ClassName: ExitActivity
 *
 */
public class ExitActivity extends Activity {
	/** 取消 */
	Button cancel;
	/** 确认 */
	Button confirm;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.exit);
		ExitApplication.getInstance().addActivity(this);
		cancel = (Button) findViewById(R.id.gengduo_exit_cancel);
		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		confirm = (Button) findViewById(R.id.gengduo_exit_confirm);
		confirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Log.e("tracelog", "exit");
				// The logout request and log write run on a worker thread, which then ends the app.
				new Thread() {
					@Override
					public void run() {
						String result = UserControl.logOut(ExitActivity.this,SysUtil.staticClass.loginBean.key, "");
						Log.e("tracelog", result);
						FileUtil.writeLog(ExitActivity.this, "exitlog.log", Utils.getCurrentTime() + "\n" + result + "\n\n\n");
						// Ends the app only once the logout has been answered: exiting at once
						// would end the process before the request reaches the server.
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								ExitApplication.getInstance().exit();
								System.exit(0);
							}
						});
					}
				}.start();
			}
		});
	}
}
