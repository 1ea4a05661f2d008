package com.mitevia.jzsq.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.mitevia.jzsq.bean.ArrearageBean;
import com.mitevia.jzsq.bean.StaticBean;
import com.mitevia.jzsq.util.ToastUtil;
import com.mitevia.jzsq.webservice.WebServiceUtil;
import com.lanvezo.activity.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 缴费订单：当前客户号的全部缴费订单（GetOnlinePayHistroy 不限起止时间），列表和详情同 Arrearage_Quiry_Show。
 * 未支付且用了积分的订单锁定着这些积分：点它可取消订单（CancelPaymentOrder），积分随即解锁
 */
public class PaymentBillActivity extends Arrearage_Quiry_Show {
    private Handler unlockHandler;

    @Override
    protected void setUpViewAndData() {
        super.setUpViewAndData();
        ((TextView) findViewById(R.id.txtname)).setText("缴费订单");
        unlockHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                stopProgressDialog();
                if (msg.what == 100) {
                    ToastUtil.toastShort(PaymentBillActivity.this, "积分已解锁");
                    getData();
                } else if (msg.what == 107) {
                    ToastUtil.toastShort(PaymentBillActivity.this, "" + msg.obj);
                }
            }
        };
        final AdapterView.OnItemClickListener showDetail = mGridView.getOnItemClickListener();
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
                final ArrearageBean order = (ArrearageBean) parent.getAdapter().getItem(position);
                if (!"未支付".equals(order.getPayState()) || order.getPolyMoneyNum() <= 0) {
                    showDetail.onItemClick(parent, view, position, id);
                    return;
                }
                new AlertDialog.Builder(PaymentBillActivity.this)
                        .setMessage("该订单未支付，锁定了" + order.getPolyMoneyNum() + "积分。取消订单即可解锁积分")
                        .setPositiveButton("取消订单并解锁", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                cancelOrder(order.getNumgber());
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

    /**
     * 取消未支付的订单，解锁它占用的积分
     */
    private void cancelOrder(String paymentNumber) {
        JSONObject json = new JSONObject();
        try {
            json.put("UserId", Integer.parseInt(StaticBean.USERID));
            json.put("UserToken", StaticBean.UserToken);
            json.put("PaymentNumber", paymentNumber);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        startProgressDialog();
        final String strEntity = json.toString();
        new Thread(new Runnable() {
            public void run() {
                WebServiceUtil.getServiceResponse("http://tempuri.org/", "CancelPaymentOrder", strEntity, 201, unlockHandler);
            }
        }).start();
    }
}
