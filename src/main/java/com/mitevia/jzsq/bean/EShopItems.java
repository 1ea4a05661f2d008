/*
 * Result wrapper holding a success flag, error text, a list of EShopItem entries and a list of
 * forbidden URL strings.
 */
package com.mitevia.jzsq.bean;

import java.util.List;

/**
 * GetEShopHomeUrl 返回（Gson）
 */
public class EShopItems {
    private boolean Success;
    private String ErrorMessage;
    /**
     * A field named List does not hide the java.util.List type, because in a type position the
     * name is resolved as a type.
     */
    private List<EShopItem> List;
    private List<String> ForbidUrls;

    public boolean getSuccess() {
        return Success;
    }

    public String getErrorMessage() {
        return ErrorMessage;
    }

    public List<EShopItem> getList() {
        return List;
    }

    public List<String> getForbidUrls() {
        return ForbidUrls;
    }
}
