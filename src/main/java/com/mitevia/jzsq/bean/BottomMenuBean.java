package com.mitevia.jzsq.bean;

import java.io.Serializable;

/**
 * 菜单项（GetCommonMenu 的 CommonMenus，Gson）；即 AppController.CommonMenusBean
 */
public class BottomMenuBean implements Serializable {
    private int MenuType;
    private int MenuMode;
    private int MenuUseNews;
    private String MenuCodes;

    public int getMenuType() {
        return MenuType;
    }

    public void setMenuType(int MenuType) {
        this.MenuType = MenuType;
    }

    public int getMenuMode() {
        return MenuMode;
    }

    public void setMenuMode(int MenuMode) {
        this.MenuMode = MenuMode;
    }

    public int getMenuUseNews() {
        return MenuUseNews;
    }

    public void setMenuUseNews(int MenuUseNews) {
        this.MenuUseNews = MenuUseNews;
    }

    public String getMenuCodes() {
        return MenuCodes;
    }

    public void setMenuCodes(String MenuCodes) {
        this.MenuCodes = MenuCodes;
    }
}
