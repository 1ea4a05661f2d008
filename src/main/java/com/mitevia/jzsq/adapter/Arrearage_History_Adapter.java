/*
 * Shows a list of arrearage records, one freshly inflated row per record with its toll item,
 * amount and payment state.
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

public class Arrearage_History_Adapter extends BaseAdapter{

	private Context context;
	private List<ArrearageBean> list=new ArrayList<ArrearageBean>();

	
	public Arrearage_History_Adapter(Context context,List<ArrearageBean> list) {
		this.context=context;
		this.list=list;
	}
	@Override
	public int getCount() {
		return this.list.size();
	}
	@Override
	public Object getItem(int position) {
		return this.list.get(position);
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	public void getDelete(HomeBean room){
		this.list.remove(room);
	}
	
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ArrearageBean arrearage=(ArrearageBean) this.list.get(position);
		// convertView is ignored, so each row starts from the layout's initial state and the
		// last-row hiding below cannot carry over to other rows.
		View view=LayoutInflater.from(context).inflate(R.layout.arrearage_history_item, null);

		TextView txt_name=(TextView)view.findViewById(R.id.txt_name);
		TextView txt_money_two=(TextView)view.findViewById(R.id.txt_money_two);
		TextView txt_money_three=(TextView)view.findViewById(R.id.txt_money_three);
		
	    LinearLayout layxu=(LinearLayout)view.findViewById(R.id.layxu);
		// Only the final row hides layxu; INVISIBLE keeps its space in the layout, unlike GONE.
		if(list.size()-1==position){
			layxu.setVisibility(View.INVISIBLE);
		}
		
		// Prepending an empty string turns each value into text, so a null field shows as "null"
		// instead of failing.
		txt_name.setText(""+arrearage.getTollItem());
		txt_money_two.setText(""+arrearage.getAmount());
		txt_money_three.setText(""+arrearage.getPayState());
		
		return view;
	}
	
}
