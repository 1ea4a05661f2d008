/*
 * Loads one questionnaire by the ID passed in the intent, builds one question view per question
 * into a vertical container, and submits the collected answers. setUpViewAndData fires
 * GetQuestionnaireInfo, and onServiceResult sends that reply to showQuestions. A
 * SubmitQuestionnaire reply instead ends the screen with RESULT_OK. questionViews keeps the views
 * in the same order as the children of llQuestions, and submit relies on that order to number
 * unanswered questions and to order the answer array. When the server reports the questionnaire as
 * answered, the views are read-only and the submit button is hidden.
 */
package com.mitevia.jzsq.activity.questionnaire;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mitevia.jzsq.activity.base.PlainTitleActivity;
import com.mitevia.jzsq.activity.questionnaire.bean.QuestionAnswerBean;
import com.mitevia.jzsq.activity.questionnaire.bean.QuestionBean;
import com.mitevia.jzsq.activity.questionnaire.view.BaseQuestionView;
import com.mitevia.jzsq.activity.questionnaire.view.MultiCheckQuestionView;
import com.mitevia.jzsq.activity.questionnaire.view.QAQuestionView;
import com.mitevia.jzsq.activity.questionnaire.view.SingleCheckQuestionView;
import com.mitevia.jzsq.util.ToastUtil;
import com.lanvezo.activity.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 答问卷（问卷列表点击进入，传入 ID、Title）：题目（GetQuestionnaireInfo）按 QuesType 1 单选、2 多选、3 问答
 * 显示，全部作答后提交（SubmitQuestionnaire）；已提交的只展示答案
 */
public class QuestionnaireActivity extends PlainTitleActivity {
    private LinearLayout llQuestions;
    private Button btnSubmit;
    /**
     * Kept in step with the children of llQuestions and rebuilt on each showQuestions, so submit
     * never reads views from an earlier load.
     */
    private List<BaseQuestionView> questionViews = new ArrayList<BaseQuestionView>();

    public QuestionnaireActivity() {
        super(null, R.layout.jz_questionnaire_activity);
    }

    @Override
    protected void setUpViewAndData() {
        super.setUpViewAndData();
        ((TextView) findViewById(R.id.txtname)).setText(getIntent().getStringExtra("Title"));
        llQuestions = (LinearLayout) findViewById(R.id.llQuestions);
        btnSubmit = (Button) findViewById(R.id.btnSubmit);
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        // The ID falls back to 0 if the extra is missing; the reply comes back in onServiceResult
        // under this method name.
        callService("GetQuestionnaireInfo", "ID", getIntent().getIntExtra("ID", 0));
    }

    @Override
    protected void onServiceResult(String methodName, String result) {
        // Any method name other than SubmitQuestionnaire is treated as the question list, so
        // another service call made from this screen would need its own branch. RESULT_OK lets the
        // list screen refresh its answered marker.
        if ("SubmitQuestionnaire".equals(methodName)) {
            ToastUtil.toastShort(this, "提交成功");
            setResult(RESULT_OK);
            finish();
        } else {
            showQuestions(result);
        }
    }

    private void showQuestions(String json) {
        List<QuestionBean> questions;
        boolean answered;
        try {
            JSONObject jo = new JSONObject(json);
            // optBoolean yields false when IsAnswered is absent, so the questionnaire then stays
            // editable.
            answered = jo.optBoolean("IsAnswered");
            // The List array is turned back into text so Gson can map it to QuestionBean objects.
            // getJSONArray throws when List is missing, which lands in the catch below.
            questions = new Gson().fromJson(jo.getJSONArray("List").toString(), new TypeToken<List<QuestionBean>>() {
            }.getType());
        } catch (JSONException e) {
            e.printStackTrace();
            // On malformed JSON or a missing List, the views from any earlier load stay on screen
            // unchanged.
            return;
        }
        // The container and the view list are cleared together so their positions stay aligned.
        llQuestions.removeAllViews();
        questionViews.clear();
        for (QuestionBean question : questions) {
            BaseQuestionView view;
            // Type 1 gives single choice and 2 gives multiple choice; any other value, including
            // 3, falls back to the free-text view.
            if (question.getQuesType() == 1) {
                view = new SingleCheckQuestionView(this);
            } else if (question.getQuesType() == 2) {
                view = new MultiCheckQuestionView(this);
            } else {
                view = new QAQuestionView(this);
            }
            // The enable state goes in before the bean so that setData can render existing answers
            // read-only.
            view.setEnable(!answered);
            view.setData(question);
            llQuestions.addView(view);
            questionViews.add(view);
        }
        btnSubmit.setVisibility(answered ? View.GONE : View.VISIBLE);
    }

    /**
     * 每题都须作答，答案按题目顺序提交
     */
    private void submit() {
        List<QuestionAnswerBean> answers = new ArrayList<QuestionAnswerBean>();
        // Stops at the first view that returns null and names it by its 1-based position. For
        // example, index 2 produces 请回答第3题. Nothing is sent until every question has an answer.
        for (int i = 0; i < questionViews.size(); i++) {
            QuestionAnswerBean answer = questionViews.get(i).getData();
            if (answer == null) {
                ToastUtil.toastShort(this, "请回答第" + (i + 1) + "题");
                return;
            }
            answers.add(answer);
        }
        try {
            // Gson serialises the answers and the result is reparsed as a JSONArray, so
            // callService gets a JSON array rather than a quoted string. A JSONException is only
            // logged, and no request is sent.
            callService("SubmitQuestionnaire", "ID", getIntent().getIntExtra("ID", 0), "Answers", new JSONArray(new Gson().toJson(answers)));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
