/*
 * Lists activity sign-ups using the news-item layout. Each row shows the title, the sign-up period
 * in the brief slot, a date and an optional image. With no ViewHolder, the views are looked up on
 * every call.
 */
package com.mitevia.jzsq.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mitevia.jzsq.bean.HomeBean;
import com.mitevia.jzsq.util.DateUtil;
import com.mitevia.jzsq.util.ImageLoadUtils;
import com.lanvezo.activity.R;

import java.util.List;

/**
 * 我的活动报名列表：活动标题、图片和报名时间
 */
public class MyActivitySignupAdapter extends BaseAdapter {
    private Context context;
    private List<HomeBean> list;
    private Object[] imageLoadObj;

    public MyActivitySignupAdapter(Context context, List<HomeBean> list) {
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
            // Reuses jz_home_news_item, so its tvNewsBrief slot carries the sign-up period instead
            // of a summary.
            convertView = LayoutInflater.from(context).inflate(R.layout.jz_home_news_item, null);
        }
        ImageView ivImg = (ImageView) convertView.findViewById(R.id.ivNewsImg);
        TextView tvTitle = (TextView) convertView.findViewById(R.id.tvNewsTitle);
        TextView tvBrief = (TextView) convertView.findViewById(R.id.tvNewsBrief);
        TextView tvDate = (TextView) convertView.findViewById(R.id.tvNewsDate);
        HomeBean bean = list.get(position);
        tvTitle.setText(bean.getHtitle());
        // 报名时间：开始 至 结束
        tvBrief.setText("报名时间：" + DateUtil.getCommonDate(bean.gethSignupStartTime()) + " 至 "
                + DateUtil.getCommonDate(bean.gethSignupEndTime()));
        // The row date comes from hdate, separately from the sign-up start and end times.
        tvDate.setText(DateUtil.getCommonDate(bean.getHdate()));
        // Hides the image when the URL is null or zero-length; VISIBLE is set again in the other
        // branch for recycled rows.
        if (bean.getHimg() == null || bean.getHimg().length() == 0) {
            ivImg.setVisibility(View.GONE);
        } else {
            ivImg.setVisibility(View.VISIBLE);
            ImageLoadUtils.loadImage(imageLoadObj, bean.getHimg(), ivImg);
        }
        return convertView;
    }
}
