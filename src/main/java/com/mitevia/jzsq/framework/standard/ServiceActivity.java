/*
 * Standard-version service tab. setUpViewAndData gives a white status bar with dark text, sizes a
 * spacer to the status-bar height and requests the shop list for one community. parseData fills
 * EShopList and forbidUrls from the reply and binds the grid. A grid click opens the chosen shop's
 * home page in GroupBuy, passing the forbidden-URL list along.
 */
package com.mitevia.jzsq.framework.standard;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.mitevia.jzsq.activity.GroupBuy;
import com.mitevia.jzsq.activity.base.BaseActivity;
import com.mitevia.jzsq.adapter.LifeServiceAdapter;
import com.mitevia.jzsq.bean.EShopItem;
import com.mitevia.jzsq.bean.EShopItems;
import com.mitevia.jzsq.bean.StaticBean;
import com.mitevia.jzsq.util.BarUtils;
import com.mitevia.jzsq.util.CommonUtils;
import com.mitevia.jzsq.util.ToastUtil;
import com.mitevia.requestmanger.RequestManager;
import com.mitevia.requestmanger.callback.webservice.WebServiceStringCallback;
import com.mitevia.requestmanger.error.RequestException;
import com.mitevia.requestmanger.request.webservice.WebServiceRequest;
import com.lanvezo.activity.R;
import com.lanvezo.view.MyGridView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 服务选项卡（标准版）：当前小区的生活服务（电商）列表
 */
public class ServiceActivity extends BaseActivity {

    private View Topview;
    private TextView tvTitle;
    private MyGridView mGridView;
    //生活服务列表
    private List<EShopItem> EShopList;
    //禁止访问的网址
    private List<String> forbidUrls;

    @Override
    protected void setUpViewAndData() {
        //透明状态栏
        CommonUtils.initSystemBar(this);
        CommonUtils.setStatusTextColor(true, this);
        setContentView(R.layout.jz_activity_service);
        initView();
        initLiveService();
    }

    private void initView() {
        Topview = findViewById(R.id.Topview);
        // The spacer's parent must be a LinearLayout, since its params are cast to
        // LinearLayout.LayoutParams; its height becomes the status-bar height, or 0 when the
        // platform defines none.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) Topview.getLayoutParams();
        layoutParams.height = BarUtils.getStatusBarHeight(this);
        Topview.setLayoutParams(layoutParams);

        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvTitle.setText("服务");

        mGridView = (MyGridView) findViewById(R.id.mGridView);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // An adapter is set only after EShopList holds items, so any clickable position
                // indexes the same list the grid shows.
                EShopItem item = EShopList.get(position);
                if (!TextUtils.isEmpty(item.getEShopHomeUrl())) {
                    Intent intent = new Intent(ServiceActivity.this, GroupBuy.class);
                    intent.putExtra("loadType", "eshop_h5");
                    intent.putExtra("UrlData", item.getEShopHomeUrl());
                    intent.putExtra("ShopName", item.getEShopName());
                    intent.putExtra("IsAllowOtherPay", item.getIsAllowOtherPay());
                    // The cast needs the list from EShopItems to be an ArrayList, which Gson
                    // creates for List fields; a reply without the list passes a null extra.
                    intent.putExtra("ForbidUrls", (ArrayList<String>) forbidUrls);
                    startActivity(intent);
                } else {
                    ToastUtil.toastShort(ServiceActivity.this, "网址有误");
                }
            }
        });
    }

    /**
     * 获取生活服务列表
     */
    private void initLiveService() {
        // Without a network the request is skipped and the grid stays empty, because nothing else
        // here calls initLiveService again.
        if (!CommonUtils.isNetworkAvailable(this)) {
            ToastUtil.toastShort(this, "没有连接网络");
            return;
        }
        JSONObject json = new JSONObject();
        try {
            // The client-code community is used, falling back to the default community when no
            // client code is bound.
            json.put("CommunityId", CommonUtils.getClientCodeCommunityId(this));
            json.put("FuncModuleId", 11);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        WebServiceRequest request = new WebServiceRequest(StaticBean.URL,
                "http://tempuri.org/", "GetEShopHomeUrl", json.toString());
        request.setCallback(new WebServiceStringCallback() {
            @Override
            public void onResponse(Object response) {
                parseData(response.toString());
            }

            @Override
            public void onError(RequestException e) {
                ToastUtil.toastShort(ServiceActivity.this, "网络异常，请稍后再试");
            }
        });
        RequestManager.getInstance().performRequest(request);
    }

    private void parseData(String response) {
        try {
            EShopItems items = new Gson().fromJson(response, EShopItems.class);
            // Gson returns null for an empty reply, so getSuccess throws here and the exception is
            // caught below like any other parse failure.
            if (items.getSuccess()) {
                EShopList = items.getList();
                forbidUrls = items.getForbidUrls();
                if (EShopList != null && EShopList.size() > 0) {
                    mGridView.setAdapter(new LifeServiceAdapter(this, EShopList));
                }
            } else {
                // Concatenating with "" turns a null error message into the text "null" rather
                // than passing null to the toast.
                ToastUtil.toastShort(this, "" + items.getErrorMessage());
            }
        } catch (Exception e) {
            // Parse failures are only logged; the user gets no message.
            e.printStackTrace();
        }
    }
}
