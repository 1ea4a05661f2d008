/*
 * Shows the user's current client code and lets them switch when more than one is bound. The
 * constructor builds the row and immediately requests GetUserClientCode. parseClientCode fills
 * codeList, picks the code to show and passes it to setCurrentCode, which writes
 * StaticBean.ClientCode, updates the label, resets isRoomChangeSuccess and notifies the listener.
 * Choosing a code from SelectDialog goes through the same setCurrentCode path.
 */
package com.lanvezo.view;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.mitevia.jzsq.bean.ClientCodeBean;
import com.mitevia.jzsq.bean.IdNameBean;
import com.mitevia.jzsq.bean.StaticBean;
import com.mitevia.jzsq.util.CommonUtils;
import com.mitevia.requestmanger.RequestManager;
import com.mitevia.requestmanger.callback.webservice.WebServiceStringCallback;
import com.mitevia.requestmanger.error.RequestException;
import com.mitevia.requestmanger.request.webservice.WebServiceRequest;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 当前客户号组件：显示当前客户号，有多个客户号时点击切换。
 * 客户号（重新）获取后回调onClientCodeChanged，未绑定时回调onClientCodeNotBind
 */
public class ClientCodeView extends LinearLayout {
    private Context mContext;
    private TextView tvClientCode, tvChange;
    private ClientCodeBean currentCode;
    /**
     * Every code returned in ClientCodes; more than one makes the row clickable for switching and
     * shows the switch label.
     */
    private List<ClientCodeBean> codeList = new ArrayList<ClientCodeBean>();
    private OnClientCodeChangedListener onClientCodeChangedListener;
    /**
     * 房间列表是否已随客户号刷新成功
     */
    public boolean isRoomChangeSuccess = false;

    public interface OnClientCodeChangedListener {
        void onClientCodeChanged(String clientCode);

        void onClientCodeNotBind();
    }

