/*
 * Uses the same cell layout and binding as LifeServiceAdapter, but gives each new cell a fixed
 * width so that four cells fit across the width passed in.
 */
package com.mitevia.jzsq.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mitevia.jzsq.bean.EShopItem;
import com.lanvezo.activity.R;

import java.util.List;

/**
 * 首页自定义电商入口九宫格，每格显示电商名称
 */
public class LifewebAdapter extends BaseAdapter {
    private Context mContext;
    private List<EShopItem> items;
    /**
     * Available width in pixels; each cell takes a quarter of it.
     */
    private int width;

    public LifewebAdapter(int width, Context mContext, List<EShopItem> items) {
        this.width = width;
        this.mContext = mContext;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.jz_item_life_service, null);
            // 每格宽为四分之一屏宽
            convertView.setLayoutParams(new AbsListView.LayoutParams(width / 4, AbsListView.LayoutParams.WRAP_CONTENT));
        }
        TextView t = (TextView) convertView.findViewById(R.id.itemtext);
        t.setText(items.get(position).getEShopName());
        return convertView;
    }
}
