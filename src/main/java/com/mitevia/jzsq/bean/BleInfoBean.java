/*
 * Serializable description of a Bluetooth door. It holds a device name, a MAC address string and a
 * door number, all as text, plus an int doorModel, with plain getters and setters and no
 * validation.
 */
package com.mitevia.jzsq.bean;

import java.io.Serializable;

/**
 * 蓝牙门禁
 */
public class BleInfoBean implements Serializable {
    private String bleName;
    /**
     * The address is kept as given, and no format or letter case is enforced.
     */
    private String bluetoothMac;
    private String doorNumber;
    /**
     * doorModel reads 0 when unset.
     */
    private int doorModel;

    public String getBleName() {
        return bleName;
    }

    public void setBleName(String bleName) {
        this.bleName = bleName;
    }

    public String getBluetoothMac() {
        return bluetoothMac;
    }

    public void setBluetoothMac(String bluetoothMac) {
        this.bluetoothMac = bluetoothMac;
    }

    public String getDoorNumber() {
        return doorNumber;
    }

    public void setDoorNumber(String doorNumber) {
        this.doorNumber = doorNumber;
    }

    public int getDoorModel() {
        return doorModel;
    }

    public void setDoorModel(int doorModel) {
        this.doorModel = doorModel;
    }
}