    public ClientCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initView();
        getCurrentClientCode();
    }

    private void initView() {
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        TextView tvLabel = new TextView(mContext);
        tvLabel.setText("客户号：");
        addView(tvLabel);
        tvClientCode = new TextView(mContext);
        addView(tvClientCode, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        tvChange = new TextView(mContext);
        tvChange.setText("切换");
        tvChange.setVisibility(View.GONE);
        addView(tvChange);
        // The whole row is the click target, but the chooser is prepared only when there is more
        // than one code to pick from.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (codeList.size() > 1) {
                    showSelectDialog();
                }
            }
        });
    }

    public void setOnClientCodeChangedListener(OnClientCodeChangedListener listener) {
        this.onClientCodeChangedListener = listener;
    }

    /**
     * 从服务器获取当前客户号
     */
    public void getCurrentClientCode() {
        // A JSONException while building the body is printed, and the request is still sent with
        // whatever fields were put.
        JSONObject obj = new JSONObject();
        try {
            obj.put("userid", StaticBean.USERID);
            obj.put("UserToken", StaticBean.UserToken);
        } catch (Exception e) {
            e.printStackTrace();
        }
        WebServiceRequest request = new WebServiceRequest(StaticBean.URL, "http://tempuri.org/", "GetUserClientCode", obj.toString());
        request.setCallback(new WebServiceStringCallback() {
            @Override
            public void onResponse(Object response) {
                parseClientCode(response.toString());
            }

            @Override
            public void onError(RequestException e) {
                e.printStackTrace();
            }
        });
        RequestManager.getInstance().performRequest(request);
    }

    private void parseClientCode(String result) {
        try {
            JSONObject obj = new JSONObject(result);
            // A false or missing IsSuccess leaves the current code and the list untouched.
            if (!obj.optBoolean("IsSuccess")) {
                return;
            }
            Gson gson = new Gson();
            // 当前客户号的信息在顶层，ClientCodes为可切换的全部客户号
            ClientCodeBean serverCode = gson.fromJson(result, ClientCodeBean.class);
            codeList.clear();
            JSONArray array = obj.optJSONArray("ClientCodes");
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    codeList.add(gson.fromJson(array.getJSONObject(i).toString(), ClientCodeBean.class));
                }
            }
            // No top-level code and no list means no code is bound: the global code and the label
            // are cleared, and onClientCodeNotBind fires instead of onClientCodeChanged.
            if (TextUtils.isEmpty(serverCode.getClientCode()) && codeList.isEmpty()) {
                currentCode = null;
                StaticBean.ClientCode = "";
                tvClientCode.setText("");
                if (onClientCodeChangedListener != null) {
                    onClientCodeChangedListener.onClientCodeNotBind();
                }
                return;
            }
            // 之前切换过的客户号仍在列表中时保留
            ClientCodeBean chosen = serverCode;
            // When the top-level code is empty, the first listed code is used as the default.
            if (TextUtils.isEmpty(serverCode.getClientCode()) && !codeList.isEmpty()) {
                chosen = codeList.get(0);
            }
            // On a refresh, a previously chosen code that is still listed wins over the server
            // default; matching compares the code strings, and if several match the last one is
            // taken.
            if (currentCode != null) {
                for (ClientCodeBean bean : codeList) {
                    if (TextUtils.equals(currentCode.getClientCode(), bean.getClientCode())) {
                        chosen = bean;
                    }
                }
            }
            tvChange.setVisibility(codeList.size() > 1 ? View.VISIBLE : View.GONE);
            setCurrentCode(chosen);
            // The getmo_client_code broadcast is sent after every successful parse that found a
            // code.
            mContext.sendBroadcast(new Intent("getmo_client_code"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setCurrentCode(ClientCodeBean bean) {
        currentCode = bean;
        StaticBean.ClientCode = bean.getClientCode();
        // Display text prefers ClientCodeToShow and falls back to the raw code, then appends the
        // community name in full-width brackets, so code 1001 with community name A shows as
        // 1001（A）.
        String show = TextUtils.isEmpty(bean.getClientCodeToShow()) ? bean.getClientCode() : bean.getClientCodeToShow();
        if (!TextUtils.isEmpty(bean.getCommunityName())) {
            show = show + "（" + bean.getCommunityName() + "）";
            // Community info is saved only when the chosen code has a community name.
            CommonUtils.setClientCodeCommunityInfo(mContext, new IdNameBean(bean.getCommunityId(), bean.getCommunityName()));
        }
        tvClientCode.setText(show);
        isRoomChangeSuccess = false;
        if (onClientCodeChangedListener != null) {
            onClientCodeChangedListener.onClientCodeChanged(bean.getClientCode());
        }
    }

    private void showSelectDialog() {
        // Picking an item dismisses the dialog, makes that code current and sends a finishchange
        // broadcast; unlike a refresh, it sends no getmo_client_code broadcast.
        final SelectDialog dialog = new SelectDialog(mContext, codeList);
        dialog.setOnListItemClickListener(new SelectDialog.OnListItemClickListener() {
            @Override
            public void onListItemClick(int position, ClientCodeBean clientCodeBean) {
                dialog.dismiss();
                setCurrentCode(clientCodeBean);
                mContext.sendBroadcast(new Intent("finishchange"));
            }
        });
    }

    /**
     * 当前客户号的ID，未获取时为空串
     */
    public String getClientId() {
        // Returns an empty string both before any code is chosen and when the chosen code has no
        // id.
        if (currentCode == null || currentCode.getClientId() == null) {
            return "";
        }
        return currentCode.getClientId();
    }

    /**
     * 当前客户号能否选择是否缴纳滞纳金
     */
    public boolean getCanChooseLateFee() {
        // False until a code is chosen.
        return currentCode != null && currentCode.getCanChooseLateFee();
    }

    /**
     * 当前客户号是否显示车场（服务类型）选择
     */
    public boolean getIsShowServiceType() {
        return currentCode != null && currentCode.getIsShowServiceType();
    }
}
