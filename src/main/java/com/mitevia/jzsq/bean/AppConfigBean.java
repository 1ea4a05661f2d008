/*
 * Gson target for the menu configuration, extending BaseBean. It carries int mode and flag fields,
 * two strings and the list of BottomMenuBean menu entries, with no logic of its own.
 */
package com.mitevia.jzsq.bean;

import com.mitevia.requestmanger.bean.BaseBean;
import java.util.List;

/**
 * GetCommonMenu 返回的菜单配置（Gson）；AppController 的同名字段与此相同
 */
public class AppConfigBean extends BaseBean {
    /**
     * By default Gson matches JSON keys to field names, so these capitalised names, such as
     * SwitchMode and CommonMenus, must stay as they are for a response to fill them. An absent int
     * key leaves 0.
     */
    private int SwitchMode;
    private int CenterLocation;
    private int ConnectMode;
    private String SearchTag;
    private String AppTitle;
    /**
     * This is an int, not a boolean, and the class does not fix which values mean "show".
     */
    private int IsShowCommunityName;
    /**
     * This stays null when the response has no CommonMenus key, so code iterating over
     * getCommonMenus must allow for that.
     */
    private List<BottomMenuBean> CommonMenus;

    public int getSwitchMode() {
        return SwitchMode;
    }

    public void setSwitchMode(int SwitchMode) {
        this.SwitchMode = SwitchMode;
    }

    public int getCenterLocation() {
        return CenterLocation;
    }

    public void setCenterLocation(int CenterLocation) {
        this.CenterLocation = CenterLocation;
    }

    public int getConnectMode() {
        return ConnectMode;
    }

    public void setConnectMode(int ConnectMode) {
        this.ConnectMode = ConnectMode;
    }

    public String getSearchTag() {
        return SearchTag;
    }

    public void setSearchTag(String SearchTag) {
        this.SearchTag = SearchTag;
    }

    public String getAppTitle() {
        return AppTitle;
    }

    public void setAppTitle(String AppTitle) {
        this.AppTitle = AppTitle;
    }

    public int getIsShowCommunityName() {
        return IsShowCommunityName;
    }

    public void setIsShowCommunityName(int IsShowCommunityName) {
        this.IsShowCommunityName = IsShowCommunityName;
    }

    public List<BottomMenuBean> getCommonMenus() {
        return CommonMenus;
    }

    public void setCommonMenus(List<BottomMenuBean> CommonMenus) {
        this.CommonMenus = CommonMenus;
    }
}
