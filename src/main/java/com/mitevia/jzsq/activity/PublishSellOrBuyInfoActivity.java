/*
 * Form for publishing a new buy or sell listing, or for editing one passed in as the goods extra.
 * When goods is present, the fields are prefilled and its ID is sent; otherwise ID 0 is sent.
 * accessoryList from the intent, or an empty list, is bound to the thumbnail view. publish
 * validates the input and sends PublishFleaMarket, and its reply closes the screen.
 * showPictureDetail and deletePictureById are public helpers for viewing and deleting thumbnails.
 * onActivityResult adds picked or captured images.
 */
package com.mitevia.jzsq.activity;

import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.mitevia.jzsq.activity.base.PlainTitleActivity;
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
 * 发布出售/求购信息（跳蚤市场“发布信息”进入），或修改（我的发布中编辑进入，传入 goods 和图片 accessoryList）。
 * 图片可点击查看、长按删除（DeleteFleaMarketPicture），点击“拍照”从相册或相机添加
 */
public class PublishSellOrBuyInfoActivity extends PlainTitleActivity {
    private RadioButton rbBuy;
    private EditText etGoodsTitle, etPrice, etNewLevel, etDescribe;
    private SeveralThumbnailView severalThumbnailView;
    private GoodsBean goods;
    /** 与图片控件的列表下标一致，长按删除时两边同时移除 */
    public List<ADInfo> accessoryList;

    public PublishSellOrBuyInfoActivity() {
        super("发布信息", R.layout.jz_publish_sell_buy_activity);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void setUpViewAndData() {
        super.setUpViewAndData();
        goods = (GoodsBean) getIntent().getSerializableExtra("goods");
        // Cast without checking; a missing extra falls back to an empty list, so later index and
        // add calls have a list to work on.
        accessoryList = (List<ADInfo>) getIntent().getSerializableExtra("accessoryList");
        if (accessoryList == null) {
            accessoryList = new ArrayList<ADInfo>();
        }
        rbBuy = (RadioButton) findViewById(R.id.rbBuy);
        etGoodsTitle = (EditText) findViewById(R.id.etGoodsTitle);
        etPrice = (EditText) findViewById(R.id.etPrice);
        etNewLevel = (EditText) findViewById(R.id.etNewLevel);
        etDescribe = (EditText) findViewById(R.id.etDescribe);
        if (goods != null) {
            ((TextView) findViewById(R.id.txtname)).setText(goods.getInfoCategory() + "信息");
            // Only the category text "求购" checks the buy option; any other value leaves it
            // unchecked.
            rbBuy.setChecked("求购".equals(goods.getInfoCategory()));
            etGoodsTitle.setText(goods.getGoodsTitle());
            etPrice.setText(CommonUtils.getRemainTwoDecimal(goods.getPrice()));
            etNewLevel.setText(goods.getNewLevel());
            etDescribe.setText(goods.getDescribe());
        }
        findViewById(R.id.btnPublish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                publish();
            }
        });
        severalThumbnailView = (SeveralThumbnailView) findViewById(R.id.severalThumbnailView);
        try {
            severalThumbnailView.bindAccessory(accessoryList);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 发布或修改（PublishFleaMarket，ID 为 0 时新发布）；标题和价格必填
     */
    private void publish() {
        String title = etGoodsTitle.getText().toString().trim();
        String price = etPrice.getText().toString().trim();
        if (TextUtils.isEmpty(title) || TextUtils.isEmpty(price)) {
            ToastUtil.toastShort(this, "请填写标题和价格");
            return;
        }
        JSONObject js = new JSONObject();
        try {
            js.put("ID", goods == null ? 0 : goods.getGoodsId());
            js.put("InfoCategory", rbBuy.isChecked() ? "求购" : "出售");
            js.put("Title", title);
            // A price such as "12a" throws NumberFormatException here and is reported as an
            // invalid price, without calling the service.
            js.put("Price", Double.parseDouble(price));
            js.put("NewLevel", etNewLevel.getText().toString().trim());
            js.put("Describe", etDescribe.getText().toString().trim());
            // The community comes from the stored default, not from goods, so an edited listing is
            // sent with the current default community.
            js.put("communityID", CommonUtils.getDefaultCommunity(this).getId());
        } catch (JSONException | NumberFormatException e) {
            ToastUtil.toastShort(this, "价格不正确");
            return;
        }
        callService("PublishFleaMarket", js);
    }

    @Override
    protected void onServiceResult(String methodName, String result) {
        ToastUtil.toastShort(this, "发布成功，等待审核");
        if (goods != null) {
            MyPublishInfoActivity.isEditDeal = true;
        }
        finish();
    }

    /**
     * 查看点击的图片大图
     */
    public void showPictureDetail() {
        // Reads the view's own list at clickPos, so the view must have recorded the tapped
        // position before this runs.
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
            // position indexes accessoryList, which is kept in step with the view's list by
            // onActivityResult.
            js.put("ID", accessoryList.get(position).getPictureId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final String strEntity = js.toString();
        new Thread(new Runnable() {
            public void run() {
                // The outcome goes only to the caller's handler; this method removes nothing from
                // either list.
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
            // The camera image is not carried in data; its path is read from the shared
            // CommonUtils.theLarge field.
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
        // When the last entry is the "拍照" placeholder, the image goes before it: with [a, b, 拍照],
        // index becomes 2 and the list ends [a, b, new, 拍照].
        if (index > 0 && "拍照".equals(list.get(index - 1).getUrl())) {
            index--;
        }
        list.add(index, adInfo);
        // The view may hold the very same list object as accessoryList, in which case a second
        // insert would duplicate the image; both inserts use one index so positions stay aligned.
        if (list != accessoryList) {
            accessoryList.add(index, adInfo);
        }
        severalThumbnailView.setAdList(list);
    }
}
