/*
 * Shows a list of attachments as a four-column grid of thumbnails and opens the tapped one full
 * screen. bind copies each Accessory's URL and id into ADInfo entries held in adList, which both
 * the ThumbnailAdapter and the click handler read, so a grid position indexes adList directly. A
 * tap shows the large image only after bindActivty has supplied an Activity; until then clicks do
 * nothing.
 */
package com.lanvezo.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mitevia.jzsq.adapter.ThumbnailAdapter;
import com.mitevia.jzsq.bean.ADInfo;
import com.mitevia.jzsq.bean.Accessory;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 附件图片：以缩略图显示，点击查看大图
 */
public class AccessoriesView extends LinearLayout {
    private Activity mActivity;
    private MyGridView mGridView;
    /**
     * Rebuilt by bind; positions match the grid's positions because the adapter is given this same
     * list.
     */
    private List<ADInfo> adList = new ArrayList<ADInfo>();

    public AccessoriesView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);
        mGridView = new MyGridView(context);
        mGridView.setNumColumns(4);
        // 10dp converted to pixels, so at density 2.0 the spacing is 20px.
        int space = (int) (10 * getResources().getDisplayMetrics().density);
        mGridView.setVerticalSpacing(space);
        mGridView.setHorizontalSpacing(space);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                showBigPicture(adList.get(position).getUrl());
            }
        });
        addView(mGridView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * 所在的页面，用于显示大图
     */
    public void bindActivty(Activity activity) {
        this.mActivity = activity;
    }

    /**
     * 显示附件列表
     */
    public void bind(List<Accessory> accessories) throws Exception {
        // Cleared first so rebinding replaces the entries instead of appending; a null list throws
        // NullPointerException in the loop.
        adList.clear();
        for (Accessory accessory : accessories) {
            ADInfo info = new ADInfo();
            info.setUrl(accessory.getUrl());
            info.setPictureId(accessory.getId());
            adList.add(info);
        }
        mGridView.setAdapter(new ThumbnailAdapter(getContext(), adList));
    }

    private void showBigPicture(String url) {
        // Without an Activity from bindActivty there is no page to host the dialog, so the tap is
        // ignored.
        if (mActivity == null) {
            return;
        }
        final Dialog dialog = new Dialog(mActivity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        ImageView imageView = new ImageView(mActivity);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // Tapping anywhere on the full-screen image closes it.
        imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        ImageLoader.getInstance().displayImage(url, imageView);
        dialog.setContentView(imageView);
        dialog.show();
    }
}
