package com.mitevia.jzsq.util;

import android.os.Environment;

import java.io.File;
import java.io.IOException;

/**
 * 文件：升级安装包的存放位置
 */
public class FileUtil {
    public static boolean isCreateFileSucess;
    public static File updateDir;
    public static File updateFile;

    public static void createFile(String app_name) {
        isCreateFileSucess = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
        if (isCreateFileSucess) {
            updateDir = new File(Environment.getExternalStorageDirectory(), "download");
            updateFile = new File(updateDir, app_name + ".apk");
            try {
                isCreateFileSucess = (updateDir.exists() || updateDir.mkdirs())
                        && (updateFile.exists() || updateFile.createNewFile());
            } catch (IOException e) {
                isCreateFileSucess = false;
            }
        }
    }
}
