/*
 * Picks per-package server addresses, layouts and colours, loads the home menu configuration into
 * StaticBean, and routes a menu tag to the matching screen. initCommonMenuList sends a
 * GetCommonMenu web-service call. Its reply, or on the common version the bundled default_menu
 * resource when the call fails, fills StaticBean's settings and menuList. onInitMenuSuccess then
 * posts InitMenuSuccessEven on the default EventBus. setBottomButtonJumpStraight gives menu
 * buttons a drawable and their tag, and turn2AppointPageByTag later maps such a tag to an activity
 * or broadcast, first refusing the tags in MemberCant to company members. The instance fields and
 * the nested CommonMenusBean are plain properties that none of the static methods read.
 */
package com.mitevia.jzsq.controller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.mitevia.jzsq.activity.Apply_Complaint;
import com.mitevia.jzsq.activity.Arrearage_Quiry;
import com.mitevia.jzsq.activity.AuthorManagerActivity;
import com.mitevia.jzsq.activity.GroupBuy;
import com.mitevia.jzsq.activity.Complaint;
import com.mitevia.jzsq.activity.ConvenientPhoneActivity;
import com.mitevia.jzsq.activity.DeliverListActivity;
import com.mitevia.jzsq.activity.FleaMarketActivity;
import com.mitevia.jzsq.activity.Home;
import com.mitevia.jzsq.activity.PaymentBillActivity;
import com.mitevia.jzsq.activity.PraiseActivity;
import com.mitevia.jzsq.activity.PrepayPropertyFeeActivity;
import com.mitevia.jzsq.activity.Repairs;
import com.mitevia.jzsq.activity.SatisfactionResearchActivityOne;
import com.mitevia.jzsq.activity.VisitorPassActivity;
import com.mitevia.jzsq.activity.houserentandsell.HouseRentAndSellActivity1;
import com.mitevia.jzsq.activity.opendoor.OpenDoorActivity;
import com.mitevia.jzsq.activity.park.LockUnlockCarActivity;
import com.mitevia.jzsq.activity.Park;
import com.mitevia.jzsq.activity.park.MyCarManageActivity;
import com.mitevia.jzsq.activity.park.MyMonthCardActivity;
import com.mitevia.jzsq.activity.park.PayParkFeeActivity;
import com.mitevia.jzsq.bean.AppConfigBean;
import com.mitevia.jzsq.bean.BottomMenuBean;
import com.mitevia.jzsq.bean.StaticBean;
import com.mitevia.jzsq.bean.even.InitMenuSuccessEven;
import com.mitevia.jzsq.util.CommonUtils;
import com.mitevia.jzsq.util.SharedUtil;
import com.mitevia.jzsq.util.ToastUtil;
import com.mitevia.requestmanger.RequestManager;
import com.mitevia.requestmanger.callback.webservice.WebServiceJsonCallback;
import com.mitevia.requestmanger.error.RequestException;
import com.mitevia.requestmanger.request.webservice.WebServiceRequest;
import com.lanvezo.activity.R;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class AppController{

    /**
     * These instance properties mirror the settings that AppConfigBean exposes. The static loaders
     * copy those AppConfigBean values into StaticBean, never into these fields.
     */
    private int                       SwitchMode;

    private int                       CenterLocation;

    private int                       ConnectMode;

    private String                    SearchTag;

    private String                    AppTitle;

    private int                       IsShowCommunityName;

    /**
     * IsSuccess and ErrorMessage hold a reply status and message. ErrorMessage is typed Object, so
     * whatever value is set is kept as it is.
     */
    private boolean                   IsSuccess;

    private Object                    ErrorMessage;

    private List<CommonMenusBean> CommonMenus;

    /**
     * Static switch read by getUrl and getBaseUrl. While it is true, both return the test
     * endpoints for every package and never reach the package-name switch.
     */
    private static boolean isTest     = true;

    /**
     * Tags refused to company members in turn2AppointPageByTag. Each entry is compared with equals
     * against the incoming tag, so only an exact match, with no padding, blocks it.
     */
    private static String[] MemberCant = new String[]{
            "1",//欠费查询
            "2",//预缴费
            "7",//访客授权
            "9",//报修
            "10",//投诉
            "11",//表扬
            "13",//访客预约
            "15",//物流管理
            "16",//跳蚤交易
    };

    /**
     * Returns the web-service endpoint. A switch on a String throws NullPointerException when the
     * package name is null, but that can only happen in the non-test branch, because the test
     * branch never switches.
     */
    public static String getUrl(Context context) {
        String packageName = CommonUtils.getAppPackageName(context);
        String url = null;
        // When isTest is false, any package other than "com.lanvezo.activity" gets null back, so
        // callers must handle a null URL.
        if (isTest) {
            url = "https://test.vendor.example/websrv/appsrv.asmx";
        } else {
            switch (packageName) {
                case "com.lanvezo.activity":
                    url = "https://www.vendor.example/websrv/appsrv.asmx";
                    break;
            }
        }
        return url;
    }

    /**
     * Returns the site root, and both values end in a slash. It follows the same test flag and
     * package switch as getUrl, so outside test mode an unmatched package also yields null.
     */
    public static String getBaseUrl(Context context) {
        String packageName = CommonUtils.getAppPackageName(context);
        String url = null;
        if (isTest) {
            url = "https://test.vendor.example/";
        } else {
            switch (packageName) {
                case "com.lanvezo.activity":
                    url = "https://app.m.vendor.example/";
                    break;
            }
        }
        return url;
    }

    /**
     * Chooses the main layout by package name. For a package not listed here, neither case runs
     * and this method sets no content view.
     */
    public static void setContentView(Activity activity) {
        String packageName = CommonUtils.getAppPackageName(activity);
        switch (packageName) {
            case "com.mitevia.polypass":
                activity.setContentView(R.layout.jz_activity_poly_main);
                break;
            case "com.lanvezo.activity":
                activity.setContentView(R.layout.jz_activity_tabhost_common);
                break;
                
        }
    }

    /**
     * Sets the title bar to the polyorange or polyblue colour resource, depending on which of the
     * two packages matches. Any other package leaves the current background untouched.
     */
    public static void setTopColor(Context context, RelativeLayout relativeLayout) {
        String packageName = CommonUtils.getAppPackageName(context);
        switch (packageName) {
            case "com.mitevia.polypass":
                relativeLayout.setBackgroundColor(context.getResources()
                        .getColor(R.color.polyorange));
                break;
            case "com.lanvezo.activity":
                relativeLayout.setBackgroundColor(context.getResources()
                        .getColor(R.color.polyblue));
                break;
        }
    }

    /**
     * Same package-to-colour mapping as setTopColor, applied to the bottom bar; an unmatched
     * package changes nothing.
     */
    public static void setBottomColor(Context context, LinearLayout linearLayout) {
        String packageName = CommonUtils.getAppPackageName(context);
        switch (packageName) {
            case "com.mitevia.polypass":
                linearLayout.setBackgroundColor(context.getResources().getColor(R.color.polyorange));
                break;
            case "com.lanvezo.activity":
                linearLayout.setBackgroundColor(context.getResources().getColor(R.color.polyblue));
                break;
        }
    }

    /**
     * Requests the menu configuration for the current user and the default community. The call is
     * asynchronous: this method returns after performRequest, and StaticBean changes only later,
     * inside the callback.
     */
    public static void initCommonMenuList(final Context context) {
        JSONObject obj = new JSONObject();
        try {
            // A missing user id is sent as the number 0 rather than a string, so the JSON field's
            // type differs between the two cases.
            if (!TextUtils.isEmpty(StaticBean.USERID)) {
                obj.put("userid", StaticBean.USERID);
            } else {
                obj.put("userid", 0);
            }
            obj.put("UserToken", StaticBean.UserToken);
            obj.put("CommunityID", CommonUtils.getDefaultCommunity(context)
                    .getId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The request targets StaticBean.URL with the namespace and operation name shown, so
        // StaticBean.URL has to be set before this method runs.
        WebServiceRequest request = new WebServiceRequest(StaticBean.URL,
                "http://tempuri.org/", "GetCommonMenu", obj.toString());
        request.setCallback(new WebServiceJsonCallback<AppConfigBean>() {
            @Override
            public void onResponse(AppConfigBean appConfigBean) {
                // A failed reply falls back to the bundled defaults only for the common version,
                // and changes nothing on another version. On a successful reply, the server
                // fields below overwrite StaticBean.
                if (!appConfigBean.isSuccess()) {
                    if (SharedUtil.getIsCommonVersion(context, true)) {
                        parseDefaultConfig(context);
                    }
                    return;
                } else {
                    StaticBean.SwitchMode = appConfigBean.getSwitchMode();
                    StaticBean.CenterLocation = appConfigBean.getCenterLocation();
                    StaticBean.ConnectMode = appConfigBean.getConnectMode();
                    StaticBean.SearchTag = appConfigBean.getSearchTag();
                    StaticBean.AppTitle = appConfigBean.getAppTitle();
                    StaticBean.IsShowCommunityName = appConfigBean.getIsShowCommunityName();
                    // The menu list is replaced only when the reply carries at least one entry. A
                    // null or empty list keeps the previous menus, while the scalar settings above
                    // are overwritten regardless.
                    List<BottomMenuBean> temp = appConfigBean.getCommonMenus();
                    if (temp != null && temp.size() > 0) {
                        StaticBean.menuList.clear();
                        for (BottomMenuBean menuBean : temp) {
                            StaticBean.menuList.add(menuBean);
                        }
                    }
                    // Posted even when menuList was left unchanged, so a listener cannot take the
                    // event as proof that the menus were refreshed.
                    onInitMenuSuccess();
                }
            }

            @Override
            public void onError(RequestException e) {
                // A request error falls back to the bundled menu only on the common version. Any
                // exception thrown while parsing that fallback is printed and swallowed, and in
                // that case no event is posted.
                if (SharedUtil.getIsCommonVersion(context, true)
                        ) {
                    try {
                        parseDefaultConfig(context);
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }
            }
        });
        RequestManager.getInstance().performRequest(request);
    }

    /**
     * Applies the menu configuration bundled as a string resource exactly like a successful server
     * reply, without checking the bundled object's success flag. An empty resource returns early
     * without posting the event. Malformed JSON makes Gson throw, and that exception reaches the
     * caller.
     */
    private static void parseDefaultConfig(Context context) {
        String admin = context.getResources().getString(R.string.default_menu);
        if (TextUtils.isEmpty(admin)) {
            return;
        }
        Gson gson = new Gson();
        AppConfigBean response = gson.fromJson(admin, AppConfigBean.class);
        if (response != null) {
            StaticBean.SwitchMode = response.getSwitchMode();
            StaticBean.CenterLocation = response.getCenterLocation();
            StaticBean.ConnectMode = response.getConnectMode();
            StaticBean.SearchTag = response.getSearchTag();
            StaticBean.AppTitle = response.getAppTitle();
            StaticBean.IsShowCommunityName = response.getIsShowCommunityName();
            List<BottomMenuBean> temp = response.getCommonMenus();
            // Same rule as the server path: a missing or empty menu array in the resource leaves
            // menuList as it was.
            if (temp !=null && temp.size() > 0) {
                StaticBean.menuList.clear();
                for (BottomMenuBean menuBean : temp) {
                    StaticBean.menuList.add(menuBean);
                }
            }
            onInitMenuSuccess();
        }
    }

    /**
     * Only posts InitMenuSuccessEven on the default EventBus and reads no state. Both callers
     * invoke it after they have written StaticBean, so subscribers see the updated values.
     */
    public static void onInitMenuSuccess() {
        EventBus.getDefault().post(new InitMenuSuccessEven());
    }

    /**给RadioButton从服务器设置，从都是使用相对布局直接跳转的底部菜单设置RadioButton
     * 并且setTag，block的id作为tag
     * 这里暂时也包含了那些切换页面的菜单，需要tag了才行
     * 
     */
    public static void setBottomButtonJumpStraight(Context context, RadioButton radioButton, String tag) {
        // The drawable arguments are start, top, end and bottom. Tags 42, 3 and 8 and the default
        // case put their icon in the bottom slot; only the empty tag puts menu3 in the top slot.
        // Every branch stores the tag, which turn2AppointPageByTag reads later. A null tag throws
        // NullPointerException at this switch.
        switch (tag){
            case "42":
                radioButton.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null,
                        context.getResources().getDrawable(R.drawable.home_hujiaowuye));
                radioButton.setTag(tag);
                break;
            // Example: tag "" shows menu3 above the button text, while tag "99" falls to the
            // default case and shows the same menu3 below the text.
            case "":
                radioButton.setCompoundDrawablesRelativeWithIntrinsicBounds(null, context.getResources()
                        .getDrawable(R.drawable.menu3), null, null);
                radioButton.setTag(tag);
                break;
            case "3":
                radioButton.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null,
                        context.getResources().getDrawable(R.drawable.home_jiaotingchefei));
                radioButton.setTag(tag);
                break;
            case "8":
                radioButton.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null,
                        context.getResources().getDrawable(R.drawable.home_kaimen));
                radioButton.setTag(tag);
                break;
            default:
                radioButton.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null,
                        context.getResources().getDrawable(R.drawable.menu3));
                radioButton.setTag(tag);
                break;
        }
    }

    /**一些直接转跳页面的，如常驻菜单
     * 
     */
    public static void turn2AppointPageByTag(String tag, Activity activity) {
        // Company members are checked first. A tag found in MemberCant shows a toast and returns
        // before the switch, so tag "9" never opens Repairs for them, while tag "14" still opens
        // the survey.
        if (StaticBean.IsCompanyMember) {
            for(int i=0;i<MemberCant.length;i++) {
                if (MemberCant[i].equals(tag)) {
                    ToastUtil.toastShort(activity, "您不能使用该功能，如有疑问请联系管理员");
                    return;
                }
            }

        }
        // A tag not listed below matches no case and the method ends with no action and no
        // message.
        switch (tag) {
            case "14":
                activity.startActivity(new Intent(activity,
                        SatisfactionResearchActivityOne.class));
                break;
            case "20":
                // Tags 20 to 23 and 26 all open Home and differ only in the type extra it
                // receives.
                activity.startActivity(new Intent(activity,
                        Home.class).putExtra("type", "xwrd"));//新闻热点 
                break;
            case "21":
                activity.startActivity(new Intent(activity,
                        Home.class).putExtra("type", "tzgg"));//通知公告 
                break;
            case "22":
                activity.startActivity(new Intent(activity, Home.class).putExtra("type", "sqhd"));//社区互动
                break;
            case "23":
                activity.startActivity(new Intent(activity,
                        Home.class).putExtra("type", "wxts"));//温馨提示
                break;
            case "24":
                // intent is declared here and reassigned under case "25". All cases share one
                // switch scope, so removing or renaming this declaration breaks the next case.
                Intent intent = new Intent(activity, GroupBuy.class);
                intent.putExtra("loadType", "goods_category");
                activity.startActivity(intent);
                break;
            case "25":
                intent = new Intent(activity, GroupBuy.class);
                intent.putExtra("loadType", "around_seller");
                activity.startActivity(intent);
                break;
            case "26":
                activity.startActivity(new Intent(activity, Home.class)
                        .putExtra("type", "zfsw"));
                break;
            case "43":
                // Tags 43 and 42 start no activity; they send broadcasts with these plain action
                // strings, which have an effect only while a receiver for that action is
                // registered.
                activity.sendBroadcast(new Intent("tab_wode"));
                break;
            case "35":
                activity.startActivity(new Intent(activity,
                        MyCarManageActivity.class));
                break;
            case "34":
                activity.startActivity(new Intent(activity,
                        MyMonthCardActivity.class));
                break;
            case "42":
                activity.sendBroadcast(new Intent("hujiaowuye"));
                break;
            case "18":
                activity.startActivity(new Intent(activity,
                        HouseRentAndSellActivity1.class));
                break;
            case "12":
                Intent intent2 = new Intent(activity, ConvenientPhoneActivity.class);
                intent2.putExtra("FormWhichAcivity", "ConvenientPhone");
                activity.startActivity(intent2);
                break;
            case "10":
                activity.startActivity(new Intent(activity,
                        Complaint.class));
                break;
            case "9":
                activity.startActivity(new Intent(activity,
                        Repairs.class));
                break;
            case "11":
                activity.startActivity(new Intent(activity,
                        PraiseActivity.class));
                break;
            case "30":
                Intent intent1 = new Intent(activity, Apply_Complaint.class);
                intent1.putExtra("type", "服务申请单");
                // With CLEAR_TOP, if Apply_Complaint is already in the task, every activity above
                // it is finished before it is shown.
                intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                activity.startActivity(intent1);
                break;
            case "5":
                activity.startActivity(new Intent(activity,
                        LockUnlockCarActivity.class));
                break;
            case "1":
                activity.startActivity(new Intent(activity,
                        Arrearage_Quiry.class));
                break;
            case "2":
                    activity.startActivity(new Intent(activity,
                            PrepayPropertyFeeActivity.class));
                break;
            case "28":
                    activity.startActivity(new Intent(activity, PaymentBillActivity.class));
                break;
            case "15":
                activity.startActivity(new Intent(activity,
                        DeliverListActivity.class));
                break;
            case "3":
                    activity.startActivity(new Intent(activity,
                            PayParkFeeActivity.class));
                break;

            case "4":
                activity.startActivity(new Intent(activity,
                        Park.class));
                break;
            case "6":
                // Door opening has two preconditions, checked in order: a non-empty bleInfoList,
                // then an EKey different from the fixed marker string. Each failure shows its own
                // toast and leaves the switch without starting OpenDoorActivity. A null EKey would
                // throw at the equals call.
                if (StaticBean.bleInfoList.size() == 0) {
                    Toast.makeText(activity.getApplicationContext(),
                            "您没有开门权限，如有疑问请联系管理处", Toast.LENGTH_SHORT).show();
                    break;
                }
                if (StaticBean.EKey.equals("-b&-0-0-")) {
                    Toast.makeText(activity.getApplicationContext(),
                            "缺少开门关键数据，请尝试重新登录/切换客户号获取", Toast.LENGTH_SHORT).show();
                    break;
                }
                activity.startActivity(new Intent(activity,
                        OpenDoorActivity.class));
                break;
            case "16":
                // Both StaticBean values are reset before the market screen opens, so every entry
                // from this menu starts it with 0 and false.
                StaticBean.ACTNUM = 0;
                StaticBean.RETURNS = false;
                activity.startActivity(new Intent(activity,
                        FleaMarketActivity.class));
                break;

            case "7":
                // Tag 7 picks one of two screens based on this StaticBean flag, while tag 13
                // always opens VisitorPassActivity.
                if (StaticBean.IsHaikangVisitor) {
                    activity.startActivity(new Intent(activity,
                            VisitorPassActivity.class));
                } else {
                    activity.startActivity(new Intent(activity,
                            AuthorManagerActivity.class));
                }
                break;

            case "13":
                activity.startActivity(new Intent(activity,
                        VisitorPassActivity.class));
                break;
        }
    }

    /**
     * Plain accessors: each one reads or writes one instance field with no validation, and the
     * static methods above never call them.
     */
    public int getSwitchMode() {
        return SwitchMode;
    }

    public void setSwitchMode(int SwitchMode) {
        this.SwitchMode = SwitchMode;
    }

    public int getCenterLocation() {
        return CenterLocation;
    }

    public void setCenterLocation(int CenterLocation) {
        this.CenterLocation = CenterLocation;
    }

    public int getConnectMode() {
        return ConnectMode;
    }

    public void setConnectMode(int ConnectMode) {
        this.ConnectMode = ConnectMode;
    }

    public String getSearchTag() {
        return SearchTag;
    }

    public void setSearchTag(String SearchTag) {
        this.SearchTag = SearchTag;
    }

    public String getAppTitle() {
        return AppTitle;
    }

    public void setAppTitle(String AppTitle) {
        this.AppTitle = AppTitle;
    }

    public int getIsShowCommunityName() {
        return IsShowCommunityName;
    }

    public void setIsShowCommunityName(int IsShowCommunityName) {
        this.IsShowCommunityName = IsShowCommunityName;
    }

    public boolean isIsSuccess() {
        return IsSuccess;
    }

    public void setIsSuccess(boolean IsSuccess) {
        this.IsSuccess = IsSuccess;
    }

    public Object getErrorMessage() {
        return ErrorMessage;
    }

    public void setErrorMessage(Object ErrorMessage) {
        this.ErrorMessage = ErrorMessage;
    }

    /**
     * Returns the stored list reference itself, so a caller that modifies the list changes this
     * object's state.
     */
    public List<CommonMenusBean> getCommonMenus() {
        return CommonMenus;
    }

    /**
     * Stores the given reference as is, with no copy and no null check.
     */
    public void setCommonMenus(List<CommonMenusBean> CommonMenus) {
        this.CommonMenus = CommonMenus;
    }

    /**
     * Value holder with four menu properties and no logic. The static loaders fill
     * StaticBean.menuList with BottomMenuBean, not with this type.
     */
    public static class CommonMenusBean {
        private int MenuType;

        private int MenuMode;

        private int MenuUseNews;

        private String MenuCodes;

        public int getMenuType() {
            return MenuType;
        }

        public void setMenuType(int MenuType) {
            this.MenuType = MenuType;
        }

        public int getMenuMode() {
            return MenuMode;
        }

        public void setMenuMode(int MenuMode) {
            this.MenuMode = MenuMode;
        }

        public int getMenuUseNews() {
            return MenuUseNews;
        }

        public void setMenuUseNews(int MenuUseNews) {
            this.MenuUseNews = MenuUseNews;
        }

        /**
         * MenuCodes is kept as a single String, and nothing in this class splits or validates it.
         */
        public String getMenuCodes() {
            return MenuCodes;
        }

        public void setMenuCodes(String MenuCodes) {
            this.MenuCodes = MenuCodes;
        }


    }
}
