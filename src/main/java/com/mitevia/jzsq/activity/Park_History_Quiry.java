/*
 * Lets the user choose start and end dates for parking card renewal history and opens
 * Park_Quiry_Show with them. The dates start one month apart, ending today. Tapping either date
 * field calls Arrearage.pickDate on that field, and one click listener routes all four views by
 * id.
 */
package com.mitevia.jzsq.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.mitevia.jzsq.activity.base.BaseActivity;
import com.lanvezo.activity.R;

import java.util.Calendar;

/**
 * 停车卡续费历史查询：选择起止日期后打开Park_Quiry_Show（extra ymd、endymd）
 */
public class Park_History_Quiry extends BaseActivity implements View.OnClickListener {
    private ImageButton btnback;
    private TextView txttitle;
    private TextView tvStartDate;
    private TextView tvEndDate;
    private Button btQuery;

    @Override
    protected void setUpViewAndData() {
        setContentView(R.layout.fee_date_query);
        btnback = (ImageButton) findViewById(R.id.top_img_back);
        btnback.setImageResource(R.drawable.d_topback);
        btnback.setVisibility(View.VISIBLE);
        btnback.setBackgroundResource(R.drawable.btn_back_bg);
        btnback.setOnClickListener(this);
        txttitle = (TextView) findViewById(R.id.txtname);
        txttitle.setText("续费历史查询");
        tvStartDate = (TextView) findViewById(R.id.tvStartDate);
        tvEndDate = (TextView) findViewById(R.id.tvEndDate);
        btQuery = (Button) findViewById(R.id.btQuery);
        tvStartDate.setOnClickListener(this);
        tvEndDate.setOnClickListener(this);
        btQuery.setOnClickListener(this);
        // 默认查询最近一个月
        Calendar calendar = Calendar.getInstance();
        // The end date is formatted before the calendar is moved back, because the same Calendar
        // object is reused for the start date.
        tvEndDate.setText(Arrearage.formatDate(calendar));
        // Calendar.add clamps the day to the month's length and rolls the year. For example, 31
        // March becomes 28 or 29 February, and 15 January becomes 15 December of the previous
        // year.
        calendar.add(Calendar.MONTH, -1);
        tvStartDate.setText(Arrearage.formatDate(calendar));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.top_img_back) {
            finish();
        } else if (id == R.id.tvStartDate || id == R.id.tvEndDate) {
            // The tapped TextView itself is passed on, so the same call serves both date fields.
            Arrearage.pickDate(this, (TextView) v);
        } else if (id == R.id.btQuery) {
            Intent intent = new Intent(this, Park_Quiry_Show.class);
            // The dates are passed as the displayed text, in whatever form formatDate or pickDate
            // wrote it.
            intent.putExtra("ymd", tvStartDate.getText().toString());
            intent.putExtra("endymd", tvEndDate.getText().toString());
            startActivity(intent);
        }
    }
}
