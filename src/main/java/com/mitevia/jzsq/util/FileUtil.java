/*
 * Prepares an .apk file in the download folder of external storage, and renders a view into an
 * image. createFile must run before updateDir or updateFile are read, since both stay null until
 * then, and isCreateFileSucess reports whether the file can be used.
 */
package com.mitevia.jzsq.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Environment;
import android.view.View;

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
        // When storage is not mounted, the flag is false and the File fields keep whatever values
        // they held before.
        isCreateFileSucess = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
        if (isCreateFileSucess) {
            updateDir = new File(Environment.getExternalStorageDirectory(), "download");
            updateFile = new File(updateDir, app_name + ".apk");
            try {
                // Both the folder and the file must exist or be created. The short-circuit skips
                // createNewFile when mkdirs fails, and a file that already exists is kept as it
                // is.
                isCreateFileSucess = (updateDir.exists() || updateDir.mkdirs())
                        && (updateFile.exists() || updateFile.createNewFile());
            } catch (IOException e) {
                isCreateFileSucess = false;
            }
        }
    }

    /**
     * 把控件当前显示的内容画成图片（用于截图分享）；控件还没有大小时返回 null
     */
    public static Bitmap getViewBitmap(View view) {
        if (view.getWidth() <= 0 || view.getHeight() <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The white fill comes first, so transparent parts of the view appear white in the image
        // instead of clear.
        canvas.drawColor(Color.WHITE);
        view.draw(canvas);
        return bitmap;
    }
}
