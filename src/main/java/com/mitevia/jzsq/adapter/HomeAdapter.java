/*
 * Renders HomeBean news items. Each row shows a title prefixed by its category, a brief, a
 * formatted date and an optional image, and read items are greyed. One image-loader handle from
 * ImageLoadUtils is created per adapter and reused for every row. getList returns the same list
 * the adapter reads, so callers can change it and then notify the adapter.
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

import com.mitevia.jzsq.bean.HomeBean;
import com.mitevia.jzsq.util.DateUtil;
import com.mitevia.jzsq.util.ImageLoadUtils;
import com.lanvezo.activity.R;

import java.util.List;

/**
 * 资讯列表：标题、分类、简介、时间和图片，已读的标题显示为灰色
 */
public class HomeAdapter extends BaseAdapter {
    private Context context;
    private List<HomeBean> list;
    /**
     * Handle returned by initImageLoad and passed back unchanged into loadImage.
     */
    private Object[] imageLoadObj;

    public HomeAdapter(Context context, List<HomeBean> list) {
        this.context = context;
        this.list = list;
        imageLoadObj = ImageLoadUtils.initImageLoad(context);
    }

    public List<HomeBean> getList() {
        return list;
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
            convertView = LayoutInflater.from(context).inflate(R.layout.jz_home_news_item, null);
            holder = new ViewHolder();
            holder.ivImg = (ImageView) convertView.findViewById(R.id.ivNewsImg);
            holder.tvTitle = (TextView) convertView.findViewById(R.id.tvNewsTitle);
            holder.tvBrief = (TextView) convertView.findViewById(R.id.tvNewsBrief);
            holder.tvDate = (TextView) convertView.findViewById(R.id.tvNewsDate);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        HomeBean bean = list.get(position);
        // For example, category 公告 with title X gives "[ 公告 ]  X". An empty or null category shows
        // the title alone.
        if (TextUtils.isEmpty(bean.gethCategoryName())) {
            holder.tvTitle.setText(bean.getHtitle());
        } else {
            holder.tvTitle.setText("[ " + bean.gethCategoryName() + " ]  " + bean.getHtitle());
        }
        // 已读的资讯标题置灰
        if (bean.isRead()) {
            // Both colours are set on every call because a recycled row keeps its previous colour.
            holder.tvTitle.setTextColor(context.getResources().getColor(R.color.color78));
        } else {
            holder.tvTitle.setTextColor(0xFF333333);
        }
        // An empty or null brief shows the placeholder 暂无简介.
        holder.tvBrief.setText(TextUtils.isEmpty(bean.getBriefbontent()) ? "暂无简介" : bean.getBriefbontent());
        holder.tvDate.setText(DateUtil.getCommonDate(bean.getHdate()));
        if (TextUtils.isEmpty(bean.getHimg())) {
            // GONE collapses the image slot so the text fills the row; VISIBLE is set again in the
            // other branch for recycled rows.
            holder.ivImg.setVisibility(View.GONE);
        } else {
            holder.ivImg.setVisibility(View.VISIBLE);
            ImageLoadUtils.loadImage(imageLoadObj, bean.getHimg(), holder.ivImg);
        }
        return convertView;
    }

    static class ViewHolder {
        ImageView ivImg;
        TextView tvTitle;
        TextView tvBrief;
        TextView tvDate;
    }
}
