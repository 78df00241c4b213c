/*
 * Fills the message list with one row per MessageBean, putting value1, value2 and value3 into
 * three text views. Rows are recycled, and each keeps a ViewHolder in its tag so the views are
 * found only once.
 */
package com.daltemex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.daltemex.R;
import com.daltemex.entity.MessageBean;

import java.util.List;

/**
 * Rows of the message list: title, content and time of each reminder.
 */
public class MyMessageAdapter extends BaseAdapter {
	private Context context;
	private List<MessageBean> list;

	public MyMessageAdapter(Context context, List<MessageBean> list) {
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
		// A row is inflated and given its holder only when the list passes no view to reuse. A
		// reused view already carries the holder in its tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.wode_message_item, null);
			holder.value1 = (TextView) convertView.findViewById(R.id.message_value1);
			holder.value2 = (TextView) convertView.findViewById(R.id.message_value2);
			holder.value3 = (TextView) convertView.findViewById(R.id.message_value3);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// All three fields are written on every call, so a recycled row never shows text left over
		// from its earlier item.
		holder.value1.setText(list.get(position).value1);
		holder.value2.setText(list.get(position).value2);
		holder.value3.setText(list.get(position).value3);
		return convertView;
	}

	private static class ViewHolder {
		//标题
		TextView value1;
		//内容
		TextView value2;
		//时间
		TextView value3;
	}
}
