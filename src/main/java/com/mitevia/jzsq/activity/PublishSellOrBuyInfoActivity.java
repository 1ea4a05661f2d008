package com.mitevia.jzsq.activity;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.mitevia.jzsq.activity.base.BaseActivity;
import com.mitevia.jzsq.bean.ADInfo;
import com.mitevia.jzsq.bean.GoodsBean;
import com.mitevia.jzsq.util.CommonUtils;
import com.mitevia.jzsq.util.ToastUtil;
import com.mitevia.jzsq.webservice.WebServiceUtil;
import com.lanvezo.activity.R;
import com.lanvezo.view.SeveralThumbnailView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 出售/求购信息（我的发布中编辑进入）：传入 goods 和图片 accessoryList。
 * 图片可点击查看、长按删除，点击“拍照”从相册或相机添加
 */
public class PublishSellOrBuyInfoActivity extends BaseActivity {
    private ImageButton btnback;
    private TextView txttitle;
    private TextView tvGoodsInfo;
    private SeveralThumbnailView severalThumbnailView;
    private GoodsBean goods;
    /** 与图片控件的列表下标一致，长按删除时两边同时移除 */
    public List<ADInfo> accessoryList;

    @SuppressWarnings("unchecked")
    @Override
    protected void setUpViewAndData() {
        setContentView(R.layout.jz_publish_sell_buy_activity);
        goods = (GoodsBean) getIntent().getSerializableExtra("goods");
        accessoryList = (List<ADInfo>) getIntent().getSerializableExtra("accessoryList");
        if (accessoryList == null) {
            accessoryList = new ArrayList<ADInfo>();
        }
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
        tvGoodsInfo = (TextView) findViewById(R.id.tvGoodsInfo);
        if (goods == null) {
            txttitle.setText("发布信息");
        } else {
            txttitle.setText(goods.getInfoCategory() + "信息");
            tvGoodsInfo.setText(goods.getGoodsTitle() + "\n" + goods.getNewLevel() + " / "
                    + CommonUtils.getRemainTwoDecimal(goods.getPrice()));
        }
        severalThumbnailView = (SeveralThumbnailView) findViewById(R.id.severalThumbnailView);
        try {
            severalThumbnailView.bindAccessory(accessoryList);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 查看点击的图片大图
     */
    public void showPictureDetail() {
        GoodsDetailActivity.showPicture(this, severalThumbnailView.adList.get(severalThumbnailView.clickPos).getUrl());
    }

    /**
     * 删除服务器上的图片，结果（100成功、103、107）发给 handler
     */
    public void deletePictureById(int position, final Handler handler) {
        if (!CommonUtils.isNetworkAvailable(this)) {
            ToastUtil.toastShort(this, "没有连接网络");
            return;
        }
        JSONObject js = new JSONObject();
        try {
            js.put("ID", accessoryList.get(position).getPictureId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final String strEntity = js.toString();
        new Thread(new Runnable() {
            public void run() {
                WebServiceUtil.getServiceResponse("http://tempuri.org/", "DeleteFleaMarketPicture", strEntity, 201, handler);
            }
        }).start();
    }

    /**
     * 相册（1）或拍照（2）选取的图片加在“拍照”一项之前
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        String path = null;
        if (requestCode == 1 && data != null && data.getData() != null) {
            path = data.getData().toString();
        } else if (requestCode == 2) {
            path = CommonUtils.theLarge;
        }
        if (path == null) {
            return;
        }
        ADInfo adInfo = new ADInfo();
        adInfo.setUrl(path);
        adInfo.setPictureId(-1);// 仅本地的图片
        List<ADInfo> list = severalThumbnailView.adList;
        int index = list.size();
        if (index > 0 && "拍照".equals(list.get(index - 1).getUrl())) {
            index--;
        }
        list.add(index, adInfo);
        if (list != accessoryList) {
            accessoryList.add(index, adInfo);
        }
        severalThumbnailView.setAdList(list);
    }
}
