/*
 * Shows the details of one payment history record under the fixed title "缴费详情". It fills six
 * labelled rows with values read from string extras of the launching intent, appending them to
 * layInfo through the shared addInfoRow helper of Arrearage_Quiry_Info_Show. It uses the same
 * fee_info_show layout as the parking renewal detail screen.
 */
package com.mitevia.jzsq.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mitevia.jzsq.activity.base.BaseActivity;
import com.lanvezo.activity.R;

/**
 * 缴费记录详情：显示传入的缴费记录各字段
 */
public class Pay_History_Info_Show extends BaseActivity {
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
        txttitle.setText("缴费详情");
        layInfo = (LinearLayout) findViewById(R.id.layInfo);
        // The extra keys billNo, baseTotal, handlingCharges, payTotal, payTime and payMethod must
        // match what the caller puts into the intent; a missing key gives a null value for that
        // row.
        Arrearage_Quiry_Info_Show.addInfoRow(this, layInfo, "缴费单号", intent.getStringExtra("billNo"));
        Arrearage_Quiry_Info_Show.addInfoRow(this, layInfo, "应缴金额", intent.getStringExtra("baseTotal"));
        Arrearage_Quiry_Info_Show.addInfoRow(this, layInfo, "手续费", intent.getStringExtra("handlingCharges"));
        Arrearage_Quiry_Info_Show.addInfoRow(this, layInfo, "实缴金额", intent.getStringExtra("payTotal"));
        Arrearage_Quiry_Info_Show.addInfoRow(this, layInfo, "缴费时间", intent.getStringExtra("payTime"));
        Arrearage_Quiry_Info_Show.addInfoRow(this, layInfo, "缴费方式", intent.getStringExtra("payMethod"));
    }
}
