/*
 * Fills the user page from the logged-in user in SysUtil.staticClass: avatar, display name, login
 * name, balance and the financial total. It then wires the header and rows to replace the content
 * frame with other fragments. The balance and financial rows also move the bottom navigation
 * selection to the matching tab. All views are found through the host activity in
 * onActivityCreated.
 */
package com.daltemex.fragment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daltemex.R;
import com.daltemex.util.PreferencesUtils;
import com.daltemex.util.PsmPayUtils;
import com.daltemex.util.SysUtil;
import com.daltemex.util.Utils;
import com.daltemex.view.CircleImageView;

import java.io.File;
import java.util.Map;

public class WoDeFragment extends Fragment {
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.navi_item_wode, container, false);
		return view;
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// 设置头像
		String imagePath = PreferencesUtils.getPreferences(getActivity(), "imagefile",
				"imagepath");
		String imageName = PreferencesUtils.getPreferences(getActivity(), "imagefile",
				"imagename");
		// The avatar is drawn only when both preferences are set and the stored file name equals
		// the login's imageName; the bitmap is read from imagePath/imageName.
		if (!TextUtils.isEmpty(imageName) && !TextUtils.isEmpty(imagePath)) {
			if(imageName.equals(SysUtil.staticClass.loginBean.imageName)){
				CircleImageView head = (CircleImageView) getActivity().findViewById(R.id.wode_headimage);
				Bitmap bitmap = BitmapFactory.decodeFile(imagePath
						+ File.separator + imageName);
				head.setImageBitmap(bitmap);
			}
		}
		
		TextView wo_headcompany =(TextView) getActivity().findViewById(R.id.wo_headcompany); 
		// The name line is set only when regState is "0"; for any other state the layout text
		// stays.
		if(SysUtil.staticClass.loginBean.regState.equals("0")){
			if(SysUtil.staticClass.loginBean.userType.equals("个人会员")){//个人会员显示姓名，否则显示公司名
				wo_headcompany.setText(SysUtil.staticClass.loginBean.name);
			}else{
				wo_headcompany.setText(SysUtil.staticClass.loginBean.comapnyName);
			}
		}

		// 显示余额
		String yue = SysUtil.staticClass.loginBean.fundMoneys;
		// A blank balance shows "￥0" rather than an empty field; a balance of "12.5" shows
		// "￥12.5".
		if(!TextUtils.isEmpty(yue)){
			TextView textYuE = (TextView) getActivity().findViewById(R.id.wode_yue_content);
			textYuE.setText("￥"+yue);
		}else{
			TextView textYuE = (TextView) getActivity().findViewById(R.id.wode_yue_content);
			textYuE.setText("￥0");
		}

		// 显示理财款
		String licai = null;
		// lcTotal is read only from a non-null, non-empty map; otherwise licai stays null and "￥0"
		// is shown below.
		Map rtnMap = PsmPayUtils.calcLcTotal(SysUtil.staticClass.accountMap);
		if (rtnMap != null && rtnMap.size() > 0) {
			licai = rtnMap.get("lcTotal").toString();
		}

		if(!TextUtils.isEmpty(licai)){
			TextView textLiCai = (TextView) getActivity().findViewById(R.id.wode_licai_content);
			textLiCai.setText("￥"+licai);
		}else{
			TextView textLiCai = (TextView) getActivity().findViewById(R.id.wode_licai_content);
			textLiCai.setText("￥0");
		}

		String loginName = SysUtil.staticClass.loginBean.loginName;
		// An empty login name leaves the layout's text in place.
		if (!TextUtils.isEmpty(loginName)) {
			TextView textLoginName = (TextView) getActivity().findViewById(R.id.wo_heademail);
			textLoginName.setText(loginName);
		}

		// 点击“个人资料”
		View wodeHead = getActivity().findViewById(R.id.wode_head);
		wodeHead.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Utils.replaceFragment(getActivity(), R.id.content_frame,
						new WoDeZiLiaoFragment());
			}
		});

		View wodeMyaccount = getActivity().findViewById(R.id.wode_myaccount);
		wodeMyaccount.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Utils.replaceFragment(getActivity(), R.id.content_frame,
						new MyAccountFragment());
			}
		});

		// 点击“余额”
		View wodeYue = getActivity().findViewById(R.id.wode_yue);
		wodeYue.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The bottom navigation selection moves from the user tab to the balance tab along
				// with the content, so the highlighted tab matches the fragment shown.
				getActivity().findViewById(R.id.navi_item_wode).setSelected(false);
				Utils.replaceFragment(getActivity(), R.id.content_frame, new YuEFragment());
				getActivity().findViewById(R.id.navi_item_yue).setSelected(true);
			}
		});

		// 点击“理财款”
		View wodeLicai = getActivity().findViewById(R.id.wode_licai);
		wodeLicai.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// As with the balance row, the selection moves to the financial tab together with
				// the content.
				getActivity().findViewById(R.id.navi_item_wode).setSelected(false);
				Utils.replaceFragment(getActivity(), R.id.content_frame, new LiCaiFragment());
				getActivity().findViewById(R.id.navi_item_licai).setSelected(true);
			}
		});
	}
}
