package com.mitevia.jzsq.bean;

import com.mitevia.jzsq.controller.AppController;

/**
 * 菜单项（GetCommonMenu 的 CommonMenus，Gson）：字段即 AppController.CommonMenusBean
 */
public class BottomMenuBean extends AppController.CommonMenusBean {
}
