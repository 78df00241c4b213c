/*
 * Earnings detail screen for one product: the header shows the stored productName and an earnings
 * amount, and the list pages through earnings records fetched on a worker thread. Each load raises
 * pageNo, asks UserControl.earningsList for that page with the stored financialId, pulls out a
 * JSON array by regex and posts it to the handler. Case 1 turns each element into a LoginBean with
 * a reformatted date and the earnings string, and appends them to the list.
 */
package com.daltemex.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Window;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.daltemex.R;
import com.daltemex.adapter.EarningsCPAdapter;
import com.daltemex.app.ExitApplication;
import com.daltemex.control.UserControl;
import com.daltemex.entity.LoginBean;
import com.daltemex.util.DataUtils;
import com.daltemex.util.PreferencesUtils;
import com.daltemex.util.StringUtils;
import com.daltemex.util.SysUtil;
import com.daltemex.view.AutoListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 已收款详细列表
 *
 */
public class EarningsActivity extends BaseActivity implements AutoListView.OnRefreshListener,AutoListView.OnLoadListener {
	private AutoListView lstv;
	private EarningsCPAdapter adapter;
	private static JsonParser jsonparer = new JsonParser();
	private JsonObject jsonObject;
	private JsonArray jsonArray;
	/**
	 * Starts at -1 because loadData increments before asking, so the first request is page 0, then
	 * 1, 2 and so on.
	 */
	private int pageNo = -1; 
	private List<LoginBean> list = new ArrayList<LoginBean>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_earningscp1);
		ExitApplication.getInstance().addActivity(this);
		TextView headEarnings = (TextView) findViewById(R.id.public_head_earning);
		String productName = PreferencesUtils.getPreferences(EarningsActivity.this, "productName");
		if(!TextUtils.isEmpty(productName)){
			headEarnings.setText(productName+"收益明细");
		}
		TextView earningsMonery = (TextView) findViewById(R.id.earningsMonery);
		Map<String, LoginBean> rtnMap =  SysUtil.staticClass.accountMap;
		// The amount comes from accountMap keyed by the stored financialId; a null or empty map or
		// a missing entry shows "0", and whichever branch runs sets the final text.
		if(rtnMap != null && rtnMap.size() > 0){
		    if(!TextUtils.isEmpty(SysUtil.staticClass.loginBean.lcEarnings)){
		    	earningsMonery.setText(SysUtil.staticClass.loginBean.lcEarnings);
		    }
		    String fid = PreferencesUtils.getPreferences(EarningsActivity.this, "financialId");
		    LoginBean loginBean = rtnMap.get(fid);
		    if(loginBean == null){
		    	earningsMonery.setText("0");
		    }else{
		    	earningsMonery.setText(loginBean.lcEarnings);
		    }
		}else{
			earningsMonery.setText("0");
		}
		
		this.lstv = (AutoListView) findViewById(R.id.earningsListcp1);
		//设置列表项之间的间隙
		lstv.setDividerHeight(17);
		adapter = new EarningsCPAdapter(this, list);
		lstv.setAdapter(adapter);
		lstv.setOnLoadListener(this);
		initData();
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
		new Thread(){
			@Override
			public void run() {
				super.run();
				String resultStr = "";
				int trycount=0;
				// Raised before the request and never lowered, so each call asks for the next page
				// whatever the previous result.
				pageNo ++;
		    	String financialId =  PreferencesUtils.getPreferences(EarningsActivity.this,"financialId");
				// With trycount below 1, the loop makes exactly one request.
				while(TextUtils.isEmpty(resultStr) && trycount<1){
					trycount++;
					resultStr = UserControl.earningsList(EarningsActivity.this,SysUtil.staticClass.loginBean.key,SysUtil.staticClass.loginBean.loginName,financialId,String.valueOf(pageNo));
				}
				// Cleared first so a failed or non-matching response posts null, which case 1
				// treats as no rows.
				jsonArray = null;
				if(!TextUtils.isEmpty(resultStr) && resultStr.contains("success")){
					// Lazily matches the first bracketed part directly followed by a closing
					// brace, e.g. the [...] in {"rows":[...]}.
					String regularExpression = "\\[(.+?)\\](?=\\})";//正则表达式，取 } 前的 [...] 内容
		    		String rtn_result = StringUtils.getStringToJson(regularExpression,resultStr);
		    		if(!TextUtils.isEmpty(rtn_result)){
		    			jsonArray = jsonparer.parse(StringUtils.getStringToJson(regularExpression,resultStr)).getAsJsonArray();
		    		}
				}
				Message msg = new Message();
				msg.what=what;
				msg.obj = jsonArray;
				handler.sendMessage(msg);
			}
		}.start();
	}

    private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				List<LoginBean> templist = new ArrayList<LoginBean>();	
		    	jsonArray = (JsonArray) msg.obj;
		    	if(jsonArray != null && jsonArray.size() >0){
		    		for(int i=0;i<jsonArray.size();i++){
		    			LoginBean loginBean = new LoginBean();
		    			String createDate = jsonArray.get(i).getAsJsonObject().get("createDate").getAsString();
			    		// Dates failing the yyyy-MM-dd check leave earningsCreateDate unset; valid
			    		// ones are parsed and formatted back to the same pattern.
			    		if(!TextUtils.isEmpty(createDate) && (DataUtils.isValidDate(createDate,"yyyy-MM-dd"))){
			    			loginBean.earningsCreateDate = DataUtils.DateConvertString(DataUtils.convertStringToDate(createDate, "yyyy-MM-dd"), "yyyy-MM-dd");
			    		}
		    			loginBean.earnings = jsonArray.get(i).getAsJsonObject().get("earnings").getAsString();
		    			templist.add(loginBean);
		    		}
		    	}
				lstv.onLoadComplete();
				// Appends rather than replaces, since each load brings the next page;
				// setResultSize gets only this page's count.
				list.addAll(templist);
				lstv.setResultSize(templist.size());
				adapter.notifyDataSetChanged();
				break;
			
		}
	  }
  };
}
