/*
 * Shows a paged list of balance records and opens a detail screen for a tapped record. Each page
 * is fetched on a new worker thread through UserControl.detailedList and parsed with JsonUtils.
 * The result is posted to MyHandler, which runs on the main thread. On a "0" result code, the
 * handler appends SysUtil.staticClass.detailList to the list that YuEMxAdapter renders. A row tap
 * takes the record's order code and fetches its detail the same way. On success it starts
 * YuEDetailsActivity, which reads the shared SysUtil.staticClass state rather than intent extras.
 */
package com.daltemex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.daltemex.R;
import com.daltemex.adapter.YuEMxAdapter;
import com.daltemex.app.ExitApplication;
import com.daltemex.control.UserControl;
import com.daltemex.entity.LoginBean;
import com.daltemex.util.JsonUtils;
import com.daltemex.util.SysUtil;
import com.daltemex.util.Utils;
import com.daltemex.view.AutoListView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class YuEActivity extends BaseActivity implements AutoListView.OnRefreshListener, AutoListView.OnLoadListener{
	private static JsonParser jsonparer = new JsonParser();
	private JsonObject jsonObject;
	private YuEMxAdapter adapter;
	private AutoListView lstv;
	/**
	 * Starts at -1 because loadData increments before requesting, so the first request asks for
	 * page "0". It is written by worker threads and decremented by the handler on the main thread.
	 */
	private int pageNo = -1;
	/**
	 * Created on the main thread with the activity, so handleMessage runs where views may be
	 * touched.
	 */
	private Handler mHandler = new MyHandler(this);
	private ListListener clickListener = new ListListener();
	private JsonArray jsonArray;
	/**
	 * The same list object the adapter holds, so appending here and calling notifyDataSetChanged
	 * shows the new rows. The click listener indexes into it too.
	 */
	private List<LoginBean> list = new ArrayList<LoginBean>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_detail);
		ExitApplication.getInstance().addActivity(this);
		lstv = (AutoListView) findViewById(R.id.financial_zzlist);
		lstv.setDividerHeight(1);
		adapter = new YuEMxAdapter(this, list);
		lstv.setAdapter(adapter);
		lstv.setOnLoadListener(this);
		lstv.setOnItemClickListener(clickListener);
		initData();
	}
	
	private void initData() {
		loadData(1);
	}
	/**
	 * Runs the network call off the main thread. Every call advances pageNo by one before
	 * requesting; the handler steps it back when the page fails.
	 */
	private void loadData(final int what) {
		new Thread(){

			public void run() {
				super.run();
				String resultStr = "";
				int i = 0;
				++pageNo;
				// single request attempt for the next page
				while(TextUtils.isEmpty(resultStr) && 
						i<1){
					resultStr = UserControl.detailedList(
							YuEActivity.this, 
							SysUtil.staticClass.loginBean.key, 
							pageNo+"",
							"");
					++i;
				}
				// The reply goes with the message, null when none came.
				JsonUtils json = null;
				if(!TextUtils.isEmpty(resultStr)){
					json = new JsonUtils(resultStr,JsonUtils.TYPE_DETAILEDLIST);
				}
				// what 0 routes the reply to the page branch of MyHandler; getDetailed uses 1.
				Message msg = new Message();
				msg.what = 0;
				msg.obj = json;
				mHandler.sendMessage(msg);
			}
			
		}.start();
	}

	@Override
	public void onRefresh() {
		loadData(0);
	}

	@Override
	public void onLoad() {
		loadData(1);
	}
	
	
	
	/**
	 * Holds the activity weakly so a queued message does not keep a finished activity reachable.
	 * It dispatches on msg.what: 0 is a list page, 1 is a detail reply.
	 */
	static class MyHandler extends Handler {
		
		WeakReference<YuEActivity> mActivity;
		
		MyHandler(YuEActivity activity) {
			mActivity = new WeakReference<YuEActivity>(activity);
		}
		
		@Override
		public void handleMessage(Message msg) {
			YuEActivity theActivity = mActivity.get();
			JsonUtils json = (JsonUtils) msg.obj;
			switch(msg.what){
			case 0:
				// Called before the result check, so the list leaves its loading state on success
				// and failure alike.
				theActivity.lstv.onLoadComplete();
				if(json!=null && 
						"0".equals(json.resultcode)){
					List<LoginBean> detailList= SysUtil.staticClass.detailList;
					theActivity.list.addAll(SysUtil.staticClass.detailList);
					// Passes the size of the page just received to the list view.
					theActivity.lstv.setResultSize(detailList.size());
					theActivity.adapter.notifyDataSetChanged();
				}else{
					// The failed page is asked for again by the next load.
					theActivity.pageNo--;
				}
				break;
			case 1:
				if(json!=null && 
						"0".equals(json.resultcode)){
					// Carries no extras; the detail screen reads SysUtil.staticClass.loginBean.
					Intent intent = new Intent(theActivity, YuEDetailsActivity.class);
					theActivity.startActivity(intent);
				}else{
					Utils.toast(theActivity, "资金详情获取失败");
				}
				break;
			default:
				break;
			}
		}
	}
	
	class ListListener implements AdapterView.OnItemClickListener{

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			// Row positions run one ahead of list indices, so row 1 maps to list.get(0). Position
			// 0 gives index -1, which throws and is caught below, so the tap does nothing.
			int tmpPostition = position-1;
			try {
				String outMoneyOrderCode= list.get(tmpPostition).outMoneyOrderCode;
				// Falls back to "0" when neither code is set. When both are set, the in-money code
				// is read last and wins: out "A1" with in "B2" requests "B2".
				String orderCode = "0";
				if(!TextUtils.isEmpty(outMoneyOrderCode)){
					orderCode = outMoneyOrderCode;
				}
				String inMoneyOrderCode= list.get(tmpPostition).inMoneyOrderCode;
				if(!TextUtils.isEmpty(inMoneyOrderCode)){
					orderCode = inMoneyOrderCode;
				}
				getDetailed(orderCode);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * Makes one request for the order's detail and posts the parsed reply, or null if the reply
	 * was empty, with what 1.
	 */
	private void getDetailed(final String orderCode){
		new Thread(){
			
			public void run() {
				super.run();
				String resultStr = "";
				int i = 0;
				while(TextUtils.isEmpty(resultStr) && 
						i<1){
					resultStr = UserControl.detailed(
							YuEActivity.this, 
							SysUtil.staticClass.loginBean.key, 
							orderCode);
					++i;
				}
				JsonUtils json = null;
				if(!TextUtils.isEmpty(resultStr)){
					json = new JsonUtils(resultStr,JsonUtils.TYPE_DETAILED);
				}
				Message msg = new Message();
				msg.what = 1;
				msg.obj = json;
				mHandler.sendMessage(msg);
			}
			
		}.start();
	}

}
