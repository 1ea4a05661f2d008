/*
 * Template for a question widget. The constructor inflates the subclass layout into this vertical
 * LinearLayout and then calls initView and initEvent. These calls run inside the super
 * constructor, so subclass field initialisers have not yet run when they execute.
 */
package com.mitevia.jzsq.activity.questionnaire.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.mitevia.jzsq.activity.questionnaire.bean.QuestionAnswerBean;
import com.mitevia.jzsq.activity.questionnaire.bean.QuestionBean;

/**
 * 问卷题目基类：加载子类的布局，再由子类查找控件、填充题目、读取答案
 */
public abstract class BaseQuestionView extends LinearLayout {
    protected Context context;
    protected QuestionBean questionBean;
    /** 是否可作答，为false时只展示已有答案 */
    private boolean enable = true;

    public BaseQuestionView(Context context) {
        super(context);
        this.context = context;
        setOrientation(VERTICAL);
        // With attachToRoot set to true, the inflated layout becomes a child of this view.
        LayoutInflater.from(context).inflate(getLayoutId(), this, true);
        initView();
        // initEvent runs after initView, so listeners can be attached to the controls that
        // initView has just found.
        initEvent();
    }

    protected abstract int getLayoutId();

    protected abstract void initView();

    protected abstract void initEvent();

    public abstract void setData(QuestionBean bean);

    /**
     * 未作答时返回null
     */
    public abstract QuestionAnswerBean getData();

    public boolean isEnable() {
        return enable;
    }

    /**
     * 已提交的问卷只展示答案，须在 setData 之前设置
     */
    public void setEnable(boolean enable) {
        this.enable = enable;
    }
}
