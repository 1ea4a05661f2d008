package com.mitevia.jzsq.activity;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.mitevia.jzsq.activity.base.BaseActivity;
import com.mitevia.jzsq.adapter.ResearchAdapter;
import com.mitevia.jzsq.bean.ResearchBean;
import com.mitevia.jzsq.bean.StaticBean;
import com.mitevia.jzsq.util.CommonUtils;
import com.mitevia.jzsq.util.ToastUtil;
import com.mitevia.jzsq.webservice.WebServiceUtil;
import com.lanvezo.activity.R;
import com.lanvezo.view.PinnedHeaderListView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 满意度调查（菜单编号14进入）：调查项（GetSatisfactionResearch）分组显示，ResearchTypeId 1 为分组标题、
 * 2 为星级评分、3 为简答；每项评分后提交（SubmitSatisfactionResearch）
 */
public class SatisfactionResearchActivityOne extends BaseActivity {
    private ImageButton btnback;
    private TextView txttitle;
    private PinnedHeaderListView lvResearch;
    private Button btnSubmit;
    private List<ResearchBean> researchList = new ArrayList<ResearchBean>();
    private Handler handler;

    @Override
    protected void setUpViewAndData() {
        setContentView(R.layout.jz_satisfaction_research);
        btnback = (ImageButton) findViewById(R.id.top_img_back);
        btnback.setImageResource(R.drawable.d_topback);
        btnback.setVisibility(View.VISIBLE);
        btnback.setBackgroundResource(R.drawable.btn_back_bg);
        btnback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        txttitle = (TextView) findViewById(R.id.txtname);
        txttitle.setText("满意度调查");
        lvResearch = (PinnedHeaderListView) findViewById(R.id.lvResearch);
        btnSubmit = (Button) findViewById(R.id.btnSubmit);
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                stopProgressDialog();
                switch (msg.what) {
                case 105:
                    showResearch((String) msg.obj);
                    break;
                case 100:
                    ToastUtil.toastShort(SatisfactionResearchActivityOne.this, "提交成功");
                    finish();
                    break;
                case 103:
                    ToastUtil.toastShort(SatisfactionResearchActivityOne.this, "没有进行住户认证");
                    break;
                case 107:
                    ToastUtil.toastShort(SatisfactionResearchActivityOne.this, msg.obj + "");
                    break;
                }
            }
        };
        send("GetSatisfactionResearch", newParams(), 202);
    }

    private JSONObject newParams() {
        JSONObject js = new JSONObject();
        try {
            js.put("UserId", StaticBean.USERID);
            js.put("UserToken", StaticBean.UserToken);
            js.put("communityID", CommonUtils.getDefaultCommunityId(this));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return js;
    }

    private void send(final String methodName, JSONObject js, final int what) {
        if (!CommonUtils.isNetworkAvailable(this)) {
            ToastUtil.toastShort(this, "没有连接网络");
            return;
        }
        startProgressDialog();
        final String strEntity = js.toString();
        new Thread(new Runnable() {
            public void run() {
                WebServiceUtil.getServiceResponse("http://tempuri.org/", methodName, strEntity, what, handler);
            }
        }).start();
    }

    /**
     * 分组标题为各类型1项的文字，分组起始位置为其下标
     */
    private void showResearch(String json) {
        researchList.clear();
        List<String> sections = new ArrayList<String>();
        List<Integer> positions = new ArrayList<Integer>();
        try {
            JSONArray array = new JSONObject(json).getJSONArray("List");
            for (int i = 0; i < array.length(); i++) {
                JSONObject jo = array.getJSONObject(i);
                ResearchBean bean = new ResearchBean();
                bean.setResearchTypeId(jo.optInt("ResearchTypeId"));
                bean.setResearchQuestionNo(jo.optString("ResearchQuestionNo"));
                bean.setResearchQuestion(jo.optString("ResearchQuestion"));
                bean.setResearchAnswer(jo.optString("ResearchAnswer"));
                if (bean.getResearchTypeId() == 1) {
                    sections.add(bean.getResearchQuestionNo() + "、" + bean.getResearchQuestion());
                    positions.add(i);
                }
                researchList.add(bean);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ResearchAdapter adapter = new ResearchAdapter(this, researchList, sections, positions);
        lvResearch.setAdapter(adapter);
        lvResearch.setOnScrollListener(adapter);
    }

    private void submit() {
        JSONObject answers = new JSONObject();
        try {
            for (ResearchBean bean : researchList) {
                String answer = bean.getResearchAnswer() == null ? "" : bean.getResearchAnswer().trim();
                if (bean.getResearchTypeId() == 2 && (TextUtils.isEmpty(answer) || Float.parseFloat(answer) == 0)) {
                    ToastUtil.toastShort(this, "请为“" + bean.getResearchQuestion() + "”评分");
                    return;
                }
                if (bean.getResearchTypeId() != 1) {
                    answers.put(bean.getResearchQuestionNo(), answer);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JSONObject js = newParams();
        try {
            js.put("Answers", answers);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        send("SubmitSatisfactionResearch", js, 201);
    }
}
