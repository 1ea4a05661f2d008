package com.mitevia.jzsq.activity;

import android.widget.TextView;

import com.lanvezo.activity.R;

/**
 * 缴费订单：当前客户号的全部缴费订单（GetOnlinePayHistroy 不限起止时间），列表和详情同 Arrearage_Quiry_Show
 */
public class PaymentBillActivity extends Arrearage_Quiry_Show {

    @Override
    protected void setUpViewAndData() {
        super.setUpViewAndData();
        ((TextView) findViewById(R.id.txtname)).setText("缴费订单");
    }
}
