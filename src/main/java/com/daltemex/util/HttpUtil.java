/*
 * Sends GET requests to the pay server and downloads images and files. Every request goes through
 * open(), which applies the same connect and read timeouts, and then through copy(), which streams
 * the body and closes the input. The public methods catch each IOException, write it to the HTTP
 * log with a time stamp, and turn it into an empty reply, a null bitmap or a skipped save.
 */
package com.daltemex.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Client of the pay server. Requests are GETs to SERVICE_URL; each is signed with created and
 * password as Utils.getShaByte describes. Failures are logged to SysUtil.FileName.HTTPLOG.
 */
public class HttpUtil {
	private static final String SERVICE_URL = "https://pay.example:8443/etc/services";
	/**
	 * The value is in milliseconds: 15 * 1000 = 15000. It is used for both the connect timeout and
	 * the read timeout.
	 */
	private static final int TIMEOUT = 15 * 1000;

	/**
	 * 调用服务接口，返回应答内容，失败时返回 ""
	 */
	public static String getRequest(Context context, Map<String, String> queryMap) {
		try {
			// The same created value goes into the query and into the signature, so both must come
			// from this one call.
			String created = Utils.getTime("yyyy-MM-dd HH:mm:ss");
			StringBuilder url = new StringBuilder(SERVICE_URL).append("?created=")
					.append(URLEncoder.encode(created, "UTF-8")).append("&password=")
					.append(URLEncoder.encode(Utils.getPassWord(Utils.getShaByte(context, created)), "UTF-8"));
			// Every key and value is URL-encoded as UTF-8, and a null value is sent as an empty
			// parameter. For example, a map {method=x, a=null} appends "&method=x&a=".
			for (Map.Entry<String, String> entry : queryMap.entrySet()) {
				url.append('&').append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
			}
			InputStream in = open(url.toString());
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			copy(in, out);
			// The whole body is collected before it is decoded, so a multi-byte UTF-8 character
			// split across two buffer reads still decodes correctly.
			return out.toString("UTF-8");
		} catch (IOException e) {
			// The log entry names the request by its method parameter, which is null when the map
			// has no such key.
			log(context, queryMap.get("method"), e);
			return "";
		}
	}

	/**
	 * 下载头像，以路径中的文件名保存
	 */
	public static void downloadImage(Context context, String path) {
		Bitmap bitmap = getBitmap(context, path);
		if (bitmap != null) {
			FileUtil.saveImage(context, bitmap, StringUtils.fromStrGetName(path));
		}
	}

	/**
	 * 下载图标，以 imageName 保存
	 */
	public static void downloadImage(Context context, String path, String imageName) {
		Bitmap bitmap = getBitmap(context, path);
		if (bitmap != null) {
			FileUtil.saveImage(context, imageName, bitmap);
		}
	}

	/**
	 * 下载文件到 SD 卡的 yizhifu 目录（无 SD 卡时为应用的 files 目录），返回文件路径
	 */
	public static String downLoad(Context context, String path) {
		File dir = FileUtil.isSDReady() ? new File(Environment.getExternalStorageDirectory(), "yizhifu")
				: context.getFilesDir();
		File file = new File(dir, StringUtils.fromStrGetName(path));
		try {
			// mkdirs returns false when the folder already exists, and that result is ignored. A
			// real failure shows up as an IOException from FileOutputStream, which the catch below
			// logs.
			dir.mkdirs();
			InputStream in = open(path);
			OutputStream out = new FileOutputStream(file);
			copy(in, out);
			out.close();
		} catch (IOException e) {
			log(context, path, e);
		}
		return file.getAbsolutePath();
	}

	private static Bitmap getBitmap(Context context, String path) {
		try {
			InputStream in = open(path);
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			in.close();
			return bitmap;
		} catch (IOException e) {
			log(context, path, e);
			return null;
		}
	}

	private static InputStream open(String path) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(path).openConnection();
		conn.setConnectTimeout(TIMEOUT);
		conn.setReadTimeout(TIMEOUT);
		return conn.getInputStream();
	}

	private static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] buffer = new byte[8192];
		for (int n; (n = in.read(buffer)) != -1;) {
			out.write(buffer, 0, n);
		}
		in.close();
	}

	private static void log(Context context, String what, IOException e) {
		FileUtil.writeLog(context, SysUtil.FileName.HTTPLOG, Utils.getCurrentTime() + "\n" + what + "\n" + e + "\n\n\n");
	}
}
