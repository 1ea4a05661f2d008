/*
 * Shows each arrearage record as one row of the arrearage_item layout, with the toll item name, an
 * amount and the calculation date. The two late-fee flags decide which amount goes into the row
 * and whether the late-fee line is shown. IncludLateFee can be changed later with
 * setIncludLateFee, but rows only redraw after the list view asks for them again, for example
 * after notifyDataSetChanged. The adapter keeps the caller's list reference rather than a copy, so
 * the caller's changes to that list show up here.
 */
package com.mitevia.jzsq.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mitevia.jzsq.bean.ArrearageBean;
import com.mitevia.jzsq.bean.HomeBean;
import com.lanvezo.activity.R;

import java.util.ArrayList;
import java.util.List;

public class Arrearage_Quiry_Adapter extends BaseAdapter {

	private Context context;
	/**
	 * Replaced by the constructor's argument, so the empty list created here is never used.
	 */
	private List<ArrearageBean> list = new ArrayList<ArrearageBean>();
	private boolean IncludLateFee;
	private boolean CanChooseLateFee;

	public Arrearage_Quiry_Adapter(Context context,
			List<ArrearageBean> list,boolean IncludLateFee,boolean CanChooseLateFee) {
		this.context = context;
		this.list = list;
		this.IncludLateFee = IncludLateFee;
		this.CanChooseLateFee = CanChooseLateFee;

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

	
	public void setIncludLateFee(boolean IncludLateFee) {
		this.IncludLateFee = IncludLateFee;
	}
	public void getDelete(HomeBean lv) {
		list.remove(lv);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ArrearageBean lv = list.get(position);
		// A new row view is inflated on every call and convertView is ignored, so no state carries
		// over from an earlier row.
		convertView = LayoutInflater.from(context).inflate(
				R.layout.arrearage_item, null);

		TextView name = (TextView) convertView.findViewById(R.id.txt_name);
		TextView money2 = (TextView) convertView
				.findViewById(R.id.txt_money_two);
		TextView money3 = (TextView) convertView
				.findViewById(R.id.txt_money_three);
		TextView money4 = (TextView) convertView
				.findViewById(R.id.txt_money_four);
		TextView txt_time = (TextView) convertView.findViewById(R.id.txt_time);
		TextView textview = (TextView) convertView.findViewById(R.id.textview);
		name.setText(lv.getTollItem() + "");
		// This extra text view is always hidden in this adapter.
		textview.setVisibility(View.GONE);
		String amount = lv.getAmount();
		// The late fee is a numeric string, so a non-numeric value throws NumberFormatException.
		// Example: lateFee "5.00" with CanChooseLateFee true and IncludLateFee false shows
		// getBaseAmount and hides the late-fee line; with CanChooseLateFee false the full amount
		// and "含违约金：5.00元" are shown.
		if(Double.parseDouble(lv.getLateFee())>0){
			money2.setText("含违约金："+lv.getLateFee()+"元");
			money2.setVisibility(View.VISIBLE);
			// late fee is optional and not chosen: show the base amount instead
			if(CanChooseLateFee == true && IncludLateFee==false){
				amount = lv.getBaseAmount();
				money2.setVisibility(View.GONE);
			}
		}
		// This branch cannot overlap the one above, because it needs a fee of exactly zero. A
		// negative late fee matches neither branch, so the late-fee line keeps its layout default.
		if(Double.parseDouble(lv.getLateFee())==0&&Double.parseDouble(lv.getReduceLatefee())>0){
			money2.setText("违约金："+lv.getReduceLatefee()+"元(已减免)");
			money2.setVisibility(View.VISIBLE);
		}
		if (amount.indexOf(".") > -1) {
			String sday = amount.substring(0, amount.indexOf("."));
			String smonth = amount.substring(amount.indexOf("."),
					amount.length());

		}
		// The amount string is shown exactly as the record holds it, with no number formatting.
		money3.setText(amount);

		txt_time.setText(lv.getCalcDate());

		return convertView;
	}
}
