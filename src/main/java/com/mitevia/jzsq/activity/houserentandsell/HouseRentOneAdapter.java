/*
 * Lists HouseRentBean names in jz_house_rent_item rows and colors the row at selectPosition blue
 * and all other rows color666. refrehList and refrehPosition swap the data or the selection and
 * notify the list to redraw; a null list counts as empty.
 */
package com.mitevia.jzsq.activity.houserentandsell;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mitevia.jzsq.bean.HouseRentBean;
import com.lanvezo.activity.R;

import java.util.List;

/**
 * 筛选项列表（区域、小区、房型、价格、面积、时间、主题），选中项文字显示为蓝色
 */
public class HouseRentOneAdapter extends BaseAdapter {
    private Context context;
    private List<HouseRentBean> list;
    /**
     * Protected so HouseRentTwoAdapter can read it when drawing the selected background.
     */
    protected int selectPosition;// 选中的位置，-1表示未选择

    public HouseRentOneAdapter(Context context, List<HouseRentBean> list, int selectPosition) {
        this.context = context;
        this.list = list;
        this.selectPosition = selectPosition;
    }

    /**
     * 更换列表数据
     */
    public void refrehList(List<HouseRentBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * 更换选中位置
     */
    public void refrehPosition(int selectPosition) {
        this.selectPosition = selectPosition;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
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
        // Rows are recycled, so both color branches below must stay; otherwise a reused view keeps
        // the previous row's color.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.jz_house_rent_item, null);
        }
        TextView tvName = (TextView) convertView.findViewById(R.id.tvName);
        tvName.setText(list.get(position).getName());
        // e.g. selectPosition -1 matches no position, so no row is blue.
        if (position == selectPosition) {
            tvName.setTextColor(context.getResources().getColor(R.color.blue));
        } else {
            tvName.setTextColor(context.getResources().getColor(R.color.color666));
        }
        return convertView;
    }
}
