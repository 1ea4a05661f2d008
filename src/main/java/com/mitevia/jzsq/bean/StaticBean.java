/*
 * Process-wide mutable state kept in public static fields: service base URLs and a token, the
 * current user's profile, login and navigation flags, update info, push and signaling settings,
 * menu and home data, door-opening data and a few payment and service fields. Any class can read
 * or write any field directly, with no locking, and since none is volatile, a write from one
 * thread may not be seen at once by another.
 */
package com.mitevia.jzsq.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 全局数据
 */
public class StaticBean {
    /**
     * Strings start as empty text rather than null, so calling length() or equals() on them does
     * not throw before they are filled.
     */
    public static String URL = "";
    public static String baseurl1 = "";
    public static String WFURL = "";
    public static String WFH5URL = "";
    public static String UserToken = "";

    // 用户信息（游客为 "0"）
    public static String USERID = "0";
    public static String TITLE = "";
    public static String NAME = "";
    public static String PHONE = "";
    public static String USERPHONE = "";
    public static String USERNAME = "";
    public static String USERNECHEN = "";
    public static String ADDRESS = "";
    public static String HeadPortrait = "";
    public static String ClientCode = "";
    public static String ClientCodeID = "";
    public static String PEOPLE_TYPE = "";
    public static String EKey = "";
    public static String mCustguid = "";
    public static String mCustguidURL = "";
    public static String UMChannelId = "";
    /**
     * Ints without an initializer start at 0 and booleans at false, so a 0 here can mean either
     * unset or a real value of 0.
     */
    public static int UserStatus;
    public static int WXpubStatus;
    public static int LocationCommunityID;
    public static int CustomerTempInfoStatus;
    public static boolean IsCompanyMember;
    public static boolean IsHaikangVisitor;

    // 登录状态
    public static boolean LOGINBOO;
    public static boolean LOGINUP;
    public static boolean FINISH;
    public static boolean RETURNS;
    public static boolean UP;
    public static boolean NAMEMOB;
    public static boolean BUYLOGIN;
    public static boolean WhatCode;
    public static boolean SELFCHANGE;
    public static boolean CODECHANGE;
    public static boolean ZfbPay;
    public static boolean BindCcode;
    public static boolean Classify;
    public static boolean Cart;
    public static boolean SelfCenter;
    public static boolean Change;
    public static boolean NotNetLogin;
    public static String MSG = "";
    public static String VERSION_2 = "";
    public static int ACTNUM;
    public static int NUM;

    // 版本更新
    public static int UPDATE;
    public static boolean NeedUpgrade;
    public static boolean IsMandatory;
    public static String UPDATEURL = "";

    // 推送
    public static String PushUrl = "";
    public static String ToApp = "";
    public static boolean CSPush;
    public static String VideoPushTime = "";
    public static String VideodoorId = "";
    public static String Videodescription = "";
    public static boolean VideoisBack;
    public static String SignalingServer = "";
    public static String SignalingIce = "";
    public static String SignalingUserName = "";
    public static String SignalingPassword = "";

    // 菜单配置（GetCommonMenu）
    public static int SwitchMode;
    public static int CenterLocation;
    public static int ConnectMode;
    public static String SearchTag = "";
    public static String AppTitle = "";
    public static int IsShowCommunityName;
    /**
     * These lists start empty and are shared; clearing one empties it for every holder of the
     * reference, while assigning a new list leaves old references pointing at the previous one.
     */
    public static List<BottomMenuBean> menuList = new ArrayList<BottomMenuBean>();
    public static boolean IsWeex;

    // WF 版首页数据
    public static List<WfItemBean> AppFuncList = new ArrayList<WfItemBean>();
    public static List<WfCommunitie> WfCommunities = new ArrayList<WfCommunitie>();
    public static String Mall_URL = "";
    public static String mWFOpenDoorUrl = "";

    // 开门
    public static boolean OneDoorOpen;
    /**
     * bleInfo and applyBean have no initializer and stay null until assigned, so read them with a
     * null check.
     */
    public static BleInfoBean bleInfo;
    public static List<BleInfoBean> bleInfoList = new ArrayList<BleInfoBean>();

    // 缴费
    public static boolean CanMonthPay;

    // 服务单详情
    public static ApplyBean applyBean;
}
