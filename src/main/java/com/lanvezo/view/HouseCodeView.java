/*
 * Lets the user pick a room that belongs to the current client code. getHouseList sends
 * GetHouseList with StaticBean.ClientCode, so it should run after that code is set. parseHouseList
 * rebuilds houseList, optionally puts an all-rooms entry with id 0 first, and selects index 0.
 * Both that default selection and a pick from the dialog go through selectHouse, which updates the
 * label and calls the listener with the position in houseList, so when the all-rooms entry is
 * present the real rooms start at position 1.
 */
package com.lanvezo.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.mitevia.jzsq.bean.HouseListBean;
import com.mitevia.jzsq.bean.StaticBean;
import com.mitevia.jzsq.util.ToastUtil;
import com.mitevia.requestmanger.RequestManager;
import com.mitevia.requestmanger.callback.webservice.WebServiceStringCallback;
import com.mitevia.requestmanger.error.RequestException;
import com.mitevia.requestmanger.request.webservice.WebServiceRequest;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 当前客户号下的房间选择：获取房间列表，默认选第一间，点击弹出列表切换，选中后回调
 */
public class HouseCodeView extends LinearLayout {
    private Context mContext;
    private TextView tvHouse;
    private List<HouseListBean.HouseBean> houseList = new ArrayList<HouseListBean.HouseBean>();
    /**
     * Defaults to true, and only takes effect if it is set before getHouseList's response is
     * parsed.
     */
    private boolean showAllRoom = true;
    private OnHouseListItemSelectedListener onHouseListItemSelectedListener;

    public interface OnHouseListItemSelectedListener {
        void onHouseListItemSelected(int position, HouseListBean.HouseBean houseBean);
    }

    public HouseCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        TextView tvLabel = new TextView(context);
        tvLabel.setText("房间：");
        addView(tvLabel);
        tvHouse = new TextView(context);
        addView(tvHouse, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showHouseDialog();
            }
        });
    }

    /**
     * 是否在列表前加“全部房间”（id 为 0）
     */
    public void setShowAllRoom(boolean showAllRoom) {
        this.showAllRoom = showAllRoom;
    }

    public void setOnHouseListItemSelectedListener(OnHouseListItemSelectedListener listener) {
        this.onHouseListItemSelectedListener = listener;
    }

    /**
     * 获取当前客户号下的房间列表
     */
    public void getHouseList() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("userid", StaticBean.USERID);
            obj.put("UserToken", StaticBean.UserToken);
            // The room list depends on the client code read at call time; an empty code is sent as
            // it is.
            obj.put("ClientCode", StaticBean.ClientCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
        WebServiceRequest request = new WebServiceRequest(StaticBean.URL, "http://tempuri.org/", "GetHouseList", obj.toString());
        request.setCallback(new WebServiceStringCallback() {
            @Override
            public void onResponse(Object response) {
                parseHouseList(response.toString());
            }

            @Override
            public void onError(RequestException e) {
                ToastUtil.toastShort(mContext, "获取房间失败");
            }
        });
        RequestManager.getInstance().performRequest(request);
    }

    private void parseHouseList(String result) {
        try {
            HouseListBean bean = new Gson().fromJson(result, HouseListBean.class);
            // On failure the server message is shown, and the previous list and selection stay as
            // they were.
            if (!bean.isSuccess()) {
                ToastUtil.toastShort(mContext, bean.getErrorMessage());
                return;
            }
            houseList.clear();
            // The all-rooms entry is built locally with id 0; the server does not return it.
            if (showAllRoom) {
                HouseListBean.HouseBean all = new HouseListBean.HouseBean();
                all.setId(0);
                all.setName("全部房间");
                houseList.add(all);
            }
            if (bean.getList() != null) {
                houseList.addAll(bean.getList());
            }
            // Selecting index 0 fires the listener on every successful load, so the caller gets an
            // initial selection without a tap; with showAllRoom true, that selection is the
            // all-rooms entry.
            if (houseList.size() > 0) {
                selectHouse(0);
            } else {
                // Reached only when showAllRoom is false and no rooms come back; the listener is
                // not called.
                tvHouse.setText("暂无房间");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void selectHouse(int position) {
        HouseListBean.HouseBean house = houseList.get(position);
        tvHouse.setText(house.getName());
        if (onHouseListItemSelectedListener != null) {
            onHouseListItemSelectedListener.onHouseListItemSelected(position, house);
        }
    }

    private void showHouseDialog() {
        // Before a successful load there is nothing to choose, so taps are ignored.
        if (houseList.isEmpty()) {
            return;
        }
        // The names array follows houseList order, so the dialog's which index is a valid
        // houseList position.
        String[] names = new String[houseList.size()];
        for (int i = 0; i < houseList.size(); i++) {
            names[i] = houseList.get(i).getName();
        }
        new AlertDialog.Builder(mContext).setTitle("选择房间")
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        selectHouse(which);
                    }
                }).show();
    }
}
