/*
 * Extends BaseBean with a list of rooms, each a nested id and name pair.
 */
package com.mitevia.jzsq.bean;

import com.mitevia.requestmanger.bean.BaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * 客户号下的房间列表（Gson）
 */
public class HouseListBean extends BaseBean {
    /**
     * Here HouseBean means the nested class below, not the package-level HouseBean; code elsewhere
     * must refer to it as HouseListBean.HouseBean.
     */
    private List<HouseBean> List;

    public List<HouseBean> getList() {
        return List;
    }

    public void setList(List<HouseBean> List) {
        this.List = List;
    }

    /**
     * 房间
     */
    public static class HouseBean implements Serializable {
        private int Id;
        private String Name;

        public int getId() {
            return Id;
        }

        public void setId(int Id) {
            this.Id = Id;
        }

        public String getName() {
            return Name;
        }

        public void setName(String Name) {
            this.Name = Name;
        }
    }
}
