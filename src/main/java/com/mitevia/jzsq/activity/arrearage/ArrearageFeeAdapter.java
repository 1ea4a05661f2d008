/*
 * Renders arrears rows in two layouts, month headers and fee lines, each with a checkbox whose
 * state getView reads from boolArray by position. The constructor marks every position checked.
 * getView only reads boolArray, so toggling it and refreshing the list is left to the caller. Fee
 * lines choose between the full amount and the base amount from the row's late fee, IncludLateFee
 * and CanChooseLateFee.
 */
package com.mitevia.jzsq.activity.arrearage;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.mitevia.jzsq.bean.ArrearageBean;
import com.lanvezo.activity.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 可选择缴费项的欠费列表：月份行（itemType为1）和费用行，每行带勾选框。
 * 勾选状态保存在boolArray中（按位置），初始为全部选中；点击由列表的OnItemClickListener处理。
 */
public class ArrearageFeeAdapter extends BaseAdapter {

    private static final int Type_Fee = 0;
    private static final int Type_Month = 1;

    private Context context;
    private List<ArrearageBean> list = new ArrayList<ArrearageBean>();
    /**
     * Whether the late fee is counted; this matters only when CanChooseLateFee is true and the
     * row's late fee is above zero.
     */
    private boolean IncludLateFee;
    private boolean CanChooseLateFee;
    /**
     * 各行的勾选状态
     */
    public SparseBooleanArray boolArray = new SparseBooleanArray();

    public ArrearageFeeAdapter(Context context, List<ArrearageBean> list, boolean IncludLateFee, boolean CanChooseLateFee) {
        this.context = context;
        this.list = list;
        this.IncludLateFee = IncludLateFee;
        this.CanChooseLateFee = CanChooseLateFee;
        // 默认全选
        for (int i = 0; i < list.size(); i++) {
            // Keys are list positions at construction time; positions added later read false from
            // SparseBooleanArray.get, so a grown list shows them unchecked.
            boolArray.put(i, true);
        }
    }

    /**
     * Only stores the flag; rows show the new choice after notifyDataSetChanged or a new
     * setAdapter.
     */
    public void setIncludLateFee(boolean IncludLateFee) {
        this.IncludLateFee = IncludLateFee;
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
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // itemType 1 marks a month header; any other value is drawn as a fee line.
        return list.get(position).getItemType() == 1 ? Type_Month : Type_Fee;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ArrearageBean bean = list.get(position);
        if (getItemViewType(position) == Type_Month) {
            // 月份行
            convertView = LayoutInflater.from(context).inflate(R.layout.jz_item_arrearage_month, null);
            CheckBox cbMonth = (CheckBox) convertView.findViewById(R.id.cbMonth);
            TextView tvMonth = (TextView) convertView.findViewById(R.id.tvMonth);
            cbMonth.setChecked(boolArray.get(position));
            tvMonth.setText(bean.getShouldDate());
            return convertView;
        }

        // 费用行
        convertView = LayoutInflater.from(context).inflate(R.layout.jz_item_arrearage_fee, null);
        CheckBox cbFee = (CheckBox) convertView.findViewById(R.id.cbFee);
        TextView name = (TextView) convertView.findViewById(R.id.txt_name);
        TextView money2 = (TextView) convertView.findViewById(R.id.txt_money_two);
        TextView money3 = (TextView) convertView.findViewById(R.id.txt_money_three);
        TextView txt_time = (TextView) convertView.findViewById(R.id.txt_time);
        cbFee.setChecked(boolArray.get(position));
        // The + "" turns a null toll item into the text "null".
        name.setText(bean.getTollItem() + "");
        String amount = bean.getAmount();
        // Example: LateFee "5.00", Amount "105.00", BaseAmount "100.00". With IncludLateFee true
        // the row shows ￥105.00 and the late-fee line; with CanChooseLateFee true and
        // IncludLateFee false it shows ￥100.00 and hides that line.
        if (Double.parseDouble(bean.getLateFee()) > 0) {
            money2.setText("含违约金：" + bean.getLateFee() + "元");
            money2.setVisibility(View.VISIBLE);
            // 可选择不缴违约金且未选择时，只显示本金
            if (CanChooseLateFee && !IncludLateFee) {
                amount = bean.getBaseAmount();
                money2.setVisibility(View.GONE);
            }
        }
        // This applies only when no late fee remains but ReduceLatefee is above zero; the same
        // line then shows the waived amount, e.g. LateFee "0" and ReduceLatefee "3" give
        // 违约金：3元(已减免).
        if (Double.parseDouble(bean.getLateFee()) == 0 && Double.parseDouble(bean.getReduceLatefee()) > 0) {
            money2.setText("违约金：" + bean.getReduceLatefee() + "元(已减免)");
            money2.setVisibility(View.VISIBLE);
        }
        // amount stays getAmount() unless the late-fee branch above swapped in the base amount.
        money3.setText("￥" + amount);
        txt_time.setText(bean.getCalcDate());
        return convertView;
    }
}
