/*
 * Holds a global user token that WebServiceRequestTask puts into request parameters.
 */
package com.mitevia.requestmanger.bean;

public class ReqStaticBean {
    public static String UserToken = "";
}
