package com.mitevia.jzsq.activity.base;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mitevia.jzsq.bean.StaticBean;
import com.mitevia.jzsq.util.CommonUtils;
import com.mitevia.jzsq.util.ToastUtil;
import com.mitevia.jzsq.webservice.WebServiceUtil;
import com.lanvezo.activity.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 标题栏 + 列表的页面：进入时按用户和当前小区取列表（methodName 的 List），每条一行文字，无数据时显示 noDataImage
 */
public abstract class TextListActivity extends BaseActivity {
    private final String title;
    private final String methodName;
    private final int noDataImage;
    private ImageView ivNoData;
    private ListView lvList;
    private List<JSONObject> rows = new ArrayList<JSONObject>();
    private Handler handler;

    protected TextListActivity(String title, String methodName, int noDataImage) {
        this.title = title;
        this.methodName = methodName;
        this.noDataImage = noDataImage;
    }

    /** 一条显示的文字 */
    protected abstract String rowText(JSONObject row);

    /** 点击一条 */
    protected void onRowClick(JSONObject row) {
    }

    @Override
    protected void setUpViewAndData() {
        setContentView(R.layout.jz_list_common_activity);
        ImageButton ibBack = (ImageButton) findViewById(R.id.ibBack);
        ibBack.setImageResource(R.drawable.d_topback);
        ibBack.setVisibility(View.VISIBLE);
        ibBack.setBackgroundResource(R.drawable.btn_back_bg);
        ibBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.tvTitle)).setText(title);
        ivNoData = (ImageView) findViewById(R.id.ivNoData);
        ivNoData.setImageResource(noDataImage);
        lvList = (ListView) findViewById(R.id.lvVistorPassHistory);
        lvList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onRowClick(rows.get(position));
            }
        });
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                stopProgressDialog();
                switch (msg.what) {
                case 105:
                    showRows((String) msg.obj);
                    break;
                case 103:
                    ToastUtil.toastShort(TextListActivity.this, "没有进行住户认证");
                    break;
                case 107:
                    ToastUtil.toastShort(TextListActivity.this, msg.obj + "");
                    break;
                }
            }
        };
        getRows();
    }

    protected void getRows() {
        if (!CommonUtils.isNetworkAvailable(this)) {
            ToastUtil.toastShort(this, "没有连接网络");
            return;
        }
        startProgressDialog();
        JSONObject js = new JSONObject();
        try {
            js.put("UserId", StaticBean.USERID);
            js.put("UserToken", StaticBean.UserToken);
            js.put("communityID", CommonUtils.getDefaultCommunityId(this));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final String strEntity = js.toString();
        new Thread(new Runnable() {
            public void run() {
                WebServiceUtil.getServiceResponse("http://tempuri.org/", methodName, strEntity, 202, handler);
            }
        }).start();
    }

    private void showRows(String json) {
        rows.clear();
        List<String> texts = new ArrayList<String>();
        try {
            JSONArray array = new JSONObject(json).getJSONArray("List");
            for (int i = 0; i < array.length(); i++) {
                rows.add(array.getJSONObject(i));
                texts.add(rowText(array.getJSONObject(i)));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ivNoData.setVisibility(texts.isEmpty() ? View.VISIBLE : View.GONE);
        lvList.setAdapter(new ArrayAdapter<String>(this, R.layout.jz_dialog_list_item_text_align_left, texts));
    }
}
