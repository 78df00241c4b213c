/*
 * Shows the account-security summary: tapping the manage-password row opens
 * ManagementPasswordActivity, and three labels show whether the pay password, bound phone and
 * identity check are in place, read from SysUtil.staticClass.loginBean. The "exitFlag" preference
 * is "1" while the view exists and "0" once onDestroyView runs, matching GuoMaiFragment.
 */
package com.daltemex.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daltemex.R;
import com.daltemex.activity.ManagementPasswordActivity;
import com.daltemex.util.PreferencesUtils;
import com.daltemex.util.SysUtil;

public class MyAccountFragment extends Fragment {
	
	private static final String TAG = "acct_debug";
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		Log.e(TAG, "myaccountc createview");
		PreferencesUtils.save(getActivity(), "ifexit", "exitFlag", "1");
		View view = inflater.inflate(R.layout.myaccount, container, false);
		
		
		
		return view;
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// Found through the activity once the fragment's view is attached, which is why it is
		// looked up here and not in onCreateView.
		View managePassword = getActivity().findViewById(
				R.id.wode_account_managepassword);
		managePassword.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), ManagementPasswordActivity.class);
				startActivity(intent);
			}
		});
		
		
		TextView payPassSet = (TextView) getActivity().findViewById(R.id.wode_account_paypassset);
		// An empty payPassWord counts as unset. The field must be non-null because equals is
		// called on it; the same holds for mobilePhone and regState below.
		if (SysUtil.staticClass.loginBean.payPassWord.equals("")) {
			payPassSet.setText("未设置");
		}else{
			payPassSet.setText("已设置");
		}
		
		TextView bindPhoneSet = (TextView) getActivity().findViewById(R.id.wode_account_bindphoneset);
		if (SysUtil.staticClass.loginBean.mobilePhone.equals("")) {
			bindPhoneSet.setText("未设置");
		}else{
			bindPhoneSet.setText("已设置");
		}
		
		TextView idAuthSet = (TextView) getActivity().findViewById(R.id.wode_account_idauthset);
		// Only a regState of exactly "0" shows as verified; any other value shows as unverified.
		if (!SysUtil.staticClass.loginBean.regState.equals("0")) {
			idAuthSet.setText("未认证");
		}else{
			idAuthSet.setText("已认证");
		}
	}
	
	
	
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		PreferencesUtils.save(getActivity(), "ifexit", "exitFlag", "0");
		Log.e(TAG, "myaccountfragment destory");
	}
}
