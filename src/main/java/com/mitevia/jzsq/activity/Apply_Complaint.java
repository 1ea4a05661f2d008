package com.mitevia.jzsq.activity;

/**
 * 服务申请单、投诉/建议历史查询（首页、个人中心进入，传入 type）：即 Apply_History_Show 的单据列表，
 * 其适配器要求界面是 Apply_History_Show
 */
public class Apply_Complaint extends Apply_History_Show {
}
