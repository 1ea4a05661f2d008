package com.mitevia.jzsq.bean;

import java.util.List;

/**
 * GetEShopHomeUrl 返回（Gson）
 */
public class EShopItems {
    private boolean Success;
    private String ErrorMessage;
    private List<EShopItem> List;
    private List<String> ForbidUrls;

    public boolean getSuccess() {
        return Success;
    }

    public void setSuccess(boolean Success) {
        this.Success = Success;
    }

    public String getErrorMessage() {
        return ErrorMessage;
    }

    public void setErrorMessage(String ErrorMessage) {
        this.ErrorMessage = ErrorMessage;
    }

    public List<EShopItem> getList() {
        return List;
    }

    public void setList(List<EShopItem> List) {
        this.List = List;
    }

    public List<String> getForbidUrls() {
        return ForbidUrls;
    }

    public void setForbidUrls(List<String> ForbidUrls) {
        this.ForbidUrls = ForbidUrls;
    }
}
