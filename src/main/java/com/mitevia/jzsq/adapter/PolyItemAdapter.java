/*
 * Builds a grid of icon-only entries. Each item in imgs is a drawable resource id that is shown as
 * the icon and also stored as the cell's tag, so click handlers can tell entries apart by icon id.
 * The text label is hidden, and every cell is sized to a quarter of the width given.
 */
package com.mitevia.jzsq.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvezo.activity.R;

import java.util.List;

/**
 * 首页快捷入口九宫格，每格一个功能图标；每格的tag为图标的drawable id，点击时据此区分功能
 */
public class PolyItemAdapter extends BaseAdapter {
    private Context mContext;
    private List<Integer> imgs;
    /**
     * Available width in pixels; each cell is a quarter of it.
     */
    private int width;

    public PolyItemAdapter(int width, Context mContext, List<Integer> imgs) {
        this.width = width;
        this.mContext = mContext;
        this.imgs = imgs;
    }

    @Override
    public int getCount() {
        return imgs.size();
    }

    @Override
    public Object getItem(int position) {
        return imgs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.moduleitemwf, null);
        }
        ImageView img = (ImageView) convertView.findViewById(R.id.itemimg);
        TextView t = (TextView) convertView.findViewById(R.id.itemtext);
        RelativeLayout rl = (RelativeLayout) convertView.findViewById(R.id.rl);
        // 每格宽为四分之一屏宽
        rl.setLayoutParams(new LayoutParams(width / 4, LayoutParams.WRAP_CONTENT));
        img.setImageResource(imgs.get(position));
        // The label is hidden on every call, so only the icon shows.
        t.setVisibility(View.GONE);
        // Two entries with the same icon id cannot be told apart by this tag.
        convertView.setTag(imgs.get(position));
        return convertView;
    }
}
