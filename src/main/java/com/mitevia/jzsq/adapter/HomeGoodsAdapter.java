/*
 * Fills a two-column goods grid. Each cell loads its image through Universal Image Loader from the
 * describe field and shows the title, the current price and a struck-through original price, both
 * formatted to two decimals. The square image size and the strike-through flag are set only when a
 * new cell is inflated, and reused cells keep both.
 */
package com.mitevia.jzsq.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mitevia.jzsq.bean.GoodsBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.lanvezo.activity.R;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 首页推荐商品：图片（PicUrl存于describe）、名称、现价、原价
 */
public class HomeGoodsAdapter extends BaseAdapter {
    private Context mContext;
    private List<GoodsBean> list;
    /**
     * Available width in pixels; each image is half of it minus 20.
     */
    private int width;
    private DisplayImageOptions options;
    /**
     * Always prints two decimals, so 12.5 shows as 12.50 and 3 as 3.00.
     */
    private DecimalFormat df = new DecimalFormat("0.00");

    public HomeGoodsAdapter(int width, Context mContext, List<GoodsBean> list) {
        this.width = width;
        this.mContext = mContext;
        this.list = list;
        // The same placeholder is shown while loading, for an empty URL and on failure. Images are
        // cached both in memory and on disc.
        options = new DisplayImageOptions.Builder().showStubImage(R.drawable.sptj2)
                .showImageForEmptyUri(R.drawable.sptj2).showImageOnFail(R.drawable.sptj2)
                .cacheInMemory(true).cacheOnDisc(true).build();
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
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.jz_item_home_goods, null);
            holder = new ViewHolder();
            holder.ivGoods = (ImageView) convertView.findViewById(R.id.ivGoods);
            holder.tvGoodsName = (TextView) convertView.findViewById(R.id.tvGoodsName);
            holder.tvNowPrice = (TextView) convertView.findViewById(R.id.tvNowPrice);
            holder.tvOldPrice = (TextView) convertView.findViewById(R.id.tvOldPrice);
            // 两列，图片为正方形
            int imgWidth = width / 2 - 20;
            holder.ivGoods.setLayoutParams(new LinearLayout.LayoutParams(imgWidth, imgWidth));
            // Replaces all the paint flags with strike-through plus anti-aliasing.
            holder.tvOldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        GoodsBean bean = list.get(position);
        // The image URL is read from describe, not from a dedicated picture field.
        ImageLoader.getInstance().displayImage(bean.getDescribe(), holder.ivGoods, options);
        holder.tvGoodsName.setText(bean.getGoodsTitle());
        holder.tvNowPrice.setText("￥" + df.format(bean.getPrice()));
        holder.tvOldPrice.setText("￥" + df.format(bean.getOriPrice()));
        return convertView;
    }

    private static class ViewHolder {
        ImageView ivGoods;
        TextView tvGoodsName, tvNowPrice, tvOldPrice;
    }
}
