/*
 * Lists the cars added so far, showing each plate text with a delete icon. Tapping the icon
 * records the row position and opens a confirmation dialog. On confirm, the car is removed from
 * the list the adapter shares with its caller, the list is refreshed, and VisitorPassActivity is
 * asked to redisplay its list.
 */
package com.mitevia.jzsq.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mitevia.jzsq.activity.VisitorPassActivity;
import com.mitevia.jzsq.bean.CarBean;
import com.mitevia.jzsq.util.CommonUtils;
import com.lanvezo.activity.R;

import java.util.List;

public class AddedCarAdapter extends BaseAdapter {

	private Context context;
	private List<CarBean> carList;
	private EditCarClickListener editCarListener;
	/**
	 * Set on every getView call to the row being bound; it only holds meaning during that call.
	 */
	private ViewHolder holder;

	public AddedCarAdapter(Context context, List<CarBean> carList) {
		this.context = context;
		this.carList = carList;
		editCarListener = new EditCarClickListener();
	}

	@Override
	public int getCount() {
		return carList.size();
	}

	@Override
	public Object getItem(int position) {
		return carList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CarBean carBean = carList.get(position);
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.jz_item_added_car, null);
			holder.tvCarNum = (TextView) convertView.findViewById(R.id.tvCarNum);
			holder.ivDelete = (ImageView) convertView.findViewById(R.id.ivDelete);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tvCarNum.setText(carBean.getCarNum());
		// The row position rides on the icon's tag because one listener instance serves every row.
		holder.ivDelete.setTag(position);
		holder.ivDelete.setOnClickListener(editCarListener);
		return convertView;
	}

	/**
	 * Written by each delete tap and read by the confirm handler, so it names the row of the
	 * latest tap.
	 */
	public int position;

	private class EditCarClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			position = (Integer) v.getTag();
			switch (v.getId()) {
			case R.id.ivDelete:
				CommonUtils.showDeleteCarDialog(context,"您确定要删除此车辆吗？");
				CommonUtils.tvConfirm.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						CommonUtils.dismissInfoNoticeDialog();
						// Removal is by index from the caller's own list object, since the
						// constructor keeps the reference it was given.
						carList.remove(position);
						notifyDataSetChanged();
						if (context instanceof VisitorPassActivity) {
							((VisitorPassActivity) context).showAddedCarList();
						} else if (context instanceof VisitorPassActivity) {
							((VisitorPassActivity) context).showAddedCarList();
						}
					}
				});
				break;
			default:
				break;
			}
		}
	}

	static class ViewHolder {
		private TextView tvCarNum;
		private ImageView ivDelete;
	}
}
