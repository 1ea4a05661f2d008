/*
 * Loads and lists the parking-card renewal payments for the date range that the launching Intent
 * carries as "ymd" and "endymd". setUpViewAndData binds the views, creates both handlers and calls
 * getDatas. getDatas queues the progress message and starts a worker thread that calls the web
 * service; a successful reply is parsed on a second thread into quirylist. Each outcome goes back
 * to the UI as a status code on handlers, and code 1 forwards quirylist in a Bundle to MyHandler,
 * which fills the ListView and closes the dialog. Tapping a row reuses the launching Intent to
 * open the detail screen with that entry's fields.
 */
package com.mitevia.jzsq.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.mitevia.jzsq.activity.base.BaseActivity;
import com.mitevia.jzsq.adapter.Park_Quiry_Show_Adapter;
import com.mitevia.jzsq.bean.ParkBean;
import com.mitevia.jzsq.bean.StaticBean;
import com.mitevia.jzsq.util.CustomProgressDialog;
import com.mitevia.jzsq.util.SQTUtil;
import com.mitevia.jzsq.webservice.WebServiceUtil;
import com.lanvezo.activity.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Park_Quiry_Show extends BaseActivity {
    private ImageButton btnback,btnmenu;//关闭键
    private TextView txttitle,txtleft;//回退标题
    /**
     * Rebuilt on every list delivery from MyHandler.
     */
    Park_Quiry_Show_Adapter adapters;
    /**
     * Receives only the Bundle holding the parsed list, forwarded from case 1 of handlers.
     */
    private MyHandler handler;
    /**
     * Receives the status codes sent by the worker threads.
     */
    private Handler handlers;
    private Intent intent;//通道
    private CustomProgressDialog progressDialog;
    /**
     * Raw service reply, written on the worker thread before it is parsed.
     */
    private String valcity = null;//返回字符串
    /**
     * ErrorMessage from the reply; optString gives "" when the key is absent, so the toast for
     * code 2 never shows null.
     */
    private String result = null;//返回错误信息
    private TextView txtsucmail;//查询成功
    private String methodName;
    private String nameSpace;
    private String ymd = null;//开始时间
    private String endymd = null;//结束时间
    /**
     * Written by the parse thread before it sends code 1, then read on the UI thread by case 1 and
     * by ClickItem.
     */
    private List<ParkBean> quirylist;
    private ParkBean park;
    private List<ParkBean> listshow = new ArrayList<ParkBean>();
    ListView mGridView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }
    /**
     * Both handlers are created before getDatas runs, because getDatas sends message 0 at once and
     * the worker threads may answer before this method returns.
     */
    protected void setUpViewAndData() {
        setContentView(R.layout.park_quiry_show);
        findViews();
        // Message codes: 0 shows the progress dialog, 1 means quirylist holds at least one entry,
        // 2 means the server answered with IsSuccess other than "true" and the text is in result,
        // 3 means no usable response or an empty list.
        handlers = new Handler() {

            public void handleMessage(Message msg) {

                switch (msg.what) {

                    case 0:
                            startProgressDialog();
                            break;
                    case 1:
                            // The list is wrapped in a Bundle under the key "list" because
                            // MyHandler reads it from there, not from the field.
                            Message listMessage = new Message();
                            Bundle listBundle = new Bundle();
                            listBundle.putSerializable("list", (Serializable) quirylist);
                            listMessage.setData(listBundle);
                            handler.sendMessage(listMessage);
                        break;
                    //获取返回值失败
                    case 2:
                            Toast.makeText(Park_Quiry_Show.this, ""+result , 3000).show();
                            stopProgressDialog();
                        break;
                    case 3:
                            Toast.makeText(Park_Quiry_Show.this, "没有相关数据", 3000).show();
                            stopProgressDialog();
                        break;

                }
            }
        };
        handler = new MyHandler();
        getDatas();

    }

    public void findViews(){
        // The new Intent is discarded at once; the field keeps the launching Intent, so its date
        // extras still ride along when ClickItem reuses it.
        intent = new Intent();
        intent = getIntent();
        ymd = intent.getStringExtra("ymd");
        endymd = intent.getStringExtra("endymd");
        //主操作区
        btnback = (ImageButton) findViewById(R.id.top_img_back);
        btnback.setImageResource(R.drawable.d_topback);
        btnback.setVisibility(View.VISIBLE);
        btnback.setBackgroundResource(R.drawable.btn_back_bg);
        btnback.setOnClickListener(new ClickBack());//关闭
        txttitle = (TextView)findViewById(R.id.txtname);
        txttitle.setText("停车卡续费历史");

        // A ListView despite its name; its height is fixed later by
        // setListViewHeightBasedOnChildren.
        mGridView = (ListView) findViewById(R.id.gridview);
        mGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        mGridView.setDivider(null);
        mGridView.setOnItemClickListener(new ClickItem());
    }
    /**
     * The row position indexes quirylist directly, which matches the adapter because the adapter
     * is built from the same list. Every tap sets the same keys again on the shared Intent, so
     * values from an earlier tap are overwritten.
     */
    class ClickItem implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            intent.setClass(Park_Quiry_Show.this, Park_Quiry_Info_Show.class);
            intent.putExtra("payNumber",quirylist.get(position).getPayNumber());//缴费单号
            intent.putExtra("cardNumber",quirylist.get(position).getCardNumber());//卡号
            intent.putExtra("payState",quirylist.get(position).getPayState());//状态
            intent.putExtra("payTotal",quirylist.get(position).getPayTotal());//金额
            intent.putExtra("handlingCharges",quirylist.get(position).getHandlingCharge());//手续费
            intent.putExtra("processState",quirylist.get(position).getProcessState());//审核
            intent.putExtra("title", "续费详情");
            // If the detail screen is already in the task, the activities above it are cleared
            // instead of stacking a new copy.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }

    }

    /**
     * Created with no Looper argument in setUpViewAndData, so it runs on the same thread as
     * handlers.
     */
    class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle b = new Bundle();
            b = msg.getData();
            List<ParkBean> list = (List<ParkBean>) b.getSerializable("list");
            adapters = new Park_Quiry_Show_Adapter(Park_Quiry_Show.this, list);
            mGridView.setAdapter(adapters);
            setListViewHeightBasedOnChildren(mGridView);
            stopProgressDialog();
        }
    }

    //重新计算listView高度，使其完整显示所有子项
    public void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }

        int totalHeight = 0;
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(0, 0); // 计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        // listView.getDividerHeight()获取子项间分隔符占用的高度
        // params.height最后得到整个ListView完整显示需要的高度
        listView.setLayoutParams(params);
    }

    //获取后台数据
    public void getDatas() {

        // Message 0 is queued before the worker threads start, so it arrives ahead of the result
        // messages.
        handlers.sendEmptyMessage(0);

        // SOAP namespace and operation name passed through to WebServiceUtil.
        nameSpace = "http://tempuri.org/";
        methodName = "GetParkingCardsPayHistory";
        String userid = StaticBean.USERID;
        JSONObject jsonObject = new JSONObject();
        try {
            // JSONObject.put with a null value removes the key, so a missing date extra leaves
            // that field out of the request.
            jsonObject.put("userid",userid);
            jsonObject.put("UserToken",StaticBean.UserToken);
            jsonObject.put("StartDate",ymd);
            jsonObject.put("EndDate",endymd);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String paramValue = new String(jsonObject.toString());
        System.out.println(paramValue.concat("-------------------------------"));
        getValue(StaticBean.URL, nameSpace, methodName, paramValue);

    }

    //进行webservice交互
    public void getValue(final String url, final String nameSpaceValue, final String method, final String params) {
        // Every path ends in exactly one message: a null reply, a parse error or any exception
        // gives 3, IsSuccess other than "true" gives 2, and success hands the raw text to
        // getPayHistory.
        new Thread(new Runnable() {
            public void run() {
                try {
                    valcity = WebServiceUtil.CallWebService(url, nameSpaceValue, method, params);
                    if (valcity != null) {// 返回数据不为空
                        try {
                            JSONObject jsonObj = new JSONObject(valcity);
                            String isSuccess = jsonObj.optString("IsSuccess");
                            result = jsonObj.optString("ErrorMessage");
                            if (isSuccess.equals("true")) {
                                getPayHistory(valcity);
                            } else {
                                handlers.sendEmptyMessage(2);
                            }
                        } catch (Exception e) {
                            System.out.println(e + "-e----------------------------");
                            e.printStackTrace();
                            handlers.sendEmptyMessage(3);
                        }
                    } else { // 返回数据为空
                        handlers.sendEmptyMessage(3);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    handlers.sendEmptyMessage(3);
                }
            }
        }).start();

    }

    //JSON解析
    public void getPayHistory(final String pPayhistory) {
        // quirylist is assigned before code 1 is sent, so case 1 and ClickItem see the parsed
        // list. An empty list gives code 3 instead of an empty screen.
        new Thread(new Runnable() {

            public void run() {
                try {
                    quirylist = new ArrayList<ParkBean>();
                    quirylist = SQTUtil.getParkingCardsPayHistory(pPayhistory);
                    if (quirylist.size() > 0) {
                        handlers.sendEmptyMessage(1);
                    } else {
                        handlers.sendEmptyMessage(3);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    handlers.sendEmptyMessage(3);
                }
            }
        }).start();

    }

    //关闭键
    class ClickBack implements View.OnClickListener{
        @Override
        public void onClick(View arg0) {
            finish();
        }

    }

    @Override
    protected void onDestroy() {

        // Dismisses the progress dialog first so it is not left attached to a window that is being
        // destroyed.
        stopProgressDialog();
        super.onDestroy();
    }

}
