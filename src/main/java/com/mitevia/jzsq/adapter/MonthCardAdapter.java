/*
 * Lists month-card CarBeans with a delete button per row, reusing rows through convertView with a
 * ViewHolder kept in the row tag. One shared EditCarClickListener serves every delete button and
 * learns the row from the button's tag. On confirm it asks MyMonthCardActivity to delete the card
 * by car id, removes the bean from the local list and refreshes the view.
 */
package com.mitevia.jzsq.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mitevia.jzsq.activity.park.MyMonthCardActivity;
import com.mitevia.jzsq.bean.CarBean;
import com.mitevia.jzsq.util.CommonUtils;
import com.mitevia.jzsq.util.DateUtil;
import com.lanvezo.activity.R;

import java.util.List;

public class MonthCardAdapter extends BaseAdapter {

    private Context context;
    private ViewHolder holder;
    private List<CarBean> carList;
    /**
     * Holds the row index of the last tapped delete button, read again when the dialog's confirm
     * is tapped.
     */
    public int position;

    private EditCarClickListener editCarListener;

    /**
     * A single instance is shared by all rows, so the row has to come from the clicked view's tag
     * and not from a captured field.
     */
    private class EditCarClickListener implements OnClickListener {

        @Override
        public void onClick(View view) {
            position = (Integer) view.getTag();
            int id = view.getId();
            if (id == R.id.tvDelete) {
                CommonUtils.showDeleteCarDialog(context, "您确定要删除此月卡吗？");
                // The confirm callback reads the position field when confirm is tapped, not when
                // the dialog opens.
                CommonUtils.tvConfirm.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View confirmView) {
                        CommonUtils.dismissInfoNoticeDialog();
                        ((MyMonthCardActivity) context).deleteMonthCard(carList.get(position).getCarId());
                        // position is an int, so this is remove by index and not remove by object;
                        // notifyDataSetChanged then redraws with the shorter list.
                        carList.remove(position);
                        notifyDataSetChanged();
                    }
                });

            }

        }

    }

    public MonthCardAdapter(Context context, List<CarBean> carList) {
        this.context = context;
        this.carList = carList;
        editCarListener = new EditCarClickListener();
    }

    @Override
    public int getCount() {
        return carList.size();
    }

    @Override
    public Object getItem(int position) {
        return carList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final CarBean bean = carList.get(position);

        // Rows are inflated only when none is recycled; otherwise the holder comes back from the
        // tag and every field is rebound below.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.jz_item_month_card, null);
            holder.tvCarNum = (TextView) convertView.findViewById(R.id.tvCarNum);
            holder.tvDelete = (TextView) convertView.findViewById(R.id.tvDelete);
            holder.tvCardName = (TextView) convertView.findViewById(R.id.tvCardName);
            holder.tvEndTime = (TextView) convertView.findViewById(R.id.tvEndTime);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.tvCardName.setText(bean.getCardNo());
        // An empty car number clears the text so a recycled row does not keep the old value.
        // Otherwise the text reads "-number(park)", so car "X1" in park "P" shows "-X1(P)".
        if (TextUtils.isEmpty(bean.getCarNum())) {
            holder.tvCarNum.setText("");
        } else {
            holder.tvCarNum.setText("-" + bean.getCarNum() + "(" + bean.getParkName() + ")");
        }
        // An empty formatted end time shows a placeholder. Otherwise the first 10 characters are
        // kept, so the formatted date must have at least 10 characters.
        if (TextUtils.isEmpty(DateUtil.getCommonDate(bean.getCarEndTime()))) {
            holder.tvEndTime.setText("暂无有效期");
        } else {
            holder.tvEndTime.setText("有效期至" + DateUtil.getCommonDate(bean.getCarEndTime()).substring(0, 10));
        }

        // The tag is reset on every bind because a recycled row may still carry the position of
        // the item it showed before.
        holder.tvDelete.setTag(position);
        holder.tvDelete.setOnClickListener(editCarListener);

        return convertView;
    }

    static class ViewHolder {

        private TextView tvCardName, tvEndTime;
        private TextView tvCarNum, tvDelete;

    }

}
