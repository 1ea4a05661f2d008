/*
 * Adds a room picker to TextFormActivity: the HouseCodeView is shown, loads its list and stores
 * the chosen room, which putParams requires before submitting. The page title doubles as TypeName.
 * type decides both the Type param and which history page the success path opens.
 */
package com.mitevia.jzsq.activity.base;

import android.content.Intent;
import android.view.View;

import com.lanvezo.activity.R;
import com.lanvezo.view.HouseCodeView;
import com.mitevia.jzsq.activity.Apply_Complaint;
import com.mitevia.jzsq.bean.HouseListBean;
import com.mitevia.jzsq.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 报修、投诉建议、表扬：为当前客户号下的一间房提交单据（SubmitApply，Type 1 服务申请单、2 投诉/建议，
 * 申请事项为页面标题），成功后打开该类单据的历史
 */
public class ApplyFormActivity extends TextFormActivity {
    private final String typeName;
    private final int type;
    private HouseListBean.HouseBean house;

    protected ApplyFormActivity(String title, String hint, int type) {
        super(title, hint, "SubmitApply");
        this.typeName = title;
        this.type = type;
    }

    @Override
    protected void setUpViewAndData() {
        super.setUpViewAndData();
        HouseCodeView houseCodeView = (HouseCodeView) findViewById(R.id.house_code_view);
        houseCodeView.setVisibility(View.VISIBLE);
        houseCodeView.setShowAllRoom(false);
        houseCodeView.setOnHouseListItemSelectedListener(new HouseCodeView.OnHouseListItemSelectedListener() {
            @Override
            public void onHouseListItemSelected(int position, HouseListBean.HouseBean houseBean) {
                house = houseBean;
            }
        });
        // The list is loaded after the listener is set, so a selection reported as the list loads
        // reaches the listener.
        houseCodeView.getHouseList();
    }

    @Override
    protected boolean putParams(JSONObject js, String content) throws JSONException {
        // house stays null until the picker reports a selection; returning false stops
        // TextFormActivity before any call is made.
        if (house == null) {
            ToastUtil.toastShort(this, "请选择房间");
            return false;
        }
        js.put("Type", type);
        js.put("HouseId", house.getId());
        js.put("TypeName", typeName);
        js.put("Description", content);
        return true;
    }

    @Override
    protected void onSubmitted() {
        ToastUtil.toastShort(this, "提交成功");
        Intent intent = new Intent(this, Apply_Complaint.class);
        // type 1 opens the service-order history; any other type opens the complaint/suggestion
        // history.
        intent.putExtra("type", type == 1 ? "服务申请单" : "投诉/建议历史查询");
        // CLEAR_TOP reuses an Apply_Complaint already in the back stack and drops the pages above
        // it, instead of stacking a second one.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }
}
