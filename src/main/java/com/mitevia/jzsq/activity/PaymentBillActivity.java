/*
 * Reuses the arrearage query list of its parent class under a different title. It wraps the
 * parent's item click listener so that an unpaid order holding locked points can be cancelled. The
 * captured parent listener still handles every other click, and also the dialog's detail choice.
 * Cancelling calls the CancelPaymentOrder service, and the result callback shows a toast and
 * reloads the list through getData.
 */
package com.mitevia.jzsq.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.mitevia.jzsq.bean.ArrearageBean;
import com.mitevia.jzsq.util.ToastUtil;
import com.lanvezo.activity.R;

/**
 * 缴费订单：当前客户号的全部缴费订单（GetOnlinePayHistroy 不限起止时间），列表和详情同 Arrearage_Quiry_Show。
 * 未支付且用了积分的订单锁定着这些积分：点它可取消订单（CancelPaymentOrder），积分随即解锁
 */
public class PaymentBillActivity extends Arrearage_Quiry_Show {
    @Override
    protected void setUpViewAndData() {
        super.setUpViewAndData();
        ((TextView) findViewById(R.id.txtname)).setText("缴费订单");
        // Read before it is replaced just below, so showDetail keeps the parent's original click
        // behaviour.
        final AdapterView.OnItemClickListener showDetail = mGridView.getOnItemClickListener();
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
                final ArrearageBean order = (ArrearageBean) parent.getAdapter().getItem(position);
                // Only an order whose state is exactly "未支付" and whose points count is above zero
                // gets the dialog; a paid order, or an unpaid one with 0 points, goes straight to
                // the details.
                if (!"未支付".equals(order.getPayState()) || order.getPolyMoneyNum() <= 0) {
                    showDetail.onItemClick(parent, view, position, id);
                    return;
                }
                new AlertDialog.Builder(PaymentBillActivity.this)
                        .setMessage("该订单未支付，锁定了" + order.getPolyMoneyNum() + "积分。取消订单即可解锁积分")
                        .setPositiveButton("取消订单并解锁", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                callService("CancelPaymentOrder", "PaymentNumber", order.getNumgber());
                            }
                        })
                        .setNegativeButton("查看详情", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                showDetail.onItemClick(parent, view, position, id);
                            }
                        }).show();
            }
        });
    }

    /** 订单已取消（CancelPaymentOrder），它占用的积分随即解锁 */
    @Override
    protected void onServiceResult(String methodName, String result) {
        ToastUtil.toastShort(this, "积分已解锁");
        // The result string is not inspected; any reply reaching this callback is treated as
        // success, and the list is reloaded so the cancelled order's new state shows.
        getData();
    }
}
