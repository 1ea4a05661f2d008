/*
 * Lets the user pick a start and end date, defaulting to the last month, and opens
 * Arrearage_Quiry_Show with both dates as yyyy-MM-dd text and the incoming "type" extra passed
 * through. onClick routes back, date and query clicks by view id. The static formatDate and
 * pickDate helpers take the activity and text view as parameters, so other classes in the package
 * can call them.
 */
package com.mitevia.jzsq.activity;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.TextView;

import com.mitevia.jzsq.activity.base.BaseActivity;
import com.lanvezo.activity.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 缴费记录查询：选择起止日期后打开Arrearage_Quiry_Show（extra ymd、endymd、type）
 */
public class Arrearage extends BaseActivity implements View.OnClickListener {
    private ImageButton btnback;
    private TextView txttitle;
    private TextView tvStartDate;
    private TextView tvEndDate;
    private Button btQuery;
    private String type;

    @Override
    protected void setUpViewAndData() {
        setContentView(R.layout.fee_date_query);
        type = getIntent().getStringExtra("type");
        btnback = (ImageButton) findViewById(R.id.top_img_back);
        btnback.setImageResource(R.drawable.d_topback);
        btnback.setVisibility(View.VISIBLE);
        btnback.setBackgroundResource(R.drawable.btn_back_bg);
        btnback.setOnClickListener(this);
        txttitle = (TextView) findViewById(R.id.txtname);
        txttitle.setText("缴费记录查询");
        tvStartDate = (TextView) findViewById(R.id.tvStartDate);
        tvEndDate = (TextView) findViewById(R.id.tvEndDate);
        btQuery = (Button) findViewById(R.id.btQuery);
        tvStartDate.setOnClickListener(this);
        tvEndDate.setOnClickListener(this);
        btQuery.setOnClickListener(this);
        // 默认查询最近一个月
        Calendar calendar = Calendar.getInstance();
        tvEndDate.setText(formatDate(calendar));
        // Calendar.add clamps to the target month's length: when today is the 31st and the
        // previous month has 30 days, the start is the 30th.
        calendar.add(Calendar.MONTH, -1);
        tvStartDate.setText(formatDate(calendar));
    }

    static String formatDate(Calendar calendar) {
        // Creates a new formatter on each call; yyyy-MM-dd is also the form pickDate parses back.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(calendar.getTime());
    }

    /**
     * 弹出日期选择框，选定后写回文本框
     */
    static void pickDate(BaseActivity activity, final TextView textView) {
        final Calendar calendar = Calendar.getInstance();
        try {
            // Parsing the field's current text opens the picker on the date shown; if parsing
            // fails, the calendar stays at today.
            calendar.setTime(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(textView.getText().toString()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        new DatePickerDialog(activity, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // DatePicker months are 0-based like Calendar's, so the values are set without
                // adjustment.
                calendar.set(year, month, dayOfMonth);
                textView.setText(formatDate(calendar));
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.top_img_back) {
            finish();
        } else if (id == R.id.tvStartDate || id == R.id.tvEndDate) {
            pickDate(this, (TextView) v);
        } else if (id == R.id.btQuery) {
            Intent intent = new Intent(this, Arrearage_Quiry_Show.class);
            // Both dates are sent as the displayed text.
            intent.putExtra("ymd", tvStartDate.getText().toString());
            intent.putExtra("endymd", tvEndDate.getText().toString());
            intent.putExtra("type", type);
            startActivity(intent);
        }
    }
}
