/*
 * Renders a multiple-choice question as a numbered title plus one CheckBox per item, and reads the
 * checked boxes back as an answer. setData must run after initView has bound the views. It gives
 * each CheckBox the item's ID as its view ID, and getData later collects those IDs from the
 * checked boxes, so the view ID is the only link between an option and its item.
 */
package com.mitevia.jzsq.activity.questionnaire.view;

import android.content.Context;
import android.text.TextUtils;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mitevia.jzsq.activity.questionnaire.bean.QuestionAnswerBean;
import com.mitevia.jzsq.activity.questionnaire.bean.QuestionBean;
import com.mitevia.jzsq.activity.questionnaire.bean.QuestionItemBean;
import com.lanvezo.activity.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 多选题
 * 
 */
public class MultiCheckQuestionView extends BaseQuestionView {
	private TextView txtNo, txtTitle;
	private LinearLayout answerWrapper;

	public MultiCheckQuestionView(Context context) {
		super(context);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.view_questionnaire_multi;
	}

	@Override
	protected void initView() {
		txtNo = (TextView) findViewById(R.id.txt_no);
		txtTitle = (TextView) findViewById(R.id.txt_title);
		answerWrapper = (LinearLayout) findViewById(R.id.ll_answer_wrapper);
	}

	@Override
	protected void initEvent() {

	}

	@Override
	public void setData(QuestionBean bean) {
		// Kept so getData can copy the question's ID and type into the answer.
		this.questionBean = bean;
		this.txtNo.setText(bean.getQuesSeq() + "");
		this.txtTitle.setText("、（多选题）" + bean.getQuesContent());
		if (bean.getTrdQuestionItems().size() > 0) {
			for (QuestionItemBean itemBean : bean.getTrdQuestionItems()) {
				CheckBox cb = new CheckBox(context);
				cb.setEnabled(isEnable());
				cb.setId(itemBean.getItemID());
				if (TextUtils.isEmpty(bean.getSelectedItemIDs())) {
					cb.setChecked(false);
				} else {
					// Stored selections are a pipe-separated ID list, and the pipe is escaped
					// because split takes a regex. For "3|7", the items with IDs 3 and 7 start
					// checked.
					String[] selectItemIDs = bean.getSelectedItemIDs().split("\\|");
					if (selectItemIDs != null && selectItemIDs.length > 0) {
						for (String selectItemID : selectItemIDs) {
							if (String.valueOf(itemBean.getItemID()).equals(selectItemID)) {
								cb.setChecked(true);
								break;
							}
						}
					}
				}
				// With an item name the label reads name, 、, content (e.g. "A、Yes"); otherwise it
				// shows only the content.
				if (!TextUtils.isEmpty(itemBean.getItemName())) {
					cb.setText(itemBean.getItemName() + "、" + itemBean.getItemContent());
				} else {
					cb.setText(itemBean.getItemContent());
				}
				answerWrapper.addView(cb);
			}
		}
	}

	@Override
	public QuestionAnswerBean getData() {
		QuestionAnswerBean bean = new QuestionAnswerBean();
		List<Integer> selectItems = new ArrayList<Integer>();
		for (int i = 0; i < answerWrapper.getChildCount(); i++) {
			CheckBox cb = (CheckBox) answerWrapper.getChildAt(i);
			if (cb.isChecked()) {
				selectItems.add(cb.getId());
			}
		}
		// Returns null when nothing is checked, so callers must treat null as unanswered.
		if (selectItems.size() > 0) {
			bean.setQuesID(questionBean.getQuesID());
			bean.setQuesType(questionBean.getQuesType());
			bean.setSelectedItemIDs(selectItems);
			return bean;
		}
		return null;

	}
}
