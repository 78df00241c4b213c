/*
 * Drives a page that inflates its layout and, once the activity exists, wires buttons that open
 * the exit screen, the dialer, the about screen and a version check. It also shows the installed
 * version name. The version check runs on a new thread that calls UserControl.checkVersion with
 * the stored session key. It then either opens UpdateAppActivity with the download path, notes and
 * online version, or posts a coded message to the handler. The handler turns those messages into
 * toasts on its own thread, so the worker thread never touches the UI itself.
 */
package com.daltemex.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.daltemex.R;
import com.daltemex.activity.AboutUsActivity;
import com.daltemex.activity.ExitActivity;
import com.daltemex.activity.UpdateAppActivity;
import com.daltemex.control.UserControl;
import com.daltemex.util.NetUtils;
import com.daltemex.util.StringUtils;
import com.daltemex.util.SysUtil;
import com.daltemex.util.Utils;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("HandlerLeak")
public class GengDuoFragment extends Fragment {
	final int VERSION= 1;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to container
		// itself.
		View view = inflater.inflate(R.layout.navi_item_gengduo,container,false);
		return view;
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Views are looked up through the activity, which works only after the fragment's view is
		// attached; that is why the wiring happens here and not in onCreateView.
		Button gengduoExitapp =(Button)getActivity().findViewById(R.id.gengduo_exitapp);
		gengduoExitapp.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),ExitActivity.class);
				startActivity(intent);
			}
		});
		View gengduoPhoneCall = getActivity().findViewById(R.id.call);
		gengduoPhoneCall.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:4000000000"));
				// FLAG_ACTIVITY_NEW_TASK starts the dialer in its own task; ACTION_DIAL only fills
				// in the number, and the user still has to press call.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			}
		});
		View gengduoAbout = getActivity().findViewById(R.id.gengduo_about);
		gengduoAbout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),AboutUsActivity.class);
				startActivity(intent);
			}
		});
		//当前版本
		TextView version = (TextView) getActivity().findViewById(R.id.gengduo_updateapp_version);
		
		//获取packagemanager的实例
		PackageManager packageManager = getActivity().getPackageManager();
		PackageInfo  packInfo = null;
		try {
			// Reads the installed package's version name to show next to the update entry.
			packInfo = packageManager.getPackageInfo("com.daltemex", 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		String ver = packInfo.versionName;
		version.setText(ver);

		View gengduoUpdateapp = getActivity().findViewById(R.id.gengduo_updateapp);
		gengduoUpdateapp.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With no network nothing is sent, and the user just gets a toast.
				boolean flag =NetUtils.isNetworkConnected(getActivity());
				if (!flag) {
					Utils.toast(getActivity(), "网络连接不存在，请检查网络");
				}else {
					// The request waits for the reply, so it runs on a new thread. Results go back
					// through the handler or startActivity, never by setting views from this
					// thread.
					new Thread(){

						@Override
						public void run() {
							//获取packagemanager的实例
							PackageManager packageManager = getActivity().getPackageManager();
							PackageInfo  packInfo = null;
							try {
								// The version is read again on this thread and sent with the
								// session key as checkVersion's in1.
								packInfo = packageManager.getPackageInfo("com.daltemex", 0);
							} catch (PackageManager.NameNotFoundException e) {
								e.printStackTrace();
							}
							String ver = packInfo.versionName;

							String result = UserControl.checkVersion(getActivity(),SysUtil.staticClass.loginBean.key, ver);
							Log.e("tester", result);
							String temp=null;
							
							// Only a reply that StringUtils.isSuccess accepts is searched.
							// StringUtils.getJson gets the pattern and group 1, whose [\d\D]+
							// matches any characters, line breaks included, up to the last closing
							// brace. Any other reply leaves temp null.
							if (StringUtils.isSuccess(result)) {
								temp = StringUtils.getJson(result, "success=String\\{([\\d\\D]+)\\}", 1);
							}
							// A null or empty payload sends message 2, which the handler shows as
							// the no-update toast.
							if (TextUtils.isEmpty(temp)) {
								Message msg = handler.obtainMessage();
								msg.obj = "暂无更新！";
								msg.what = 2;
								msg.sendToTarget();
							}else{
								JSONObject obj;
								String url = null;
								String desc = "";
								String ver_online = "";
								// Fields are read in the order path, des, version. If one is
								// missing, the JSONException skips the rest, leaving url null or
								// desc and ver_online empty.
								try {
									obj = new JSONObject(temp);
									url  = obj.getString("path");
									 desc =obj.getString("des");
									 ver_online =obj.getString("version");
								} catch (JSONException e) {
									e.printStackTrace();
								}
								// A url that doesn't end in "apk" gets message 3 and no download;
								// a null url falls through to the next check and counts as no
								// update.
								if (url != null && !url.endsWith("apk")) {
									Message msg = handler.obtainMessage();
									msg.obj = "这个url不是apk结尾的,简单校验，防止目前出现下载错误，正式上线会屏蔽掉";
									msg.what = 3;
									msg.sendToTarget();
								}
									else{
										if (url==null||url.equals("null")) {
											Message msg = handler.obtainMessage();
											msg.obj = "暂无更新！";
											msg.what = 2;
											msg.sendToTarget();
										}else{
											// Nothing opens once the user has left this page.
											Activity activity = getActivity();
											if (activity != null) {
												// The url, notes and online version reach
												// UpdateAppActivity as extras named url, desc and
												// ver.
												Intent intent =new Intent(activity, UpdateAppActivity.class);
												intent .putExtra("url", url);intent .putExtra("desc", desc);
												intent .putExtra("ver", ver_online);
												activity.startActivity(intent);
											}
										}
									}
								
							}
						}
						
					}.start();
					
				}
				
			}
		});
	}
	/**
	 * new Handler() binds to the Looper of the thread that builds the fragment. The worker
	 * thread's messages are therefore handled and toasted on that thread.
	 */
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// A reply that comes after the user has left this page has nowhere to show.
			if (getActivity() == null) {
				return;
			}
			switch (msg.what) {
			case VERSION:
				TextView tv =(TextView) getActivity().findViewById(R.id.gengduo_updateapp_version);
				tv.setText(msg.obj.toString());
				break;
			case 2:
				//暂无更新
				Utils.toast(getActivity().getApplicationContext(), msg.obj.toString());
				break;
			case 3:
				Utils.toast(getActivity().getApplicationContext(), msg.obj.toString());
				break;
			}
		}
	};
}
