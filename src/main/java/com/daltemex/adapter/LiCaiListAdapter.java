/*
 * Renders product rows whose status text depends on remark1. "0" shows accumulated earnings looked
 * up in SysUtil.staticClass.accountMap, and "1" shows a restyled coming-soon label. Any other
 * value keeps the layout's original colours and size, captured when the row is first inflated.
 * Each row's image is decoded from a file whose directory and name come from the "imagefile"
 * preferences.
 */
package com.daltemex.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.daltemex.R;
import com.daltemex.entity.LoginBean;
import com.daltemex.util.PreferencesUtils;
import com.daltemex.util.SysUtil;

import java.io.File;
import java.util.List;

public class LiCaiListAdapter extends BaseAdapter {
	private Context context;

	private List<LoginBean> list;
	
	private ViewHolder holder;

	public LiCaiListAdapter(Context context, List<LoginBean> list) {
		this.list = list;
		this.context = context;
	}

	public int getCount() {
		return list.size();

	}

	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return position;
	}
	
	public void setData(List<LoginBean> list){
		this.list = list;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new ViewHolder();
			
			convertView = LayoutInflater.from(context).inflate(R.layout.navi_item_licai_part, null);
			
			holder.productImg = (ImageView) convertView.findViewById(R.id.navi_item_licai_productImgPath);
			holder.productDes = (TextView) convertView.findViewById(R.id.navi_item_licai_productDes);
			holder.productName = (TextView) convertView.findViewById(R.id.navi_item_licai_productName);
			holder.lcTotal = (TextView) convertView.findViewById(R.id.navi_item_licai_lcTotal);
			// The layout's look, which a row takes back after a coming-soon product restyled it.
			holder.desColor = holder.productDes.getTextColors();
			// Read in pixels, which is why the restore below passes COMPLEX_UNIT_PX, while the
			// coming-soon size of 14 uses setTextSize's default unit.
			holder.desSize = holder.productDes.getTextSize();
			holder.nameColor = holder.productName.getTextColors();
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		//title
		holder.productName.setText(list.get(position).productName);
		// A "0" product also falls into the else of the next check, so it gets its earnings text
		// and the restored default styling.
		if(!TextUtils.isEmpty(list.get(position).remark1)
				&& "0".equals(list.get(position).remark1)){
			holder.lcTotal.setText("累计收益（元）");
			// Looked up by financialId; a product with no entry shows "0".
			LoginBean bean = SysUtil.staticClass.accountMap.get(list.get(position).financialId);
			if(bean == null){
				holder.productDes.setText("0");
			}else{
				holder.productDes.setText(bean.lcEarnings);
			}
		}
		// The else branch covers null, "0" and any other remark1. For values other than "0" and
		// "1", lcTotal and productDes text are not written, so a recycled row keeps its previous
		// text.
		if(!TextUtils.isEmpty(list.get(position).remark1)
				&& "1".equals(list.get(position).remark1)){
			holder.lcTotal.setText("");
			holder.productDes.setText("敬请期待");
			holder.productDes.setTextColor(Color.parseColor("#e86f03"));
			holder.productDes.setTextSize(14);
			holder.productName.setTextColor(Color.parseColor("#818284"));
		}else{
			holder.productDes.setTextColor(holder.desColor);
			holder.productDes.setTextSize(TypedValue.COMPLEX_UNIT_PX, holder.desSize);
			holder.productName.setTextColor(holder.nameColor);
		}
		//快读设置图片
		// A product with no stored image shows none, not the one of the row's previous product.
		holder.productImg.setImageDrawable(null);
		// The image name is stored under a key equal to the product's productImg. It is used only
		// when the stored name equals that key: productImg "a.png" mapped to "a.png" decodes
		// imagePath/a.png. A failed decode gives a null bitmap, leaving the image empty. Decoding
		// runs on the calling thread for each bound row.
		String imagePath = PreferencesUtils.getPreferences(context, "imagefile", "imagepath");
		String imageName = PreferencesUtils.getPreferences(context, "imagefile", list.get(position).productImg);
		if(!TextUtils.isEmpty(imageName)
				&& !TextUtils.isEmpty(imagePath)){
			if(imageName.equals(list.get(position).productImg)){
				Bitmap bitmap = BitmapFactory.decodeFile(
						imagePath+File.separator+imageName);
				holder.productImg.setImageBitmap(bitmap);
			}
		}
		return convertView;
	}
	
	private static class ViewHolder{
		//产品图片
		ImageView productImg;
		//说明
		TextView productDes;
		//产品名称
		TextView productName;
		//累计收益
		TextView lcTotal;
		//布局的样式
		ColorStateList desColor, nameColor;
		float desSize;
		
	}
}
