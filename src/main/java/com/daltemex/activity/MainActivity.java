/*
 * Hosts the four bottom tabs and swaps their fragments into content_frame. onCreate() resets the
 * back-key flag, builds the tabs, binds ImageService and starts RingService. setContentViews()
 * fills navigateMap and picks the first screen from the "what" extra. Tab clicks and the back key
 * both go through replaceFragment(), which also keeps exactly one tab button selected. The
 * "message" field and the "ifexit"/"exitFlag" preference together decide what back does.
 */
package com.daltemex.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;

import com.daltemex.R;
import com.daltemex.app.ExitApplication;
import com.daltemex.fragment.GengDuoFragment;
import com.daltemex.fragment.GuoMaiFragment;
import com.daltemex.fragment.LiCaiFragment;
import com.daltemex.fragment.MyAccountFragment;
import com.daltemex.fragment.WoDeFragment;
import com.daltemex.fragment.YuEFragment;
import com.daltemex.service.ImageService;
import com.daltemex.service.RingService;
import com.daltemex.util.PreferencesUtils;
import com.daltemex.util.Utils;

public class MainActivity extends FragmentActivity implements View.OnClickListener {
	private static final String TAG = "lvzhi";
	/**
	 * Keyed by bottom-button view id; each value is the single fragment instance created in
	 * setContentViews(), reused on every switch to that tab.
	 */
	private SparseArray<Fragment> navigateMap = new SparseArray<Fragment>();
	/**
	 * Set only for the "updatepaypass" and "ChanPinJieShao" entries, so onKeyDown can send the
	 * user back to the matching tab.
	 */
	private String message = "";

	@Override
	public void onClick(View v) {
		clickSwitchContent(v);
	}

