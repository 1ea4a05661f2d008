/*
 * Shows the signed-in user's profile, requesting GetUserInfo when the screen is built. The reply
 * loads the head portrait into iv_head and rebuilds the info rows. Name and phone come from the
 * reply, and the client code from StaticBean.ClientCode. For the community, the locally saved one
 * for the current client code is preferred over the reply's CommunityName.
 */
package com.mitevia.jzsq.activity;

import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mitevia.jzsq.activity.base.PlainTitleActivity;
import com.mitevia.jzsq.bean.StaticBean;
import com.mitevia.jzsq.util.CommonUtils;
import com.mitevia.jzsq.util.ImageLoadUtils;
import com.mitevia.jzsq.util.UIUtils;
import com.lanvezo.activity.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人资料（设置页、我的页、团购页进入）：头像、姓名、手机号、当前客户号和小区
 */
public class Personal2 extends PlainTitleActivity {
    private ImageView iv_head;
    private LinearLayout layInfo;

    public Personal2() {
        super(UIUtils.getResources().getString(R.string.personal), R.layout.personal2);
    }

    @Override
    protected void setUpViewAndData() {
        super.setUpViewAndData();
        iv_head = (ImageView) findViewById(R.id.iv_head);
        layInfo = (LinearLayout) findViewById(R.id.layInfo);
        callService("GetUserInfo");
    }

    @Override
    protected void onServiceResult(String methodName, String result) {
        try {
            JSONObject json = new JSONObject(result);
            ImageLoadUtils.loadImage(ImageLoadUtils.initImageLoadHead(this), json.optString("HeadPortrait"), iv_head);
            // Cleared first so that a repeated result replaces the rows instead of adding a second
            // set.
            layInfo.removeAllViews();
            Arrearage_Quiry_Info_Show.addInfoRow(this, layInfo, "姓名", json.optString("FullName"));
            Arrearage_Quiry_Info_Show.addInfoRow(this, layInfo, "手机号", json.optString("PhoneNumber"));
            Arrearage_Quiry_Info_Show.addInfoRow(this, layInfo, "客户号", StaticBean.ClientCode);
            // 当前客户号所在小区（登录和切换客户号时保存），未保存时为用户的小区
            String community = CommonUtils.getClientCodeCommunityInfo(this).getName();
            Arrearage_Quiry_Info_Show.addInfoRow(this, layInfo, "小区", TextUtils.isEmpty(community) ? json.optString("CommunityName") : community);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
