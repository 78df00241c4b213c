/*
 * Lists the user's financial products and shows three totals (realised earnings, held assets and
 * total assets) computed by PsmPayUtils.calcLcTotal from SysUtil.staticClass.accountMap. The rows
 * come from SysUtil.staticClass.loginList. Tapping a row saves its financialId and productName to
 * preferences for GuoMaiFragment. When the row's remark1 is "0", the tap then swaps content_frame
 * for WeiLiCaiFragment or YiLiCaiFragment, depending on SysUtil.Constants.TYPE_ISFINANCIAL. The
 * title's right text toggles a popup menu, which is dismissed whenever the fragment pauses.
 */
package com.daltemex.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.daltemex.R;
import com.daltemex.adapter.LiCaiListAdapter;
import com.daltemex.entity.LoginBean;
import com.daltemex.util.PopouWindiwUtils;
import com.daltemex.util.PreferencesUtils;
import com.daltemex.util.PsmPayUtils;
import com.daltemex.util.SysUtil;
import com.daltemex.util.Utils;

import java.util.List;
import java.util.Map;

public class LiCaiFragment extends Fragment implements View.OnClickListener {

	private ListListener clickListener;
	private LiCaiListAdapter adapter;
	private ListView lstv;
	/**
	 * @description 已实现收益
	 */
	private TextView yesDayEarning;
	/**
	 * @description 理财资产 持有中
	 */
	private TextView lcEarnings;
	/**
	 * @description 总理财资产
	 */
	private TextView lcTotal;

	private int pageNo = 1;
	private List<LoginBean> list;
	private JsonArray jsonArray;
	private static JsonParser jsonparer = new JsonParser();

	private TextView mTitle_Tv;
	private TextView mTitle_yue;
	private PopouWindiwUtils popMenu;
	private PopupWindow mPopupWindow;
	private boolean mIsFirst = true;

	/**
	 * The row listener exists from construction, before the list view it will be attached to.
	 */
	public LiCaiFragment() {
		clickListener = new ListListener();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.navi_item_licai, container, false);
		return view;
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initForm();
		lstv = (ListView) getActivity().findViewById(R.id.navi_item_licailist);
		// The adapter gets this same list object, so position in onItemClick indexes the rows the
		// adapter shows.
		list = SysUtil.staticClass.loginList;
		adapter = new LiCaiListAdapter(getActivity(), list);
		lstv.setAdapter(adapter);
		lstv.setOnItemClickListener(clickListener);
		adapter.setData(list);
		adapter.notifyDataSetChanged();

		// The view is found in initForm, so initForm must run before this line.
		mTitle_Tv.setOnClickListener(this);
	}

	protected void initForm() {

		mTitle_Tv = (TextView) getActivity().findViewById(
				R.id.public_head_mxcx);
		mTitle_Tv.setText("资金明细");
		mTitle_yue = (TextView) getActivity().findViewById(R.id.public_head_yue);
		mTitle_yue.setText("理财");
		
		// A non-empty map must hold all three keys read below, since each value is read with
		// toString.
		Map rtnMap = PsmPayUtils.calcLcTotal(SysUtil.staticClass.accountMap);

		yesDayEarning = (TextView) getActivity().findViewById(
				R.id.licai_yesDayEarning);
		lcEarnings = (TextView) getActivity().findViewById(
				R.id.licai_lcEarnings);
		lcTotal = (TextView) getActivity().findViewById(R.id.licai_lcTotal);

		// A null or empty map shows "0" in all three totals.
		if (rtnMap != null && rtnMap.size() > 0) {
			yesDayEarning.setText(rtnMap.get("yesDayEarning").toString());
			lcEarnings.setText(rtnMap.get("lcEarnings").toString());
			lcTotal.setText(rtnMap.get("lcTotal").toString());
		}else{
			yesDayEarning.setText("0");
			lcEarnings.setText("0");
			lcTotal.setText("0");
		}
		
	}

	class ListListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Both values are saved on every tap, even when remark1 is not "0" and the screen
			// stays put.
			PreferencesUtils.save(getActivity(), "financialId", list.get(position).financialId);
			PreferencesUtils.save(getActivity(), "productName", list.get(position).productName);
			// Only a remark1 of exactly "0" navigates; any other value, or an empty one, leaves
			// the list showing.
			if (!TextUtils.isEmpty(list.get(position).remark1)
					&& "0".equals(list.get(position).remark1)) {
				// A TYPE_ISFINANCIAL of "0" opens WeiLiCaiFragment; any other value opens
				// YiLiCaiFragment.
				if ("0".equals(SysUtil.Constants.TYPE_ISFINANCIAL)) {
					Utils.replaceFragment(getActivity(), R.id.content_frame, new WeiLiCaiFragment());
				} else {
					Utils.replaceFragment(getActivity(), R.id.content_frame, new YiLiCaiFragment());
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.public_head_mxcx:
			// 左上角个人中心和管理密码选择
			if (mIsFirst) {
				mIsFirst = false;
				popMenu = new PopouWindiwUtils(getActivity());
				mPopupWindow = popMenu.getMenu();
			}
			if (mPopupWindow != null) {
				if (mPopupWindow.isShowing()) {
					mPopupWindow.dismiss();
				} else {
					mPopupWindow.showAsDropDown(mTitle_Tv, 0, 20);
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onPause() {
		// Dismissing here keeps the popup from staying on screen after the fragment pauses.
		if (mPopupWindow != null) {
			mPopupWindow.dismiss();
		}
		super.onPause();
	}
}
