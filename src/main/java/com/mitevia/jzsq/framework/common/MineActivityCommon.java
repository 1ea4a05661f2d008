package com.mitevia.jzsq.framework.common;

import com.mitevia.jzsq.framework.standard.MineActivityStandard;

/**
 * 通用版个人中心（标题栏头像按钮进入），与标准版相同
 */
public class MineActivityCommon extends MineActivityStandard {
}
