/*
 * Wraps one private SharedPreferences file with typed getters and setters for app flags, version
 * strings, the property company id, menu codes and record URLs, plus free-form keys and per-tab
 * menu codes. Every setter writes with commit, and every getter returns the caller's default when
 * the key is absent. All entries share one file and one key space, so free-form keys and tab names
 * must not reproduce a fixed name.
 */
package com.mitevia.jzsq.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地存储：每个值以其名称为键保存在 SharedPreferences 中，读取时传入默认值
 */
public class SharedUtil {

    /**
     * Every method reads and writes this one file, so renaming it would leave earlier saved values
     * unread.
     */
    private static final String SHARED_NAME = "jzsq_shared";

    private static final String IsCommonVersion = "IsCommonVersion";
    private static final String SharedCurrentVersion = "SharedCurrentVersion";
    private static final String SharedIsFirstIn = "SharedIsFirstIn";
    private static final String AgreementVersion = "AgreementVersion";
    private static final String SharedCurrentPropertyCompanyId = "SharedCurrentPropertyCompanyId";
    private static final String AfterRegister = "AfterRegister";
    private static final String SharedOneTouchMenu = "SharedOneTouchMenu";
    private static final String SharedQuickMenu = "SharedQuickMenu";
    private static final String SharedCenterMenu = "SharedCenterMenu";
    private static final String SharedCenterMenuFirstDisplay = "SharedCenterMenuFirstDisplay";
    private static final String SharedRecordUrls = "SharedRecordUrls";
    /**
     * This is a prefix, not a full key: the page name is appended, so "home" gives
     * TabMenuCode_home.
     */
    private static final String TabMenuCode = "TabMenuCode_";

    static SharedPreferences getShared(Context context) {
        // Package-private, so classes in this package can open the same file directly;
        // MODE_PRIVATE limits the file to this app.
        return context.getSharedPreferences(SHARED_NAME, Context.MODE_PRIVATE);
    }

    private static String getString(Context context, String key, String defValue) {
        return getShared(context).getString(key, defValue);
    }

    private static void putString(Context context, String key, String value) {
        // commit writes before returning, so a read that follows sees the new value; its boolean
        // result is not passed on.
        getShared(context).edit().putString(key, value).commit();
    }

    private static boolean getBoolean(Context context, String key, boolean defValue) {
        // SharedPreferences throws ClassCastException when the value under a key has another type,
        // so each key must keep a single type.
        return getShared(context).getBoolean(key, defValue);
    }

    private static void putBoolean(Context context, String key, boolean value) {
        getShared(context).edit().putBoolean(key, value).commit();
    }

    /** 通用键值（如资讯标题的已读标记） */
    public static String getSharedPreferences(Context context, String key, String defValue) {
        // Keys given here share the file with the named entries, so a caller key equal to one of
        // those names reads or overwrites that entry.
        return getString(context, key, defValue);
    }

    public static void saveSharedPreferences(Context context, String key, String value) {
        putString(context, key, value);
    }

    /** 是否通用版框架（framework.common） */
    public static boolean getIsCommonVersion(Context context, boolean defValue) {
        return getBoolean(context, IsCommonVersion, defValue);
    }

    public static void setIsCommonVersion(Context context, boolean value) {
        putBoolean(context, IsCommonVersion, value);
    }

    /** 上次运行的版本号 */
    public static String getSharedCurrentVersion(Context context, String defValue) {
        return getString(context, SharedCurrentVersion, defValue);
    }

    public static void setSharedCurrentVersion(Context context, String value) {
        putString(context, SharedCurrentVersion, value);
    }

    /** 是否首次进入（引导页） */
    public static boolean getSharedIsFirstIn(Context context, boolean defValue) {
        return getBoolean(context, SharedIsFirstIn, defValue);
    }

    public static void setSharedIsFirstIn(Context context, boolean value) {
        putBoolean(context, SharedIsFirstIn, value);
    }

    /** 已同意的隐私协议版本，"0"为尚未同意 */
    public static String getAgreementVersion(Context context, String defValue) {
        return getString(context, AgreementVersion, defValue);
    }

    public static void setAgreementVersion(Context context, String value) {
        putString(context, AgreementVersion, value);
    }

    /** 当前物业公司ID */
    public static int getSharedCurrentPropertyCompanyId(Context context, int defValue) {
        // Uses the int accessors directly because no int helper exists; the default comes back
        // until an id has been saved.
        return getShared(context).getInt(SharedCurrentPropertyCompanyId, defValue);
    }

    public static void setSharedCurrentPropertyCompanyId(Context context, int value) {
        getShared(context).edit().putInt(SharedCurrentPropertyCompanyId, value).commit();
    }

    /** 刚注册完成（首页提示绑定客户号） */
    public static boolean getAfterRegister(Context context, boolean defValue) {
        return getBoolean(context, AfterRegister, defValue);
    }

    public static void setAfterRegister(Context context, boolean value) {
        putBoolean(context, AfterRegister, value);
    }

    /** 底部一键按钮的菜单编码 */
    public static String getSharedOneTouchMenu(Context context, String defValue) {
        return getString(context, SharedOneTouchMenu, defValue);
    }

    public static void setSharedOneTouchMenu(Context context, String value) {
        putString(context, SharedOneTouchMenu, value);
    }

    /** 首页快捷菜单编码（逗号分隔） */
    public static String getSharedQuickMenu(Context context, String defValue) {
        return getString(context, SharedQuickMenu, defValue);
    }

    public static void setSharedQuickMenu(Context context, String value) {
        putString(context, SharedQuickMenu, value);
    }

    /** 个人中心菜单编码 */
    public static String getSharedCenterMenu(Context context, String defValue) {
        return getString(context, SharedCenterMenu, defValue);
    }

    public static void setSharedCenterMenu(Context context, String value) {
        putString(context, SharedCenterMenu, value);
    }

    /** 个人中心大图标菜单编码 */
    public static String getSharedCenterMenuFirstDisplay(Context context, String defValue) {
        return getString(context, SharedCenterMenuFirstDisplay, defValue);
    }

    public static void setSharedCenterMenuFirstDisplay(Context context, String value) {
        putString(context, SharedCenterMenuFirstDisplay, value);
    }

    /** 记录网址（json 数组：Code、Url） */
    public static String getSharedRecordUrls(Context context, String defValue) {
        return getString(context, SharedRecordUrls, defValue);
    }

    public static void setSharedRecordUrls(Context context, String value) {
        putString(context, SharedRecordUrls, value);
    }

    /** 通用版各标签页的菜单编码，按页面名称保存 */
    public static String getTabMenuCode(Context context, String name, String defValue) {
        // Each distinct page name gets its own entry, so tabs do not overwrite one another's
        // codes.
        return getString(context, TabMenuCode + name, defValue);
    }

    public static void setTabMenuCode(Context context, String name, String value) {
        putString(context, TabMenuCode + name, value);
    }
}
