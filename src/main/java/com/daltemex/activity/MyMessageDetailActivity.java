/*
 * Shows one message's title ("value1"), content ("value2") and time ("value3"), taken from the
 * extras that MyMessageActivity sets when a row is tapped, and registers itself with
 * ExitApplication.
 */
package com.daltemex.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import com.daltemex.R;
import com.daltemex.app.ExitApplication;

public class MyMessageDetailActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		ExitApplication.getInstance().addActivity(this);
		setContentView(R.layout.mymessagedetail);
		String messageTimeValue = getIntent().getStringExtra("value3");
		String messageTitleValue = getIntent().getStringExtra("value1");
		String messageContentValue = getIntent().getStringExtra("value2");
		TextView messageTime = (TextView)findViewById(R.id.wode_mymessagedetailtime);
		TextView messageTitle = (TextView)findViewById(R.id.wode_mymessagedetailtitle);
		TextView messageContent = (TextView)findViewById(R.id.wode_mymessagedetailcontent);
		messageTime.setText(messageTimeValue);
		messageTitle.setText(messageTitleValue);
		messageContent.setText(messageContentValue);
	}
}
