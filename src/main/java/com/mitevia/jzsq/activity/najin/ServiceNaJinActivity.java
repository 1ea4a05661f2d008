package com.mitevia.jzsq.activity.najin;

import com.mitevia.jzsq.framework.standard.ServiceActivity;

/**
 * 纳金版"服务"选项卡：与标准版服务选项卡相同的生活服务列表
 */
public class ServiceNaJinActivity extends ServiceActivity {
}
