/*
 * Shows a free-text question with a numbered title and an EditText, prefilling any stored answer
 * and returning the trimmed text as the answer.
 */
package com.mitevia.jzsq.activity.questionnaire.view;

import android.content.Context;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.mitevia.jzsq.activity.questionnaire.bean.QuestionAnswerBean;
import com.mitevia.jzsq.activity.questionnaire.bean.QuestionBean;
import com.lanvezo.activity.R;

/**
 * 问答题
 * 
 */
public class QAQuestionView extends BaseQuestionView {
	private TextView txtNo, txtTitle;
	private EditText edtAnswer;

	public QAQuestionView(Context context) {
		super(context);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.view_questionnaire_qa;
	}

	@Override
	protected void initView() {
		txtNo = (TextView) findViewById(R.id.txt_no);
		txtTitle = (TextView) findViewById(R.id.txt_title);
		edtAnswer = (EditText) findViewById(R.id.edt_answer);
	}

	@Override
	protected void initEvent() {
	}

	@Override
	public void setData(QuestionBean bean) {
		this.questionBean = bean;
		this.txtNo.setText(bean.getQuesSeq() + "");
		this.txtTitle.setText("、" + bean.getQuesContent());
		// The stored answer is written only when it is non-empty; otherwise whatever the EditText
		// already holds is left as it is.
		if (!TextUtils.isEmpty(bean.getQuesAnswer())) {
			this.edtAnswer.setText(bean.getQuesAnswer());
		}
		// Editing is locked or unlocked from isEnable() on every setData call.
		this.edtAnswer.setEnabled(isEnable());
	}

	@Override
	public QuestionAnswerBean getData() {
		QuestionAnswerBean bean = new QuestionAnswerBean();
		// The emptiness check runs on the trimmed text, so input of only spaces counts as
		// unanswered.
		if(!TextUtils.isEmpty(edtAnswer.getText().toString().trim())){
			bean.setQuesID(questionBean.getQuesID());
			bean.setQuesType(questionBean.getQuesType());
			bean.setQuesAnswer(edtAnswer.getText().toString().trim());
			return bean;
		}
		// Null signals that no answer was given, so the caller receives no QuestionAnswerBean for
		// this question.
		return null;
	}
}
