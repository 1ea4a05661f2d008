package com.mitevia.jzsq.bean;

import java.io.Serializable;

/**
 * 蓝牙设备
 */
public class Bluetoothdevice implements Serializable {
}
