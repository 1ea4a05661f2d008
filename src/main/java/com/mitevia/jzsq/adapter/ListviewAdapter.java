/*
 * Shows a list of strings, one per row, with an optional second name per row taken from Namelist
 * and a check box marking the entry equal to selectedName. Each of the three constructors sets
 * either no extra field, only selectedName, or only Namelist. Every row is inflated fresh, and the
 * last row hides its divider line.
 */
package com.mitevia.jzsq.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.lanvezo.activity.R;

import java.util.ArrayList;

public class ListviewAdapter extends BaseAdapter {
	private Context context;

	private ArrayList<String> list;

	private String selectedName;
	private ArrayList<String> Namelist;
	/**
	 * This field is reassigned on every getView call and only refers to the row being bound.
	 */
	private ViewHolder viewHolder = null;

	public ListviewAdapter(Context context, ArrayList<String> list) {
		this.context = context;
		this.list = list;
	}

	public ListviewAdapter(Context context, ArrayList<String> list,
			String selectedName) {
		this.context = context;
		this.list = list;
		this.selectedName = selectedName;

	}

	public ListviewAdapter(Context context, ArrayList<String> list,
			ArrayList<String> Namelist) {
		this.context = context;
		this.list = list;
		this.Namelist = Namelist;

	}

	@Override
	public int getCount() {
		// A null list gives a count of 0, so an empty list view is shown instead of an exception.
		if (list != null) {
			return list.size();
		}
		return 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position boxed as an Integer, not the string at that position.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;

		viewHolder = new ViewHolder();
		view = LayoutInflater.from(context).inflate(R.layout.item, null);
		viewHolder.textView = (TextView) view.findViewById(R.id.itemText);
		viewHolder.NameText = (TextView) view.findViewById(R.id.NameText);
		viewHolder.tv_line = (TextView) view.findViewById(R.id.tv_line);
		viewHolder.mCheckBox = (CheckBox) view.findViewById(R.id.checkbox);
		view.setTag(viewHolder);
		// The catch covers a Namelist shorter than list. For example, with 3 items and 2 names,
		// position 2 throws, the stack trace is printed, and that row's name view is not made
		// visible.
		try {
			if (Namelist != null && !TextUtils.isEmpty(Namelist.get(position))) {
				viewHolder.NameText.setText(Namelist.get(position));
				viewHolder.NameText.setVisibility(View.VISIBLE);
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		viewHolder.textView.setText(list.get(position));
		// Only the final row hides its divider, so the list does not end with a trailing line.
		if (position == list.size() - 1) {
			viewHolder.tv_line.setVisibility(View.GONE);
		}
		// Uses the selected state, not the checked state, and only an exact, non-empty string
		// match marks a row.
		if (!TextUtils.isEmpty(selectedName)
				&& selectedName.equals(list.get(position))) {
			viewHolder.mCheckBox.setSelected(true);
		} else {
			viewHolder.mCheckBox.setSelected(false);
		}
		return view;
	}

	static class ViewHolder {
		private TextView textView;
		private TextView NameText;
		private CheckBox mCheckBox;
		private TextView tv_line;

	}

}
