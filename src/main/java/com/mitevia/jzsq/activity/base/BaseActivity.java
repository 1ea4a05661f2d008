/*
 * Base activity that the app's screens extend. onCreate applies the window and status-bar setup,
 * then uses the app status either to relaunch the tab home or to call the subclass's
 * setUpViewAndData. Locating runs in a fixed order: startToLocate clears the coordinates and posts
 * Msg_Location_Finish to handler, and handler then calls getLocationCommunityInfo. That request's
 * answer is either parsed here into a "switch community" dialog or broadcast as
 * "request_community_info". The class also manages two progress dialogs: one per activity, and one
 * static dialog shared by every activity. It further provides confirm dialogs, an opt-in "press
 * back twice" exit, and callService, which runs a web method on a worker thread and hands the
 * result to onServiceResult on the calling thread.
 */
package com.mitevia.jzsq.activity.base;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.mitevia.jzsq.activity.GroupBuy;
import com.mitevia.jzsq.activity.CommunityChangeActivity;
import com.mitevia.jzsq.activity.RegisterDialog;
import com.mitevia.jzsq.bean.IdNameBean;
import com.mitevia.jzsq.bean.StaticBean;
import com.mitevia.jzsq.controller.AppStatusManager;
import com.mitevia.jzsq.framework.common.FifthActivity;
import com.mitevia.jzsq.framework.common.FirstActivity;
import com.mitevia.jzsq.framework.common.FirstInActivity;
import com.mitevia.jzsq.framework.common.FourthActivity;
import com.mitevia.jzsq.framework.common.MineActivityCommon;
import com.mitevia.jzsq.framework.common.SecondActivity;
import com.mitevia.jzsq.framework.common.SplashActivity;
import com.mitevia.jzsq.framework.common.TabMainActivity;
import com.mitevia.jzsq.framework.common.ThirdActivity;
import com.mitevia.jzsq.framework.standard.HomePageActivity;
import com.mitevia.jzsq.framework.standard.HomePageNewActivity;
import com.mitevia.jzsq.framework.standard.MineActivityStandard;
import com.mitevia.jzsq.framework.standard.ServiceActivity;
import com.mitevia.jzsq.update.UpdateManager;
import com.mitevia.jzsq.util.CommonUtils;
import com.mitevia.jzsq.util.CustomProgressDialog;
import com.mitevia.jzsq.util.SharedUtil;
import com.mitevia.jzsq.util.ToastUtil;
import com.mitevia.jzsq.webservice.WebServiceUtil;
import com.mitevia.requestmanger.RequestManager;
import com.mitevia.requestmanger.callback.webservice.WebServiceStringCallback;
import com.mitevia.requestmanger.error.RequestException;
import com.mitevia.requestmanger.request.webservice.WebServiceRequest;
import com.lanvezo.activity.R;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseActivity extends Activity {
    private final String TAG = BaseActivity.class.getSimpleName();
    /**
     * Request code that turnToSelectCommunity uses to start CommunityChangeActivity;
     * onActivityResult here only forwards to super, so a subclass must match this code itself.
     */
    protected static final int RequestCode_Change_Community = 10;

    /**
     * Static, so all activities share one dialog. startProgressBleDialog creates it with whatever
     * context it is first given, and stopBleProgressDialog clears it so the next start builds a
     * new one.
     */
    public static CustomProgressDialog BleprogressDialog;
    protected static final String Back_HomePage = "home_page";
    protected static final String Back_Shopping = "shopping";
    /**
     * Static, so a value set from one activity is seen by every other activity until it is
     * overwritten.
     */
    protected static String backToWhichPage = "";
    /**
     * Raw JSON text of the last community-by-position answer that parseCommunityListInfo accepted;
     * it stays null until then and is passed on to CommunityChangeActivity.
     */
    public String communityInfo;

    /**
     * Chooses where a position answer goes: when true and StaticBean.SwitchMode is 0 it is parsed
     * here, otherwise it is broadcast. startToLocate overwrites it.
     */
    public boolean isLocationInfoUseInMainActivity = true;
    private UpdateManager mUpdateManager;

    /**
     * Only request code 200 is handled. If either fine or coarse location was granted, locating
     * restarts with false, so the answer is broadcast instead of shown as a dialog here.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 200:
                if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                        checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    startToLocate(false);
                }
                break;
        }
    }

    /**
     * 定位类型
     */
    protected int locType;
    /**
     * Message code for handler; it must stay distinct from 105 and 107, which the same handler
     * treats as a community answer and an error text.
     */
    private final int Msg_Location_Finish = 0x0B;

    /**
     * Zeroes both coordinates and only posts Msg_Location_Finish, so the handler's work runs later
     * on the handler's looper, not inside this call.
     */
    protected void initLocation() {
        longitude = 0;
        latitude = 0;

        Message msg = handler.obtainMessage(Msg_Location_Finish);
        handler.sendMessage(msg);
    }

    /**
     * For the listed package names, nothing happens while the stored agreement version is "0",
     * which is also the default when none is saved. Because the message is only posted, a
     * main-thread caller has already stored the flag by the time handler reads it.
     */
    protected void startToLocate(boolean isLocationInfoUseInMainActivity) {
        if ((CommonUtils.pageNameBl(this, "com.lanvezo.FXactivity") || CommonUtils.pageNameBl(this, "com.lanvezo.activity")
                || CommonUtils.pageNameBl(this, "com.mitevia.polypass") || CommonUtils.pageNameBl(this, "com.lanvezo.NJactivity")
                || CommonUtils.pageNameBl(this, "com.lanvezo.LMactivity"))) {
            String ServiceAgreement = SharedUtil.getAgreementVersion(this, "0");
            if (ServiceAgreement.equals("0")) return;
        }

        initLocation();
        this.isLocationInfoUseInMainActivity = isLocationInfoUseInMainActivity;

    }

    /**
     * requestWindowFeature has to run before any setContentView, and setUpViewAndData runs from
     * inside this method. A subclass that calls super.onCreate first therefore has its remaining
     * onCreate code run after setUpViewAndData.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // HomePageActivity, ServiceActivity and MineActivityStandard skip the system-bar setup, as
        // do the splash, guide and registration pages in the inner list; every other subclass gets
        // the bar initialised with dark status text.
        if (!(this instanceof HomePageActivity || this instanceof ServiceActivity
                || this instanceof MineActivityStandard)) {

            if (!(this instanceof SplashActivity
                    || this instanceof com.mitevia.jzsq.framework.standard.SplashActivity
                    || this instanceof FirstInActivity
                    || this instanceof com.mitevia.jzsq.framework.standard.FirstInActivity
                    || this instanceof FirstActivity
                    || this instanceof SecondActivity
                    || this instanceof ThirdActivity
                    || this instanceof FourthActivity
                    || this instanceof FifthActivity
                    || this instanceof RegisterDialog
                    || this instanceof GroupBuy)) {
                CommonUtils.initSystemBar(this);

                CommonUtils.setStatusTextColor(true, this);
            }
        }

        // A status of -1 relaunches the tab home without finishing this activity. A status of 2
        // builds the page, except in HomePageNewActivity. Any other value does neither.
        int appStatus = AppStatusManager.getInstance().getAppStatus();
        switch (appStatus) {
            case -1:
                restartApp();
                break;
            case 2:
                if (!(this instanceof HomePageNewActivity))
                    setUpViewAndData();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * The stored common-version flag, true when unset, chooses between the common and standard
     * TabMainActivity. The extra key_home_action is always 1, and this activity is left running.
     */
    protected void restartApp() {
        Intent intent;
        boolean isCommon = SharedUtil.getIsCommonVersion(this, true);
        if (isCommon) {
            intent = new Intent(this, TabMainActivity.class);
        } else {
            intent = new Intent(this, com.mitevia.jzsq.framework.standard.TabMainActivity.class);
        }
        intent.putExtra("key_home_action", 1);
        this.startActivity(intent);
    }

    /**
     * Created with the no-argument constructor, so it is bound to the looper of the thread that
     * constructs the activity. The message's obj carries the answer text for 105 and the error
     * text for 107.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 105:
                    stopProgressDialog();
                    if (isLocationInfoUseInMainActivity && StaticBean.SwitchMode == 0) {
                        // "" + msg.obj turns a null obj into the text "null", which then fails
                        // JSON parsing and is swallowed inside parseCommunityListInfo.
                        parseCommunityListInfo("" + msg.obj);
                    } else {
                        // Other screens receive the answer through this broadcast action, with the
                        // raw text in the extra "communityInfo".
                        Intent communityIntent = new Intent("request_community_info");
                        communityIntent.putExtra("communityInfo", "" + msg.obj);
                        sendBroadcast(communityIntent);
                    }
                    break;
                case 107:
                    stopProgressDialog();
                    ToastUtil.toastShort(BaseActivity.this, "" + msg.obj);
                    break;
                case Msg_Location_Finish:
                    //如果定位延时，则主界面处获取的定位信息为0，此时如果定位到则请求定位
                    if (latitude == 0 && longitude == 0) {
                        stopProgressDialog();
                        try {
                            ActivityManager localActivityManager = (ActivityManager) getSystemService(Activity.ACTIVITY_SERVICE);
                            // Only the first running task is asked for, and any failure here is
                            // printed and ignored, so the request still proceeds.
                            List<ActivityManager.RunningTaskInfo> localList = localActivityManager.getRunningTasks(1);
                            if (localList != null && localList.size() > 0) {
                                if (!(localList.get(0).topActivity.getClassName().contains("TabMainActivity"))) {
                                    if (CommonUtils.pageNameBl(getApplicationContext(), "com.lanvezo.activity") ||
                                            CommonUtils.pageNameBl(getApplicationContext(), "com.mitevia.polypass")) {
                                        String ServiceAgreement = SharedUtil.getAgreementVersion(getApplicationContext(), "0");
                                        if (ServiceAgreement.equals("0")) return;
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        try {
                            // A real fix is stored through CommonUtils as decimal strings before
                            // the position request is sent.
                            CommonUtils.setlongitudeANDlatitude(BaseActivity.this, String.valueOf(longitude), String.valueOf(latitude));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // Reached from both branches unless the early return above was taken.
                    getLocationCommunityInfo();
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * optInt returns 0 and optString returns "" for a missing key, so a reply without a name opens
     * the "locating failed, choose manually" dialog. StaticBean.LocationCommunityID is still set,
     * to 0 in that case. Example: {"LocationCommunityID":12,"LocationCommunityName":"A"}, with no
     * default community saved (id 0), offers to switch to A. Malformed JSON is printed and leaves
     * communityInfo unchanged.
     */
    private void parseCommunityListInfo(String nearCommunityinfos) {
        if (null != nearCommunityinfos) {
            try {
                JSONObject communityJsonInfo = new JSONObject(nearCommunityinfos);
                IdNameBean location = new IdNameBean();
                location.setId(communityJsonInfo.optInt("LocationCommunityID"));
                location.setName(communityJsonInfo.optString("LocationCommunityName"));
                StaticBean.LocationCommunityID = communityJsonInfo.optInt("LocationCommunityID");

                communityInfo = nearCommunityinfos;

                if (isLocationInfoUseInMainActivity) {
                    if (!TextUtils.isEmpty(location.getName())) {
                        // The switch offer appears only when no default community is saved yet; an
                        // existing choice is never replaced automatically.
                        if (CommonUtils.getDefaultCommunity(BaseActivity.this).getId() == 0) {
                            showLocationCommunityDialog(BaseActivity.this, location);
                        }
                    } else {
                        CommonUtils.showConfirmInfoNoticeDialog(this, "快速定位小区失败，您可前往手动选择当前小区", false, new OnDialogButtonClickListener() {
                            @Override
                            public void onConfirm() {
                                turnToSelectCommunity();
                            }
                        });
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The view with id tvCancel is labelled "switch" and gets the save-and-reload action, while
     * tvConfirm is labelled "reselect" and opens the community picker.
     */
    public void showLocationCommunityDialog(Context context, final IdNameBean community) {
        String tipStr = "为您定位到小区：" + community.getName() + "，\n是否切换到该小区？";
        View conview = LayoutInflater.from(context).inflate(R.layout.jz_dialog_info_notice, null);
        TextView tvMessage = (TextView) conview.findViewById(R.id.tvMessage);
        tvMessage.setText(tipStr);

        final TextView tv_cancle = (TextView) conview.findViewById(R.id.tvCancel);
        final TextView tv_comfirm = (TextView) conview.findViewById(R.id.tvConfirm);
        tv_cancle.setText("切换");
        tv_comfirm.setText("重新选择");
        final AlertDialog infoNoticeDialog = new AlertDialog.Builder(context)
                .setView(conview)
                .create();
        infoNoticeDialog.show();
        tv_cancle.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                /**保存默认小区到本地**/
                CommonUtils.setDefaultCommunityInfo(context, community);
                /** 刷新首页数据 **/
                StaticBean.TITLE = community.getName();
                // After the default community and title are saved, the dialog stays open until the
                // menu finishes loading, so it closes only once the new community's menu is in
                // place.
                CommonUtils.getCommonMenu(BaseActivity.this, new CommonUtils.OnMenuLoadCompletedListener() {
                    @Override
                    public void onMenuLoadCompleted() {
                        infoNoticeDialog.dismiss();
                    }
                });
            }
        });

        tv_comfirm.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                turnToSelectCommunity();
                infoNoticeDialog.dismiss();
            }
        });
    }

    /**
     * 设置当前页面亮度
     */
    public void changeWindowBrightness() {
        // Sets 0.85 on the 0 to 1 brightness scale for this activity's window only; the system
        // brightness setting is not changed.
        Window window = getWindow();
        WindowManager.LayoutParams windowParams = window.getAttributes();
        windowParams.screenBrightness = 0.85f;
        window.setAttributes(windowParams);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * communityInfo may still be null here, and locType is 0 unless a subclass set it.
     */
    public void turnToSelectCommunity() {
        Intent changeCommunityIntent = new Intent(this, CommunityChangeActivity.class);
        changeCommunityIntent.putExtra("communityInfo", communityInfo);
        changeCommunityIntent.putExtra("locType", locType);
        startActivityForResult(changeCommunityIntent, RequestCode_Change_Community);
    }

    /**
     * Public and written by subclasses; handler treats the pair (0, 0) as "no location yet".
     */
    public double longitude = 0;
    public double latitude = 0;

    /**
     * With no network this only shows a toast and dismisses the dialog, and neither the parse nor
     * the broadcast path runs.
     */
    public void getLocationCommunityInfo() {
        if (!CommonUtils.isNetworkAvailable(this)) {
            ToastUtil.toastShort(this, "没有连接网络");
            stopProgressDialog();
            return;
        }


        JSONObject params = new JSONObject();
        try {
            // The user id is sent as an integer, and as 0 when StaticBean.USERID is empty.
            // callService sends the same field as a string.
            params.put("UserId", !TextUtils.isEmpty(StaticBean.USERID) ? Integer.parseInt(StaticBean.USERID) : 0);
            params.put("UserToken", StaticBean.UserToken);

            params.put("lgn", longitude);
            params.put("lat", latitude);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The answer is routed exactly like handler message 105: it is parsed here when the flag
        // is true and SwitchMode is 0, and broadcast otherwise.
        WebServiceRequest request = new WebServiceRequest(StaticBean.URL, "http://tempuri.org/", "GetCommunitiesByPosition", params.toString());
        request.setCallback(new WebServiceStringCallback() {
            @Override
            public void onResponse(Object result) {
                stopProgressDialog();
                if (isLocationInfoUseInMainActivity && StaticBean.SwitchMode == 0) {
                    parseCommunityListInfo(result.toString());
                } else {
                    Intent communityIntent = new Intent("request_community_info");
                    communityIntent.putExtra("communityInfo", "" + result.toString());
                    sendBroadcast(communityIntent);
                }
            }

            @Override
            public void onError(RequestException exception) {
                // Any request failure only shows a generic network toast; no broadcast is sent, so
                // listening screens hear nothing.
                stopProgressDialog();
                ToastUtil.toastShort(BaseActivity.this, "网络异常，请稍后再试");
            }
        });
        RequestManager.getInstance().performRequest(request);
    }

    protected void selfInfoBtnClick(Activity activity) {
        Intent intent = new Intent(activity, MineActivityCommon.class);
        activity.startActivity(intent);
    }

    protected void hasNewVersion() {
        // The third UpdateManager argument is 1 for a mandatory upgrade and 11 otherwise; nothing
        // happens unless StaticBean.NeedUpgrade is set.
        if (StaticBean.NeedUpgrade) {
            if (StaticBean.IsMandatory) {
                mUpdateManager = new UpdateManager(this, StaticBean.UPDATEURL, 1);
                mUpdateManager.checkUpdateInfo();
            } else {
                mUpdateManager = new UpdateManager(this, StaticBean.UPDATEURL, 11);
                mUpdateManager.checkUpdateInfo();
            }
        }
    }


    /*进度条*/
    private CustomProgressDialog progressDialog;

    /**
     * An existing shared dialog is reused even if it was built from another activity's context.
     * show() is wrapped because showing a dialog whose window token is gone throws.
     */
    public static void startProgressBleDialog(Context context, String psg) {
        if (BleprogressDialog == null) {
            BleprogressDialog = new CustomProgressDialog(context);
        }
        if (BleprogressDialog != null) {
            if (TextUtils.isEmpty(psg)) {
                BleprogressDialog.setMessage("加载中...");
            } else {
                BleprogressDialog.setMessage(psg);
            }
            try {
                /** 设置对话框的其他属性 **/
                BleprogressDialog.setCanceledOnTouchOutside(false);
                /** 显示对话框 **/
                BleprogressDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Clearing the field makes the next startProgressBleDialog build a fresh dialog with the
     * caller's context.
     */
    public static void stopBleProgressDialog() {
        if (BleprogressDialog != null) {
            BleprogressDialog.dismiss();
            BleprogressDialog = null;
        }
    }

    /**
     * Does not switch threads, so it must run on the main thread; the no-argument overload does
     * that. When the activity is finishing, the dialog is still created but not shown.
     */
    public void startProgressDialog(String psg) {
        if (progressDialog == null)
            progressDialog = new CustomProgressDialog(this);
        if (progressDialog != null) {
            if (TextUtils.isEmpty(psg)) {
                progressDialog.setMessage("加载中...");
            } else {
                progressDialog.setMessage(psg);
            }
            if (!this.isFinishing()) {
                progressDialog.show();
            }
        }
    }

    /**
     * Off the main thread the show is posted, so the dialog may appear only after this method
     * returns.
     */
    public void startProgressDialog() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            startProgressDialog("");
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    startProgressDialog("");
                }
            });
        }
    }

    /**
     * Safe to call repeatedly. Nulling the field forces the next start to create a new dialog, and
     * the off-thread path runs the same check later on the UI thread.
     */
    public void stopProgressDialog() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            if (progressDialog != null) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                        progressDialog = null;
                    }
                }
            });
        }

    }

    public interface OnDialogButtonClickListener {
        void onConfirm();
    }

    /**
     * Returns silently when the activity is finishing. With a null listener the confirm button
     * neither calls back nor closes the dialog.
     */
    public void showConfirmInfoNoticeDialog(String infoStr, boolean ishasCancleBtn, OnDialogButtonClickListener listener) {
        if (this.isFinishing()) {
            return;
        }

        View conview = LayoutInflater.from(this).inflate(R.layout.jz_dialog_delete_car, null);

        final AlertDialog dialog = new AlertDialog.Builder(this).setView(conview).create();
        TextView tvInfo = (TextView) conview.findViewById(R.id.tvMessage);
        tvInfo.setText(infoStr);

        TextView tvCancel = conview.findViewById(R.id.tvCancel);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        if (!ishasCancleBtn) {
            tvCancel.setVisibility(View.GONE);
        }
        final TextView tvConfirm = conview.findViewById(R.id.tvConfirm);
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onConfirm();
                    dialog.dismiss();
                }
            }
        });
        dialog.show();
    }


    //提示
    protected void alert(final String msg) {
        // Toasts must be shown from a looper thread, so off-main callers are posted to the UI
        // thread.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            Toast.makeText(BaseActivity.this, msg, Toast.LENGTH_SHORT).show();
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(BaseActivity.this, msg, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }


    /**
     * Opt-in flag for subclasses; while false every key goes straight to the default handling.
     */
    public boolean isKeyBack = false;
    /**
     * Time of the last back press that showed the hint. Starting at 0 makes the first press always
     * show it.
     */
    private long preTime = 0;


    /**
     * Example: a press at time t shows the hint and sets preTime to t. A second press at t+1500 ms
     * (1500 ≤ 2000) opens the home screen, which only moves the app to the background. A press at
     * t+2500 ms instead shows the hint again. Returning true consumes the back key, so the
     * activity is never finished here.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (!isKeyBack) {
            return super.onKeyDown(keyCode, event);
        }
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) { // 按下的是返回键,且为按下事件
            long CurrentTime = System.currentTimeMillis();
            long divTime = CurrentTime - preTime; // 第二次点击的时间减去第一次点击的时间 > 2s

            if (divTime > 2000) {
                ToastUtil.toastShort(this.getApplicationContext(), "再点一次退出");
                preTime = System.currentTimeMillis();
            } else {
                Intent i= new Intent(Intent.ACTION_MAIN);
                i.addCategory(Intent.CATEGORY_HOME);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(i);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The per-activity dialog is dismissed and dropped as the activity is destroyed; the
        // shared static dialog is not touched here.
        stopProgressDialog();
    }

    /**
     * 以当前用户（UserId、UserToken）和给出的键值在后台调用 WebService 方法，成功时交给 onServiceResult，失败时提示 ErrorMessage
     */
    protected void callService(String methodName, Object... keysAndValues) {
        // Arguments are read as key, value pairs: ("M", "a", 1, "b", "x") builds {"a":1,"b":"x"}.
        // Only JSONException is caught, so an odd count or a non-String key throws out of this
        // method.
        JSONObject json = new JSONObject();
        try {
            for (int i = 0; i < keysAndValues.length; i += 2) {
                json.put((String) keysAndValues[i], keysAndValues[i + 1]);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        callService(methodName, json);
    }

    /**
     * 以当前用户（UserId、UserToken）和 json 中的参数调用 WebService 方法
     */
    protected void callService(final String methodName, JSONObject json) {
        // Writes UserId (as a string) and UserToken into the caller's JSON object, overwriting any
        // existing values. With no network it returns after a toast, and onServiceResult is never
        // called.
        if (!CommonUtils.isNetworkAvailable(this)) {
            ToastUtil.toastShort(this, "没有连接网络");
            return;
        }
        try {
            json.put("UserId", StaticBean.USERID);
            json.put("UserToken", StaticBean.UserToken);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Handler() binds to the calling thread's looper, so this method must be called on a
        // thread that has one, normally the main thread. Every reply dismisses the progress
        // dialog; only 105 reaches onServiceResult, and other codes just show their toast.
        final Handler serviceHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                stopProgressDialog();
                if (msg.what == 105) {
                    onServiceResult(methodName, (String) msg.obj);
                } else if (msg.what == 103) {
                    ToastUtil.toastShort(BaseActivity.this, "没有进行住户认证");
                } else if (msg.what == 107) {
                    ToastUtil.toastShort(BaseActivity.this, msg.obj + "");
                }
            }
        };
        startProgressDialog();
        // The JSON is turned into text before the worker starts, so changes the caller makes to
        // json afterwards do not affect the request.
        final String strEntity = json.toString();
        new Thread(new Runnable() {
            public void run() {
                WebServiceUtil.getServiceResponse("http://tempuri.org/", methodName, strEntity, 202, serviceHandler);
            }
        }).start();
    }

    /** callService 调用 methodName 成功时的返回（主线程） */
    protected void onServiceResult(String methodName, String result) {
    }

    /**
     * Called from onCreate only when the app status is 2 and the activity is not a
     * HomePageNewActivity; in every other case the subclass has to build its page itself.
     */
    protected abstract void setUpViewAndData();
}
