/*
 * Binds a list of ClientCodeBean to rows inflated from R.layout.item. Each row shows "name（client
 * code）" as its main text and shows the community name in a second text view only when that name
 * is non-empty. A new row is inflated on every getView call, and the divider is hidden on the last
 * row.
 */
package com.mitevia.jzsq.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mitevia.jzsq.bean.ClientCodeBean;
import com.lanvezo.activity.R;

import java.util.List;

/**
 * 客户号列表：每行显示“姓名（客户号）”和所在小区，与 ListviewAdapter 的行样式相同
 */
public class YJClientCodeAdapter extends BaseAdapter {
	private Context context;
	private List<ClientCodeBean> list;

	public YJClientCodeAdapter(Context context, List<ClientCodeBean> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows, so the adapter can be attached before data arrives.
		// getItem and getView still read the list directly.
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
		// convertView is ignored and the row is inflated with no parent, so every call yields a
		// new row. A visibility change such as the hidden divider never leaks into another
		// position.
		View view = LayoutInflater.from(context).inflate(R.layout.item, null);
		TextView textView = (TextView) view.findViewById(R.id.itemText);
		TextView NameText = (TextView) view.findViewById(R.id.NameText);
		TextView tv_line = (TextView) view.findViewById(R.id.tv_line);
		ClientCodeBean bean = list.get(position);
		// A null entry leaves the row's texts and visibility as the layout defines them.
		if (bean != null) {
			textView.setText(bean.getName() + "（" + bean.getClientCode() + "）");
			if (!TextUtils.isEmpty(bean.getCommunityName())) {
				NameText.setText(bean.getCommunityName());
				NameText.setVisibility(View.VISIBLE);
			}
		}
		// 最后一行不显示分割线
		if (position == list.size() - 1) {
			// With three items, only position 2 equals size() - 1 = 2, so only that row loses its
			// divider.
			tv_line.setVisibility(View.GONE);
		}
		return view;
	}
}
