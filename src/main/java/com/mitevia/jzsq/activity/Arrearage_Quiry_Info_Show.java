/*
 * Shows one arrears item in detail: the title and eight fields come from string extras on the
 * launching intent, and each field becomes a label/value row added to layInfo in a fixed order.
 * The back button only finishes the activity, and nothing is fetched from the network here.
 */
package com.mitevia.jzsq.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mitevia.jzsq.activity.base.BaseActivity;
import com.lanvezo.activity.R;

/**
 * 欠费详情：显示传入的欠费项各字段，标题由extra "title"给出
 */
public class Arrearage_Quiry_Info_Show extends BaseActivity {
    private ImageButton btnback;
    private TextView txttitle;
    private LinearLayout layInfo;

    @Override
    protected void setUpViewAndData() {
        setContentView(R.layout.fee_info_show);
        Intent intent = getIntent();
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
        txttitle.setText(intent.getStringExtra("title"));
        layInfo = (LinearLayout) findViewById(R.id.layInfo);
        // Rows appear in call order: house number, charge item, due date, billing date, arrears
        // amount, late fee, total, bill number. A missing extra still yields a row, with an empty
        // value.
        addInfoRow(this, layInfo, "房号", intent.getStringExtra("houseNumber"));
        addInfoRow(this, layInfo, "收费项目", intent.getStringExtra("tollItem"));
        addInfoRow(this, layInfo, "应收日期", intent.getStringExtra("shouldDate"));
        addInfoRow(this, layInfo, "计费日期", intent.getStringExtra("calcDate"));
        addInfoRow(this, layInfo, "欠费金额", intent.getStringExtra("baseAmount"));
        addInfoRow(this, layInfo, "滞纳金", intent.getStringExtra("lateFee"));
        addInfoRow(this, layInfo, "合计", intent.getStringExtra("amount"));
        addInfoRow(this, layInfo, "单号", intent.getStringExtra("billno"));
    }

    /**
     * 在详情列表中加一行：名称 + 内容
     */
    static void addInfoRow(Activity activity, LinearLayout layInfo, String label, String value) {
        // Inflating with the parent but attachToRoot false gives the row the LinearLayout's layout
        // params without attaching it, so the explicit addView below adds it exactly once. A null
        // value is shown as an empty string.
        View row = LayoutInflater.from(activity).inflate(R.layout.fee_info_row, layInfo, false);
        ((TextView) row.findViewById(R.id.tvLabel)).setText(label);
        ((TextView) row.findViewById(R.id.tvValue)).setText(value == null ? "" : value);
        layInfo.addView(row);
    }
}
