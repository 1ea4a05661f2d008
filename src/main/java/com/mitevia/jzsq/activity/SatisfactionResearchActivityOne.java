/*
 * Runs a satisfaction survey for the default community. GetSatisfactionResearch is called when the
 * screen is built, and its list is turned into ResearchBean items plus section titles and start
 * positions for the pinned-header list. The adapter is also the list's scroll listener. submit
 * checks every type 2 rating and sends the answers of all non-header items, keyed by question
 * number. onServiceResult tells the two replies apart by method name: the submit reply closes the
 * screen, and any other reply is read as the survey list.
 */
package com.mitevia.jzsq.activity;

import android.text.TextUtils;
import android.view.View;

import com.mitevia.jzsq.activity.base.PlainTitleActivity;
import com.mitevia.jzsq.adapter.ResearchAdapter;
import com.mitevia.jzsq.bean.ResearchBean;
import com.mitevia.jzsq.util.CommonUtils;
import com.mitevia.jzsq.util.ToastUtil;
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
public class SatisfactionResearchActivityOne extends PlainTitleActivity {
    private PinnedHeaderListView lvResearch;
    /**
     * The adapter is given this same list, and submit later reads the answers back from its beans.
     */
    private List<ResearchBean> researchList = new ArrayList<ResearchBean>();

    public SatisfactionResearchActivityOne() {
        super("满意度调查", R.layout.jz_satisfaction_research);
    }

    @Override
    protected void setUpViewAndData() {
        super.setUpViewAndData();
        lvResearch = (PinnedHeaderListView) findViewById(R.id.lvResearch);
        findViewById(R.id.btnSubmit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        callService("GetSatisfactionResearch", "communityID", CommonUtils.getDefaultCommunityId(this));
    }

    @Override
    protected void onServiceResult(String methodName, String result) {
        if ("SubmitSatisfactionResearch".equals(methodName)) {
            ToastUtil.toastShort(this, "提交成功");
            finish();
        } else {
            showResearch(result);
        }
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
                    // Positions are indexes into researchList, because headers are added to it
                    // too; headers at items 0 and 4 give positions [0, 4].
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
                // An empty or zero rating stops submission at the first such question: "0" and
                // "0.0" are rejected, "3.5" passes.
                if (bean.getResearchTypeId() == 2 && (TextUtils.isEmpty(answer) || Float.parseFloat(answer) == 0)) {
                    ToastUtil.toastShort(this, "请为“" + bean.getResearchQuestion() + "”评分");
                    return;
                }
                // Headers carry no answer, so only types other than 1 are sent; a repeated
                // question number overwrites the earlier answer in the JSON object.
                if (bean.getResearchTypeId() != 1) {
                    answers.put(bean.getResearchQuestionNo(), answer);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        callService("SubmitSatisfactionResearch", "communityID", CommonUtils.getDefaultCommunityId(this), "Answers", answers);
    }
}
