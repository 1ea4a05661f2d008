package com.mitevia.jzsq.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.TextView;

import com.mitevia.jzsq.activity.base.BaseActivity;
import com.mitevia.jzsq.bean.StaticBean;
import com.mitevia.jzsq.util.CommonUtils;
import com.mitevia.jzsq.util.ToastUtil;
import com.mitevia.jzsq.webservice.WebServiceUtil;
import com.lanvezo.activity.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 跳蚤市场搜索：按本小区或全部小区查询，结果以 searchResult（商品json）、isCurrentCommunity、
 * selectedCategoryId 返回跳蚤市场（请求码302）
 */
public class GoodsSearchActivity extends BaseActivity implements View.OnClickListener {
    private ImageButton btnback;
    private TextView txttitle;
    private RadioButton rbCurrentCommunity;
    private Button btnSearch;
    private Handler handler;
    private boolean isCurrentCommunity = true;
    /** 商品分类，0为全部分类 */
    private int selectedCategoryId = 0;

    @Override
    protected void setUpViewAndData() {
        setContentView(R.layout.jz_goods_search_activity);
        btnback = (ImageButton) findViewById(R.id.top_img_back);
        btnback.setImageResource(R.drawable.d_topback);
        btnback.setVisibility(View.VISIBLE);
        btnback.setBackgroundResource(R.drawable.btn_back_bg);
        btnback.setOnClickListener(this);
        txttitle = (TextView) findViewById(R.id.txtname);
        txttitle.setText("搜索");
        rbCurrentCommunity = (RadioButton) findViewById(R.id.rbCurrentCommunity);
        btnSearch = (Button) findViewById(R.id.btnSearch);
        btnSearch.setOnClickListener(this);

        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                stopProgressDialog();
                switch (msg.what) {
                case 105:// 返回搜索结果
                    Intent intent = new Intent();
                    intent.putExtra("isCurrentCommunity", isCurrentCommunity);
                    intent.putExtra("selectedCategoryId", selectedCategoryId);
                    intent.putExtra("searchResult", (String) msg.obj);
                    setResult(RESULT_OK, intent);
                    finish();
                    break;
                case 103:
                    ToastUtil.toastShort(GoodsSearchActivity.this, "没有进行住户认证");
                    break;
                case 107:
                    ToastUtil.toastShort(GoodsSearchActivity.this, msg.obj + "");
                    break;
                }
            }
        };
    }

    /**
     * 按所选条件查询第一页商品
     */
    private void searchGoods() {
        if (!CommonUtils.isNetworkAvailable(this)) {
            ToastUtil.toastShort(this, "没有连接网络");
            return;
        }
        isCurrentCommunity = rbCurrentCommunity.isChecked();
        startProgressDialog();
        JSONObject js = new JSONObject();
        try {
            js.put("UserId", StaticBean.USERID);
            js.put("UserToken", StaticBean.UserToken);
            js.put("PageIndex", 0);
            js.put("IsCurrent", isCurrentCommunity);
            js.put("CategoryID", selectedCategoryId);
            js.put("MarketType", 0);
            js.put("communityID", CommonUtils.getDefaultCommunity(this).getId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final String strEntity = js.toString();
        new Thread(new Runnable() {
            public void run() {
                WebServiceUtil.getServiceResponse("http://tempuri.org/", "GetFleaMarketList", strEntity, 202, handler);
            }
        }).start();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.top_img_back:
            finish();
            break;
        case R.id.btnSearch:
            searchGoods();
            break;
        }
    }
}
