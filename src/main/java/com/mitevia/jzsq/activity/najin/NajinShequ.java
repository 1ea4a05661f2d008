package com.mitevia.jzsq.activity.najin;

import com.mitevia.jzsq.activity.Home;

/**
 * 纳金版"社区"选项卡：Home 的不分类型资讯列表（纳金版为 GetNewsListByNajin，带筛选）
 */
public class NajinShequ extends Home {
}
