/*
 * Renders a single-choice question as a numbered title and a RadioGroup of RadioButtons, one per
 * item, and returns the chosen item's ID as the answer. Each RadioButton's view ID is its item ID,
 * which is how getData maps the checked button back to an item.
 */
package com.mitevia.jzsq.activity.questionnaire.view;

import android.content.Context;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.mitevia.jzsq.activity.questionnaire.bean.QuestionAnswerBean;
import com.mitevia.jzsq.activity.questionnaire.bean.QuestionBean;
import com.mitevia.jzsq.activity.questionnaire.bean.QuestionItemBean;
import com.lanvezo.activity.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 单选题
 * 
 */
public class SingleCheckQuestionView extends BaseQuestionView {
	private TextView txtNo, txtTitle;
	private RadioGroup rdgAnswerWrapper;

	public SingleCheckQuestionView(Context context) {
		super(context);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.view_questionnaire_single;
	}

	@Override
	protected void initView() {
		txtNo = (TextView) findViewById(R.id.txt_no);
		txtTitle = (TextView) findViewById(R.id.txt_title);
		rdgAnswerWrapper = (RadioGroup) findViewById(R.id.rdg_answer_wrapper);
	}

	@Override
	protected void initEvent() {

	}

	@Override
	public void setData(QuestionBean bean) {
		this.questionBean = bean;
		this.txtNo.setText(bean.getQuesSeq() + "");
		this.txtTitle.setText("、"+bean.getQuesContent());
		if (bean.getTrdQuestionItems().size() > 0) {
			for (QuestionItemBean itemBean : bean.getTrdQuestionItems()) {
				RadioButton rb = new RadioButton(context);
				rb.setId(itemBean.getItemID());
				rb.setEnabled(isEnable());
				if(!TextUtils.isEmpty(itemBean.getItemName())){
					rb.setText(itemBean.getItemName()+"、"+itemBean.getItemContent());
				}else{
					rb.setText(itemBean.getItemContent());
				}
				// The stored selection must equal the item ID exactly as a string. "5" checks item
				// 5, while a pipe-separated list such as "3|7" checks none.
				if(!TextUtils.isEmpty(bean.getSelectedItemIDs()) 
						&& bean.getSelectedItemIDs().equals(String.valueOf(itemBean.getItemID()))){
					rb.setChecked(true);
				}else{
					rb.setChecked(false);
				}
				// Full-width layout params make each option span the row. RadioGroup lays out its
				// children as a LinearLayout, so this params type fits.
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				rdgAnswerWrapper.addView(rb, lp);
			}
		}
	}

	@Override
	public QuestionAnswerBean getData() {
		QuestionAnswerBean bean = new QuestionAnswerBean();
		// -1 stands for no selection. If several buttons report checked, the loop keeps the last
		// one.
		int checkId = -1;
		for (int i = 0; i < rdgAnswerWrapper.getChildCount(); i++) {
			RadioButton rb = (RadioButton) rdgAnswerWrapper.getChildAt(i);
			if (rb.isChecked()) {
				checkId = rb.getId();
			}
		}
		if (checkId != -1) {
			bean.setQuesID(questionBean.getQuesID());
			bean.setQuesType(questionBean.getQuesType());
			// The single choice is wrapped in a one-element list so the answer has the same shape
			// as a multiple-choice one.
			List<Integer> itemIds = new ArrayList<Integer>();
			itemIds.add(checkId);
			bean.setSelectedItemIDs(itemIds);
			return bean;
		}
		return null;
	}
}
