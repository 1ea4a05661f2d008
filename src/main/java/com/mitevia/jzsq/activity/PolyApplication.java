/*
 * Sets up the whole application at startup. onCreate stores the application context in a static
 * field, derives the API and H5 base addresses from the baseurl string resource, and initialises
 * the image loader. Push and WeChat registration live in the static init. init runs at startup
 * only when the stored agreement version is something other than "0"; otherwise it has to be
 * called later, after onCreate has set context.
 */
package com.mitevia.jzsq.activity;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.mitevia.jzsq.bean.StaticBean;
import com.mitevia.jzsq.util.SharedUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.lanvezo.activity.R;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;

/**
 * 应用入口：设置接口地址；用户同意隐私协议后（协议版本不为"0"）初始化第三方平台
 */
public class PolyApplication extends Application {

    private static final String TAG = "JeezApplication";

    /**
     * Set once in onCreate; getContext and init see null before that.
     */
    private static Context context;

    /** 应用的 Context（UIUtils.getResources 使用） */
    public static Context getContext() {
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        // 接口地址与H5地址都取自 baseurl
        String baseurl = getString(R.string.baseurl);
        // The API root is baseurl with "api/" appended, so baseurl needs to end with a path
        // separator for the two to join into a valid path.
        StaticBean.WFURL = baseurl + "api/";
        StaticBean.WFH5URL = baseurl;
        // 网络图片（广告、商品、头像）
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context));
        // 已同意协议的，启动时即初始化平台；未同意的由启动页在用户同意后调用
        if (!"0".equals(SharedUtil.getAgreementVersion(context, "0"))) {
            init();
        }
    }

    /**
     * 平台初始化：友盟推送、微信
     */
    public static void init() {
        // 友盟推送
        UMConfigure.init(context, context.getString(R.string.UMENG_app_key), "Umeng",
                UMConfigure.DEVICE_TYPE_PHONE, context.getString(R.string.UMENG_message_secret));
        PushAgent.getInstance(context).register(new IUmengRegisterCallback() {
            @Override
            public void onSuccess(String deviceToken) {
                // 推送ID，登录时作为 UMRegistrationId 上传
                StaticBean.UMChannelId = deviceToken;
                Log.i(TAG, "注册成功：deviceToken：" + deviceToken);
            }

            @Override
            public void onFailure(String errCode, String errDesc) {
                Log.i(TAG, "注册失败：" + errCode + " " + errDesc);
            }
        });
        // 微信
        IWXAPI wxApi = WXAPIFactory.createWXAPI(context, context.getString(R.string.WXsheraAppKey), true);
        wxApi.registerApp(context.getString(R.string.WXsheraAppKey));
    }
}
