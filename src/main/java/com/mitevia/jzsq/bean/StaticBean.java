package com.mitevia.jzsq.bean;

/**
 * 全局数据
 */
public class StaticBean {
    public static String URL = "";
    public static String baseurl1 = "";
    public static String WFURL = "";
    public static String WFH5URL = "";
    public static String UserToken = "";
}
