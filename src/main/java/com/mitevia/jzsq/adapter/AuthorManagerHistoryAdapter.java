/*
 * Binds a list of AuthorManagerBean records to ListView rows, reusing rows through a ViewHolder
 * kept in each row's tag. The adapter holds the caller's list by reference. That list must not be
 * null, and changes to it appear after notifyDataSetChanged.
 */
package com.mitevia.jzsq.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mitevia.jzsq.bean.AuthorManagerBean;
import com.lanvezo.activity.R;

import java.util.List;

/**
 * 访客邀请记录列表：访客姓名、到访日期、房间、有效时间。
 */
public class AuthorManagerHistoryAdapter extends BaseAdapter {
	private Context context;
	private List<AuthorManagerBean> list;

	public AuthorManagerHistoryAdapter(Context context, List<AuthorManagerBean> list) {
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
		// The position doubles as the id, so ids do not stay with a record when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			// Inflated with a null parent, so the layout params of the XML root are not applied.
			convertView = LayoutInflater.from(context).inflate(R.layout.jz_item_author_manager_history, null);
			holder.tvVisitName = (TextView) convertView.findViewById(R.id.tvVisitName);
			holder.tvVisitTime = (TextView) convertView.findViewById(R.id.tvVisitTime);
			holder.tvHouseName = (TextView) convertView.findViewById(R.id.tvHouseName);
			holder.tvValidTime = (TextView) convertView.findViewById(R.id.tvValidTime);
			// A holder is created only for a new row; a recycled row gets its holder back from the
			// tag.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		AuthorManagerBean bean = list.get(position);
		holder.tvVisitName.setText("访客：" + bean.getVisitName());
		holder.tvVisitTime.setText("到访日期：" + bean.getVisitTime());
		// Community and house names are joined by a single space; a null value is printed as
		// "null" by string concatenation.
		holder.tvHouseName.setText("房间：" + bean.getCommunityName() + " " + bean.getHouseName());
		// 没有有效时间的记录不显示这一行
		if (TextUtils.isEmpty(bean.getValidTime())) {
			// Visibility is set in both branches because a recycled row may still carry the other
			// state.
			holder.tvValidTime.setVisibility(View.GONE);
		} else {
			holder.tvValidTime.setVisibility(View.VISIBLE);
			holder.tvValidTime.setText("有效时间：" + bean.getValidTime());
		}
		return convertView;
	}

	static class ViewHolder {
		private TextView tvVisitName;
		private TextView tvVisitTime;
		private TextView tvHouseName;
		private TextView tvValidTime;
	}
}
