/*
 * Static helpers shared by many screens, with much of their state in static fields. Each
 * notice-dialog helper replaces InfoNoticeDialog, tvConfirm and tvCancel with the dialog it just
 * showed, so a caller shows a dialog first and then sets listeners on those fields. The photo
 * helpers leave the image path in theLarge for the result handler to read. Local data such as
 * default and client-code communities, the device user and Bluetooth door records lives in the
 * SharedPreferences from SharedUtil.getShared, and every write here uses commit, which writes
 * synchronously.
 */
package com.mitevia.jzsq.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.lanvezo.activity.R;
import com.mitevia.jzsq.activity.Arrearage_Quiry;
import com.mitevia.jzsq.activity.BindClientCode;
import com.mitevia.jzsq.activity.MyPublishInfoActivity;
import com.mitevia.jzsq.activity.Park;
import com.mitevia.jzsq.activity.PrepayPropertyFeeActivity;
import com.mitevia.jzsq.activity.PublishSellOrBuyInfoActivity;
import com.mitevia.jzsq.activity.RegisterDialog;
import com.mitevia.jzsq.activity.base.BaseActivity;
import com.mitevia.jzsq.activity.park.BindMonthCardActivity;
import com.mitevia.jzsq.bean.AppConfigBean;
import com.mitevia.jzsq.bean.BleInfoBean;
import com.mitevia.jzsq.bean.BottomMenuBean;
import com.mitevia.jzsq.bean.CarBean;
import com.mitevia.jzsq.bean.IdNameBean;
import com.mitevia.jzsq.bean.StaticBean;
import com.mitevia.jzsq.controller.AppController;
import com.mitevia.jzsq.webservice.WebServiceUtil;
import com.mitevia.requestmanger.RequestManager;
import com.mitevia.requestmanger.callback.webservice.WebServiceJsonCallback;
import com.mitevia.requestmanger.error.RequestException;
import com.mitevia.requestmanger.request.webservice.WebServiceRequest;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 公共方法：包名与登录状态、状态栏、提示框、默认小区等本地信息、蓝牙开门记录、图片与二维码
 */
public class CommonUtils {

    /** 当前的提示框（tvConfirm 等控件属于它，由调用方设置点击事件） */
    public static Dialog InfoNoticeDialog;
    /**
     * Overwritten each time any notice dialog is shown, so a listener set later attaches to
     * whichever dialog was shown last.
     */
    public static TextView tvConfirm;
    public static TextView tvCancel;
    /** 隐私协议框：《用户协议》《隐私政策》与"已阅读"勾选 */
    public static TextView tvYHXY;
    /**
     * tvYHXY, tvYSZC and cb_DioNJ are assigned only by showYSXYDialog and stay null until it runs.
     */
    public static TextView tvYSZC;
    public static CheckBox cb_DioNJ;

    /** 图片保存目录（分享截图、拍照） */
    public static String savePath = Environment.getExternalStorageDirectory().getPath() + "/jzsq/";
    /** 拍照或选取的图片路径 */
    public static String theLarge;
    /** 月卡 / 车牌绑定成功，返回"我的月卡"时刷新 */
    public static boolean isBindSuccess;

    /**
     * Time of the last accepted click, shared by every caller of onClickPre across the app.
     */
    private static long lastClickTime;

    public interface OnCheckPermissionListener {
        void onPermissionAccess();

        void onPermissionDeny();
    }

    public interface OnMenuLoadCompletedListener {
        void onMenuLoadCompleted();
    }

    private static SharedPreferences getShared(Context context) {
        return SharedUtil.getShared(context);
    }

    /* ---------------- 包名与状态 ---------------- */

    /** 当前应用是否为指定包名的版本 */
    public static boolean pageNameBl(Context context, String packageName) {
        // packageName must not be null, since equals is called on it.
        return packageName.equals(getAppPackageName(context));
    }

    public static String getAppPackageName(Context context) {
        return context.getPackageName();
    }

