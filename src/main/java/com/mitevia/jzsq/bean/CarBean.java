/*
 * Serializable record of a car and its card, holding an int id, the card number, carNum, the park
 * name, an end time as text and a locked flag. It has getters and setters only.
 */
package com.mitevia.jzsq.bean;

import java.io.Serializable;

/**
 * 车辆 / 月卡
 */
public class CarBean implements Serializable {
    /**
     * carId reads 0 when unset.
     */
    private int carId;
    private String cardNo;
    private String carNum;
    private String parkName;
    /**
     * carEndTime is a string, and no expiry is computed here, so comparing it with a date needs
     * parsing elsewhere.
     */
    private String carEndTime;
    /**
     * carLocked reads false until set.
     */
    private boolean carLocked;

    public int getCarId() {
        return carId;
    }

    public void setCarId(int carId) {
        this.carId = carId;
    }

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public String getCarNum() {
        return carNum;
    }

    public void setCarNum(String carNum) {
        this.carNum = carNum;
    }

    public String getParkName() {
        return parkName;
    }

    public void setParkName(String parkName) {
        this.parkName = parkName;
    }

    public String getCarEndTime() {
        return carEndTime;
    }

    public void setCarEndTime(String carEndTime) {
        this.carEndTime = carEndTime;
    }

    public boolean isCarLocked() {
        return carLocked;
    }

    public void setCarLocked(boolean carLocked) {
        this.carLocked = carLocked;
    }
}
