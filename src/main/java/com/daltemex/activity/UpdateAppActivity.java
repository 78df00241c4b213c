/*
 * Update prompt that shows the version and description passed in the intent and, on confirm,
 * downloads the package from the given url and hands it to the system installer. The download runs
 * on a worker thread; the loading dialog is shown and hidden through main-thread Handler messages
 * 0 and 1, because the worker may not touch views. Cancel just closes the screen.
 */
package com.daltemex.activity;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.daltemex.R;
import com.daltemex.app.ExitApplication;
import com.daltemex.util.DialogUtils;
import com.daltemex.util.HttpUtil;
import com.daltemex.util.NetUtils;
import com.daltemex.util.Utils;

import java.io.File;
import java.io.IOException;

public class UpdateAppActivity extends BaseActivity {
	Dialog dialog = null;
	Button confirm, cancel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		ExitApplication.getInstance().addActivity(this);
		this.setContentView(R.layout.updateapp);
		dialog = DialogUtils.createLoadingDialog(this);
		Intent intent =null;
		String url=null;
		String ver=null;
		String desc=null;
		if((intent=getIntent())!=null) {
			url=intent.getStringExtra("url");
			ver=intent.getStringExtra("ver");
			desc=intent.getStringExtra("desc");
		}
		TextView appVersion = (TextView) findViewById(R.id.gengduo_updateappversion);
		appVersion.setText("更新  " + ver);
		TextView appDesc=(TextView) findViewById(R.id.gengduo_updateapp_desc);
		appDesc.setText(desc);
		// A final copy is needed so the anonymous click listener can read the url.
		final String path = url;

		cancel = (Button) findViewById(R.id.gengduo_updateapp_cancel);
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UpdateAppActivity.this.finish();
			}
		});

		confirm = (Button) findViewById(R.id.gengduo_updateapp_confirm);
		confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				boolean netFlag = NetUtils.isNetworkConnected(getApplicationContext());
				if (!netFlag) {
					Utils.toast(getApplicationContext(), "网络连接不存在，请检查网络");
					return;
				}
				// Order on the worker: show dialog, download, loosen file mode, hide dialog,
				// finish, launch installer.
				new Thread() {
					public void run() {
						Message startMessage = handler.obtainMessage();
						startMessage.what = 0;
						startMessage.sendToTarget();
						// HttpUtil.downLoad returns the local path of the downloaded file.
						String appPath=HttpUtil.downLoad(UpdateAppActivity.this, path);
						Log.e("lvzhi", appPath);
						String cmd = "chmod 644 " + appPath;
						// A path containing "files" is taken to be in app-private storage, so it
						// is made world-readable (644) for the installer process to open.
						if (appPath.contains("files")) {
							try {
								Runtime.getRuntime().exec(cmd);
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
						Message finishMessage = handler.obtainMessage();
						finishMessage.what = 1;
						finishMessage.sendToTarget();
						UpdateAppActivity.this.finish();
						// ACTION_VIEW with the package-archive MIME type opens the system
						// installer on the downloaded file.
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.setDataAndType(Uri.fromFile(new File(appPath)),
								"application/vnd.android.package-archive");
						UpdateAppActivity.this.startActivity(intent);
					};
				}.start();
			}
		});
	}

	/**
	 * Created on the main thread at field initialisation, so dialog calls posted from the download
	 * thread run on the UI thread.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				dialog.show();
				break;
			case 1:
				dialog.dismiss();
				break;
			}
		};
	};
}
