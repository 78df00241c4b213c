/*
 * Collects Android helpers for swapping a fragment into a container, formatting the current time,
 * showing a short toast, checking a password's form and building a SHA-1 login digest.
 * validatePass returns a message template whose & and % are filled by replace, and the digest from
 * getShaByte is turned into text by getPassWord, so those pairs are called in that order. The
 * methods keep no state between calls.
 */
package com.daltemex.util;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Base64;
import android.widget.Toast;

import com.daltemex.R;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Utils {
	/**
	 * 
	 * Title: replaceFragment<br>
	 * @comment : 替换fragment方法 <br>
	 * @param activity
	 * @param id
	 * @param fragment <br>
	 */
	public static void replaceFragment(FragmentActivity activity, int id,
			Fragment fragment) {
		FragmentManager fm = activity.getSupportFragmentManager();// 碎片管理器
		FragmentTransaction trans = fm.beginTransaction();// 得到一个碎片事务
		// Replaces the fragment in container id; the back-stack entry lets the back key restore
		// the previous one, and commit schedules the change rather than running it at once.
		trans.replace(id, fragment, null);
		trans.addToBackStack(null);
		trans.commit();
	}

	/**
	 * 
	 * Title: getCurrentTime<br>
	 * @comment : 获取当前时间，传入时间格式 <br>
	 * @param format 
	 * @return <br>
	 */
	public static String getCurrentTime(String format) {
		// 获取当前日期
		Date date = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat(
				format,
				Locale.getDefault());
		String currentTime = sdf.format(date);
		return currentTime;
	}
	/**
	 * 
	 * Title: getCurrentTime<br>
	 * @comment : 获取系统当前时间 <br>
	 * @return <br>
	 */
	public static String getCurrentTime() {
		// The pattern has two spaces between the date and time parts, so the result keeps that
		// double gap.
		return  getCurrentTime("yyyy-MM-dd  HH:mm:ss");
	}

	/**
	 * 
	 * Title:  toast<br>
	 * @comment : 显示短时提示 <br>
	 * @param context
	 * @param hintMessage <br>
	 */
	public static void toast(Context context,String hintMessage) {
		Toast.makeText(context,hintMessage,Toast.LENGTH_SHORT).show();
	}

	// --------- 密码验证 ---------start
	public static String validatePass(String password) {
		// An empty result means the password passed; checks run as length, allowed characters, all
		// digits, then all letters, and the first failure decides the message. "abc123" returns
		// "", "123456" fails as all digits, "abc!23" fails on '!'. Null throws
		// NullPointerException.
		String passstring = "";
		if (password.length() == 0) {// 不能为空
			passstring = "&密码为空，请重新%！";
		} else if (password.length() < 6) {
			passstring = "&密码位数小于6位，请重新%！";
		} else if (password.length() <= 16) {
			Pattern p = null;
			Matcher m = null;
			// 密码由数字、字母或特殊字符@#~组成
			p = Pattern.compile("[a-zA-Z0-9@#~]");
			for (int i = 0; i < password.length(); i++) {
				m = p.matcher(String.valueOf(password.charAt(i)));
				if (!m.matches()) {
					passstring = "&密码特殊字符只能是@#~，请重新%！";
					return passstring;
				}
			}
			Pattern p1 = Pattern.compile("\\d*");
			Matcher m1 = p1.matcher(password);
			if (m1.matches()) {// 密码不能为纯数字
				passstring = "&密码不能使纯数字，请重新%！";
			} else {
				p1 = Pattern.compile("[a-zA-Z]*");
				m1 = p1.matcher(password);
				if (m1.matches())// 密码不能为纯字母
				{
					passstring = "&密码不能使纯字母，请重新%！";
				}
			}
		} else {
			passstring = "&密码位数超过16位，请重新%！";
		}
		return passstring;
	}

	public static String replace(String passstring, String per, String token) {
		// Replaces every & with per and every % with token: per "X" and token "Y" turn
		// "&密码为空，请重新%！" into "X密码为空，请重新Y！".
		String result=passstring.replace("&",per).replace("%",token);
		return result;
		
	}
	// --------- 密码验证 ---------end
	
	/**
	 *  登录功能：SHA-1(nonce + created + 密码)
	 */
	public static byte[] getShaByte(Context context,String createdStr) {
		String noticeStr = "8K85j8VNk21uAdSG4YLitQ==";// 登录功能时 noticeStr为此值
		String shaIPS = new String(Base64.decode(context.getResources().getString(R.string.mypwd),Base64.DEFAULT));
		MessageDigest sha1 = null;

		byte[] nonceStrByte = Base64.decode(noticeStr, Base64.DEFAULT);
		// The hashed bytes are the decoded constant, then createdStr, then the resource text in
		// the platform default charset; changing the order or charset changes the digest. A null
		// createdStr becomes "null".
		byte[] cbytes = (String.valueOf(createdStr) + shaIPS).getBytes();
		byte[] rawKey = new byte[nonceStrByte.length + cbytes.length];
		System.arraycopy(nonceStrByte, 0, rawKey, 0, nonceStrByte.length);
		System.arraycopy(cbytes, 0, rawKey, nonceStrByte.length,cbytes.length);

		try {
			sha1 = MessageDigest.getInstance("SHA-1");
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}

		return sha1.digest(rawKey);
	}
	
	public static String getPassWord(byte[] rawPassWord){
		// Base64.DEFAULT ends the output with a line break, which trim removes; a 20-byte SHA-1
		// digest gives 28 characters.
		byte[] rawPassWordBase64 = Base64.encode(rawPassWord, Base64.DEFAULT);
		
		return new String(rawPassWordBase64).trim();
	}

	

	public static String getTime(String format){
		Calendar cal = Calendar.getInstance();
		Date date = cal.getTime();
		SimpleDateFormat sdf = new SimpleDateFormat(format);
		return sdf.format(date);
		
	}
}
