/*
 * Renders LoginBean records as rows showing a name, the fund amount prefixed with "理财：", and a
 * signed amount with its time. An out-money record shows "- " and the out time; an in-money record
 * shows "+ " and the in time. When both are set, the in values are written last and replace the
 * out ones.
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

public class EarningsAdapter extends BaseAdapter {
	private Context context;

	private List<LoginBean> list;
	
	/**
	 * Reassigned on every getView to the holder of the row being bound.
	 */
	private ViewHolder holder;
	
	public EarningsAdapter(Context context, List<LoginBean> list) {
		this.list = list;
		this.context = context;
	}

	public int getCount() {
		return list.size();

	}

	/**
	 * Returns null; rows are bound straight from list by position.
	 */
	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * Swaps the list reference without notifying, so the caller must trigger a refresh for
	 * getCount and getView to use it.
	 */
	public void setData(List<LoginBean> list){
		this.list = list;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new ViewHolder();
			
			convertView = LayoutInflater.from(context).inflate(R.layout.navi_item_licai_part_1, null);
			
			holder.czmc = (TextView) convertView.findViewById(R.id.financial_czmc);
			holder.czsj = (TextView) convertView.findViewById(R.id.financial_ccsj);
			holder.yue = (TextView) convertView.findViewById(R.id.financial_yue);
			holder.zzje = (TextView) convertView.findViewById(R.id.financial_zzje);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.czmc.setText(list.get(position).payMethod);
		holder.yue.setText("理财："+list.get(position).fundMoney);
		// If neither amount is set, czsj and zzje are left untouched, so a recycled row keeps the
		// text it last showed.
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
