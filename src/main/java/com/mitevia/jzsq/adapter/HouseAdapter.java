/*
 * Binds HouseBean listings to rows showing an image, a title, a summary of community, room type
 * and area, a price and a publish date. Rows are reused, but with no ViewHolder each call looks up
 * the child views again.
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

import com.mitevia.jzsq.bean.HouseBean;
import com.mitevia.jzsq.util.DateUtil;
import com.mitevia.jzsq.util.ImageLoadUtils;
import com.lanvezo.activity.R;

import java.util.List;

/**
 * 房屋出租/出售列表：图片、标题、小区、房型、面积、价格
 */
public class HouseAdapter extends BaseAdapter {
    private Context context;
    private List<HouseBean> list;
    /**
     * Image-loader handle from ImageLoadUtils, created once per adapter.
     */
    private Object[] imageLoadObj;

    public HouseAdapter(Context context, List<HouseBean> list) {
        this.context = context;
        this.list = list;
        imageLoadObj = ImageLoadUtils.initImageLoad(context);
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.jz_house_item, null);
        }
        ImageView ivHouse = (ImageView) convertView.findViewById(R.id.ivHouse);
        TextView tvHouseTitle = (TextView) convertView.findViewById(R.id.tvHouseTitle);
        TextView tvHouseInfo = (TextView) convertView.findViewById(R.id.tvHouseInfo);
        TextView tvHousePrice = (TextView) convertView.findViewById(R.id.tvHousePrice);
        TextView tvHouseTime = (TextView) convertView.findViewById(R.id.tvHouseTime);
        HouseBean bean = list.get(position);
        tvHouseTitle.setText(bean.getTitle());
        // For example, community A with room type 2室1厅 and area 89 gives "A  2室1厅  89㎡", with two
        // spaces between the parts.
        tvHouseInfo.setText(bean.getCommunityName() + "  " + bean.getRoomType() + "  " + bean.getArea() + "㎡");
        // The price string is shown as received, with no formatting or unit added.
        tvHousePrice.setText(bean.getPrice());
        tvHouseTime.setText(DateUtil.getCommonDate(bean.getPublishTime()));
        if (TextUtils.isEmpty(bean.getPicUrl())) {
            // Setting the default image here also replaces any picture left on a recycled row.
            ivHouse.setImageResource(R.drawable.ic_moren);
        } else {
            ImageLoadUtils.loadImage(imageLoadObj, bean.getPicUrl(), ivHouse);
        }
        return convertView;
    }
}
