/*
 * Binds a list of EstateBean rows to a list view, showing each bean's Yproject and Ymoney values
 * as two text fields. The adapter keeps the caller's list reference, so getDelete removes from
 * that same list, and the view only refreshes once notifyDataSetChanged is called.
 */
package com.mitevia.jzsq.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mitevia.jzsq.bean.EstateBean;
import com.lanvezo.activity.R;

import java.util.ArrayList;
import java.util.List;

public class Estate_Quiry_Show_Adapter extends BaseAdapter {

	private Context context;
	private List<EstateBean> list = new ArrayList<EstateBean>();

	public Estate_Quiry_Show_Adapter(Context context, List<EstateBean> list) {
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
	
	public void getDelete(EstateBean bean) {
		list.remove(bean);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		View view = null;

		final EstateBean bean = list.get(position);

		LayoutInflater in = LayoutInflater.from(context);
		// A fresh row is inflated on every call and convertView is never reused, so no per-row
		// state survives between binds.
		view = in.inflate(R.layout.estate_quiry_show_item, null);

		TextView txtyproject = (TextView) view.findViewById(R.id.txtyproject);
		TextView txtymoney = (TextView) view.findViewById(R.id.txtymoney);
		
		// Appending an empty string turns whatever the getter returns into a String, so a null
		// value shows as the text "null".
		txtyproject.setText(bean.getYproject() + "");
		txtymoney.setText(bean.getYmoney() + "");

		return view;
	}

}
