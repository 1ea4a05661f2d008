/*
 * Version check result extending BaseBean: version text, need-upgrade and mandatory flags, and a
 * path, all read-only through getters; both flags read false when absent.
 */
package com.mitevia.jzsq.bean;

import com.mitevia.requestmanger.bean.BaseBean;

/**
 * CheckNewVer 返回（Gson）
 */
public class UpdateInfoBean extends BaseBean {
    private String Ver;
    private boolean NeedUpgrade;
    private boolean IsMandatory;
    private String Path;

    public String getVer() {
        return Ver;
    }

    public boolean isNeedUpgrade() {
        return NeedUpgrade;
    }

    public boolean isIsMandatory() {
        return IsMandatory;
    }

    public String getPath() {
        return Path;
    }
}
