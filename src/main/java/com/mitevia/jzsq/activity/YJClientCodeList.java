/*
 * Reuses ClientCodeList's list and replaces its row click. The picked entry becomes the client
 * code in StaticBean, and its community is saved as both the default community and the client-code
 * community. A "finishchange" broadcast then goes out, and the page returns RESULT_OK.
 */
package com.mitevia.jzsq.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.mitevia.jzsq.bean.ClientCodeBean;
import com.mitevia.jzsq.bean.IdNameBean;
import com.mitevia.jzsq.bean.StaticBean;
import com.mitevia.jzsq.util.CommonUtils;

/**
 * 我的客户号（通用框架标题栏，SwitchMode 不为0时进入）：选中一个即切换为当前客户号及其小区，以 RESULT_OK 返回
 */
public class YJClientCodeList extends ClientCodeList {

    @Override
    protected void setUpViewAndData() {
        super.setUpViewAndData();
        lvClientCode.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position maps straight into codeList, so the list must carry no header rows.
                ClientCodeBean bean = codeList.get(position);
                StaticBean.ClientCode = bean.getClientCode();
                IdNameBean community = new IdNameBean(bean.getCommunityId(), bean.getCommunityName());
                CommonUtils.setDefaultCommunityInfo(getApplicationContext(), community);
                CommonUtils.setClientCodeCommunityInfo(getApplicationContext(), community);
                sendBroadcast(new Intent("finishchange"));
                setResult(RESULT_OK);
                finish();
            }
        });
    }
}