    /** 版本名称 */
    public static String getCurrentVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }

    public static boolean isLogin() {
        // Only the StaticBean.LOGINBOO flag is read; no token or server state is checked.
        return StaticBean.LOGINBOO;
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // False when there is no active network or it is not connected yet.
        return info != null && info.isConnected();
    }

    /** 指定的 Activity 是否正在运行 */
    public static boolean IsPowerOn(Context context, String className) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Scans at most 100 tasks and compares the full class name with each task's top and base
        // activity; on recent platforms getRunningTasks lists only the caller's own tasks.
        for (ActivityManager.RunningTaskInfo info : manager.getRunningTasks(100)) {
            if ((info.topActivity != null && className.equals(info.topActivity.getClassName()))
                    || (info.baseActivity != null && className.equals(info.baseActivity.getClassName()))) {
                return true;
            }
        }
        return false;
    }

    /** 防止重复点击：距上次点击超过 1 秒才返回 true */
    public static boolean onClickPre() {
        long time = System.currentTimeMillis();
        // Example: clicks at T, T+600 and T+1100 ms return true, false and true. The rejected
        // click does not move lastClickTime, so the third is measured from T.
        if (time - lastClickTime < 1000) {
            return false;
        }
        lastClickTime = time;
        return true;
    }

    /* ---------------- 状态栏 ---------------- */

    /** 普通页面：白色状态栏 */
    public static void initSystemBar(Activity activity) {
        Window window = activity.getWindow();
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is required for setStatusBarColor to take effect.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.WHITE);
    }

    /** 主页（标签页宿主）：透明状态栏，内容延伸到状态栏下（各标签页自留状态栏高度） */
    public static void initSystemBarTM(Activity activity) {
        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        // LIGHT_STATUS_BAR asks for dark status-bar icons on the transparent bar;
        // setStatusTextColor can clear that bit later.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    /** 状态栏文字：dark 为 true 时深色 */
    public static void setStatusTextColor(boolean dark, Activity activity) {
        View decorView = activity.getWindow().getDecorView();
        // Reads the current flags and changes only the light-status-bar bit, so layout flags set
        // by initSystemBarTM survive.
        int vis = decorView.getSystemUiVisibility();
        if (dark) {
            vis |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            vis &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decorView.setSystemUiVisibility(vis);
    }

    /* ---------------- 提示框 ---------------- */

    private static View showNoticeView(Context context, int layoutId, String message, boolean cancelable) {
        // The layout must contain tvMessage, tvCancel and tvConfirm, since they are used without
        // null checks. Both buttons get a plain dismiss listener first, so a caller that replaces
        // tvConfirm's listener must dismiss the dialog itself, as the confirm and bind-client-code
        // helpers do.
        View view = LayoutInflater.from(context).inflate(layoutId, null);
        TextView tvMessage = (TextView) view.findViewById(R.id.tvMessage);
        tvMessage.setText(message);
        tvCancel = (TextView) view.findViewById(R.id.tvCancel);
        tvConfirm = (TextView) view.findViewById(R.id.tvConfirm);
        InfoNoticeDialog = new AlertDialog.Builder(context).setView(view).create();
        InfoNoticeDialog.setCancelable(cancelable);
        View.OnClickListener dismiss = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissInfoNoticeDialog();
            }
        };
        tvCancel.setOnClickListener(dismiss);
        tvConfirm.setOnClickListener(dismiss);
        // The dialog is already showing when this returns, so callers change texts, visibility and
        // listeners on a visible dialog.
        InfoNoticeDialog.show();
        return view;
    }

    /** 提示框：取消 / 确定，确定的事件由调用方设置 */
    public static void showInfoNoticeDialog(Context context, String message) {
        showNoticeView(context, R.layout.jz_dialog_info_notice, message, true);
    }

    /** 提示框：确定按钮文字为 confirmLabel */
    public static void showInfoNoticeDialog(Context context, String message, String confirmLabel) {
        showNoticeView(context, R.layout.jz_dialog_info_notice, message, true);
        // The label is applied after show; the change appears on the visible dialog at once.
        tvConfirm.setText(confirmLabel);
    }

    /** 不可取消的提示框，两个按钮文字由调用方给出；confirmLabel 为空时不显示确定按钮 */
    public static void showConfirmInfoNoticeDialog(Activity activity, String message, String cancelLabel, String confirmLabel) {
        showNoticeView(activity, R.layout.jz_dialog_info_notice, message, false);
        tvCancel.setText(cancelLabel);
        // Without a confirm label only the cancel button remains, and because this dialog cannot
        // be cancelled, that button is the only way out.
        if (TextUtils.isEmpty(confirmLabel)) {
            tvConfirm.setVisibility(View.GONE);
        } else {
            tvConfirm.setText(confirmLabel);
        }
    }

    /** 确认框：确定后回调 listener；hasCancelBtn 为 false 时不显示取消按钮 */
    public static void showConfirmInfoNoticeDialog(Context context, String message, boolean hasCancelBtn,
                                                   final BaseActivity.OnDialogButtonClickListener listener) {
        showNoticeView(context, R.layout.jz_dialog_info_notice, message, true);
        // With the cancel button hidden, the dialog can still be closed with confirm or the back
        // key, since it is cancelable.
        if (!hasCancelBtn) {
            tvCancel.setVisibility(View.GONE);
        }
        // Replaces the plain dismiss listener, so it dismisses first and then calls onConfirm; a
        // null listener only closes the dialog.
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissInfoNoticeDialog();
                if (listener != null) {
                    listener.onConfirm();
                }
            }
        });
    }

    /** 删除确认框 */
    public static void showDeleteCarDialog(Context context, String message) {
        // The delete layout must also define tvMessage, tvCancel and tvConfirm for showNoticeView.
        showNoticeView(context, R.layout.jz_dialog_delete_car, message, true);
    }

    /** 不能开门的说明，只有"知道了" */
    public static void showNotOpenDoorDialog(Context context, String message) {
        showNoticeView(context, R.layout.jz_dialog_info_notice, message, true);
        tvCancel.setVisibility(View.GONE);
        tvConfirm.setText("知道了");
    }

    /** 没有网络 */
    public static void showNotConnectNetworkDialog(Activity activity) {
        showNoticeView(activity, R.layout.jz_dialog_info_notice, "没有连接网络，请检查网络设置", true);
        tvCancel.setVisibility(View.GONE);
    }

    /** 未进行住户认证（未绑定客户号）：去认证 / 取消 */
    public static void showNotBindClientCodeDialog(final Activity activity) {
        showNoticeView(activity, R.layout.jz_dialog_info_notice, activity.getString(R.string.tips_bind_account), true);
        tvCancel.setText(R.string.cancel);
        tvConfirm.setText(R.string.bind_new_account);
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissInfoNoticeDialog();
                Intent intent;
                // Logged-in users go to bind a client code; guests are sent to register first.
                if (isLogin()) {
                    intent = new Intent(activity, BindClientCode.class);
                } else {
                    intent = new Intent(activity, RegisterDialog.class);
                }
                activity.startActivity(intent);
            }
        });
    }

    /** 用户协议与隐私政策确认框（不可取消），各按钮事件由调用方设置 */
    public static void showYSXYDialog(Activity activity, String appName) {
        // Not cancelable, so the user can leave only through the buttons. Both still dismiss by
        // default until the caller sets its own listeners on tvConfirm and tvCancel;
        // jz_dialog_ysxy must also hold tvMessage, tvCancel and tvConfirm.
        View view = showNoticeView(activity, R.layout.jz_dialog_ysxy, "欢迎使用" + appName
                + "！我们非常重视您的个人信息和隐私保护。在您使用前，请仔细阅读《用户协议》与《隐私政策》，"
                + "勾选并同意后开始使用我们的服务。", false);
        tvYHXY = (TextView) view.findViewById(R.id.tvYHXY);
        tvYSZC = (TextView) view.findViewById(R.id.tvYSZC);
        cb_DioNJ = (CheckBox) view.findViewById(R.id.cb_DioNJ);
    }

    public static void dismissInfoNoticeDialog() {
        // Does nothing when no dialog has been shown yet or the last one is already closed.
        if (InfoNoticeDialog != null && InfoNoticeDialog.isShowing()) {
            InfoNoticeDialog.dismiss();
        }
    }

    /** 跳蚤市场"发布"菜单：发布信息、我的发布 */
    public static void showPublishInfoDialog(final Activity activity, View anchor) {
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.WHITE);
        // The focusable flag, together with setOutsideTouchable below, lets the popup take input
        // and close on a touch outside it.
        final PopupWindow popupWindow = new PopupWindow(layout, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        String[] labels = new String[]{"发布信息", "我的发布"};
        final Class<?>[] targets = new Class<?>[]{PublishSellOrBuyInfoActivity.class, MyPublishInfoActivity.class};
        // 12 dp vertical and 24 dp horizontal padding per item; at density 2.0 that is 24 px and
        // 48 px.
        int padding = dip2px(activity, 12);
        for (int i = 0; i < labels.length; i++) {
            TextView item = new TextView(activity);
            item.setText(labels[i]);
            item.setTextSize(15);
            item.setTextColor(activity.getResources().getColor(R.color.black));
            item.setPadding(padding * 2, padding, padding * 2, padding);
            final Class<?> target = targets[i];
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                    activity.startActivity(new Intent(activity, target));
                }
            });
            layout.addView(item);
        }
        popupWindow.setOutsideTouchable(true);
        // Opens just below anchor, aligned with its left edge.
        popupWindow.showAsDropDown(anchor);
    }

    /**
     * 选择日期（yyyy-MM-dd）写入 textView；minDate 不为空时不能早于它（结束日期不早于开始日期）
     */
    public static void showIntervalDateTimeDialog(final TextView textView, Context context, String minDate) {
        // The picker starts at today's date from the device calendar.
        Calendar calendar = Calendar.getInstance();
        DatePickerDialog dialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // The picker's month is 0-based, hence the + 1; month 0 and day 5 become -01-05
                // after zero padding.
                textView.setText(year + "-" + DateUtil.addZeroForSingleDigit(month + 1) + "-"
                        + DateUtil.addZeroForSingleDigit(dayOfMonth));
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        // minDate must be in yyyy-MM-dd form; an unparsable value is only logged and the picker
        // stays unbounded.
        if (!TextUtils.isEmpty(minDate)) {
            try {
                dialog.getDatePicker().setMinDate(
                        new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(minDate).getTime());
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        dialog.show();
    }

    /** 查到多张月卡时选择其中一张绑定 */
    public static void showDialogSingleChoiceListCardNum(final Activity activity, final List<CarBean> carList) {
        // Entry i shows the card number and plate of carList[i], so the clicked index picks the
        // matching CarBean.
        String[] items = new String[carList.size()];
        for (int i = 0; i < carList.size(); i++) {
            items[i] = "卡号：" + carList.get(i).getCardNo() + "  " + carList.get(i).getCarNum();
        }
        new AlertDialog.Builder(activity)
                .setTitle("请选择要绑定的月卡")
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // activity must be a BindMonthCardActivity, or the cast below throws when
                        // an item is picked.
                        dialog.dismiss();
                        ((BindMonthCardActivity) activity).bindMonthCardByCardId(carList.get(which).getCarId());
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    /** 拍照（requestCode 2）或从相册选择（requestCode 1） */
    public static void showdialog(Context context, Activity activity) {
        showPhotoDialog(activity, 2, 1);
    }

    /** 拍照或从相册选择，两者都以 requestCode 返回；选相册时 theLarge 为空 */
    public static void showdialog(Context context, Activity activity, int requestCode) {
        showPhotoDialog(activity, requestCode, requestCode);
    }

    private static void showPhotoDialog(final Activity activity, final int cameraCode, final int albumCode) {
        new AlertDialog.Builder(activity)
                .setItems(new String[]{"拍照", "从相册选择"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) {
                            // Each photo gets a new timestamped file, IMG_<millis>.jpg, so earlier
                            // shots are kept. Its path is stored in theLarge because with
                            // EXTRA_OUTPUT the camera's result intent usually carries no image
                            // data.
                            File dir = new File(savePath);
                            dir.mkdirs();
                            File file = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
                            theLarge = file.getPath();
                            // 相机按文件路径写入图片
                            StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
                            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
                            activity.startActivityForResult(intent, cameraCode);
                        } else {
                            // Clearing theLarge lets the result handler tell an album pick from a
                            // photo; getUploadTempFile fills it again after copying.
                            theLarge = null;
                            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                            intent.setType("image/*");
                            activity.startActivityForResult(intent, albumCode);
                        }
                    }
                })
                .show();
    }

    /** 把相册选中的图片复制到 savePath，路径记入 theLarge 并返回 */
    public static String getUploadTempFile(Activity activity, Intent data) {
        // No result data or no Uri returns null and leaves theLarge unchanged.
        if (data == null || data.getData() == null) {
            return null;
        }
        File dir = new File(savePath);
        dir.mkdirs();
        // The file name is always the same, so each copy overwrites the previous temporary upload.
        File file = new File(dir, "upload_temp.jpg");
        // Both streams are closed by try-with-resources; on an IOException theLarge becomes null,
        // and that null is returned.
        try (InputStream in = activity.getContentResolver().openInputStream(data.getData());
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            theLarge = file.getPath();
        } catch (IOException e) {
            e.printStackTrace();
            theLarge = null;
        }
        return theLarge;
    }

    /* ---------------- 菜单与权限 ---------------- */

    /**
     * 当前客户号是否开通该功能：通用版查菜单配置里的菜单编码 menuCode，
     * 标准版查功能配置（首页快捷菜单）里的功能编码 functionCode
     */
    public static void checkMenuPermission(Activity activity, String menuCode, String functionCode,
                                           OnCheckPermissionListener listener) {
        String codes;
        String code;
        // The common version joins every menu's codes into one string. Menus "a,b" and "c" give
        // "a,b,c,", and splitting drops the trailing empty piece, so code c is found.
        if (SharedUtil.getIsCommonVersion(activity, true)) {
            StringBuilder sb = new StringBuilder();
            for (BottomMenuBean menu : StaticBean.menuList) {
                sb.append(menu.getMenuCodes()).append(",");
            }
            codes = sb.toString();
            code = menuCode;
        } else {
            // The standard version reads the stored quick-menu codes, "" when none, which denies
            // every non-empty code.
            codes = SharedUtil.getSharedQuickMenu(activity, "");
            code = functionCode;
        }
        // Matching is exact on whole comma-separated items, so a code containing a comma can never
        // match; listener must not be null.
        if (Arrays.asList(codes.split(",")).contains(code)) {
            listener.onPermissionAccess();
        } else {
            listener.onPermissionDeny();
        }
    }

    /** 重新获取功能菜单（GetCommonMenu） */
    public static void getCommonMenu(Context context) {
        AppController.initCommonMenuList(context);
    }

    /** 重新获取功能菜单（GetCommonMenu），结束后回调 listener */
    public static void getCommonMenu(Context context, final OnMenuLoadCompletedListener listener) {
        JSONObject obj = new JSONObject();
        try {
            // A guest sends userid as the number 0, not the string "0" that FirstActivity sends.
            if (!TextUtils.isEmpty(StaticBean.USERID)) {
                obj.put("userid", StaticBean.USERID);
            } else {
                obj.put("userid", 0);
            }
            obj.put("UserToken", StaticBean.UserToken);
            obj.put("CommunityID", getDefaultCommunityId(context));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        WebServiceRequest request = new WebServiceRequest(StaticBean.URL,
                "http://tempuri.org/", "GetCommonMenu", obj.toString());
        request.setCallback(new WebServiceJsonCallback<AppConfigBean>() {
            @Override
            public void onResponse(AppConfigBean appConfigBean) {
                // The config statics change only on success, and the menu list only when the reply
                // has at least one menu, so an empty reply keeps the previous menus.
                if (appConfigBean.isSuccess()) {
                    StaticBean.SwitchMode = appConfigBean.getSwitchMode();
                    StaticBean.CenterLocation = appConfigBean.getCenterLocation();
                    StaticBean.ConnectMode = appConfigBean.getConnectMode();
                    StaticBean.SearchTag = appConfigBean.getSearchTag();
                    StaticBean.AppTitle = appConfigBean.getAppTitle();
                    StaticBean.IsShowCommunityName = appConfigBean.getIsShowCommunityName();
                    if (appConfigBean.getCommonMenus() != null && appConfigBean.getCommonMenus().size() > 0) {
                        // clear then addAll keeps the same list object, so code holding a
                        // reference to StaticBean.menuList sees the new menus.
                        StaticBean.menuList.clear();
                        StaticBean.menuList.addAll(appConfigBean.getCommonMenus());
                    }
                }
                // The listener runs after success, a failed reply and a request error alike, so
                // callers always continue; it must not be null.
                listener.onMenuLoadCompleted();
            }

            @Override
            public void onError(RequestException e) {
                listener.onMenuLoadCompleted();
            }
        });
        RequestManager.getInstance().performRequest(request);
    }

    /** 收到推送后打开对应功能：wyf 欠费查询，tck 停车卡，yj 预缴费 */
    public static void PushToFunction(Activity activity) {
        Class<?> target = null;
        if ("wyf".equals(StaticBean.ToApp)) {
            target = Arrearage_Quiry.class;
        } else if ("tck".equals(StaticBean.ToApp)) {
            target = Park.class;
        } else if ("yj".equals(StaticBean.ToApp)) {
            target = PrepayPropertyFeeActivity.class;
        }
        // ToApp is cleared before starting the activity, so each push code opens its page at most
        // once; unknown codes are dropped.
        StaticBean.ToApp = "";
        if (target != null) {
            activity.startActivity(new Intent(activity, target));
        }
    }

    /* ---------------- 小区 ---------------- */

    public static void setDefaultCommunityId(Context context, int communityId) {
        // Uses the same key as setDefaultCommunityInfo but leaves the stored community name
        // unchanged.
        getShared(context).edit().putInt("DefaultCommunityId", communityId).commit();
    }

    public static int getDefaultCommunityId(Context context) {
        return getShared(context).getInt("DefaultCommunityId", 0);
    }

    /** 默认小区（未设置时 id 为 0，名称为 ""） */
    public static IdNameBean getDefaultCommunity(Context context) {
        return new IdNameBean(getDefaultCommunityId(context),
                getShared(context).getString("DefaultCommunityName", ""));
    }

    public static void setDefaultCommunityInfo(Context context, IdNameBean community) {
        // Id and name are written in one commit, so they are stored together.
        getShared(context).edit().putInt("DefaultCommunityId", community.getId())
                .putString("DefaultCommunityName", community.getName()).commit();
    }

    /** 客户号所在小区 */
    public static void setClientCodeCommunityInfo(Context context, IdNameBean community) {
        getShared(context).edit().putInt("ClientCodeCommunityId", community.getId())
                .putString("ClientCodeCommunityName", community.getName()).commit();
    }

    public static IdNameBean getClientCodeCommunityInfo(Context context) {
        return new IdNameBean(getClientCodeCommunityId(context),
                getShared(context).getString("ClientCodeCommunityName", ""));
    }

    /** 未绑定客户号（没有客户号所在小区）时为默认小区 */
    public static int getClientCodeCommunityId(Context context) {
        int id = getShared(context).getInt("ClientCodeCommunityId", 0);
        // A stored id of 0 counts as unset: with no client-code community and default community
        // 12, the result is 12.
        return id != 0 ? id : getDefaultCommunityId(context);
    }

    /* ---------------- 用户设备信息、定位、推送 ---------------- */

    /** 保存本机登录用户 */
    public static void setUserDeviceInfo(Context context) {
        // Stores the current StaticBean.USERID and PHONE, so call it after login has filled them.
        getShared(context).edit().putString("DeviceUserId", StaticBean.USERID)
                .putString("DeviceUserPhone", StaticBean.PHONE).commit();
    }

    /** 退出登录时清除本机用户与蓝牙开门钥匙 */
    public static void cleanDeviceInfoWhenLogOff(Context context) {
        // Only these three keys are removed; BleMACNA and the open-door records stay in place.
        getShared(context).edit().remove("DeviceUserId").remove("DeviceUserPhone")
                .remove("BleEKey").commit();
    }

    /**
     * 登录后（工作线程）获取用户可开的门禁：名称、蓝牙地址、门号、型号，存入 StaticBean.bleInfoList，
     * 蓝牙地址与名称存为 BleMACNA（getMacByName 读取，退出登录时清空）
     */
    public static void getBluetoothAddress(Context context) {
        List<BleInfoBean> doors = new java.util.ArrayList<BleInfoBean>();
        StringBuilder macNames = new StringBuilder();
        try {
            JSONObject obj = new JSONObject();
            obj.put("UserId", StaticBean.USERID);
            obj.put("UserToken", StaticBean.UserToken);
            // A reply that is not JSON throws here, and like any failure in this block it returns
            // without touching the stored values.
            JSONObject jo = new JSONObject(WebServiceUtil.CallWebService(StaticBean.URL,
                    "http://tempuri.org/", "GetBluetoothAddress", obj.toString()));
            org.json.JSONArray list = jo.optJSONArray("List");
            // The success flag is part of the loop condition, so a failed reply or a missing List
            // stores an empty door list and an empty BleMACNA string.
            for (int i = 0; jo.optBoolean("IsSuccess") && list != null && i < list.length(); i++) {
                JSONObject door = list.getJSONObject(i);
                BleInfoBean bleInfo = new BleInfoBean();
                bleInfo.setBleName(door.optString("BleName"));
                bleInfo.setBluetoothMac(door.optString("BluetoothMac"));
                bleInfo.setDoorNumber(door.optString("DoorNumber"));
                // optInt gives 0 when DoorModel is missing or not a number.
                bleInfo.setDoorModel(door.optInt("DoorModel"));
                doors.add(bleInfo);
                // Only doors with a MAC go into the string; two doors give
                // "mac1,name1;mac2,name2;", which getMacByName splits back.
                if (!TextUtils.isEmpty(bleInfo.getBluetoothMac())) {
                    macNames.append(bleInfo.getBluetoothMac()).append(",").append(bleInfo.getBleName()).append(";");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        StaticBean.bleInfoList = doors;
        setBleMACNAString(context, macNames.toString());
    }

    public static void setlongitudeANDlatitude(Context context, String longitude, String latitude) {
        getShared(context).edit().putString("longitude", longitude).putString("latitude", latitude).commit();
    }

    /** 推送ID（友盟注册成功后写入 StaticBean.UMChannelId） */
    public static String getUMChannelId(Context context) {
        // context is not read; the value is whatever was last assigned to StaticBean.UMChannelId.
        return StaticBean.UMChannelId;
    }

    /* ---------------- 蓝牙开门 ---------------- */

    /** 保存蓝牙开门钥匙 */
    public static void setBleEKeyString(Context context, String eKey) {
        getShared(context).edit().putString("BleEKey", eKey).commit();
    }

    /** 本机是否保存了蓝牙开门钥匙（无网络时可手机开门） */
    public static boolean getBlLis(Context context) {
        // Any non-empty stored key counts; its content is not checked.
        return !TextUtils.isEmpty(getShared(context).getString("BleEKey", ""));
    }

    /** 保存蓝牙门禁的 MAC 与名称："mac,name;mac,name" */
    public static void setBleMACNAString(Context context, String macNames) {
        getShared(context).edit().putString("BleMACNA", macNames).commit();
    }

    /** 按蓝牙名称查 MAC，没有时返回 "" */
    public static String getMacByName(Context context, String bleName) {
        Map<String, String> macs = new HashMap<String, String>();
        // Entries that do not split into exactly two comma parts are skipped, so a name containing
        // a comma is never found; with a repeated name the later entry wins.
        for (String item : getShared(context).getString("BleMACNA", "").split(";")) {
            String[] macName = item.split(",");
            if (macName.length == 2) {
                macs.put(macName[1], macName[0]);
            }
        }
        String mac = macs.get(bleName);
        return mac == null ? "" : mac;
    }

    /** 记录开门：最近开的门（门号）与开门次数 */
    public static void OpenDoorNumberAdd(Context context, BleInfoBean bleInfo) {
        SharedPreferences shared = getShared(context);
        // The count starts from 0 when unset, so the first recorded open stores 1.
        shared.edit().putString("LastDoorName", bleInfo.getDoorNumber())
                .putInt("OpenDoorNumber", shared.getInt("OpenDoorNumber", 0) + 1).commit();
    }

    /** 最近开的门（门号） */
    public static String getLastDoorNameString(Context context) {
        return getShared(context).getString("LastDoorName", "");
    }

    /* ---------------- 其他 ---------------- */

    public static void hideInputMethod(Activity activity) {
        // Nothing happens when no view has focus, because the window token comes from the focused
        // view.
        View view = activity.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static String changeBase64(String str) {
        // getBytes uses the platform default charset, UTF-8 on Android; NO_WRAP keeps the result
        // on one line.
        return Base64.encodeToString(str.getBytes(), Base64.NO_WRAP);
    }

    public static void deleteFileOrDirectory(File file) {
        // Depth-first: children are removed before their directory, because a non-empty directory
        // cannot be deleted; failed deletes are ignored.
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteFileOrDirectory(child);
                }
            }
        }
        file.delete();
    }

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds positive values to nearest: 10 dp at density 2.75 is
        // 27.5 + 0.5, giving 28 px.
        return (int) (dpValue * scale + 0.5f);
    }

    /** 保留两位小数 */
    public static String getRemainTwoDecimal(double value) {
        // Always two decimals, rounded HALF_EVEN by default, with the separator of the default
        // locale: 3 gives 3.00 and 0.5 gives 0.50.
        return new DecimalFormat("0.00").format(value);
    }

    public static boolean isEmpty(List<?> list) {
        return list == null || list.isEmpty();
    }

    /**
     * 取图片列表（GetNewsPicsByTypeID，TypeID 为 id），结果以 105 发给 handler（103 未认证，107 出错）
     */
    public static void getUrlData(final int id, int width, final Handler handler) {
        // The request runs on a new thread, and handler decides which thread processes the result
        // messages.
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject obj = new JSONObject();
                try {
                    obj.put("userid", StaticBean.USERID);
                    obj.put("UserToken", StaticBean.UserToken);
                    obj.put("TypeID", id);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                WebServiceUtil.getServiceResponse("http://tempuri.org/", "GetNewsPicsByTypeID",
                        obj.toString(), 105, handler);
            }
        }).start();
    }

    /** 图片显示参数，round 为圆角（px），0 为直角 */
    public static DisplayImageOptions getImageOptionRound(int round) {
        return new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .displayer(new RoundedBitmapDisplayer(round))
                .build();
    }

    /** 拨打电话（打开拨号界面） */
    public static void turnToCallPhone(Activity activity, String phone) {
        // ACTION_DIAL only opens the dialer with the number filled in, so no call permission is
        // needed.
        activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
    }

    /* ---------------- 图片与二维码 ---------------- */

    public static byte[] Bitmap2Bytes(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless and ignores the quality argument, so the value 100 has no effect.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /** 生成二维码图片 */
    public static Bitmap createImage(Context context, String content, int width, int height) {
        try {
            Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
            // UTF-8 lets non-ASCII content be encoded; a margin of 1 keeps a one-module quiet zone
            // instead of the larger library default.
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            hints.put(EncodeHintType.MARGIN, 1);
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);
            // Row-major layout: module (x, y) goes to index y * width + x, so with width 200 the
            // point (3, 1) lands at 203.
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            return bitmap;
        } catch (WriterException e) {
            e.printStackTrace();
            // Returns null when encoding fails, for example when the content is too long for a QR
            // code.
            return null;
        }
    }

    /** 把图片保存为 savePath 下的 fileName；没有图片时返回 false */
    public static boolean saveBitmap2File(Bitmap bitmap, String fileName) throws IOException {
        // A null bitmap returns false before the directory is created; write errors reach the
        // caller as IOException.
        if (bitmap == null) {
            return false;
        }
        File dir = new File(savePath);
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, fileName))) {
            // Returns compress's own result, so false can also mean encoding failed; the stream is
            // closed either way.
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
    }

    /** 同 saveBitmap2File，并通知相册 */
    public static boolean saveBitmapFile(Context context, Bitmap bitmap, String fileName) throws IOException {
        boolean ret = saveBitmap2File(bitmap, fileName);
        if (ret) {
            // The scan is requested only after a successful save, so the gallery learns of the new
            // JPEG.
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                    Uri.fromFile(new File(savePath, fileName))));
        }
        return ret;
    }
}
