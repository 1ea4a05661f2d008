/*
 * Checks runtime permissions and, when any is missing, asks for them through a fragment with no
 * view that is added to the given activity. requestPermission hands the listener, permissions and
 * tip settings to the fragment before adding it. The fragment's onCreate then issues the request,
 * and its result handler removes the fragment and reports to the listener. On denial with showTip
 * set, a dialog offers the app's settings page.
 */
package com.mitevia.jzsq.util.permission;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.widget.Toast;

import java.io.Serializable;

/**
 * 动态权限申请：已有全部权限直接回调授权；否则向系统申请，结果回调给 PermissionListener。
 * 被拒绝且需要提示时，弹框引导用户到"设置"里打开权限。
 */
public class PermissionsUtil {

    private static final String TAG = "PermissionsUtil";

    /** 权限被拒绝时的提示 */
    public static class TipInfo implements Serializable {
        /** 引导去设置的说明 */
        public String content;
        /** 用户不去设置时的提示 */
        public String cancelTip;

        public TipInfo(String content, String cancelTip) {
            this.content = content;
            this.cancelTip = cancelTip;
        }
    }

    /**
     * Returns false at the first permission that is not granted; an empty array yields true.
     */
    public static boolean hasPermission(Activity activity, String[] permissions) {
        for (String permission : permissions) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static void requestPermission(Activity activity, PermissionListener listener,
                                         String[] permissions, boolean showTip, TipInfo tipInfo) {
        // With nothing to ask for, the listener hears of success at once on the calling thread,
        // and no fragment is added.
        if (hasPermission(activity, permissions)) {
            listener.permissionGranted(permissions);
            return;
        }
        PermissionFragment fragment = new PermissionFragment();
        fragment.listener = listener;
        fragment.permissions = permissions;
        fragment.showTip = showTip;
        fragment.tipInfo = tipInfo;
        // commitAllowingStateLoss lets the add go through even after the activity has saved its
        // state, where commit would throw.
        activity.getFragmentManager().beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
    }

    /** 不显示界面的 Fragment，只用来接收申请结果 */
    public static class PermissionFragment extends Fragment {
        private PermissionListener listener;
        private String[] permissions;
        private boolean showTip;
        private TipInfo tipInfo;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Kept across a rotation, so the pending result still finds its permissions and listener.
            setRetainInstance(true);
            // The fields are already set here because requestPermission sets them before adding
            // the fragment; the request code is never checked in the result.
            requestPermissions(permissions, 1);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] perms, int[] grantResults) {
            final Activity activity = getActivity();
            // The fragment removes itself first, so it is gone whatever the outcome.
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            // A fresh check decides the outcome, so a partial grant counts as denied; perms and
            // grantResults go unused.
            if (hasPermission(activity, permissions)) {
                listener.permissionGranted(permissions);
                return;
            }
            listener.permissionDenied(permissions);
            // The listener already knows of the denial when the dialog appears; tipInfo must be
            // non-null when showTip is true.
            if (showTip) {
                new AlertDialog.Builder(activity)
                        .setTitle("提示")
                        .setMessage(tipInfo.content)
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Toast.makeText(activity, tipInfo.cancelTip, Toast.LENGTH_SHORT).show();
                            }
                        })
                        .setPositiveButton("设置", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Opens this app's details page in the system settings, where the
                                // user can switch the permission on.
                                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                intent.setData(Uri.parse("package:" + activity.getPackageName()));
                                activity.startActivity(intent);
                            }
                        })
                        .show();
            }
        }
    }
}
