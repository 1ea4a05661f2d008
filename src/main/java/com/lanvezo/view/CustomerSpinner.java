/*
 * A Spinner that carries a list of option labels alongside it; setList stores the reference,
 * getList returns that same list, and neither touches the Spinner's adapter.
 */
package com.lanvezo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Spinner;

import java.util.ArrayList;

/**
 * 下拉选择框，保存当前的选项文字列表
 */
public class CustomerSpinner extends Spinner {
    private ArrayList<String> list;

    public CustomerSpinner(Context context) {
        super(context);
    }

    public CustomerSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ArrayList<String> getList() {
        return list;
    }

    public void setList(ArrayList<String> list) {
        this.list = list;
    }
}
