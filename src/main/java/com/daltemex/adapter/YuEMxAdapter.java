/*
 * Renders balance records as rows showing a name, the balance prefixed with "余额：", and a signed
 * amount with its time. An in-money record overrides an out-money one when both are set. There is
 * no setData, so it always renders the list passed to the constructor, which YuEActivity appends
 * to.
 */
package com.daltemex.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.daltemex.R;
import com.daltemex.entity.LoginBean;

import java.util.List;

public class YuEMxAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Kept by reference, so rows appended by the owner appear after notifyDataSetChanged.
	 */
	private List<LoginBean> list;
	
	private ViewHolder holder;
	
	public YuEMxAdapter(Context context, List<LoginBean> list) {
		this.list = list;
		this.context = context;
	}
	public int getCount() {
		return list.size();

	}

	/**
	 * Returns null; callers read records from their own list by position.
	 */
	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return position;
	}
	
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new ViewHolder();
			
			convertView = LayoutInflater.from(context).inflate(R.layout.activity_detail_part, null);
			
			holder.czmc = (TextView) convertView.findViewById(R.id.financial_czmc);
			holder.czsj = (TextView) convertView.findViewById(R.id.financial_ccsj);
			holder.yue = (TextView) convertView.findViewById(R.id.financial_yue);
			holder.zzje = (TextView) convertView.findViewById(R.id.financial_zzje);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.czmc.setText(list.get(position).payMethod);
		holder.yue.setText("余额："+list.get(position).fundMoney);
		// If neither amount is set, czsj and zzje are not written, so a recycled row keeps its
		// previous values.
		String outMoney = list.get(position).outMoney;
		if(!TextUtils.isEmpty(outMoney)){
		
			holder.czsj.setText(list.get(position).outMoneyTime);
			holder.zzje.setText("- "+list.get(position).outMoney);
		}
		String inMoney = list.get(position).inMoney;
		if(!TextUtils.isEmpty(inMoney)){
			
			holder.czsj.setText(list.get(position).inMoneyTime);
			holder.zzje.setText("+ "+list.get(position).inMoney);
		}
		return convertView;
	}
	
	private static class ViewHolder{
		//充值名称
		TextView czmc;
		//充值时间
		TextView czsj;
		//转账金额  zzje
		TextView zzje;
		//余额
		TextView yue;
	}
}
