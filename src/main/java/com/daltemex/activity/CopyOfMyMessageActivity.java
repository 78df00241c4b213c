/*
 * Message list screen that fetches message reminders on a worker thread, caches the extracted JSON
 * in preferences and renders the list on the main thread from that cache. The worker posts a what
 * code to handler: case 1 parses the cached array into MessageBean rows, and case CLEAR swaps in
 * an empty list and adapter. The clear button empties the cache before posting CLEAR, and tapping
 * a row forwards its three texts to MyMessageDetailActivity.
 */
package com.daltemex.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.daltemex.R;
import com.daltemex.adapter.MyMessageAdapter;
import com.daltemex.app.ExitApplication;
import com.daltemex.control.UserControl;
import com.daltemex.entity.MessageBean;
import com.daltemex.util.PreferencesUtils;
import com.daltemex.util.StringUtils;
import com.daltemex.util.SysUtil;
import com.daltemex.view.AutoListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CopyOfMyMessageActivity extends Activity implements AutoListView.OnRefreshListener,AutoListView.OnLoadListener{
	
	private AutoListView lstv;
	private MyMessageAdapter adapter;
	private int pageNo = 1;
	/**
	 * 0x000A is 10, kept apart from the load codes 0 and 1 that loadData posts.
	 */
	private final int CLEAR = 0x000A;
	private List<MessageBean> list = new ArrayList<MessageBean>();
	Button clear;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);
		ExitApplication.getInstance().addActivity(this);
		setContentView(R.layout.mymessage);
		this.lstv = (AutoListView) findViewById(R.id.wode_mymessagelist);
		//设置列表项之间的间隙
		lstv.setDividerHeight(17);
		adapter = new MyMessageAdapter(this, list);
		lstv.setAdapter(adapter);
		lstv.setOnLoadListener(this);
		
		lstv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent(CopyOfMyMessageActivity.this, MyMessageDetailActivity.class);
				TextView value1 = (TextView) view.findViewById(R.id.message_value1);
				TextView value2 = (TextView) view.findViewById(R.id.message_value2);
				TextView value3 = (TextView) view.findViewById(R.id.message_value3);
				
				// A row lacking one of the text views sends an empty string for that extra.
				intent.putExtra("value1", value1==null?"":value1.getText());
				intent.putExtra("value2", value2==null?"":value2.getText());
				intent.putExtra("value3", value3==null?"":value3.getText());
				
				startActivity(intent);
			}
		});
		initData();
		
		clear = (Button) findViewById(R.id.wode_mymessageclear);
		clear.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Blanking the cache keeps a later case 1 from redrawing the old messages unless a
				// new fetch saves JSON first.
				PreferencesUtils.save(getApplicationContext(), "message", "json", "");
				
				Message msg = handler.obtainMessage();
				msg.what = CLEAR;
				handler.sendMessage(msg);
			}
		});
		
		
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
		new Thread(new Runnable(){

			@Override
			public void run() {
				// Runs off the main thread because the request blocks; the handler carries the
				// outcome back to the UI thread.
				String result = UserControl.messageRemind(CopyOfMyMessageActivity.this, SysUtil.staticClass.loginBean.key);
				String json = null;
				
				if(StringUtils.isSuccess(result)){
					// Group 1 is everything from the first brace after "success=beans" to the last
					// closing brace, since [\d\D]+ is greedy and spans newlines.
					json = StringUtils.getJson(result, "success=beans\\{([\\d\\D]+)\\}", 1);
				}
				// An empty or failed result leaves the previous cache in place, so case 1 redraws
				// the last saved messages.
				if(json != null && !json.equals("")) {
					PreferencesUtils.save(getApplicationContext(), "message", "json", json);
				}
				Message msg = handler.obtainMessage();
				msg.what = what;
				handler.sendMessage(msg);
			}
		}).start();
	}
	
	/**
	 * Created on the main thread with its default looper, so handleMessage touches the views
	 * there.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				List<MessageBean> templist = new ArrayList<MessageBean>();
				String json = PreferencesUtils.getPreferences(CopyOfMyMessageActivity.this, "message", "json");
				if(!TextUtils.isEmpty(json)){
					try{
						JSONArray arr = new JSONArray(json);
						for(int i=0;i<arr.length();i++){
							// Each element is re-parsed from its string form; a missing key throws
							// JSONException, which ends the loop and keeps the rows built before
							// it.
							JSONObject obj = new JSONObject(arr.get(i).toString());
							MessageBean mb = new MessageBean();
							mb.value1 = obj.getString("sendMsgTitle");
							mb.value2 = obj.getString("sendMsgContent");
							mb.value3 = obj.getString("sendTime");
							
							templist.add(mb);
						}
						
					}catch(JSONException e) {
						e.printStackTrace();
					}
					
				}
				lstv.onLoadComplete();
				// Each load builds the whole cached set, so it replaces the rows shown;
				// setResultSize gets this batch's count.
				list.clear();
				list.addAll(templist);
				lstv.setResultSize(templist.size());
				adapter.notifyDataSetChanged();
				break;
			
			case CLEAR:
				List<MessageBean> tl = new ArrayList<MessageBean>();
				// list is pointed at tl, the new adapter's backing list, so later case 1 loads
				// still fill the rows this adapter shows.
				lstv.onLoadComplete();
				list = tl;
				adapter = new MyMessageAdapter(CopyOfMyMessageActivity.this, tl);
				lstv.setAdapter(adapter);
				lstv.setResultSize(tl.size());
				adapter.notifyDataSetChanged();
				break;
			}
		}
	};
}
