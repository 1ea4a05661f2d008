/*
 * Shows the parking card renewal history, one ParkBean per row, with pay number, card number,
 * amount and status. Each call inflates a new row and ignores convertView, so rows are never
 * reused.
 */
package com.mitevia.jzsq.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mitevia.jzsq.bean.ParkBean;
import com.lanvezo.activity.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 停车卡续费历史：每行显示缴费单号、卡号、金额和缴费状态
 */
public class Park_Quiry_Show_Adapter extends BaseAdapter {

    private Context context;
    /**
     * This initial empty list is replaced by the constructor argument.
     */
    private List<ParkBean> list = new ArrayList<ParkBean>();

    public Park_Quiry_Show_Adapter(Context context, List<ParkBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ParkBean park = list.get(position);
        convertView = LayoutInflater.from(context).inflate(R.layout.park_quiry_show_item, null);

        TextView txtPayNumber = (TextView) convertView.findViewById(R.id.txt_pay_number);
        TextView txtCardNumber = (TextView) convertView.findViewById(R.id.txt_card_number);
        TextView txtPayTotal = (TextView) convertView.findViewById(R.id.txt_pay_total);
        TextView txtPayState = (TextView) convertView.findViewById(R.id.txt_pay_state);
        LinearLayout layxu = (LinearLayout) convertView.findViewById(R.id.layxu);
        // 最后一行不显示分隔线
        if (list.size() - 1 == position) {
            layxu.setVisibility(View.INVISIBLE);
        }
        // Appending an empty string turns any value, including null, into text.
        txtPayNumber.setText(park.getPayNumber() + "");
        txtCardNumber.setText(park.getCardNumber() + "");
        txtPayTotal.setText(park.getPayTotal() + "");
        txtPayState.setText(park.getPayState() + "");

        return convertView;
    }
}
