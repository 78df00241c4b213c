/*
 * Counts down on a button so it cannot be pressed again too soon: the constructor disables it and
 * greys it out, onTick shows the seconds left, and onFinish enables it again and restores its look
 * according to type. The caller must still call start().
 */
package com.daltemex.util;

import android.os.CountDownTimer;
import android.os.Handler;
import android.widget.Button;

import com.daltemex.R;

public class MyCountDownTimer extends CountDownTimer {
	private Button btn;
	private int type;

	public MyCountDownTimer(long millisInFuture, long countDownInterval,
			Button view, int type) {
		super(millisInFuture, countDownInterval);
		btn = view;
		this.type = type;
		btn.setClickable(false);// 设置不能点击
		btn.setBackgroundColor(0xFF888888);

	}

	Handler handler;

	/**
	 * This constructor never sets type, so it stays 0 and onFinish takes case 0.
	 */
	public MyCountDownTimer(long millisInFuture, long countDownInterval,
			Button view, Handler hand) {
		super(millisInFuture, countDownInterval);
		btn = view;
		btn.setClickable(false);// 设置不能点击
		btn.setBackgroundColor(0xFF888888);
	}

	@Override
	public void onTick(long millisUntilFinished) {// 计时过程显示
		// Integer division drops the remainder, for example 59500 ms left shows 59.
		btn.setText("请" + millisUntilFinished / 1000 + "秒后重试");

	}

	@Override
	public void onFinish() {// 计时完毕时触发
		btn.setClickable(true);
		// A type other than 0 or 1 re-enables the button but leaves the grey background and the
		// last countdown text.
		switch (type) {
		case 0:
			btn.setBackgroundResource(R.drawable.get_code);
			btn.setText("");
			break;
		case 1:
			btn.setBackgroundResource(R.drawable.redborders);
			btn.setText(R.string.wode_account_sendrandom);
			break;
		default:
			break;
		}
	}
}
