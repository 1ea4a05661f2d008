/*
 * Shows a payment summary through the same arrearage_item layout, but uses its views for other
 * fields. The name view holds the base total, money one the handling charges, money two the pay
 * total and money three the pay method. Every call inflates a new row, and the divider container
 * layxu is hidden only on the final row.
 */
package com.mitevia.jzsq.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mitevia.jzsq.bean.ArrearageBean;
import com.mitevia.jzsq.bean.HomeBean;
import com.lanvezo.activity.R;

import java.util.ArrayList;
import java.util.List;

public class Arrearage_Quiry_Show_Adapter extends BaseAdapter {

	private Context context;
	private List<ArrearageBean> list = new ArrayList<ArrearageBean>();

	public Arrearage_Quiry_Show_Adapter(Context context,
			List<ArrearageBean> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void getDelete(HomeBean lv) {
		list.remove(lv);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ArrearageBean lv = list.get(position);
		// Each row is inflated fresh, so rows other than the last never need layxu set back to
		// VISIBLE.
		convertView = LayoutInflater.from(context).inflate(
				R.layout.arrearage_item, null);

		TextView name = (TextView) convertView.findViewById(R.id.txt_name);
		TextView money1 = (TextView) convertView
				.findViewById(R.id.txt_money_one);
		TextView money2 = (TextView) convertView
				.findViewById(R.id.txt_money_two);
		TextView money3 = (TextView) convertView
				.findViewById(R.id.txt_money_three);
		LinearLayout layxu = (LinearLayout) convertView.findViewById(R.id.layxu);
		// hide the divider on the last row
		if(this.list.size()-1 == position){
			
			layxu.setVisibility(View.INVISIBLE);
		}
		// Concatenating with an empty string turns any value into text, and a null field shows as
		// "null".
		name.setText(lv.getBaseTotal() + "");
		money1.setText(lv.getHandlingCharges() + "");
		money2.setText(lv.getPayTotal() + "");
		money3.setText(lv.getPayMethod() + "");

		return convertView;
	}
}
