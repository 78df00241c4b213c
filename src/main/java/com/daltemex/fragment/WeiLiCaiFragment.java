/*
 * Shows a product page whose header title comes from the "productName" preference, with a header
 * menu and a try-it button. initForm looks the views up through the host activity, and
 * onActivityCreated calls it before setting the title and listeners. The button sends a user
 * without a payment password to SetPayPassActivity; otherwise it swaps the content frame to
 * GuoMaiFragment.
 */
package com.daltemex.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.daltemex.R;
import com.daltemex.activity.SetPayPassActivity;
import com.daltemex.util.PopouWindiwUtils;
import com.daltemex.util.PreferencesUtils;
import com.daltemex.util.SysUtil;
import com.daltemex.util.Utils;

public class WeiLiCaiFragment extends Fragment implements View.OnClickListener {

	private TextView mTitle_Tv, mTitle_yue;
	private PopouWindiwUtils popMenu;
	private PopupWindow mPopupWindow;
	/**
	 * Cleared on the first header tap, when the popup is built; later taps reuse that popup.
	 */
	private boolean mIsFirst = true;
	private Button btnLijitiyan;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.public_head_mxcx:
			if (mIsFirst) {
				mIsFirst = false;
				popMenu = new PopouWindiwUtils(getActivity());
				mPopupWindow = popMenu.getMenu();
			}

			if (mPopupWindow != null) {
				if (mPopupWindow.isShowing()) {
					mPopupWindow.dismiss();
				} else {
					// Unlike the withdrawal page, the menu here drops 20 px below the header item.
					mPopupWindow.showAsDropDown(mTitle_Tv, 0, 20);
				}
			}
			break;
		case R.id.weilicai_btn_lijitiyan:
			// An empty stored payment password means none is set yet, so the user must set one
			// before reaching GuoMaiFragment.
			if(SysUtil.staticClass.loginBean.payPassWord.equals("")) {
				Intent setPay = new Intent(getActivity(), SetPayPassActivity.class);
				setPay.putExtra("what", "what");
				getActivity().startActivity(setPay);
			} else {
				Utils.replaceFragment(getActivity(), R.id.content_frame, new GuoMaiFragment());
			}			
			break;

		default:
			break;
		}
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
		// Sets "exitFlag" in the "ifexit" preferences to "1" while this view exists; onDestroyView
		// sets it back to "0".
		PreferencesUtils.save(getActivity(), "ifexit", "exitFlag", "1");
		View view = inflater.inflate(R.layout.activity_weilicai, container,
				false);
		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		PreferencesUtils.save(getActivity(), "ifexit", "exitFlag", "0");
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initForm();
		String productName = PreferencesUtils
				.getPreferences(getActivity(), "productName");
		// Without a stored product name, the header keeps the layout's default title.
		if (!TextUtils.isEmpty(productName)) {
			mTitle_yue.setText(productName);
		}
		mTitle_Tv.setOnClickListener(this);
		btnLijitiyan.setOnClickListener(this);
	}

	/**
	 * 初始化表单
	 */
	protected void initForm() {
		mTitle_Tv = (TextView) getActivity().findViewById(R.id.public_head_mxcx);
		mTitle_yue = (TextView) getActivity().findViewById(R.id.public_head_yue);
		btnLijitiyan = (Button) getActivity().findViewById(R.id.weilicai_btn_lijitiyan);
	}

	@Override
	public void onPause() {
		// The menu is closed on pause so it is not left open over whatever comes next.
		if(mPopupWindow != null){
			mPopupWindow.dismiss();
		}

		super.onPause();
	}
}
