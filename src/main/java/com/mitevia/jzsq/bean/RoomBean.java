/*
 * Room id and room name, both as strings; the id is text here, unlike the integer id of
 * HouseListBean.HouseBean.
 */
package com.mitevia.jzsq.bean;

import java.io.Serializable;

/**
 * 房间
 */
public class RoomBean implements Serializable {
    private String roomid;
    private String roomname;

    public String getRoomid() {
        return roomid;
    }

    public void setRoomid(String roomid) {
        this.roomid = roomid;
    }

    public String getRoomname() {
        return roomname;
    }

    public void setRoomname(String roomname) {
        this.roomname = roomname;
    }
}
