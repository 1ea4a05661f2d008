package com.mitevia.jzsq.bean.even;

/**
 * EventBus 事件：菜单配置已加载
 */
public class InitMenuSuccessEven {
}
