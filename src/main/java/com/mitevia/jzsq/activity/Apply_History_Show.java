package com.mitevia.jzsq.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.mitevia.jzsq.activity.base.BaseActivity;
import com.mitevia.jzsq.adapter.Apply_History_Show_Adapter;
import com.mitevia.jzsq.bean.ApplyBean;
import com.lanvezo.activity.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 服务申请历史列表，行由 Apply_History_Show_Adapter 绘制，评价页以请求码303返回
 */
public class Apply_History_Show extends BaseActivity {
    private ImageButton btnback;
    private TextView txttitle;
    private ListView lvApplyHistory;
    private Apply_History_Show_Adapter adapter;
    private List<ApplyBean> applyList = new ArrayList<ApplyBean>();

    @Override
    protected void setUpViewAndData() {
        setContentView(R.layout.apply_history_show);
        btnback = (ImageButton) findViewById(R.id.top_img_back);
        btnback.setImageResource(R.drawable.d_topback);
        btnback.setVisibility(View.VISIBLE);
        btnback.setBackgroundResource(R.drawable.btn_back_bg);
        btnback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        txttitle = (TextView) findViewById(R.id.txtname);
        txttitle.setText("服务申请单");
        lvApplyHistory = (ListView) findViewById(R.id.lvApplyHistory);
        adapter = new Apply_History_Show_Adapter(this, this, applyList);
        lvApplyHistory.setAdapter(adapter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 评价成功后刷新列表
        if (requestCode == 303 && resultCode == RESULT_OK) {
            adapter.notifyDataSetChanged();
        }
    }
}
