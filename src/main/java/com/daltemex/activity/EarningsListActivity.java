/*
 * Paged list of received-payment details: each load checks the network, fetches the next page
 * through UserControl.detailedList on a worker thread and wraps the response in JsonUtils. The
 * static MyHandler, which holds the activity only through a WeakReference, then runs on the main
 * thread. On result code "0" it appends the rows found in SysUtil.staticClass.detailList;
 * otherwise it steps pageNo back.
 */
package com.daltemex.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.daltemex.R;
import com.daltemex.adapter.EarningsAdapter;
import com.daltemex.app.ExitApplication;
import com.daltemex.control.UserControl;
import com.daltemex.entity.LoginBean;
import com.daltemex.util.JsonUtils;
import com.daltemex.util.NetUtils;
import com.daltemex.util.SysUtil;
import com.daltemex.util.Utils;
import com.daltemex.view.AutoListView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 已收款详细列表
 *
 */
public class EarningsListActivity extends BaseActivity implements AutoListView.OnRefreshListener,AutoListView.OnLoadListener ,View.OnClickListener{
	private AutoListView lstv;
	private EarningsAdapter adapter;
	private static JsonParser jsonparer = new JsonParser();
	private JsonObject jsonObject;
	private JsonArray jsonArray;
	private JsonUtils mJson;
	/**
	 * Starts at -1 because it is raised before each request, so the first page asked for is 0.
	 */
	private int pageNo = -1; 
	private List<LoginBean> list = new ArrayList<LoginBean>();
	private Handler mHandler = new MyHandler(this);
	private Button cp1button;
	private Button cp2button;
	

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_earningslist);
		ExitApplication.getInstance().addActivity(this);
		this.lstv = (AutoListView) findViewById(R.id.earningslist);
		lstv.setDividerHeight(1);
		adapter = new EarningsAdapter(this, list);
		lstv.setAdapter(adapter);
		lstv.setOnLoadListener(this);
		initData();
	}
	

	@Override
	public void onClick(View v) {
	
	}
	private void initData(){
		loadData(1);
	}
	@Override
	public void onRefresh() {
		loadData(0);
	}

	@Override
	public void onLoad() {
		loadData(1);
	}
	
	private void loadData(final int what){
		// When offline, a toast is shown and the load ends; no request runs.
		if(!NetUtils.isNetworkConnected(EarningsListActivity.this)){
			Utils.toast(EarningsListActivity.this, "网络连接不存在，请检查网络");
			lstv.onLoadComplete();
		}else{
			new Thread(){
				@Override
				public void run() {
					super.run();
					
					String resultStr = "";
					int trycount=0;
					pageNo ++;
					Log.w("pageNo", String.valueOf(pageNo));
					
					// trycount below 1 allows exactly one request per load.
					while(TextUtils.isEmpty(resultStr) && trycount<1){
						trycount++;
						resultStr = UserControl.detailedList(EarningsListActivity.this, SysUtil.staticClass.loginBean.key, String.valueOf(pageNo),"L");
					}
					// mJson is null when no response arrived.
					mJson = null;
					if(!TextUtils.isEmpty(resultStr)){
						// Built with the detailed-list type; the handler reads only its
						// resultcode.
						mJson = new JsonUtils(resultStr,JsonUtils.TYPE_DETAILEDLIST);
					}
					
					Message msg = new Message();
					msg.what=what;
					// The message carries no payload; the handler reads mJson and the shared
					// detail list from the activity instead.
					mHandler.sendMessage(msg);
				}
			}.start();
		}
	}

    /**
     * Static with a WeakReference so a pending message does not keep a finished activity from
     * being collected.
     */
    static class MyHandler extends Handler {
    	WeakReference<EarningsListActivity> mActivity;
    	
    	MyHandler(EarningsListActivity activity) {
    		mActivity = new WeakReference<EarningsListActivity>(activity);
    	}
    	@Override
		public void handleMessage(Message msg) {
    		EarningsListActivity theActivity = mActivity.get();
			switch (msg.what) {
			case 1:
				// Loading ends before the result check, so the list leaves its loading state on
				// failure too.
				theActivity.lstv.onLoadComplete();
				if(theActivity.mJson !=null && "0".equals(theActivity.mJson.resultcode)){
					
					List<LoginBean> detailList = SysUtil.staticClass.detailList;
					// Rows come from the shared static detailList, not from this message, and are
					// appended since each load brings the next page.
					theActivity.list.addAll(SysUtil.staticClass.detailList);
					theActivity.lstv.setResultSize(detailList.size());
					theActivity.adapter.notifyDataSetChanged();
				}else{
					// The failed page is asked for again by the next load.
					theActivity.pageNo--;
				}
				
				break;
			
		}
	  }
  };
}
