package com.mitevia.jzsq.activity.questionnaire;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mitevia.jzsq.activity.base.BaseActivity;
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
 * 问卷调查（首页菜单进入）：本小区的问卷列表（GetQuestionnaireList），点击进入答题
 */
public class QuestionnaireListActivity extends BaseActivity implements View.OnClickListener {
    private ImageButton ibBack;
    private TextView tvTitle;
    private ImageView ivNoData;
    private ListView lvQuestionnaire;
    private List<JSONObject> questionnaires = new ArrayList<JSONObject>();
    private Handler handler;

    @Override
    protected void setUpViewAndData() {
        setContentView(R.layout.jz_list_common_activity);
        ibBack = (ImageButton) findViewById(R.id.ibBack);
        ibBack.setImageResource(R.drawable.d_topback);
        ibBack.setVisibility(View.VISIBLE);
        ibBack.setBackgroundResource(R.drawable.btn_back_bg);
        ibBack.setOnClickListener(this);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvTitle.setText("问卷调查");
        ivNoData = (ImageView) findViewById(R.id.ivNoData);
        lvQuestionnaire = (ListView) findViewById(R.id.lvVistorPassHistory);
        lvQuestionnaire.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(QuestionnaireListActivity.this, QuestionnaireActivity.class);
                intent.putExtra("ID", questionnaires.get(position).optInt("ID"));
                intent.putExtra("Title", questionnaires.get(position).optString("Title"));
                startActivityForResult(intent, 1);
            }
        });
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                stopProgressDialog();
                switch (msg.what) {
                case 105:
                    showQuestionnaires((String) msg.obj);
                    break;
                case 103:
                    ToastUtil.toastShort(QuestionnaireListActivity.this, "没有进行住户认证");
                    break;
                case 107:
                    ToastUtil.toastShort(QuestionnaireListActivity.this, msg.obj + "");
                    break;
                }
            }
        };
        getQuestionnaires();
    }

    private void getQuestionnaires() {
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
                WebServiceUtil.getServiceResponse("http://tempuri.org/", "GetQuestionnaireList", strEntity, 202, handler);
            }
        }).start();
    }

    /**
     * 每行显示问卷标题、截止日期，已提交的标明“已参与”
     */
    private void showQuestionnaires(String json) {
        questionnaires.clear();
        List<String> titles = new ArrayList<String>();
        try {
            JSONArray array = new JSONObject(json).getJSONArray("List");
            for (int i = 0; i < array.length(); i++) {
                JSONObject jo = array.getJSONObject(i);
                questionnaires.add(jo);
                titles.add(jo.optString("Title") + "（截止" + jo.optString("EndDate") + (jo.optBoolean("IsAnswered") ? "，已参与）" : "）"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ivNoData.setVisibility(titles.isEmpty() ? View.VISIBLE : View.GONE);
        lvQuestionnaire.setAdapter(new ArrayAdapter<String>(this, R.layout.jz_dialog_list_item_text_align_left, titles));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 提交问卷后刷新“已参与”
        if (requestCode == 1 && resultCode == RESULT_OK) {
            getQuestionnaires();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ibBack) {
            finish();
        }
    }
}
