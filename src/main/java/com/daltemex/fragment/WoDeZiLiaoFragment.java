/*
 * Shows the logged-in user's profile from the shared SysUtil.staticClass.loginBean once the host
 * activity is created: avatar, login name, verification status, the phone number after
 * StringUtils.dealPhone, and a personal or company name. While its view exists it keeps the
 * "exitFlag" preference in the "ifexit" store at "1". onCreateView sets it to "1" and
 * onDestroyView sets it back to "0".
 */
package com.daltemex.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.daltemex.R;
import com.daltemex.util.PreferencesUtils;
import com.daltemex.util.StringUtils;
import com.daltemex.util.SysUtil;

import java.io.File;

public class WoDeZiLiaoFragment extends Fragment{
	private final static String TAG = "lvzhi";
	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, Bundle savedInstanceState) {
		PreferencesUtils.save(getActivity(), "ifexit", "exitFlag", "1");
		View view = inflater.inflate(R.layout.mydata, container, false);
		return view;
	}
	
	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		String imagePath = PreferencesUtils.getPreferences(getActivity(), "imagefile","imagepath");
		String imageName = PreferencesUtils.getPreferences(getActivity(), "imagefile","imagename");
		// The saved avatar is shown only when both preference values are non-empty and the saved
		// file name equals the login bean's imageName. An image saved for another account is
		// therefore skipped, and the layout's default image stays.
		if(!TextUtils.isEmpty(imageName) && !TextUtils.isEmpty(imagePath) 
				&&imageName.equals(SysUtil.staticClass.loginBean.imageName)){
			ImageView head = (ImageView) getActivity().findViewById(R.id.wode_data_headimage);
			head.setScaleType(ImageView.ScaleType.FIT_CENTER);   //防止图片拉伸变形
			// Drawable.createFromPath returns null when the file cannot be read or decoded, which
			// leaves the ImageView empty.
			Drawable d = Drawable.createFromPath(imagePath + File.separator + imageName);
			head.setImageDrawable(d);
		}
		
		//用户名
		TextView username = (TextView) getActivity().findViewById(R.id.wode_data_username);
		username.setText(SysUtil.staticClass.loginBean.loginName);
		
		//认证状态
		TextView register = (TextView) getActivity().findViewById(R.id.wode_data_id);
		// A regState of "0" is the only value shown as verified. Any other value shows the
		// unverified text.
		if(!SysUtil.staticClass.loginBean.regState.equals("0")){
			register.setText("未认证"); 
		}else{
			register.setText("已认证");
		}
		
		//手机号
		TextView phone = (TextView) getActivity().findViewById(R.id.wode_data_phone);
		phone.setText(StringUtils.dealPhone(SysUtil.staticClass.loginBean.mobilePhone));
		
		//姓名或企业名称
		TextView wode_data_enterprisename = (TextView) getActivity().findViewById(R.id.wode_data_enterprisename);
		// The name field is filled only for verified users. A userType of "个人会员" shows the
		// personal name and any other type shows the company name. For unverified users the
		// layout's text is left as it is.
		if(SysUtil.staticClass.loginBean.regState.equals("0")){
			if(SysUtil.staticClass.loginBean.userType.equals("个人会员")){
				wode_data_enterprisename.setText(SysUtil.staticClass.loginBean.name);
			}else{
				wode_data_enterprisename.setText(SysUtil.staticClass.loginBean.comapnyName);
			}
		}
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		PreferencesUtils.save(getActivity(), "ifexit", "exitFlag", "0");
		Log.e(TAG, "myaccountfragment destory");
	}
}
