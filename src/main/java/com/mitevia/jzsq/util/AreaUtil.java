/*
 * Parses the area-list reply into CityBean objects with only the area id and name filled. A null
 * string gives an empty list. Malformed JSON or a missing List array throws JSONException to the
 * caller, while an entry lacking AreaId or AreaName gets an empty string from optString.
 */
package com.mitevia.jzsq.util;

import com.mitevia.jzsq.bean.CityBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析区域列表（GetAreaList）：List[{AreaId, AreaName}]
 */
public class AreaUtil {

    public static List<CityBean> getCity(String jsonString) throws JSONException {
        List<CityBean> arealist = new ArrayList<CityBean>();
        if (null != jsonString) {
            JSONObject object = new JSONObject(jsonString);
            JSONArray msgArr = object.getJSONArray("List");
            for (int i = 0; i < msgArr.length(); i++) {
                JSONObject jo = msgArr.getJSONObject(i);
                CityBean area = new CityBean();
                area.setAreaid(jo.optString("AreaId"));
                area.setAreaname(jo.optString("AreaName"));
                arealist.add(area);
            }
        }
        return arealist;
    }
}
