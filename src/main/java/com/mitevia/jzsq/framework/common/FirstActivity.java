/*
 * First common-version tab. initData sets up an InformUtil for tab 1 and requests the type-400 top
 * ads, as the other tabs do. It also asks the web service for the module configuration and hands
 * the raw reply text to SQTUtil.parseServiceTypeInfo.
 */
package com.mitevia.jzsq.framework.common;

import android.text.TextUtils;

import com.mitevia.jzsq.bean.StaticBean;
import com.mitevia.jzsq.util.CommonUtils;
import com.mitevia.jzsq.util.InformUtil;
import com.mitevia.jzsq.util.SQTUtil;
import com.mitevia.requestmanger.RequestManager;
import com.mitevia.requestmanger.callback.webservice.WebServiceStringCallback;
import com.mitevia.requestmanger.error.RequestException;
import com.mitevia.requestmanger.request.webservice.WebServiceRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通用版第1个选项卡：顶部广告、公告与菜单
 */
public class FirstActivity extends BaseTabActivity {

    private static final int Ad_Pic_Type_Top = 400;

    @Override
    protected void initData() {
        informUtil = new InformUtil(this, 1);
        informUtil.init_View();
        getUrlData(this, Ad_Pic_Type_Top);
        getServiceTypeInfo();
    }

    /**
     * 各模块配置（个人中心菜单等），与标准版首页相同
     */
    private void getServiceTypeInfo() {
        JSONObject obj = new JSONObject();
        try {
            // A guest with an empty user id is sent as the string "0"; the token is sent as it
            // stands, even when empty.
            obj.put("userid", TextUtils.isEmpty(StaticBean.USERID) ? "0" : StaticBean.USERID);
            obj.put("UserToken", StaticBean.UserToken);
            obj.put("CommunityID", CommonUtils.getDefaultCommunityId(this));
        } catch (JSONException e) {
            // A failed put is only logged, and the request is still sent with whatever fields were
            // already added.
            e.printStackTrace();
        }
        WebServiceRequest request = new WebServiceRequest(StaticBean.URL, "http://tempuri.org/", "GetFunctionConfigs", obj.toString());
        request.setCallback(new WebServiceStringCallback() {
            @Override
            public void onResponse(Object response) {
                SQTUtil.parseServiceTypeInfo(getApplicationContext(), response.toString());
            }

            // Errors are swallowed: the user sees nothing and no retry is made, so the module
            // configuration is simply not refreshed.
            @Override
            public void onError(RequestException e) {
            }
        });
        RequestManager.getInstance().performRequest(request);
    }

    @Override
    protected String getActivityName() {
        return "FirstActivity";
    }
}
