/*
 * Draws progress steps as a vertical timeline, inflating one row per ApplyInfoBean with its title,
 * the handler's name, an optional opinion and the time. Row decoration depends only on position:
 * the first row is marked finished, and the last has no trailing line.
 */
package com.mitevia.jzsq.activity.applyhistoryinfo;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvezo.activity.R;

import java.util.ArrayList;
import java.util.List;

public class Apply_History_Info_Adapter extends BaseAdapter {

	/**
	 * Replaced by the constructor's argument and by updateList. getCount and getView read it
	 * directly, so it must not be null.
	 */
	private List<ApplyInfoBean> list = new ArrayList<>();
	private Context context;
	private String BillNo = "";
	private String State="";

	public Apply_History_Info_Adapter(Context context, List<ApplyInfoBean> list, String State,String BillNo) {
		super();
		this.context = context;
		this.list = list;
		this.State = State;
		this.BillNo = BillNo;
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
	
	/**
	 * Removes by equals without calling notifyDataSetChanged, so the list view changes only on its
	 * next refresh.
	 */
	public void getDelete(ApplyInfoBean bean) {
		list.remove(bean);
	}

	public void updateList(List<ApplyInfoBean> newList) {
		list = newList;
		notifyDataSetChanged();
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ApplyInfoBean bean = list.get(position);
		View view = LayoutInflater.from(context).inflate(R.layout.apply_history_info_item2, null);
		ImageView ivDot = (ImageView) view.findViewById(R.id.iv_dot);
		TextView txtroom = (TextView) view.findViewById(R.id.txtfroom);// 进度标题
		TextView tvOpinion = (TextView) view.findViewById(R.id.tvOpinion);
		TextView txtproject = (TextView) view.findViewById(R.id.txtfuproject);// 处理人
		TextView txtfudate = (TextView) view.findViewById(R.id.txtfudate);// 处理时间
		View vTopLine = view.findViewById(R.id.vTopLine);
		View vBottomLine = view.findViewById(R.id.vBottomLine);
		// With three rows, row 0 gets the point_finish dot, a polyblue title and no top line; row
		// 1 shows both lines; row 2 has no bottom line. A single row shows neither line.
		if (position == 0) {
			ivDot.setImageResource(R.drawable.point_finish);
			txtroom.setTextColor(context.getResources().getColor(R.color.polyblue));
		} else {
			ivDot.setImageResource(R.drawable.point_normal);
		}
		if (position == 0) {
			vTopLine.setVisibility(View.INVISIBLE);
		} else {
			vTopLine.setVisibility(View.VISIBLE);
		}
		vBottomLine.setVisibility(View.VISIBLE);
		if (position == list.size() - 1) {
			vBottomLine.setVisibility(View.INVISIBLE);
		}
		txtroom.setText(bean.getTitle());
		txtproject.setText("处理人-"+bean.getName());
		// A null or empty opinion hides its view; a non-empty one sets it visible again.
		if (TextUtils.isEmpty(bean.getOpinion())) {
			tvOpinion.setVisibility(View.GONE);
		} else {
			tvOpinion.setText(bean.getOpinion());
			tvOpinion.setVisibility(View.VISIBLE);
		}
		txtfudate.setText(bean.getDealTime());
		return view;
	}
}
