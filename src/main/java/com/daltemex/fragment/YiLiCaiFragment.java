/*
 * Shows the selected financial product's yesterday earnings, accumulated earnings and total. One
 * onClick switch handles taps on the header title, the earnings row and the buy and redeem
 * buttons. initForm binds the views through the host activity, and it must run before
 * onActivityCreated sets the listeners, because the listeners use the fields it assigns. The
 * figures come from SysUtil.staticClass.accountMap, keyed by the "financialId" preference. The
 * fragment sets the "exitFlag" preference to "1" when its view is created and back to "0" when the
 * view is destroyed, and onPause closes the header popup.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daltemex.R;
import com.daltemex.activity.EarningsActivity;
import com.daltemex.activity.SetPayPassActivity;
import com.daltemex.entity.LoginBean;
import com.daltemex.util.PopouWindiwUtils;
import com.daltemex.util.PreferencesUtils;
import com.daltemex.util.SysUtil;
import com.daltemex.util.Utils;

import java.util.Map;

public class YiLiCaiFragment extends Fragment implements
		View.OnClickListener {
	
	private PopupWindow mPopupWindow;
	private PopouWindiwUtils popMenu;
	/**
	 * Stays true until the first title tap builds the popup menu, so the menu is created at most
	 * once per fragment instance.
	 */
	private boolean mIsFirst = true;
	private TextView mTitle_Tv;
	private TextView mTitle_yue;
	private Button goumai;
	private Button shuhui;
	RelativeLayout relativeLayout;
	private TextView yesDayEarning;
	private TextView lcEarnings;
	private TextView lcTotal;
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.public_head_mxcx:
			// Only the first tap builds the PopouWindiwUtils menu. Later taps reuse mPopupWindow,
			// even if that first build returned null.
			if (mIsFirst) {
				mIsFirst = false;
				popMenu = new PopouWindiwUtils(getActivity());
				mPopupWindow = popMenu.getMenu();
			}
			// Each tap toggles the popup, opening it 20 pixels below the header title with no
			// horizontal offset.
			if (mPopupWindow != null) {
				if (mPopupWindow.isShowing()) {
					mPopupWindow.dismiss();
				} else {
					mPopupWindow.showAsDropDown(mTitle_Tv, 0, 20);
				}
			}
			break;
		case R.id.yilicai_item_licai:
			Intent intent = new Intent(getActivity(),EarningsActivity.class);
			startActivity(intent);
			break;
		case R.id.yilicai_goumai:
			// Buying needs a payment password. With an empty one the user is sent to
			// SetPayPassActivity with the "what" extra. Otherwise GuoMaiFragment replaces the
			// content_frame container.
			if(SysUtil.staticClass.loginBean.payPassWord.equals("")){
				Intent setPay=new Intent(getActivity(),SetPayPassActivity.class);
				setPay.putExtra("what", "what");
				getActivity().startActivity(setPay);		
			}else{
				Utils.replaceFragment(getActivity(), R.id.content_frame, new GuoMaiFragment());
			}
			break;
		case R.id.yilicai_shuhui:
			// Same payment-password gate as buying. With a password set, ShuHuiFragment takes
			// content_frame.
			if(SysUtil.staticClass.loginBean.payPassWord.equals("")){
				Intent setPay=new Intent(getActivity(),SetPayPassActivity.class);
				setPay.putExtra("what", "what");
				getActivity().startActivity(setPay);		
			}else{
				Utils.replaceFragment(getActivity(), R.id.content_frame, new ShuHuiFragment());
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(
				R.layout.activity_yilicai, container, false);
		PreferencesUtils.save(getActivity(), "ifexit", "exitFlag", "1");
		return view;
	}
	
	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		initForm();
		
		mTitle_Tv.setOnClickListener(this);
		goumai.setOnClickListener(this);
		shuhui.setOnClickListener(this);
		relativeLayout.setOnClickListener(this);
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		PreferencesUtils.save(getActivity(), "ifexit", "exitFlag", "0");
	}
	
	protected void initForm(){
		mTitle_Tv = (TextView) getActivity().findViewById(R.id.public_head_mxcx);
		mTitle_yue = (TextView) getActivity().findViewById(R.id.public_head_yue);
		goumai = (Button) getActivity().findViewById(R.id.yilicai_goumai);
		shuhui = (Button) getActivity().findViewById(R.id.yilicai_shuhui);
		relativeLayout = (RelativeLayout) getActivity().findViewById(R.id.yilicai_item_licai);
		
		// A non-empty saved product name replaces the header label's text. With none saved, the
		// layout's text remains.
		String productName = PreferencesUtils.getPreferences(getActivity(), "productName");
		if(!TextUtils.isEmpty(productName)){
			mTitle_yue.setText(productName);
		}
		
		//界面数据
		yesDayEarning = (TextView) getActivity().findViewById(R.id.yilicai_yesDayEarning);
		lcEarnings = (TextView) getActivity().findViewById(R.id.yilicai_lcEarnings);
		lcTotal = (TextView) getActivity().findViewById(R.id.yilicai_lcTotal);
		Map<String, LoginBean> rtnMap = SysUtil.staticClass.accountMap;
		// Zeros are shown when the account map is null or empty, or has no entry for the saved
		// financialId. For example, with a map holding only id "A" and a saved id "B", rtnMap.get
		// returns null and all three fields read "0".
		if ((rtnMap != null) && (rtnMap.size() > 0)) {
			String fid = PreferencesUtils.getPreferences(getActivity(),"financialId");
			LoginBean loginBean = rtnMap.get(fid);
			if(loginBean == null){
				yesDayEarning.setText("0");
				lcEarnings.setText("0");
				lcTotal.setText("0");
			}else{
				yesDayEarning.setText(loginBean.yesDayEarning);
				lcEarnings.setText(loginBean.lcEarnings);
				lcTotal.setText(loginBean.lcTotal);
			}
		}else{
			yesDayEarning.setText("0");
			lcEarnings.setText("0");
			lcTotal.setText("0");
		}
	}
	
	@Override
	public void onPause() {
		// Closing the popup here keeps it from staying on screen after the fragment leaves the
		// foreground. The null check covers the case where the title was never tapped, so no popup
		// was ever built.
		if (mPopupWindow != null) {
			mPopupWindow.dismiss();
		}
		super.onPause();
	}
}
