/*
 * Shows a list of FeeBeforeItemBean entries, one row each, with the toll item name, house number
 * and balance. It works on the caller's list reference, and getDelete removes entries by index
 * from that list without refreshing the view.
 */
package com.mitevia.jzsq.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mitevia.jzsq.bean.FeeBeforeItemBean;
import com.lanvezo.activity.R;

import java.util.ArrayList;
import java.util.List;

public class FeeBeforeListAdapter extends BaseAdapter {
	
	private static final String tag = "FeeBeforeListAdapter";
	
    private List<FeeBeforeItemBean> list = new ArrayList<FeeBeforeItemBean>();
    private Context context;
	
	public FeeBeforeListAdapter(Context context,List<FeeBeforeItemBean> list) {  
        this.context = context;
        this.list = list; 
	} 

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public FeeBeforeItemBean getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	
	/**
	 * 删除集合里的位置
	 * @param position
	 */
	public void getDelete(int position) {
		try {
			// This is remove by index; an out-of-range position throws, the exception is
			// swallowed, and the list is left unchanged. The caller still has to call
			// notifyDataSetChanged.
			list.remove(position);
		} catch (Exception e) {
		}
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		View view = null;
		final FeeBeforeItemBean bean = list.get(position);
		LayoutInflater in = LayoutInflater.from(context);
		view = in.inflate(R.layout.jz_item_before_fee_list, null);
		
		TextView txt_TollItemName = (TextView)view.findViewById(R.id.txt_TollItemName);  
	    TextView txt_HouseNumber = (TextView)view.findViewById(R.id.txt_HouseNumber);  
	    TextView txt_BalanceAmount = (TextView)view.findViewById(R.id.txt_BalanceAmount); 
	    
	    txt_TollItemName.setText(bean.getTollItemName() + ""); 
	    // A null or empty house number shows the placeholder text instead, so the field is never
	    // blank.
	    if (!TextUtils.isEmpty(bean.getHouseNumber())) {
		    txt_HouseNumber.setText(bean.getHouseNumber() + "");     
		} else {
			txt_HouseNumber.setText("无房间");   
		}
	    // The balance is prefixed with the yuan sign and shown as its string form with no rounding
	    // or formatting.
	    txt_BalanceAmount.setText("¥" + bean.getBalanceAmount());  
	    
		return view;
	}
}
