/*
 * Shows a goods item's number and its pictures. goodsId and the already loaded adList arrive as
 * extras, and the list is handed to SeveralThumbnailView. showPictureDetail reads the clicked
 * index back from that view and opens the picture in a full-screen dialog through the static
 * showPicture, which needs only an activity and a url.
 */
package com.mitevia.jzsq.activity;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.mitevia.jzsq.activity.base.BaseActivity;
import com.mitevia.jzsq.bean.ADInfo;
import com.mitevia.jzsq.util.ImageLoadUtils;
import com.lanvezo.activity.R;
import com.lanvezo.view.SeveralThumbnailView;

import java.util.List;

/**
 * 商品详情（跳蚤市场、我的发布点击进入）：传入 goodsId 和列表中已加载的图片 adList，点击图片查看大图
 */
public class GoodsDetailActivity extends BaseActivity {
    private ImageButton btnback;
    private TextView txttitle;
    private TextView tvGoodsId;
    private SeveralThumbnailView severalThumbnailView;
    private List<ADInfo> adList;

    @SuppressWarnings("unchecked")
    @Override
    protected void setUpViewAndData() {
        setContentView(R.layout.jz_goods_detail_activity);
        btnback = (ImageButton) findViewById(R.id.top_img_back);
        btnback.setImageResource(R.drawable.d_topback);
        btnback.setVisibility(View.VISIBLE);
        btnback.setBackgroundResource(R.drawable.btn_back_bg);
        btnback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        txttitle = (TextView) findViewById(R.id.txtname);
        txttitle.setText("商品详情");
        tvGoodsId = (TextView) findViewById(R.id.tvGoodsId);
        // getIntExtra returns 0 when goodsId is missing, so the label then shows number 0.
        tvGoodsId.setText("商品编号：" + getIntent().getIntExtra("goodsId", 0));
        // This is an unchecked cast of a serializable extra. When adList is absent, null is handed
        // to setAdList.
        adList = (List<ADInfo>) getIntent().getSerializableExtra("adList");
        severalThumbnailView = (SeveralThumbnailView) findViewById(R.id.severalThumbnailView);
        severalThumbnailView.setAdList(adList);
    }

    /**
     * 查看点击的图片大图
     */
    public void showPictureDetail() {
        // Uses the view's own adList and clickPos fields, so it must run after the view has
        // recorded a click.
        showPicture(this, severalThumbnailView.adList.get(severalThumbnailView.clickPos).getUrl());
    }

    /**
     * 在对话框中显示一张图片，点击关闭
     */
    static void showPicture(BaseActivity activity, String url) {
        final Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        ImageView imageView = new ImageView(activity);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        ImageLoadUtils.loadImage(ImageLoadUtils.initImageLoad(activity),
                url != null && url.startsWith("/") ? "file://" + url : url, imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The image fills the dialog, so a tap anywhere on it closes the dialog.
                dialog.dismiss();
            }
        });
        dialog.setContentView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        dialog.show();
    }
}
