/*
 * Lists the user's messages from a JSON array cached in preferences. A worker thread fetches the
 * messages, caches the extracted JSON when non-empty and posts message 1. The handler then parses
 * the cache into MessageBeans and appends them to the adapter's list. The clear button empties the
 * cache and posts CLEAR to swap in an empty list. Tapping a row passes its three texts to
 * MyMessageDetailActivity.
 */
package com.daltemex.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.daltemex.R;
import com.daltemex.adapter.MyMessageAdapter;
import com.daltemex.app.ExitApplication;
import com.daltemex.control.UserControl;
import com.daltemex.entity.MessageBean;
import com.daltemex.util.PreferencesUtils;
import com.daltemex.util.StringUtils;
import com.daltemex.util.SysUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的消息
 */
public class MyMessageActivity extends Activity {

	private ListView lstv;
	private final int CLEAR = 10;
	private MyMessageAdapter adapter;
	private List<MessageBean> list = new ArrayList<MessageBean>();
	Button clear;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		ExitApplication.getInstance().addActivity(this);
		setContentView(R.layout.mymessage);
		lstv = (ListView) findViewById(R.id.wode_mymessagelist);
		lstv.setDividerHeight(17);
		adapter = new MyMessageAdapter(this, list);
		lstv.setAdapter(adapter);
		lstv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(MyMessageActivity.this,
						MyMessageDetailActivity.class);
				// The three texts are read from the tapped row's views, and "" is used when a view
				// is missing; they map to title, content and time in the detail screen.
				TextView value1View = (TextView) view.findViewById(R.id.message_value1);
				TextView value2View = (TextView) view.findViewById(R.id.message_value2);
				TextView value3View = (TextView) view.findViewById(R.id.message_value3);
				CharSequence value1 = value1View == null ? "" : value1View.getText();
				CharSequence value2 = value2View == null ? "" : value2View.getText();
				CharSequence value3 = value3View == null ? "" : value3View.getText();
				intent.putExtra("value1", value1);
				intent.putExtra("value2", value2);
				intent.putExtra("value3", value3);
				MyMessageActivity.this.startActivity(intent);
			}
		});
		initData();
		
		
		clear = (Button) findViewById(R.id.wode_mymessageclear);
		clear.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The cache is emptied before the list is cleared, so a later load shows nothing
				// old unless the server returns it again.
				PreferencesUtils.save(getApplicationContext(), "message", "json", "");
				Message msg = handler.obtainMessage();
				msg.what = CLEAR;
				handler.sendMessage(msg);
			}
		});
	}
	
	/**
	 * Created as a field with the activity, so its handleMessage runs on the UI thread where the
	 * worker thread's results are applied.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				List<MessageBean> result = new ArrayList<MessageBean>();
				// Parses the cached JSON rather than the worker's reply, so after a failed or
				// empty fetch the previously cached messages are still shown.
				String json = PreferencesUtils.getPreferences(MyMessageActivity.this, "message", "json");
				Log.e("lvzhi", json);
				if(!TextUtils.isEmpty(json)){
					try {
						JSONArray array = new JSONArray(json);
						for(int i = 0 ; i < array.length() ; i++){
							JSONObject obj = new JSONObject(array.get(i).toString());
							MessageBean mb = new MessageBean();
							mb.value1 = obj.getString("sendMsgTitle");
							mb.value2 = obj.getString("sendMsgContent");
							mb.value3 = obj.getString("sendTime");
							result.add(mb);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				// Appends rather than replaces, so each case-1 message adds its beans to what is
				// already listed.
				list.addAll(result);
				adapter.notifyDataSetChanged();
				break;
			case CLEAR:
				List<MessageBean> result1 = new ArrayList<MessageBean>();
				// Both the list and the adapter are replaced with fresh empty ones and the new
				// adapter is bound to the view.
				list = result1;
				adapter = new MyMessageAdapter(MyMessageActivity.this, result1);
				lstv.setAdapter(adapter);
				adapter.notifyDataSetChanged();
				break;
			}
		}
	};
	
	private void initData(){
		loadData(1);
	}

	private void loadData(final int what) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				String result = UserControl.messageRemind(MyMessageActivity.this,SysUtil.staticClass.loginBean.key);
				String json = null;
				if(StringUtils.isSuccess(result)){
					// Capture group 1 holds the text between the braces that follow
					// "success=beans", and that text is what gets cached as the JSON array.
					json = StringUtils.getJson(result,"success=beans\\{([\\d\\D]+)\\}", 1);
				}
				// A null or empty extraction leaves the earlier cache untouched, but the handler
				// is still notified.
				if(null != json && !json.equals("")){
					PreferencesUtils.save(getApplicationContext(), "message", "json", json);
				}
				Message msg = handler.obtainMessage();
				msg.what = what;
				handler.sendMessage(msg);
			}
		}).start();
	}
}
