/*
 * Builds the update dialog and, on confirmation, starts UpdateService with the app name and the
 * download URL. The constructor stores the context, URL and type, and checkUpdateInfo reads them.
 * Only the confirm button leads to startDownload.
 */
package com.mitevia.jzsq.update;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.mitevia.jzsq.webservice.UpdateService;
import com.lanvezo.activity.R;

/**
 * 版本更新提示：type 为 1 时强制更新（只能立即更新），11 时可以稍后再说。
 * 确认后由 UpdateService 在通知栏下载安装包。
 */
public class UpdateManager {

    public static final int Type_Mandatory = 1;
    public static final int Type_Optional = 11;

    private Context mContext;
    private String downUrl;
    private int type;

    public UpdateManager(Context context, String url, int type) {
        this.mContext = context;
        this.downUrl = url;
        this.type = type;
    }

    /**
     * 弹出更新对话框
     */
    public void checkUpdateInfo() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle("版本更新");
        builder.setMessage("发现新版本，是否立即更新？");
        builder.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                startDownload();
            }
        });
        // Type 1 gives no negative button and ignores the back key; any other type, not only 11,
        // gets the later-button and stays cancelable.
        if (type == Type_Mandatory) {
            builder.setCancelable(false);
        } else {
            builder.setNegativeButton("以后再说", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
        }
        builder.create().show();
    }

    private void startDownload() {
        Intent intent = new Intent(mContext, UpdateService.class);
        // The app name is sent as its resource id, an int, not the resolved text, so the service
        // has to look the string up.
        intent.putExtra("Key_App_Name", R.string.app_name);
        intent.putExtra("Key_Down_Url", downUrl);
        mContext.startService(intent);
    }
}
