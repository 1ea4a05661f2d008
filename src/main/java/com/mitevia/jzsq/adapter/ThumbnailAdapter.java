/*
 * Fills a grid of square thumbnails from a list of ADInfo, loading each item's url into an
 * ImageView through the shared Universal Image Loader singleton. The constructor builds one
 * DisplayImageOptions object that every cell reuses. It uses the same placeholder drawable while
 * loading, for an empty uri and on failure, and it caches in memory and on disk. getView reuses
 * the ImageView it is given. An item whose url is exactly "拍照" shows the add icon instead of
 * loading anything, and a url starting with "/" is loaded as a local file.
 */
package com.mitevia.jzsq.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.mitevia.jzsq.bean.ADInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.lanvezo.activity.R;

import java.util.List;

/**
 * 图片缩略图九宫格；地址为“拍照”的一格显示添加图标
 */
public class ThumbnailAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * The list is held by reference, so getCount and getView see any later change to it once the
     * view is told to refresh.
     */
    private List<ADInfo> list;
    private DisplayImageOptions options;

    public ThumbnailAdapter(Context mContext, List<ADInfo> list) {
        this.mContext = mContext;
        this.list = list;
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
        ImageView imageView;
        // A new cell is built only when there is no recycled view, so the size and scale type set
        // here carry over to every reuse.
        if (convertView == null) {
            imageView = new ImageView(mContext);
            // 每格 60dp 见方
            int size = (int) (60 * mContext.getResources().getDisplayMetrics().density);
            // The size converts 60dp to pixels and is truncated by the int cast. For example, a
            // density of 2.0 gives a 120 by 120 cell and 1.5 gives 90 by 90.
            imageView.setLayoutParams(new AbsListView.LayoutParams(size, size));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        } else {
            imageView = (ImageView) convertView;
        }
        String url = list.get(position).getUrl();
        if ("拍照".equals(url)) {
            // A recycled view may still have a pending load from an earlier position, so it is
            // cancelled first; otherwise that load could finish later and replace the add icon.
            ImageLoader.getInstance().cancelDisplayTask(imageView);
            imageView.setImageResource(R.drawable.icon_add);
        } else {
            // 本地文件路径补上 file:// 前缀
            if (url != null && url.startsWith("/")) {
                url = "file://" + url;
            }
            ImageLoader.getInstance().displayImage(url, imageView, options);
        }
        return imageView;
    }
}
