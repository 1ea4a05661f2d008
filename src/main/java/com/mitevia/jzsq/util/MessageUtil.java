/*
 * Converts between a parameter map and the payment plug-in's message string. A map becomes a JSON
 * object and then URL-encoded text, and a reply is decoded and split back into string values. Both
 * methods log errors and return an empty string, or an empty or partial map, instead of throwing.
 */
package com.mitevia.jzsq.util;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付插件报文：参数表与报文串互转
 */
public class MessageUtil {

    /**
     * 把参数表组装成报文（JSON串，URL编码后放进表单）
     */
    public static String assemblyParams(Map params) {
        JSONObject json = new JSONObject();
        try {
            for (Object key : params.keySet()) {
                json.put(String.valueOf(key), params.get(key));
            }
            // Example: the map {a=b c} becomes {"a":"b c"} and then %7B%22a%22%3A%22b+c%22%7D,
            // because the encoder writes a space as '+'.
            return URLEncoder.encode(json.toString(), "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 把应答报文（JSON串，可能经过URL编码）解析成参数表
     */
    public static Map<String, String> resolveParams(String response) {
        Map<String, String> map = new HashMap<String, String>();
        try {
            String text = response.trim();
            // Text that already starts with a brace is taken as plain JSON; anything else is
            // URL-decoded first. A null reply fails at trim and returns an empty map.
            if (!text.startsWith("{")) {
                text = URLDecoder.decode(text, "utf-8");
            }
            JSONObject json = new JSONObject(text);
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // optString turns numbers into text, so {"a":1} gives a="1".
                map.put(key, json.optString(key));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return map;
    }
}
