package com.mitevia.requestmanger.callback.webservice;

import com.mitevia.requestmanger.callback.AbstractCallback;

/**
 * webservice 回调：返回原始字符串
 */
public abstract class WebServiceStringCallback extends AbstractCallback<Object> {
}
