/*
 * Shows a list of Bluetooth names with a tick beside the one equal to selectedName, which is fixed
 * at construction. getCount returns 0 for a null list rather than throwing.
 */
package com.mitevia.jzsq.adapter;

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

/**
 * 蓝牙门禁选择列表：每行一个门禁蓝牙名称，selectedName 相同的一行打勾。
 */
public class BleSeleListviewAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<String> list;
	/**
	 * When this is null or empty, no row is ticked.
	 */
	private String selectedName;

	public BleSeleListviewAdapter(Context context, ArrayList<String> list,
			String selectedName) {
		this.context = context;
		this.list = list;
		this.selectedName = selectedName;
	}

	@Override
	public int getCount() {
		if (list != null) {
			return list.size();
		}
		return 0;
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.jz_item_ble_select, null);
			holder.tvBleName = (TextView) convertView.findViewById(R.id.tvBleName);
			holder.ivSelected = (ImageView) convertView.findViewById(R.id.ivSelected);
			// Held as a plain View because only its visibility is changed.
			holder.tv_line = convertView.findViewById(R.id.tv_line);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tvBleName.setText(list.get(position));
		// 最后一行不显示分割线
		holder.tv_line.setVisibility(position == list.size() - 1 ? View.GONE : View.VISIBLE);
		if (!TextUtils.isEmpty(selectedName) && selectedName.equals(list.get(position))) {
			holder.ivSelected.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE rather than GONE keeps the tick's space, so names stay aligned whether or
			// not they are ticked.
			holder.ivSelected.setVisibility(View.INVISIBLE);
		}
		return convertView;
	}

	static class ViewHolder {
		private TextView tvBleName;
		private ImageView ivSelected;
		private View tv_line;
	}
}
