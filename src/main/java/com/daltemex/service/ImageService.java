/*
 * Downloads images for the signed-in session on a background thread that starts when the service
 * is created. It fetches the user's small avatar, each product icon in the login list, and the
 * bank icon. Each download is skipped when the imagefile preferences already record that image, so
 * a repeat start fetches only what is missing. All data comes from the shared login state in
 * SysUtil.staticClass, which must be filled before the service starts.
 */
package com.daltemex.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import com.daltemex.entity.LoginBean;
import com.daltemex.util.HttpUtil;
import com.daltemex.util.PreferencesUtils;
import com.daltemex.util.SysUtil;

public class ImageService extends Service {

	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		new MyThread().start();
	}

	public class MyThread extends Thread {

		@Override
		public void run() {
			Log.e("appdebug", "image download");
			String imageName = PreferencesUtils.getPreferences(getApplicationContext(), "imagefile", "imagename");

			// The avatar is fetched only when the name recorded under imagename differs from the
			// current login's image name, and only if there is a path to fetch from.
			if (!imageName.equals(SysUtil.staticClass.loginBean.imageName) && !TextUtils.isEmpty(SysUtil.staticClass.loginBean.smallAvatarPicPath)) {
				HttpUtil.downloadImage(getApplicationContext(), SysUtil.staticClass.loginBean.smallAvatarPicPath);
			}
			// 下载列表中各产品的图标
			for (int i = 0; i < SysUtil.staticClass.loginList.size(); i++) {
				LoginBean loginBean = SysUtil.staticClass.loginList.get(i);
				// 如果图标没有缓存并且图标名不为空
				if (TextUtils.isEmpty(PreferencesUtils.getPreferences(getApplicationContext(), "imagefile", loginBean.productImg))
						&& !TextUtils.isEmpty(loginBean.productImg)) {
					HttpUtil.downloadImage(getApplicationContext(), loginBean.productImgPath, loginBean.productImg);
				}
			}
			// 银行图标未缓存时下载
			if (TextUtils.isEmpty(PreferencesUtils.getPreferences(getApplicationContext(), "imagefile", SysUtil.staticClass.loginBean.bankCode))
					&& !TextUtils.isEmpty(SysUtil.staticClass.loginBean.bankCode)) {
				String url = "https://pay.example:8443/etc/core/images/bank/%s";
				// The bank code fills the single %s, so it becomes the last path segment and is
				// also the cache key.
				url = String.format(url, SysUtil.staticClass.loginBean.bankCode);
				HttpUtil.downloadImage(getApplicationContext(), url, SysUtil.staticClass.loginBean.bankCode);
			}

		}

	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

}
