package com.mitevia.jzsq.framework.standard;

/**
 * 标准版首次安装引导页，与通用版相同
 */
public class FirstInActivity extends com.mitevia.jzsq.framework.common.FirstInActivity {
}
