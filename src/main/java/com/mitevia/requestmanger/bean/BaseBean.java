/*
 * Holds the success flag and error message common to webservice replies; Gson fills the fields by
 * their exact capitalised names.
 */
package com.mitevia.requestmanger.bean;

/**
 * webservice 返回的公共字段
 */
public class BaseBean {
    private boolean IsSuccess;
    private String ErrorMessage;

    public boolean isSuccess() {
        return IsSuccess;
    }

    public String getErrorMessage() {
        return ErrorMessage;
    }
}
