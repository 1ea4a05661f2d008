/*
 * Turns a JSON response into HomeBean items. getCity reads the array stored under "List" and
 * copies each entry's fields into a new HomeBean, keeping the array's order.
 */
package com.mitevia.jzsq.util;

import com.mitevia.jzsq.bean.HomeBean;

import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeUtils {

    private static HomeBean home;
    private static final String tag = "HomeUtils";
    OutputStream out = null;
    DataOutputStream outStream = null;
    InputStream input = null;

    public static List<HomeBean> getCity(String jsonString) throws JSONException {
        List<HomeBean> homepage = new ArrayList<HomeBean>();
        // A null string gives an empty list, while a string without a "List" array makes
        // getJSONArray throw JSONException to the caller.
        if (null != jsonString) {
            JSONObject object = new JSONObject(jsonString);
            JSONArray msgArr = object.getJSONArray("List");
            if (homepage.size() > 0) {
                homepage.clear();
            }
            for (int i = 0; i < msgArr.length(); i++) {
                JSONObject jo = msgArr.getJSONObject(i);
                home = new HomeBean();
                // optString gives an empty string for a missing key, optInt gives 0 and optBoolean
                // gives false, so a sparse entry still yields a bean.
                home.setHtitle(jo.optString("Title"));
                home.setHdate(jo.optString("Date"));
                home.setHinfo(jo.optString("Content"));
                home.setHimg(jo.optString("PicUrl"));
                home.setHitCount(jo.optString("HitCount"));
                home.setBriefbontent(jo.optString("BriefContent"));
                // ContentID is read as an int, and a value that can't be read as a number also
                // gives 0.
                home.setContentID(jo.optInt("ContentID"));

                home.sethIsActivity(jo.optBoolean("IsActivity"));
                home.sethSignupStartTime(jo.optString("ActivityBeginTime"));
                home.sethSignupEndTime(jo.optString("ActivityEndTime"));
                home.sethCategoryName(jo.optString("CategoryName"));
                homepage.add(home);
            }
        }
        return homepage;
    }

}
