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

    public void setVer(String Ver) {
        this.Ver = Ver;
    }

    public boolean isNeedUpgrade() {
        return NeedUpgrade;
    }

    public void setNeedUpgrade(boolean NeedUpgrade) {
        this.NeedUpgrade = NeedUpgrade;
    }

    public boolean isIsMandatory() {
        return IsMandatory;
    }

    public void setIsMandatory(boolean IsMandatory) {
        this.IsMandatory = IsMandatory;
    }

    public String getPath() {
        return Path;
    }

    public void setPath(String Path) {
        this.Path = Path;
    }
}
