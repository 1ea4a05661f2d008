package com.mitevia.jzsq.util.permission;

/**
 * 动态权限申请结果
 */
public interface PermissionListener {

    /** 全部授权 */
    void permissionGranted(String[] permissions);

    /** 有权限被拒绝 */
    void permissionDenied(String[] permissions);
}
