/*
 * Lists the user's bound cars and keeps the list current. setUpViewAndData builds the views and a
 * Handler on the UI thread, then calls getInfo, which posts GetMyCars from a new thread. Reply 105
 * refills carList and sets a new CarManageAdapter, or hides the list when it is empty. deleteCar
 * posts DeleteCar, and reply 100 reloads from the server rather than removing the row locally. A
 * reload also happens in onRestart when CommonUtils.isBindSuccess is set, and in onActivityResult
 * when a lock or unlock returns RESULT_OK.
 */
package com.mitevia.jzsq.activity.park;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mitevia.jzsq.activity.base.BaseActivity;
import com.mitevia.jzsq.adapter.CarManageAdapter;
import com.mitevia.jzsq.bean.CarBean;
import com.mitevia.jzsq.bean.StaticBean;
import com.mitevia.jzsq.util.CommonUtils;
import com.mitevia.jzsq.util.IConstant;
import com.mitevia.jzsq.util.SQTUtil;
import com.mitevia.jzsq.util.ToastUtil;
import com.mitevia.jzsq.webservice.WebServiceUtil;
import com.lanvezo.activity.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的车辆：列出已绑定的车辆（CarManageAdapter），可锁车/解锁、删除、新增车牌。
 * GetMyCars {UserId, UserToken} 的返回与GetMyMonthCards同样格式；DeleteCar {ID, UserId, UserToken}。
 */
public class MyCarManageActivity extends BaseActivity implements View.OnClickListener {
    private static final String tag = "MyCarManageActivity";
    // 标题栏按钮
    private ImageButton ibBack;
    private TextView tvTitle; // 标题
    private Intent intent;

    private Button btAddMonthCard;
    private ImageView ivAddMonthCard;
    private ListView lvCar;
    /**
     * Cleared and refilled in parseInfo. Each new adapter receives this same list instance.
     */
    private List<CarBean> carList = new ArrayList<CarBean>();
    private CarManageAdapter carManageAdapter;

    /**
     * Shared by getInfo and deleteCar. Each sets them just before starting its thread, which reads
     * them when it runs.
     */
    private String nameSpace, methodName;
    private Handler handler;

    @Override
    protected void setUpViewAndData() {
        setContentView(R.layout.jz_list_car_manage);
        initViewAndSetListener();
        handler = new Handler() {
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Closes the progress dialog for every reply, including those that deleteCar
                // sends, which opens none.
                stopProgressDialog();
                switch (msg.what) {
                case 103:// 没有进行住户认证
                    ToastUtil.toastShort(MyCarManageActivity.this, "没有进行住户认证");
                    break;
                case 107:// 连接错误
                    ToastUtil.toastShort(MyCarManageActivity.this, msg.obj + "");
                    break;
                case 100:// 删除成功后按服务器的结果刷新
                    getInfo();
                    break;
                case 105:// 查询成功
                    parseInfo((String) msg.obj);
                    // If the reply fails to parse, carList stays empty because parseInfo clears it
                    // first. The list is then hidden and the no-car toast shown.
                    if (carList.size() > 0) {
                        // A fresh adapter is built for every successful query instead of notifying
                        // the old one.
                        carManageAdapter = new CarManageAdapter(MyCarManageActivity.this, carList);
                        lvCar.setAdapter(carManageAdapter);
                        lvCar.setVisibility(View.VISIBLE);
                    } else {
                        lvCar.setVisibility(View.GONE);
                        ToastUtil.toastShort(getApplicationContext(), "您还没有绑定车辆");
                    }
                    break;
                default:
                    break;
                }
            }
        };
        // 获取车辆信息
        getInfo();
    }

    /**
     * 删除车辆（列表中确认删除后调用）
     */
    public void deleteCar(int carId) {
        // With no network only a toast is shown, and no request is sent.
        if (!CommonUtils.isNetworkAvailable(this)) {
            ToastUtil.toastShort(this, "没有连接网络");
        } else {
            JSONObject json = new JSONObject();
            try {
                json.put("ID", carId);
                json.put("UserId", Integer.parseInt(StaticBean.USERID));
                json.put("UserToken", StaticBean.UserToken);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            final String strEntity = new String(json.toString());
            nameSpace = "http://tempuri.org/";
            methodName = "DeleteCar";
            new Thread(new Runnable() {
                public void run() {
                    // deleteCar passes 201 here, while the query in getInfo passes 202.
                    WebServiceUtil.getServiceResponse(nameSpace, methodName, strEntity, 201, handler);
                }
            }).start();
        }
    }

    private void parseInfo(String str) {
        // Clearing before addAll means the list holds only the latest reply and never duplicates
        // cars from earlier loads.
        carList.clear();
        try {
            carList.addAll(SQTUtil.getMonthCardList(str));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void getInfo() {
        if (!CommonUtils.isNetworkAvailable(this)) {
            ToastUtil.toastShort(this, "没有连接网络");
        } else {
            // Closed by the Handler whatever the reply code.
            startProgressDialog();
            JSONObject json = new JSONObject();
            try {
                json.put("UserId", Integer.parseInt(StaticBean.USERID));
                json.put("UserToken", StaticBean.UserToken);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            final String strEntity = new String(json.toString());
            nameSpace = "http://tempuri.org/";
            methodName = "GetMyCars";
            new Thread(new Runnable() {
                public void run() {
                    WebServiceUtil.getServiceResponse(nameSpace, methodName, strEntity, 202, handler);
                }
            }).start();
        }
    }

    private void initViewAndSetListener() {
        ibBack = (ImageButton) findViewById(R.id.ibBack);
        ibBack.setImageResource(R.drawable.d_topback);
        ibBack.setVisibility(View.VISIBLE);
        ibBack.setBackgroundResource(R.drawable.btn_back_bg);
        ibBack.setOnClickListener(this);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvTitle.setText("我的车辆");
        btAddMonthCard = (Button) findViewById(R.id.btAddMonthCard);
        btAddMonthCard.setText("新增车辆");
        btAddMonthCard.setOnClickListener(this);
        ivAddMonthCard = (ImageView) findViewById(R.id.ivAddMonthCard);
        ivAddMonthCard.setImageResource(R.drawable.ic_xinzengcheliang);
        lvCar = (ListView) findViewById(R.id.mListView);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // 绑定车牌成功后返回时刷新
        if (CommonUtils.isBindSuccess) {
            // The static flag is cleared before reloading, so a later restart without a new
            // binding doesn't query again.
            CommonUtils.isBindSuccess = false;
            getInfo();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 锁车/解锁后刷新车辆状态
        if (requestCode == IConstant.RequestCode_Lock_Unlock_Car && resultCode == RESULT_OK) {
            getInfo();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ibBack) {
            this.finish();
        } else if (id == R.id.btAddMonthCard) {
            // The bind screen is started without a result, so the refresh after binding relies on
            // isBindSuccess in onRestart.
            intent = new Intent(MyCarManageActivity.this, BindSpecialCarNumActivity.class);
            startActivity(intent);
        }
    }
}
