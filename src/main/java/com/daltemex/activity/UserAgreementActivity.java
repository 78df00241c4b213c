/*
 * Loads the user agreement on a worker thread with UserControl.checkUserAgreement, keeps the text
 * after "success=", reads its "agreement" JSON field and posts it to handler, which renders it as
 * HTML in textView.
 */
package com.daltemex.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Window;
import android.widget.TextView;

import com.daltemex.R;
import com.daltemex.app.ExitApplication;
import com.daltemex.control.UserControl;
import com.daltemex.util.StringUtils;
import com.daltemex.util.SysUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人中心--用户协议
 */
public class UserAgreementActivity extends Activity {
	
	TextView textView=null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		ExitApplication.getInstance().addActivity(this);
		setContentView(R.layout.useragreement);
		textView=(TextView)findViewById(R.id.gengduo_user);
		new Thread(){
			public void run(){
				String result = UserControl.checkUserAgreement(UserAgreementActivity.this, SysUtil.staticClass.loginBean.key);
				if(!TextUtils.isEmpty(result)){
					// The pattern's group matches everything after "success=", newlines included,
					// because [\d\D] matches any character.
					result = StringUtils.getJson(result,
							"success=([\\d\\D]*)", 1);
					if(!TextUtils.isEmpty(result)){
						// If JSON parsing fails, result keeps the extracted text, and that text is
						// still posted and displayed.
						try {
							result = new JSONObject(result).getString(
									"agreement");
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// A message is sent only when both the raw and the extracted results are
						// non-empty; otherwise textView keeps its layout text.
						Message message = handler.obtainMessage();
						message.what = 0; 
						message.obj = result;
						Log.e("debug", result);
						message.sendToTarget();
					}
				}
			};
		}.start();

	}
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0: 
				// Html.fromHtml turns the agreement's markup into styled text before display.
				textView.setText(Html.fromHtml(msg.obj.toString()));
				break;
			}
		};
	};

}
