/*
 * Shows the account's frozen funds, total available and fund balance from
 * SysUtil.staticClass.loginBean, and lets the user refresh them by pulling down. A pull starts a
 * background thread that queries the balance through UserControl and passes a non-empty reply to
 * JsonUtils. The thread then posts REFRESH_COMPLETE to mHandler two seconds later. The handler
 * rewrites the three figures from the login bean and stops the spinner. The header title toggles a
 * lazily built popup menu, and the withdraw button works only once a payment password is set.
 */
package com.daltemex.fragment;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.daltemex.R;
import com.daltemex.activity.SetPayPassActivity;
import com.daltemex.control.UserControl;
import com.daltemex.util.JsonUtils;
import com.daltemex.util.PopouWindiwUtils;
import com.daltemex.util.SysUtil;
import com.daltemex.util.Utils;

@SuppressLint("HandlerLeak") @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public class YuEFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener{
	
	private PopupWindow mPopupWindow;
	protected TextView mTitle_Tv;
	private PopouWindiwUtils popMenu;
	private boolean mIsFirst = true;
	protected TextView mTitle_yue;
	private SwipeRefreshLayout mSwipeLayout;
	
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
		View view=inflater.inflate(R.layout.navi_item_yue, container,false);
		// The refresh layout is found in the fragment's own inflated view. The other widgets are
		// looked up through the host activity after onActivityCreated.
		mSwipeLayout = (SwipeRefreshLayout) view.findViewById(R.id.id_swipe_ly);
	    mSwipeLayout.setOnRefreshListener(this);
	    // The refresh spinner cycles through these four colours.
	    mSwipeLayout.setColorScheme(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
	    		android.R.color.holo_orange_light, android.R.color.holo_red_light);
		return view;
	}
		
	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// getTopBar must run first, because the title listener below reads mTitle_Tv and the popup
		// anchors to it.
		getTopBar();
		mTitle_Tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The popup is built only on the first tap. Each tap then opens it 20 pixels below
				// the title, or closes it if it is showing.
				if(mIsFirst){
					mIsFirst = false;
					popMenu = new PopouWindiwUtils(getActivity());
					mPopupWindow = popMenu.getMenu();
				}
				if(mPopupWindow != null){
					if(mPopupWindow.isShowing()){
						mPopupWindow.dismiss();
					}else{
						mPopupWindow.showAsDropDown(mTitle_Tv, 0, 20);
					}
				}
			}
		});
		
		Button btn_tixian = (Button) getActivity().findViewById(R.id.yue_tixian);
		btn_tixian.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Withdrawal needs a payment password. With none stored the user is sent to
				// SetPayPassActivity; otherwise TiXianFragment replaces the content_frame
				// container.
				if(SysUtil.staticClass.loginBean.payPassWord.equals("")){
					Intent setPay=new Intent(getActivity(),SetPayPassActivity.class);
					setPay.putExtra("what", "what");
					getActivity().startActivity(setPay);		
				}else{
					Utils.replaceFragment(getActivity(), R.id.content_frame, new TiXianFragment());
				}
			}
		});
		
		TextView tv_fundsLock = (TextView) getActivity().findViewById(R.id.yue_fundsLock);
		// An empty or null balance field is shown as "0.0", the same default the refresh handler
		// uses.
		if(TextUtils.isEmpty(SysUtil.staticClass.loginBean.fundsLock)){
			tv_fundsLock.setText("0.0");
		}else{
			tv_fundsLock.setText(SysUtil.staticClass.loginBean.fundsLock);
		}
		
		TextView tv_available = (TextView) getActivity().findViewById(R.id.yue_totalAvailable);
		if(TextUtils.isEmpty(SysUtil.staticClass.loginBean.fundsAvailable)){
			tv_available.setText("0.0");
		}else{
			tv_available.setText(SysUtil.staticClass.loginBean.fundsAvailable);
		}
		
		TextView tv_fundsAvailable = (TextView) getActivity().findViewById(R.id.yue_fundsAvailable);
		if(!TextUtils.isEmpty(SysUtil.staticClass.loginBean.fundMoneys)){
			tv_fundsAvailable.setText(SysUtil.staticClass.loginBean.fundMoneys);
		}else{
			tv_fundsAvailable.setText("0.0");
		}
	}

	
	protected void getTopBar(){
		mTitle_Tv = (TextView) getActivity().findViewById(R.id.public_head_mxcx);
		mTitle_yue = (TextView) getActivity().findViewById(R.id.public_head_yue);
	}
	
	@Override
	public void onPause() {
		// Dismisses the popup when the fragment leaves the foreground. The null check covers the
		// case where the title was never tapped.
		if (mPopupWindow != null) {
			mPopupWindow.dismiss();
		}
		super.onPause();
	}

	/**
	 * Created without a looper argument, so it is bound to the looper of the thread that
	 * constructs the fragment, and handleMessage runs there. This is how the refresh thread hands
	 * the view updates back to that thread.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case REFRESH_COMPLETE:
				TextView tv_fundsAvailable = getActivity() == null ? null : (TextView) getActivity().findViewById(R.id.yue_fundsAvailable);
				// If the fragment has left its activity or the balance view is not found, nothing
				// is updated and the refresh spinner is left running.
				if(tv_fundsAvailable != null){
					if(TextUtils.isEmpty(SysUtil.staticClass.loginBean.fundMoneys)){
						tv_fundsAvailable.setText("0.0");
					}else{
						tv_fundsAvailable.setText(SysUtil.staticClass.loginBean.fundMoneys);
					}
						
					TextView tv_fundsLock = (TextView) getActivity().findViewById(R.id.yue_fundsLock);
					if(TextUtils.isEmpty(SysUtil.staticClass.loginBean.fundsLock)){
						tv_fundsLock.setText("0.0");
					}else{
						tv_fundsLock.setText(SysUtil.staticClass.loginBean.fundsLock);
					}
							
					TextView tv_available = (TextView) getActivity().findViewById(R.id.yue_totalAvailable);
					if(!TextUtils.isEmpty(SysUtil.staticClass.loginBean.fundsAvailable)){
						tv_available.setText(SysUtil.staticClass.loginBean.fundsAvailable);
					}else{
						tv_available.setText("0.0");
					}
					// Reached only when the balance view was found, so the spinner stops only
					// after all three fields are rewritten.
					mSwipeLayout.setRefreshing(false);
				}
				break;
			default:
				break;
			}
		};
	};
	
	/**
	 * The message code posted by onRefresh, and the only one handleMessage acts on. Any other code
	 * is ignored.
	 */
	private static final int REFRESH_COMPLETE = 0X110;
	
	@Override
	public void onRefresh() {
		new Thread(){
			@Override
			public void run() {
				// This query runs on the background thread, not on the thread that owns the views,
				// and getActivity is read from that background thread too.
				String resultStr = UserControl.queryBalance(getActivity(),SysUtil.staticClass.loginBean.key, SysUtil.staticClass.loginBean.loginName);
				if(!TextUtils.isEmpty(resultStr)){
					// The JsonUtils instance is not kept; it is built only for what its
					// constructor does with the reply. The handler later reads the figures from
					// loginBean.
					new JsonUtils(resultStr,JsonUtils.TYPE_QUERYBALANCE);
					// Both branches post the same delayed message, so the spinner can stop even
					// when the query returns nothing. The 2000 ms delay keeps it visible for at
					// least two seconds after the query returns.
					mHandler.sendEmptyMessageDelayed(REFRESH_COMPLETE, 2000);
				}else{
					mHandler.sendEmptyMessageDelayed(REFRESH_COMPLETE, 2000);
				}
			};
		}.start();
	
	}
	
}
