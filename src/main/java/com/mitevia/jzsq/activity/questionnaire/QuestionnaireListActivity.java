/*
 * Lists questionnaires through TextListActivity using GetQuestionnaireList. Clicking a row opens
 * QuestionnaireActivity with that row's ID and Title. The rows are fetched again when that screen
 * returns RESULT_OK.
 */
package com.mitevia.jzsq.activity.questionnaire;

import android.content.Intent;

import com.mitevia.jzsq.activity.base.TextListActivity;

import org.json.JSONObject;

/**
 * 问卷调查（首页菜单进入）：本小区的问卷列表（GetQuestionnaireList），点击进入答题
 */
public class QuestionnaireListActivity extends TextListActivity {

    public QuestionnaireListActivity() {
        super("问卷调查", "GetQuestionnaireList", 0);
    }

    /**
     * 每行显示问卷标题、截止日期，已提交的标明“已参与”
     */
    @Override
    protected String rowText(JSONObject row) {
        // optString turns missing fields into empty strings. An answered row ends in "，已参与）"; any
        // other row ends with just the closing bracket.
        return row.optString("Title") + "（截止" + row.optString("EndDate") + (row.optBoolean("IsAnswered") ? "，已参与）" : "）");
    }

    @Override
    protected void onRowClick(JSONObject row) {
        Intent intent = new Intent(this, QuestionnaireActivity.class);
        intent.putExtra("ID", row.optInt("ID"));
        intent.putExtra("Title", row.optString("Title"));
        // Request code 1 is the value matched in onActivityResult.
        startActivityForResult(intent, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 提交问卷后刷新“已参与”
        if (requestCode == 1 && resultCode == RESULT_OK) {
            getRows();
        }
    }
}
