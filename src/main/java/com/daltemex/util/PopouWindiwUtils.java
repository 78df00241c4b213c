/*
 * Builds a full-screen popup menu from the subsidiaryledger layout for a parent activity. Its two
 * entries start YuEActivity or EarningsListActivity. The class only builds the window; the caller
 * gets it from getMenu() and decides where to show it.
 */
package com.daltemex.util;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.daltemex.R;
import com.daltemex.activity.EarningsListActivity;
import com.daltemex.activity.YuEActivity;

/**
 * 
 *  @Description：余额界面子菜单弹出
 */
public class PopouWindiwUtils implements View.OnClickListener {

	public Activity mParent;
	private final PopupWindow popupWindow;

	public PopouWindiwUtils(Activity activity) {
		mParent = activity;
		View menu = initMenuView(activity);
		popupWindow = new PopupWindow(menu);
		// FILL_PARENT in both dimensions makes the popup cover the whole parent area.
		popupWindow.setWidth(LayoutParams.FILL_PARENT);
		popupWindow.setHeight(LayoutParams.FILL_PARENT);
		popupWindow.setOutsideTouchable(true);
	}

	private View initMenuView(Activity activity) {
		// 获取子窗口区域
		View menuView = activity.getLayoutInflater().inflate(
				R.layout.subsidiaryledger, null);

		// This object is the click listener for both entries, so onClick tells them apart by view
		// id.
		menuView.findViewById(R.id.subsidiaryledger1).setOnClickListener(this);
		menuView.findViewById(R.id.subsidiaryledger2).setOnClickListener(this);
		return menuView;
	}

	@Override
	public void onClick(View v) {

		// The popup is dismissed before the next activity starts, so it is closed even for a click
		// on a view with another id.
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
		switch (v.getId()) {
		case R.id.subsidiaryledger1:
			Intent intentSubsidiaryledger1 = new Intent(mParent,
					YuEActivity.class);
			mParent.startActivity(intentSubsidiaryledger1);
			break;
		case R.id.subsidiaryledger2:
			Intent intentSubsidiaryledger2 = new Intent(mParent,
					EarningsListActivity.class);
			mParent.startActivity(intentSubsidiaryledger2);
			break;
		default:
			break;
		}

	}

	public PopupWindow getMenu() {
		return this.popupWindow;
	}

}
