/*
 * Parses the community-list reply into CityBean objects, reusing that type with only the community
 * id and name filled. A null string gives an empty list. Malformed JSON or a missing List array
 * throws JSONException to the caller, and a missing CommunityId or CommunityName becomes an empty
 * string through optString.
 */
package com.mitevia.jzsq.util;

import com.mitevia.jzsq.bean.CityBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析小区列表（GetCommunityList）：List[{CommunityId, CommunityName}]
 */
public class CommUtil {

    public static List<CityBean> getCity(String jsonString) throws JSONException {
        List<CityBean> commlist = new ArrayList<CityBean>();
        if (null != jsonString) {
            JSONObject object = new JSONObject(jsonString);
            JSONArray msgArr = object.getJSONArray("List");
            for (int i = 0; i < msgArr.length(); i++) {
                JSONObject jo = msgArr.getJSONObject(i);
                CityBean community = new CityBean();
                community.setCommunityid(jo.optString("CommunityId"));
                community.setCommunityname(jo.optString("CommunityName"));
                commlist.add(community);
            }
        }
        return commlist;
    }
}
