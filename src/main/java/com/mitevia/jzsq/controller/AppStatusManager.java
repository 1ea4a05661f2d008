/*
 * Process-wide singleton that holds one status flag. A new process starts at STATUS_FORCE_KILLED.
 * The common splash screen sets STATUS_NORMAL, and TabMainActivity reads the flag on create to
 * decide whether to build itself or restart from the splash. getInstance is synchronized, so
 * concurrent first calls still create only one instance.
 */
package com.mitevia.jzsq.controller;

/**
 * 应用状态：-1 进程被回收后重启（需从启动页重新进入），2 正常启动（由启动页设置）
 */
public class AppStatusManager {

    public static final int STATUS_FORCE_KILLED = -1;
    public static final int STATUS_NORMAL = 2;

    private static AppStatusManager instance;

    private int appStatus = STATUS_FORCE_KILLED;

    private AppStatusManager() {
    }

    public static synchronized AppStatusManager getInstance() {
        if (instance == null) {
            instance = new AppStatusManager();
        }
        return instance;
    }

    public int getAppStatus() {
        return appStatus;
    }

    public void setAppStatus(int appStatus) {
        this.appStatus = appStatus;
    }
}