	/**
	 * 服务连接
	 */
	private ServiceConnection conn = new ServiceConnection() {

		@Override
		public void onServiceDisconnected(ComponentName name) {

		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {

		}
	};

	/**
	 * on create
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Every creation resets exitFlag to "0", which makes back open ExitActivity until some
		// other value is stored.
		PreferencesUtils.save(MainActivity.this, "ifexit","exitFlag","0");
		ExitApplication.getInstance().addActivity(this);
		PreferencesUtils.saveBoolean(MainActivity.this, "qw", "qw", true);
		Log.e(TAG, "mainactivity oncreate");
		setContentViews();
		Log.e(TAG, "start");
		Intent intent = new Intent(getApplicationContext(), ImageService.class);
		// Bound through the application context; onDestroy unbinds with the same context and conn,
		// and the two must stay paired.
		getApplicationContext().bindService(intent, conn, Context.BIND_AUTO_CREATE);
		PreferencesUtils.saveBoolean(MainActivity.this, "ifring", "isnotexit", true);
		startService(new Intent(getApplicationContext(), RingService.class));
		Log.e(TAG, "end");
	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.e(TAG, "lvzhi resume running");
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			// With exitFlag "0", back opens ExitActivity. With any other value, the flag is reset
			// to "0" and the user goes to the wode or licai tab, chosen by message. Any other
			// message falls through to super.
			if(PreferencesUtils.getPreferences(MainActivity.this, "ifexit", "exitFlag").equals("0")){
				Intent exitIntent = new Intent(MainActivity.this, ExitActivity.class);
				startActivity(exitIntent);
				return false;
			}else{
				if(message.equals("updatepaypass")){
					PreferencesUtils.save(MainActivity.this, "ifexit","exitFlag","0");
					FragmentManager fm = getSupportFragmentManager();
					replaceFragment(fm, R.id.navi_item_wode);
					return false;
				}else if(message.equals("ChanPinJieShao")){
					PreferencesUtils.save(MainActivity.this, "ifexit","exitFlag","0");
					FragmentManager fm = getSupportFragmentManager();
					replaceFragment(fm, R.id.navi_item_licai);
					return false;
				}
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onStop() {
		super.onStop();
		Log.e(TAG, "mainactivity onstop");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		getApplicationContext().unbindService(conn);
		Log.e(TAG, "mainactivity ondestory");
	}

	/**
	 * 设置视图
	 */
	public void setContentViews() {
		FragmentManager fm = getSupportFragmentManager();
		setContentView(R.layout.activity_main);
		// Cleared so that rebuilding the views keeps no fragments mapped to earlier button
		// instances.
		navigateMap.clear();
		// 设置底部的4个按钮
		mapNaviToFragment(R.id.navi_item_yue, new YuEFragment());
		mapNaviToFragment(R.id.navi_item_licai, new LiCaiFragment());
		mapNaviToFragment(R.id.navi_item_wode, new WoDeFragment());
		mapNaviToFragment(R.id.navi_item_gengduo, new GengDuoFragment());
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		// These three entries place a fragment directly with Utils.replaceFragment and only mark a
		// button. With "licai", for example, a fresh LiCaiFragment is shown rather than the mapped
		// one, and because the licai button is selected, tapping it does nothing until another tab
		// is chosen.
		if(bundle != null){
			String what = bundle.getString("what");
			if(!TextUtils.isEmpty(what) && what.equals("updatepaypass")){
				message = what;
				Utils.replaceFragment(MainActivity.this,R.id.content_frame, new MyAccountFragment());
				findViewById(R.id.navi_item_wode).setSelected(true);
			}else if(what!=null&&what.equals("ChanPinJieShao")){
				message = what;
				Utils.replaceFragment(MainActivity.this,R.id.content_frame, new GuoMaiFragment());
				findViewById(R.id.navi_item_licai).setSelected(true);
			}else if(!TextUtils.isEmpty(what)&&what.equals("licai")){
				Utils.replaceFragment(MainActivity.this,R.id.content_frame, new LiCaiFragment());
				findViewById(R.id.navi_item_licai).setSelected(true);
			}else{
				replaceFragment(fm, R.id.navi_item_yue);
			}
		}else{
			replaceFragment(fm, R.id.navi_item_yue);
		}
		
		Log.e(TAG, "视图初始化完毕");
	}

	/**
	 * 映射到子页面
	 * 
	 * @param layoutId
	 *            按钮
	 * @param fmg
	 *            界面
	 */
	private void mapNaviToFragment(int layoutId, Fragment fmg) {
		View btn = findViewById(layoutId);
		btn.setOnClickListener(this);
		btn.setSelected(false);
		navigateMap.put(layoutId, fmg);
	}

	/**
	 * 换界面
	 * 
	 * @param fm
	 * @param layoutId
	 *            图标
	 */
	public void replaceFragment(FragmentManager fm, int layoutId) {
		String fmId = String.valueOf(layoutId);
		FragmentTransaction ft = fm.beginTransaction();
		// The tag and back-stack name are the button id as a string; every call pushes one more
		// back-stack entry.
		ft.replace(R.id.content_frame, navigateMap.get(layoutId), fmId);
		ft.addToBackStack(fmId);
		ft.commit();

		// Selects the target button and deselects every other mapped button, so one tab is
		// highlighted at a time.
		for (int i = 0, count = navigateMap.size(); i < count; ++i) {
			int key = navigateMap.keyAt(i);
			if (key == layoutId)
				findViewById(layoutId).setSelected(true);
			else
				findViewById(key).setSelected(false);
		}
	}

	/**
	 * 点击切换到不同的fragment
	 * 
	 * @param v
	 * @return true 点击事件已处理
	 */
	private boolean clickSwitchContent(View v) {
		int vid = v.getId();
		// Views not in navigateMap return false untouched.
		if (navigateMap.indexOfKey(vid) < 0)
			return false;

		// Tapping the already selected tab is skipped, so no duplicate transaction or back-stack
		// entry is added.
		if (!v.isSelected()) {
			FragmentManager fm = getSupportFragmentManager();
			replaceFragment(fm, vid);
		}
		return true;
	}

}
