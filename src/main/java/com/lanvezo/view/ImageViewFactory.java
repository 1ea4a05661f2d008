/*
 * Builds a stretch-to-fill ImageView for the banner. An empty URL uses the banner02 drawable
 * directly; any other URL is loaded through Universal Image Loader with banner02 as the
 * placeholder, empty-URI and failure image, cached in memory and on disk.
 */
package com.lanvezo.view;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.lanvezo.activity.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 生成轮播图用的ImageView
 */
public class ImageViewFactory {

    /**
     * @param url 图片地址，为空时显示默认广告图
     */
    public static ImageView getImageView(Context context, String url) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        if (TextUtils.isEmpty(url)) {
            imageView.setImageResource(R.drawable.banner02);
        } else {
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .showStubImage(R.drawable.banner02)
                    .showImageForEmptyUri(R.drawable.banner02)
                    .showImageOnFail(R.drawable.banner02)
                    .cacheInMemory(true).cacheOnDisc(true).build();
            ImageLoader.getInstance().displayImage(url, imageView, options);
        }
        return imageView;
    }
}
