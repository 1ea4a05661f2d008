/*
 * Turns the JSON reply into the subclass's type argument T.
 */
package com.mitevia.requestmanger.callback.webservice;

import com.google.gson.Gson;
import com.mitevia.requestmanger.callback.AbstractCallback;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * webservice 回调：用 Gson 把返回的 json 转为 T
 */
public abstract class WebServiceJsonCallback<T> extends AbstractCallback<T> {

    @Override
    public Object parse(String result) throws Exception {
        // Reads T from the direct superclass, so this works only for a class that extends
        // WebServiceJsonCallback directly with a concrete T.
        Type type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        return new Gson().fromJson(result, type);
    }
}
