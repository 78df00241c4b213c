/*
 * Fills a list with one row per LoginBean, showing its earningsCreateDate and earnings fields.
 * Rows are recycled, and each keeps a ViewHolder in its tag so its text views are looked up only
 * once.
 */
package com.daltemex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.daltemex.R;
import com.daltemex.entity.LoginBean;

import java.util.List;

/**
 * Rows of one product's earnings: the date and the amount earned that day.
 */
public class EarningsCPAdapter extends BaseAdapter {
	private Context context;
	private List<LoginBean> list;

	public EarningsCPAdapter(Context context, List<LoginBean> list) {
		this.list = list;
		this.context = context;
	}

	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A null convertView means the list has no spare row. A new row is inflated and its holder
		// stored as the tag. Otherwise the tag already holds the holder set here earlier.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.activity_earningscp1_part, null);
			holder.createTime = (TextView) convertView.findViewById(R.id.zijinmingxi_createTime);
			holder.shouyi = (TextView) convertView.findViewById(R.id.zijinmingxi_shouyi);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Both fields are set on every call, so a recycled row never keeps the text of the item it
		// showed before.
		holder.createTime.setText(list.get(position).earningsCreateDate);
		holder.shouyi.setText(list.get(position).earnings);
		return convertView;
	}

	private static class ViewHolder {
		//收益日期
		TextView createTime;
		//收益
		TextView shouyi;
	}
}
