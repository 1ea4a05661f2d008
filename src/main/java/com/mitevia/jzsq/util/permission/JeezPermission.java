package com.mitevia.jzsq.util.permission;

import android.Manifest;

/**
 * 常用权限组
 */
public class JeezPermission {

    /** 存储卡读写 */
    public static final String[] storagePermissions = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
}
