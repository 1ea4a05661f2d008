package com.mitevia.jzsq.activity.opendoor;

/**
 * 开门公共数据
 */
public class OpenDoorCommon {
    /**
     * 当前要开的门的门禁型号（BleInfoBean.getDoorModel）：7、9 只走远程开门，11 远程开门并蓝牙开门，其余蓝牙开门。
     * 每次开门前赋值。
     */
    public static int doorModel;
}
