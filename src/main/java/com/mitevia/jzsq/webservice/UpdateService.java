/*
 * Downloads an update package in the background, shows progress in a notification and then opens
 * the package installer. onStartCommand reads an app-name string resource id and a URL from the
 * intent and asks FileUtil to create the target file. Only when FileUtil.isCreateFileSucess is set
 * does it post the notification and start DownLoadThread; otherwise it shows a toast and stops.
 * The thread streams the URL into FileUtil.updateFile through downloadUpdateFile, updating the
 * shared RemoteViews as it goes, and sends DOWN_OK or DOWN_ERROR to handler. handler rewrites
 * notification 100 on the main thread and either launches installation or stops the service.
 * createNotification must run before the download, because the download loop and the handler reuse
 * builder, contentView2 and notificationManager.
 */
package com.mitevia.jzsq.webservice;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.mitevia.jzsq.util.FileUtil;
import com.lanvezo.activity.R;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class UpdateService extends Service {
    /**
     * Message codes that DownLoadThread sends to handler.
     */
    private static final int DOWN_OK = 1;
    private static final int DOWN_ERROR = 0;

    public static final String Install_Apk = "Install_Apk";

    private String app_name;
    /**
     * Static, so every start overwrites it and the download thread reads the latest value.
     */
    private static String down_url;
    private Notification notification;
    private NotificationManager notificationManager;
    private PendingIntent pendingIntent;
    private Intent updateIntent;
    private Notification.Builder builder;
    private RemoteViews contentView2;

    /**
     * Lag subtracted in the progress check in downloadUpdateFile.
     */
    private static final int down_step_custom = 1;// 提示步奏
    /**
     * Applies to both the connect and each read, in milliseconds.
     */
    private static final int TIMEOUT = 10 * 1000;// 超时

    @Override
    public IBinder onBind(Intent intent) {
        // The service cannot be bound; it works only through startService.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            // Key_App_Name must carry a string resource id, not text; it is resolved with
            // getString.
            app_name = getString(intent.getIntExtra("Key_App_Name", 0));
            down_url = intent.getStringExtra("Key_Down_Url");
            FileUtil.createFile(app_name);
            // The flag is read right after createFile, so it reflects this attempt to create the
            // file.
            if (FileUtil.isCreateFileSucess) {
                // ====创建通知
                createNotification();

                // ====创建线程下载
                createThread();
            } else {
                Toast.makeText(this, R.string.insert_card, Toast.LENGTH_SHORT)
                        .show();
                stopSelf();
            }
        }

        // A null intent starts nothing.
        return super.onStartCommand(intent, flags, startId);
    }

    private void installApk() {
        Uri uri = Uri.fromFile(FileUtil.updateFile);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            intent.setDataAndType(uri, "*/*");
        } else {
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
        }
        startActivity(intent);
    }

    /**
     * 启动下载线程
     */
    public void createThread() {
        new DownLoadThread().start();
    }

    /**
     * 创建下载进度通知
     */
    public void createNotification() {
        // 通知栏下载
        builder = new Notification.Builder(this);
        builder.setSmallIcon(R.drawable.logos);
        builder.setContentTitle(app_name + getString(R.string.is_downing));
        builder.setWhen(System.currentTimeMillis());
        builder.setAutoCancel(true);

        // During the download, tapping opens a PendingIntent built from an empty Intent; the
        // success branch of handler replaces it with one that opens the package.
        pendingIntent = PendingIntent.getActivity(this, 0, new Intent(),
                PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(pendingIntent);

        contentView2 = new RemoteViews(getPackageName(), R.layout.notification_item);
        contentView2.setTextViewText(R.id.notificationTitle,
                app_name + getString(R.string.is_downing));
        contentView2.setTextViewText(R.id.notificationPercent, "0%");
        // The bar starts determinate, at 0 of 100.
        contentView2.setProgressBar(R.id.notificationProgress, 100, 0, false);
        // 将更新的界面加到Notification上
        builder.setContent(contentView2);

        // The built notification keeps contentView2, so downloadUpdateFile can edit contentView2
        // and re-post this same object to refresh the bar.
        notification = builder.build();
        // 发出通知更新通知栏
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Every update uses id 100, so each post replaces the previous notification.
        notificationManager.notify(100, notification);
    }

    /**
     * 下载文件到指定路径并更新通知栏进度，返回已下载的字节数
     */
    public long downloadUpdateFile(String urlStr, String path)
            throws Exception {
        int responseCode = 0;
        int readByte = 0;
        int precent = 0;
        long totalSize = 0;
        long downloadCount = 0;

        InputStream is = null;
        OutputStream os = null;
        HttpURLConnection conn = null;

        URL url = new URL(urlStr);
        conn = (HttpURLConnection) url.openConnection();
        try {
        conn.setConnectTimeout(TIMEOUT);
        conn.setReadTimeout(TIMEOUT);
        // getContentLength returns -1 when the length is unknown, which makes the loop fall back
        // to an indeterminate bar.
        totalSize = conn.getContentLength();
        responseCode = conn.getResponseCode();

        // Only 404 is rejected here. For other error statuses getInputStream throws an
        // IOException, which also reaches DOWN_ERROR.
        if (responseCode == 404) {
            throw new Exception("fail!");
        }

        is = conn.getInputStream();
        // false truncates any earlier file rather than appending to it.
        os = new FileOutputStream(path, false);

        byte buf[] = new byte[1024];

        Log.e("gpj", "totalSize:" + (totalSize));

        do {
            readByte = is.read(buf);
            if (readByte == -1) {
                break;
            }

            os.write(buf, 0, readByte);
            downloadCount += readByte;
            Log.e("gpj", "downloadCount:" + downloadCount);

            // The first chunk always updates. After that, precent rises by one per chunk while
            // received*100/total minus 1 is at least precent, so it lags and catches up one step
            // at a time and never passes 100. For example, with total 10000 and 1024 bytes read:
            // 10240000/10000=1024 in integer division, so 1024*100/10000=10, 10-1=9 ≥ 1, and
            // precent becomes 2.
            if ((precent == 0) || (totalSize > 0 && (downloadCount * 100 / totalSize - down_step_custom) >= precent)) {
                precent++;
                Log.e("gpj", "updateCount:" + precent);
                // 通知栏更新
                contentView2.setTextViewText(R.id.notificationPercent, totalSize > 0 ? precent + "%" : "");
                // With an unknown size the text stays empty and the bar is indeterminate.
                contentView2.setProgressBar(R.id.notificationProgress, 100, precent, totalSize <= 0);
                notificationManager.notify(100, notification);
            }
        } while (true);
        } finally {
            // Runs on both success and exception, so the connection and both streams are released
            // before any error reaches DownLoadThread.
            if (conn != null) {
                conn.disconnect();
            }
            if (is != null) {
                is.close();
            }
            if (os != null) {
                os.close();
            }
        }
        return downloadCount;
    }

    private class DownLoadThread extends Thread {

        @Override
        public void run() {
            Message message = new Message();
            try {
                long downloadSize = downloadUpdateFile(down_url, FileUtil.updateFile.toString());
                // A download of zero bytes sends no message, so neither branch of handler runs.
                if (downloadSize > 0) {
                    message.what = DOWN_OK;
                    handler.sendMessage(message);
                }
            } catch (Exception e) {
                e.printStackTrace();
                message.what = DOWN_ERROR;
                handler.sendMessage(message);
            }
        }
    }

    /**
     * Built during service construction on the main thread, so handleMessage runs there as well.
     */
    private final Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case DOWN_OK: {
                    // 下载成功
                    builder.setSmallIcon(R.drawable.logos);
                    builder.setContentTitle(app_name);
                    builder.setContentText(getString(R.string.down_sucess));
                    builder.setAutoCancel(true);
                    Uri apkUri = Uri.fromFile(FileUtil.updateFile);

                    Intent installIntent = new Intent(Intent.ACTION_VIEW);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        installIntent.setDataAndType(apkUri, "*/*");
                    } else {
                        installIntent.setDataAndType(apkUri, "application/vnd.android.package-archive");
                    }
                    pendingIntent = PendingIntent.getActivity(UpdateService.this, 0, installIntent,
                            PendingIntent.FLAG_UPDATE_CURRENT);
                    builder.setContentIntent(pendingIntent);
                    // Removing the custom view lets the standard title and text show instead of
                    // the progress bar.
                    builder.setContent(null);
                    notification = builder.build();
                    notificationManager.notify(100, notification);

                    // Opens the installer immediately, in addition to the tap target just set on
                    // the notification.
                    installApk();

                }
                break;
                case DOWN_ERROR: {
                    // 下载失败
                    builder.setSmallIcon(R.drawable.logos);
                    builder.setContentTitle(app_name);
                    builder.setContentText(getString(R.string.down_fail));
                    builder.setAutoCancel(true);
                    builder.setContent(null);
                    notification = builder.build();
                    notificationManager.notify(100, notification);
                    // On failure the notification stays up with the failure text and the service
                    // stops itself.
                    UpdateService.this.stopSelf();
                }
                break;
            }
        }
    };
}
