/*
 * Polls for new messages and plays the default notification sound while switches in the ifring
 * preferences allow it. onCreate loads the three switches and starts one worker thread. On each
 * pass, if ringing and reminders are on, the thread asks UserControl for reminders with the login
 * key and stores the extracted message under message/json. It rings when the reply contains
 * success, then sleeps and reloads the switches. onDestroy clears isnotexit, which the thread sees
 * after its current sleep, and then it stops.
 */
package com.daltemex.service;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.os.IBinder;
import android.util.Log;

import com.daltemex.control.UserControl;
import com.daltemex.util.PreferencesUtils;
import com.daltemex.util.StringUtils;
import com.daltemex.util.SysUtil;

public class RingService extends Service {

	/** 间隔时间 */
	private static final long INTERVALTIME = 10L * 1000;

	/**
	 * Loop condition for the worker thread; if it is false when the service is created, the thread
	 * ends at once without polling.
	 */
	boolean isNotExit = false;
	boolean isRing = false;
	/**
	 * 是否接收消息提醒
	 */
	boolean isReceiveMessage = false;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		Log.e("appdebug", "appdebug");
		super.onCreate();
		isNotExit = PreferencesUtils.getPreferencesBoolean(getApplicationContext(), "ifring", "isnotexit");
		isRing = PreferencesUtils.getPreferencesBoolean(getApplicationContext(), "ifring", "isring");
		isReceiveMessage = PreferencesUtils.getPreferencesBoolean(getApplicationContext(), "ifring", "isreceivemessage");
		new MyThread().start();
	}

	public class MyThread extends Thread {

		@Override
		public void run() {
			while (isNotExit) {

				if (isRing) {

					// With reminders off, ret stays null, so neither the save nor the ring below
					// happens.
					String ret = null;
					/** 是否接收消息 */
					if (isReceiveMessage) {
						ret = UserControl.messageRemind(getApplicationContext(), SysUtil.staticClass.loginBean.key);
					}
					String newMessage = null;
					if (StringUtils.isSuccess(ret)) {
						// 解析出后台消息
						newMessage = StringUtils.getJson(ret, "success=beans\\{([\\d\\D]+)\\}", 1);
					}

					if (newMessage != null) {

						// 保存消息
						PreferencesUtils.save(getApplicationContext(), "message", "json", newMessage);
					}
					// The ring depends only on the word success in the reply, not on whether a
					// message body was extracted above.
					if (ret != null && ret.contains("success")) {

						MediaPlayer mp = new MediaPlayer();
						try {
							// 设置指定的流媒体地址
							// 无论是网络路径还是本地路径, 都可以用这个方法来设置.
							mp.setDataSource(
									getApplicationContext(),
									RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
							// 准备播放(同步). 在播放之前必须调用此方法.
							mp.prepare();
							// The player frees itself once the sound has played.
							mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
								@Override
								public void onCompletion(MediaPlayer player) {
									player.release();
								}
							});
							// 开始播放
							mp.start();
						} catch (Exception e) {
							e.printStackTrace();
							// When setup fails the completion listener never runs, so the player
							// is released here instead.
							mp.release();
						}
						Log.e("appdebug", "ring");
					}
				}
				try {
					Thread.sleep(INTERVALTIME);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

				// Reloaded after every sleep, so values that other code writes to these
				// preferences take effect on the next pass.
				isRing = PreferencesUtils.getPreferencesBoolean(getApplicationContext(), "ifring", "isring");
				isNotExit = PreferencesUtils.getPreferencesBoolean(getApplicationContext(), "ifring", "isnotexit");
				isReceiveMessage = PreferencesUtils.getPreferencesBoolean(getApplicationContext(), "ifring",
						"isreceivemessage");
			}

		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		PreferencesUtils.saveBoolean(getApplicationContext(), "ifring", "isnotexit", false);
		Log.e("appdebug", "service stop");
	}
}
