/*
 * Draws the same rows as HouseRentOneAdapter plus a row background: white for the selected
 * position and the background color for the rest.
 */
package com.mitevia.jzsq.activity.houserentandsell;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.mitevia.jzsq.bean.HouseRentBean;
import com.lanvezo.activity.R;

import java.util.List;

/**
 * 区域筛选的左侧列表（城市或区域），选中项为白色底、蓝色字
 */
public class HouseRentTwoAdapter extends HouseRentOneAdapter {

    public HouseRentTwoAdapter(Context context, List<HouseRentBean> list, int selectPosition) {
        super(context, list, selectPosition);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        // Set in both cases because the view may be recycled from a row in the other state.
        view.setBackgroundColor(view.getResources().getColor(position == selectPosition ? R.color.white : R.color.background));
        return view;
    }
}
