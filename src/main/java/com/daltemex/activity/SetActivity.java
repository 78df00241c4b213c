/*
 * Settings screen that links two checkboxes to boolean preferences in the "ifring" store and shows
 * or clears cached data. The displayed size comes from getCacheSize, which runs on open and again
 * after clearing. Clearing deletes the "yizhifu" folder on external storage and the app's internal
 * files directory.
 */
package com.daltemex.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.daltemex.R;
import com.daltemex.app.ExitApplication;
import com.daltemex.util.FileUtil;
import com.daltemex.util.PreferencesUtils;
import com.daltemex.util.SysUtil;
import com.daltemex.util.Utils;

import java.io.File;

/**
 * 类说明:设置Activity
 * 
 */
public class SetActivity extends Activity {
	CheckBox voiceRemind,receiveMessage;
	TextView cacheSize;
	View clearCache;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		ExitApplication.getInstance().addActivity(this);
		this.setContentView(R.layout.set);
		// Both flags come from the "ifring" preferences file, key "isring" for the sound reminder
		// and "isreceivemessage" for message receipt.
		boolean voiceFlag=PreferencesUtils.getPreferencesBoolean(this.getApplicationContext(), "ifring", "isring");
		boolean receiveFlag=PreferencesUtils.getPreferencesBoolean(this.getApplicationContext(), "ifring", "isreceivemessage");
		cacheSize=(TextView)findViewById(R.id.gengduo_setup_cachesize);
		cacheSize.setText(getCacheSize());
		voiceRemind=(CheckBox) findViewById(R.id.gengduo_setup_voiceremind);
		// The box is only ever set to checked here, so an unset flag leaves the layout's default
		// state.
		if(voiceFlag) {
			voiceRemind.setChecked(true);
		}
		// Each toggle is written straight back to the same key, so the stored value always follows
		// the checkbox.
		voiceRemind.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked) {
					Log.e("lvzhi", "start");
					PreferencesUtils.saveBoolean(SetActivity.this.getApplicationContext(), "ifring", "isring", true);
				} else {
					Log.e("lvzhi", "end");
					PreferencesUtils.saveBoolean(SetActivity.this.getApplicationContext(), "ifring", "isring", false);
				}
			}
		});

		receiveMessage=(CheckBox) findViewById(R.id.gengduo_setup_receivemessage);
		receiveMessage.setChecked(receiveFlag);
		receiveMessage.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				PreferencesUtils.saveBoolean(SetActivity.this.getApplicationContext(), "ifring", "isreceivemessage", isChecked);
			}
		});

		clearCache=findViewById(R.id.gengduo_setup_clearcache);
		clearCache.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				// Both places counted by getCacheSize are deleted, then the label is recomputed so
				// it reflects what remains.
				File root = Environment.getExternalStorageDirectory();
				File SDFile = new File(root.getAbsolutePath() + File.separator + "yizhifu");
				FileUtil.delete(SDFile, SetActivity.this);
				File cacheFile = SetActivity.this.getFilesDir();
				FileUtil.delete(cacheFile, SetActivity.this);
				cacheSize.setText(getCacheSize());
				Utils.toast(SetActivity.this, "清理完成!");
			}
		});
	}

	/**
	 * Sums the lengths of the top-level entries of both cache locations, skipping the user's
	 * imageName entry and any entry named "image", then formats the total.
	 */
	private CharSequence getCacheSize() {
		double size = 0;
		File root = Environment.getExternalStorageDirectory();
		String rootPath=root.getAbsolutePath();
		String dirPath=
				rootPath+ File.separator + "yizhifu";
		File SDFile = new File(dirPath);
		// listFiles gives null when the folder is missing or cannot be listed.
		File[] SDFiles = SDFile.listFiles();
		// A missing or unreadable "yizhifu" folder adds nothing to the total.
		if(SDFiles != null) {
			for(File f:SDFiles) {
				if(!f.getName().equals(SysUtil.staticClass.loginBean.imageName) && !f.getName().equals("image")) {
					size += f.length();
				}
			}
		}
		File cacheFile = this.getFilesDir();
		File[] cacheFiles=cacheFile.listFiles();
		for(File cf:cacheFiles) {
			Log.e("lvzhi","1"+ cf.getAbsolutePath());
			if(!cf.getName().equals(SysUtil.staticClass.loginBean.imageName) && !cf.getName().equals("image")) {
				size += cf.length();
			}
		}
		String result = "";
		// Example: 1,572,864 bytes is over 1,048,576 and gives "1.50M"; 2,048 bytes gives
		// "2.00KB"; exactly 1,048,576 is not greater and gives "1024.00KB".
		if(size == 0) {
			result = "0.0KB";
		} else if (size > 1024 * 1024) {
			size = size / 1024 / 1024;
			String sizeText = String.format("%.2f", size);
			result = sizeText+"M";
		} else {
			size = size / 1024;
			String sizeText = String.format("%.2f", size);
			result = sizeText+"KB";
		}
		return result;	
	}
}
