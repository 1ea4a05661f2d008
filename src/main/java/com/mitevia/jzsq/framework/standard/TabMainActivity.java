/*
 * Runs the app's main screen: a TabHost with four tabs (home, service, community, my) whose
 * content activities change with CommonUtils.pageNameBl checks, under a row of radio buttons that
 * either switch tabs or launch separate activities. A logged-out user who presses a guarded button
 * is sent to RegisterDialog; the button is kept in selectedPage, and onRestart replays it after
 * login. A receiver registered in setUpViewAndData and unregistered in onDestroy lets other
 * screens switch tabs, request permissions or reveal buttons. Door opening picks an entry from
 * StaticBean.bleInfoList and then either calls the RomoteOpenDoor web service on a background
 * thread, whose result comes back through Blehandler as a toast, or passes a MAC address to
 * OpenDoorBluetoothUtil2.
 */
package com.mitevia.jzsq.framework.standard;

import android.Manifest;
import android.app.AlertDialog;
import android.app.TabActivity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.mitevia.jzsq.activity.AboutActivity;
import com.mitevia.jzsq.activity.BindClientCode;
import com.mitevia.jzsq.activity.GroupBuy;
import com.mitevia.jzsq.activity.LoadUrl;
import com.mitevia.jzsq.activity.RegisterDialog;
import com.mitevia.jzsq.activity.najin.NajinShequ;
import com.mitevia.jzsq.activity.najin.ServiceNaJinActivity;
import com.mitevia.jzsq.activity.opendoor.OpenDoorActivity;
import com.mitevia.jzsq.activity.opendoor.OpenDoorBluetoothUtil2;
import com.mitevia.jzsq.activity.opendoor.OpenDoorCommon;
import com.mitevia.jzsq.activity.park.PayParkFeeActivity;
import com.mitevia.jzsq.adapter.BleSeleListviewAdapter;
import com.mitevia.jzsq.bean.BleInfoBean;
import com.mitevia.jzsq.bean.Bluetoothdevice;
import com.mitevia.jzsq.bean.StaticBean;
import com.mitevia.jzsq.bean.even.StartMainActivitySuccess;
import com.mitevia.jzsq.controller.AppStatusManager;
import com.mitevia.jzsq.util.ApplicationManager;
import com.mitevia.jzsq.util.CommonUtils;
import com.mitevia.jzsq.util.DisplayUtil;
import com.mitevia.jzsq.util.SharedUtil;
import com.mitevia.jzsq.util.ToastUtil;
import com.mitevia.jzsq.webservice.WebServiceUtil;
import com.lanvezo.activity.R;
import com.lanvezo.view.SelectDialog;
import com.lanvezo.view.YesNoDialog;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class TabMainActivity extends TabActivity{

    private static final String tag = "TabMainActivity";

    /**
     * Tags given to newTabSpec in initViews and looked up again by setCurrentTabByTag in the
     * turnTo methods. Both uses must name the same string, or the switch will not find the tab.
     */
    public static final String TAB_HOME = "HOME_PAGE";
    public static final String TAB_SERVICE = "SERVICE";
    public static final String TAB_JEEZ = "JEEZ";
    public static final String TAB_MY = "MY";
    public static final String TAB_COMMUNITY = "COMMUNITY";
    private AlertDialog dialog;
    /**
     * These values are compared with the tag that changeHomeAccessBackground puts on layOneTouch.
     * That method writes the same literals directly, so a change here must be made there too.
     */
    private static final String Tag_JiaoTingCheFei = "jtcf";
    private static final String Tag_KaiMen = "km";
    private static final String Tag_HuJiaoWuYe ="hjwy";
    /**
     * Assigned from getTabHost() in initViews. It is null until that runs, and it is never set at
     * all when onCreate takes the restartApp path.
     */
    public static TabHost mth;
    private RadioButton one;
    private RadioButton two;
    private View layOneTouch;
    private RadioButton three;
    private RadioButton four;
    private RadioButton five;
    private MyReceiver mReceiver;
    /**
     * Holds the button pressed while logged out (set by turnToLogin). onRestart passes it to
     * turnToSelectedPage after a successful login and then clears it to null, so the replay
     * happens once.
     */
    private RadioButton selectedPage;
    /**
     * Shared by many click handlers and by Blehandler. It only holds whichever intent was built
     * most recently.
     */
    private Intent intent = null;
    private IWXAPI wxApi;
    private List<Bluetoothdevice> deviceList = new ArrayList<Bluetoothdevice>();
    /**
     * Display order for the door picker built by showBleList. Doors matching the last opened door
     * come first. listBleName0 collects the remaining names and is then appended.
     */
    private ArrayList<String> listBleName= new ArrayList<String>();
    private ArrayList<String> listBleName0= new ArrayList<String>();
    /**
     * Built with the no-argument Handler constructor when the activity is constructed, so it
     * handles messages on the main thread. This lets getRomoteOpenDoor's worker thread show toasts
     * by posting what = 7 (success) or what = 8 with an error text in obj. What = 1 opens
     * OpenDoorActivity, and what = 0 connects to StaticBean.bleInfo over Bluetooth.
     */
    private Handler Blehandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            msg.getData();
            switch (msg.what) {
                case 0:
                    // Only a colon-separated MAC of exactly 17 characters is used, for example
                    // "AA:BB:CC:DD:EE:FF" (six pairs plus five colons). Any other form is skipped
                    // without a message.
                    if (StaticBean.bleInfo.getBluetoothMac().contains(":") && StaticBean.bleInfo.getBluetoothMac().length() == 17) {
                        CommonUtils.OpenDoorNumberAdd(getApplicationContext(), StaticBean.bleInfo);
                        // A failed connect is only printed. Because OpenDoorNumberAdd already ran
                        // above it, the door is counted even when the connect throws.
                        try {
                            OpenDoorBluetoothUtil2.getIntance().connectBle(StaticBean.bleInfo.getBluetoothMac(), StaticBean.bleInfo.getDoorNumber());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case 1:
                    intent = new Intent(getApplicationContext(), OpenDoorActivity.class);
                    startActivity(intent);
                    break;
                case 7:
                    ToastUtil.toastCenter(getApplicationContext(), "开门成功");
                    break;
                case 8:
                    // msg.obj must not be null. Every what = 8 message sent in this class carries
                    // either the server's ErrorMessage or the fixed failure text.
                    Toast.makeText(getApplicationContext(), msg.obj.toString(), Toast.LENGTH_LONG)
                            .show();
                    break;
                default:
                    break;
            }

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // An app status of -1 sends the user back through SplashActivity and finishes this
        // activity, so no views, receiver or WeChat API are set up. Any other status builds the
        // screen.
        switch (AppStatusManager.getInstance().getAppStatus()) {
            case -1:
                restartApp();
                break;
            default:
                setUpViewAndData();
                break;
        }
    }

    private void setUpViewAndData() {
        // The WFactivity and WFEactivity variants get their own tab-host layout. initViews and
        // changeHomeAccessBackground branch on the same two checks.
        if(CommonUtils.pageNameBl(getApplicationContext(), "com.lanvezo.WFactivity") || CommonUtils.pageNameBl(getApplicationContext(), "com.lanvezo.WFEactivity"))
            setContentView(R.layout.jz_activity_tabhost_standardwf);
        else
            setContentView(R.layout.jz_activity_tabhost_standard);
        CommonUtils.initSystemBarTM(this);

        // Screen size and density are stored in DisplayUtil's static fields before the tabs are
        // created. Code that reads DisplayUtil can then rely on them once this activity has
        // started.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        DisplayUtil.DisplayWidth = dm.widthPixels;
        DisplayUtil.DisplayHeight = dm.heightPixels;
        DisplayUtil.DisplayDensity = dm.density;
        // Must run before changeHomeAccessBackground, which sets the background and tag of
        // layOneTouch that initViews looks up.
        initViews();

        changeHomeAccessBackground();
        ApplicationManager.pushActivity(this);

        // From Android S upward the receiver is registered as not exported. It then only receives
        // this app's own broadcasts, such as those sent by sendBroadcast in this class.
        mReceiver = new MyReceiver();
        IntentFilter filter = getIntentFilter();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            registerReceiver(mReceiver, filter,Context.RECEIVER_NOT_EXPORTED);
        }else {
            registerReceiver(mReceiver, filter);
        }

        // Posted after the receiver is registered, so broadcasts sent in response to the event are
        // not missed.
        onCreateSuccess();//发送首页启动完毕
        // The visitor check runs only for the polypass package. Its result lands asynchronously in
        // StaticBean.IsHaikangVisitor.
        if(CommonUtils.pageNameBl(this, "com.mitevia.polypass"))
            CheckHaikangVisitor();
        // The WeChat OpenSDK API is created and registered with the same app key. WXMiniPro's
        // sendReq depends on this having happened.
        wxApi = WXAPIFactory.createWXAPI(this, getString(R.string.WXsheraAppKey), true);
        wxApi.registerApp(getString(R.string.WXsheraAppKey));


        //android 6.0动态获取安卓权限
        try {
            // The four listed packages skip the startup storage request. All others ask for read
            // and write storage with code 201, whose answer onRequestPermissionsResult turns into
            // the location request.
            if(CommonUtils.pageNameBl(this, "com.lanvezo.activity")||CommonUtils.pageNameBl(this, "com.mitevia.polypass")
                 || CommonUtils.pageNameBl(this, "com.lanvezo.WFactivity")||CommonUtils.pageNameBl(getApplicationContext(), "com.lanvezo.WFEactivity")){

            }else{
                if (checkSelfPermission(
                        Manifest.permission.READ_EXTERNAL_STORAGE) !=
                        PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this,
                            new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            201);
                }
                if (checkSelfPermission(
                        Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
                        PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this,
                            new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            201);
                }
            }

        }catch (Exception e){
            e.printStackTrace();
        }
    }
 /**
  * Each action added here has a matching branch in MyReceiver. An action missing from this filter
  * is never delivered, even if a branch exists for it.
  */
 private static IntentFilter getIntentFilter() {
     IntentFilter filter = new IntentFilter("service_type_changed");
     filter.addAction("tab_zhoubian");
     filter.addAction("tab_wode");
     filter.addAction("exit_login");
     filter.addAction("ACCESS_LOCATION");
     filter.addAction("ACCESS_CAMERA");
     filter.addAction("ACCESS_EXTERNAL_STORAGE");
     filter.addAction("tab_havefuwu");
     filter.addAction("tab_haveOpenDoor");
     filter.addAction("tab_haveShangCheng");
     filter.addAction("tab_tofuwu");
     return filter;
 }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResult) {
                // Only code 201 (storage) is handled; results for 200 (location) and 202 (camera)
                // are ignored. For com.lanvezo.activity and com.mitevia.polypass the chain stops here, so
                // no PERMISSION_GRANTED broadcast is sent.
                if (requestCode == 201) {
                    if (CommonUtils.pageNameBl(this, "com.lanvezo.activity") || CommonUtils.pageNameBl(this, "com.mitevia.polypass")) {
                        return;
                    }
                    // Location is asked for only after the storage dialog has been answered,
                    // whatever that answer was. This chains the prompts one after another rather
                    // than showing them together.
                    if (checkSelfPermission(
                            Manifest.permission.ACCESS_FINE_LOCATION) !=
                            PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(this,
                                new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},
                                200);
                    }
                    if (checkSelfPermission(
                            Manifest.permission.ACCESS_COARSE_LOCATION) !=
                            PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(this,
                                new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},
                                200);
                    }
                    // Even when location is still being requested above, PERMISSION_GRANTED is
                    // broadcast as soon as read-storage access is held.
                    if (checkSelfPermission(
                            Manifest.permission.READ_EXTERNAL_STORAGE) ==
                            PackageManager.PERMISSION_GRANTED) {
                        sendBroadcast(new Intent("PERMISSION_GRANTED"));
                    }

                }
    }

    /**
     * Starts SplashActivity and finishes this activity, so going back does not return to a
     * half-built tab screen.
     */
    protected void restartApp() {
        Intent intent = new Intent(this, SplashActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        //接收到重启广播，重新启动APP
        if (intent.getIntExtra("key_home_action", 0) == 1) {
            restartApp();
        }
    }

    /**
     * Runs when the user comes back from RegisterDialog or another screen. A logged-out user is
     * returned to the home tab, except in the NJactivity package. A logged-in user with a pending
     * button is taken to that button's page.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        showBindClientCode();
        if (!CommonUtils.isLogin()) {
            if (CommonUtils.pageNameBl(this, "com.lanvezo.NJactivity")) {
                return;
            }
            turnToTabHome();
        } else if (selectedPage != null) {
            turnToSelectedPage();
            selectedPage = null;
        }
    }

    /**
     * Button one is never stored here, because its handler never calls turnToLogin. Button four
     * always goes to turnToTabSurrounding, even in the NJactivity package.
     */
    private void turnToSelectedPage() {
        if (selectedPage == two) {
            turnToTabService();
        } else if (selectedPage == three) {
            // An empty door list, or an EKey equal to that fixed value, stops the flow with a
            // toast. OpenDoorActivity is opened only when both checks pass. The same checks guard
            // the kaimen shortcut in initViews.
            if(StaticBean.bleInfoList.size()==0){
                ToastUtil.toastShort(this, "您没有开门权限，如有疑问请联系管理处");
                return;
            }
            if(StaticBean.EKey.equals("-b&-0-0-")){
                ToastUtil.toastShort(this, "缺少开门关键数据，请尝试重新登录/切换客户号获取");
                return;
            }
            StaticBean.OneDoorOpen = true;
            intent = new Intent(getApplicationContext(), OpenDoorActivity.class);
            startActivity(intent);
        } else if (selectedPage == four) {
            turnToTabSurrounding();
        } else if (selectedPage == five) {
            turnToTabMy();
        }
    }

    /**
     * The flag is cleared before the dialog is shown, so the prompt appears at most once after
     * registration, whichever button is pressed. It shows only when no client code is stored.
     */
    private void showBindClientCode() {    //注册后提示自动绑定
        if (SharedUtil.getAfterRegister(this, false) &&
                TextUtils.isEmpty(StaticBean.ClientCode)) {
            SharedUtil.setAfterRegister(this, false);
            final YesNoDialog warnDialog = new YesNoDialog(this);
            warnDialog.setInfo(R.string.tips_bind_account, 0);
            warnDialog.setBtnLabel(R.string.bind_new_account, R.string.cancel);
            warnDialog.setOnYesBtnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    warnDialog.dismiss();
                    Intent intent;
                    if (CommonUtils.isLogin()) {
                        intent = new Intent();
                        intent.setClass(TabMainActivity.this, BindClientCode.class);
                    } else {
                        intent = new Intent(getApplicationContext(), RegisterDialog.class);
                    }
                    startActivity(intent);
                }
            });
            warnDialog.setOnNoBtnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    warnDialog.dismiss();
                }
            });
            warnDialog.show();
        }
    }



    private void initViews() {
        // 设置RadioButton监听器
        one = (RadioButton) findViewById(R.id.radio_button0);
        // Starts checked to match TAB_HOME, which is selected at the end of this method.
        one.setChecked(true);
        two = (RadioButton) findViewById(R.id.radio_button1);
        three = (RadioButton) findViewById(R.id.radio_button2);
        layOneTouch = findViewById(R.id.ll_menu1);
        four = (RadioButton) findViewById(R.id.radio_button3);
        five = (RadioButton) findViewById(R.id.radio_button4);

        // 下面建立了新的Tab标签，并对每个标签绑定Activity
        mth = getTabHost();
        // Tabs are added in this order: home, service, community, my. Each content activity is
        // chosen by the package checks, with the WF variants and NJactivity getting their own
        // screens.
        TabHost.TabSpec ts1 = mth.newTabSpec(TAB_HOME).setIndicator(TAB_HOME);
        if(CommonUtils.pageNameBl(getApplicationContext(), "com.lanvezo.WFactivity") || CommonUtils.pageNameBl(getApplicationContext(), "com.lanvezo.WFEactivity"))
            ts1.setContent(new Intent(this, HomePageNewActivity.class));
        else
            ts1.setContent(new Intent(this, HomePageActivity.class));
        mth.addTab(ts1);

        TabHost.TabSpec ts2 = mth.newTabSpec(TAB_SERVICE).setIndicator(TAB_SERVICE);
        if (CommonUtils.pageNameBl(this, "com.lanvezo.NJactivity")){
            ts2.setContent(new Intent(this, NajinShequ.class));
        }
        else if(CommonUtils.pageNameBl(getApplicationContext(), "com.lanvezo.WFactivity") || CommonUtils.pageNameBl(getApplicationContext(), "com.lanvezo.WFEactivity"))
            ts2.setContent(new Intent(this, ServiceNewActivity.class));
        else
            ts2.setContent(new Intent(this, ServiceActivity.class));
        mth.addTab(ts2);

        TabHost.TabSpec ts3 = mth.newTabSpec(TAB_COMMUNITY)
                .setIndicator(TAB_COMMUNITY);
        if (CommonUtils.pageNameBl(this, "com.lanvezo.NJactivity"))
            ts3.setContent(new Intent(this, ServiceNaJinActivity.class));
        else
            ts3.setContent(new Intent(this, AboutActivity.class));
        mth.addTab(ts3);

        TabHost.TabSpec ts4 = mth.newTabSpec(TAB_MY).setIndicator(TAB_MY);
        if(CommonUtils.pageNameBl(getApplicationContext(), "com.lanvezo.WFactivity") || CommonUtils.pageNameBl(getApplicationContext(), "com.lanvezo.WFEactivity"))
            ts4.setContent(new Intent(this, MineActivityNewStandard.class));
        else
            ts4.setContent(new Intent(this, MineActivityStandard.class));

        mth.addTab(ts4);

        // TabHost starts a tab's content activity only when that tab is first shown. Selecting
        // COMMUNITY before HOME therefore creates the community activity at startup, while the
        // user still lands on home.
        mth.setCurrentTabByTag(TAB_COMMUNITY);

        mth.setCurrentTabByTag(TAB_HOME);

        one.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                turnToTabHome();
            }
        });

        two.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // In NJactivity this button opens GroupBuy instead of a tab. It is unchecked again
                // so that the row still shows the tab that is really visible.
                if (CommonUtils.pageNameBl(TabMainActivity.this, "com.lanvezo.NJactivity")) {
                    intent = new Intent(getApplicationContext(), GroupBuy.class);
                    intent.putExtra("loadType", "");
                    intent.putExtra("Tital", "在线招商");
                    intent.putExtra("Url", "app/Business/Index");
                    startActivity(intent);
                    two.setChecked(false);
                } else {
                    if (CommonUtils.isLogin()) {

                        turnToTabService();
                    } else {
                        turnToLogin(two);
                    }

                }
            }
        });

        // Unchecks itself at once because it opens LoadUrl rather than a tab. The door path is
        // URL-encoded into the query. For example, "a/b?c=1" becomes "a%2Fb%3Fc%3D1". If encoding
        // throws, LoadUrl is started without a Url extra.
        three.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (CommonUtils.isLogin()) {
                    three.setChecked(false);
                    if (CommonUtils.isLogin()) {
                        Intent intent = new Intent(getApplicationContext(), LoadUrl.class);
                        intent.putExtra("Tital", "手机开门");
                        try {
                            intent.putExtra("Url", StaticBean.WFH5URL+"pages/public/jump/index?custguid="+StaticBean.mCustguid+"&source=app&path="+URLEncoder.encode(StaticBean.mWFOpenDoorUrl, "utf-8"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        startActivity(intent);
                    } else {
                        intent = new Intent(getApplicationContext(), RegisterDialog.class);
                        startActivity(intent);
                    }
                } else {
                    turnToLogin(three);
                }
            }
        });

        layOneTouch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag comes from changeHomeAccessBackground. An empty tag matches none of the
                // three branches below, so the tap then does nothing for logged-in users.
                String tag = v.getTag().toString();
                // In NJactivity every tap sends hujiaowuye, whatever the tag and the login state.
                if (CommonUtils.pageNameBl(TabMainActivity.this,"com.lanvezo.NJactivity")) {
                    sendBroadcast(new Intent("hujiaowuye"));
                    return;
                }

                // Logged-out users are sent to RegisterDialog without storing selectedPage, so
                // this shortcut is not replayed after login.
                if (!CommonUtils.isLogin()) {

                    intent = new Intent(getApplicationContext(),
                            RegisterDialog.class);
                    startActivity(intent);
                    return;
                }
                if ((Tag_JiaoTingCheFei).equals(tag)) {
                    if (CommonUtils.isLogin()) {
                        intent = new Intent(getApplicationContext(), PayParkFeeActivity.class);
                    } else {
                        intent = new Intent(getApplicationContext(), RegisterDialog.class);
                    }
                    startActivity(intent);
                } else if ((Tag_KaiMen).equals(tag)) {
                    // Same empty-list and EKey checks as turnToSelectedPage. OpenDoorActivity is
                    // started only when both pass.
                    if(StaticBean.bleInfoList.size()==0){
                        ToastUtil.toastShort(TabMainActivity.this, "您没有开门权限，如有疑问请联系管理处");
                        return;
                    }
                    if(StaticBean.EKey.equals("-b&-0-0-")){
                        ToastUtil.toastShort(TabMainActivity.this, "缺少开门关键数据，请尝试重新登录/切换客户号获取");
                        return;
                    }
                    StaticBean.OneDoorOpen = true;
                    intent = new Intent(getApplicationContext(), OpenDoorActivity.class);
                    startActivity(intent);
                } else if ((Tag_HuJiaoWuYe).equals(tag)) {
                    sendBroadcast(new Intent("hujiaowuye"));
                }
            }
        });
        // NJactivity uses this button for the COMMUNITY tab, and com.mitevia.polypass launches the
        // mini program. Other packages open the mall page.
        four.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                if (CommonUtils.pageNameBl(TabMainActivity.this, "com.lanvezo.NJactivity")) {
                    turnToTabNajinShequ();
                } else if (CommonUtils.pageNameBl(TabMainActivity.this, "com.mitevia.polypass")) {
                    four.setChecked(false);
                    WXMiniPro();
                } else {
                    turnToTabSurrounding();
                }
            }
        });
        // Not logged in: turnToLogin remembers five, and onRestart later calls turnToTabMy.
        five.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (CommonUtils.isLogin()) {
                    turnToTabMy();
                } else {
                    turnToLogin(five);
                }
            }
        });
    }

    /**
     * Unchecks the button because the tab did not change, remembers it for onRestart, and opens
     * the login screen.
     */
    private void turnToLogin(RadioButton radioButton) {
        radioButton.setChecked(false);
        selectedPage = radioButton;
        startActivity(new Intent(this, RegisterDialog.class));
    }

    // 跳转
    private void turnToTabHome() {
        one.setChecked(true);
        two.setChecked(false);
        three.setChecked(false);
        four.setChecked(false);
        five.setChecked(false);
        mth.setCurrentTabByTag(TAB_HOME);
    }

    private void turnToTabMy() {
        one.setChecked(false);
        two.setChecked(false);
        three.setChecked(false);
        four.setChecked(false);
        five.setChecked(true);
        mth.setCurrentTabByTag(TAB_MY);
    }

    private void turnToTabService() {
        one.setChecked(false);
        two.setChecked(true);
        three.setChecked(false);
        four.setChecked(false);
        five.setChecked(false);
        mth.setCurrentTabByTag(TAB_SERVICE);
    }

    /**
     * In NJactivity the fourth button stands for the community tab, so it is checked while
     * TAB_COMMUNITY is shown.
     */
    private void turnToTabNajinShequ() {
        one.setChecked(false);
        two.setChecked(false);
        three.setChecked(false);
        four.setChecked(true);
        five.setChecked(false);
        mth.setCurrentTabByTag(TAB_COMMUNITY);
    }

    /**
     * Does not change tabs: it opens the mall as a separate activity and unchecks button four. The
     * WF variants load StaticBean.Mall_URL in LoadUrl. All others open GroupBuy with loadType
     * home_index.
     */
    private void turnToTabSurrounding() {
        if(CommonUtils.pageNameBl(getApplicationContext(), "com.lanvezo.WFactivity") || CommonUtils.pageNameBl(getApplicationContext(), "com.lanvezo.WFEactivity")) {
            Intent intent = new Intent(getApplicationContext(), LoadUrl.class);
            intent.putExtra("Tital", "商城");
            intent.putExtra("Url", StaticBean.Mall_URL);
            startActivity(intent);
            four.setChecked(false);
        }
        else {
            four.setChecked(false);
            intent = new Intent(getApplicationContext(), GroupBuy.class);
        intent.putExtra("loadType", "home_index");
        startActivity(intent);

        }
    }

    /**
     * Launches the release build of the mini program through wxApi. This needs the registration
     * done in setUpViewAndData.
     */
    private void WXMiniPro() {
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = "YOUR_MINI_PROGRAM_ID"; // 小程序原始ID 正式版
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开
        // 开发版，体验版和正式版
        wxApi.sendReq(req);

    }


    /**
     * The WF variants keep the shortcut button's layout default and get no tag. Otherwise the
     * stored menu string is checked for "04", then "20", then "22", and the first substring found
     * wins. For example, "204" contains "04" and so gets jtcf, and "20,22" gets km. NJactivity
     * always falls back to menu3 with an empty tag.
     */
    private void changeHomeAccessBackground() {
        if(!CommonUtils.pageNameBl(getApplicationContext(), "com.lanvezo.WFactivity")
                && !CommonUtils.pageNameBl(getApplicationContext(), "com.lanvezo.WFEactivity")) {
            String type = SharedUtil.getSharedOneTouchMenu(getApplicationContext(), "");
            if (type.contains("04")) {
                layOneTouch.setBackgroundDrawable(getResources().getDrawable(
                        R.drawable.home_jiaotingchefei));
                layOneTouch.setTag("jtcf");
            } else if (type.contains("20")) {
                layOneTouch.setBackgroundDrawable(getResources().getDrawable(
                        R.drawable.home_kaimen));
                layOneTouch.setTag("km");
            } else if (type.contains("22")) {
                layOneTouch.setBackgroundDrawable(getResources().getDrawable(
                        R.drawable.home_hujiaowuye));
                layOneTouch.setTag("hjwy");
            } else {
                layOneTouch.setBackgroundDrawable(getResources().getDrawable(
                        R.drawable.menu3));
                layOneTouch.setTag("");
            }
            if (CommonUtils.pageNameBl(this, "com.lanvezo.NJactivity")) {
                layOneTouch.setBackgroundDrawable(getResources().getDrawable(
                        R.drawable.menu3));
                layOneTouch.setTag("");
            }
        }
    }

    protected void onResume() {
        getIntent();
        // Called before super.onResume each time the activity comes to the front, including the
        // first start.
        CommonUtils.PushToFunction(this);
        super.onResume();
    }

    protected void onPause() {
        // Runs OpenDoorBluetoothUtil2's unRegister on every pause, so Bluetooth work started here
        // does not continue while another screen is in front.
        OpenDoorBluetoothUtil2.getIntance().unRegister();
        super.onPause();
    }

    protected void onDestroy() {
        // mReceiver is null when onCreate took the restartApp path, and unregistering a receiver
        // that was never registered would throw.
        if (mReceiver != null) {
            unregisterReceiver(mReceiver);
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Code 1 is the Bluetooth enable request from openDoor. Refusing shows a toast. Accepting
        // opens OpenDoorActivity, which skips the door choice that openDoor would make.
        if (requestCode == 1) {
            if (resultCode == RESULT_CANCELED) {
                ToastUtil.toastShort(TabMainActivity.this, "您拒绝打开蓝牙,无法通过蓝牙开门");
            }
            if (resultCode == RESULT_OK) {
                StaticBean.OneDoorOpen = true;
                intent = new Intent(getApplicationContext(), OpenDoorActivity.class);
                startActivity(intent);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * description: 发送首页启动完毕事件
     **/
    public void onCreateSuccess(){
        StartMainActivitySuccess event= new StartMainActivitySuccess();
        EventBus.getDefault().post(event);
    }


    /*无开门权限*/
    public void CantopenDoorNoMac() {
        CommonUtils.showNotOpenDoorDialog(this, "您没有开门权限，如有疑问请联系管理处");
    }
    /*没有Ekey*/
    public void CantopenDoorNoKey() {
        CommonUtils.showNotOpenDoorDialog(this, "缺少开门关键数据，请尝试重新登录/切换客户号获取");
    }


    /**
     * If there is no adapter, or Bluetooth is off, the user is asked to enable it with request
     * code 1 (see onActivityResult). With exactly one door it opens that door directly. Zero or
     * several doors go to the picker in showBleList.
     */
    public void openDoor() {
        BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);

        if (bluetoothManager.getAdapter() != null && bluetoothManager.getAdapter().isEnabled()) {
            if (StaticBean.bleInfoList.size() == 1) {
                BleInfoBean bleInfo = StaticBean.bleInfoList.get(0);
                OpenDoorCommon.doorModel = bleInfo.getDoorModel();
                // Door models 7 and 9 open only through the remote web call. Model 11 calls it and
                // then also tries Bluetooth. Every other model uses Bluetooth only.
                if (OpenDoorCommon.doorModel == 7 || OpenDoorCommon.doorModel == 9) {
                    getRomoteOpenDoor(bleInfo.getDoorNumber(), OpenDoorCommon.doorModel);
                } else {
                    if (OpenDoorCommon.doorModel == 11) {
                        getRomoteOpenDoor(bleInfo.getDoorNumber(), OpenDoorCommon.doorModel);
                    }
                    // The MAC is resolved in order: the stored MAC, then a MAC found by BLE name
                    // through getMacByName. Failing both, the bean is published in
                    // StaticBean.bleInfo and OpenDoorBluetoothUtil2.openDoor takes over.
                    if (!TextUtils.isEmpty(bleInfo.getBluetoothMac())) {
                        OpenDoorBluetoothUtil2.getIntance().connectBle(bleInfo.getBluetoothMac(), bleInfo.getDoorNumber());
                        CommonUtils.OpenDoorNumberAdd(getApplicationContext(), bleInfo);
                    } else if(!TextUtils.isEmpty(CommonUtils.getMacByName(TabMainActivity.this,bleInfo.getBleName()))){
                        OpenDoorBluetoothUtil2.getIntance().connectBle(CommonUtils.getMacByName(TabMainActivity.this,bleInfo.getBleName()), bleInfo.getDoorNumber());
                        CommonUtils.OpenDoorNumberAdd(getApplicationContext(), bleInfo);
                    } else {
                        StaticBean.bleInfo = bleInfo;
                        OpenDoorBluetoothUtil2.getIntance().openDoor();
                    }
                }
            } else {
                showBleList();
            }
        } else {
            Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(intent, 1);
        }
    }

    //显示蓝牙门禁选择列表
    private void showBleList() {
        listBleName.clear();
        listBleName0.clear();
        for (int i = 0;i<StaticBean.bleInfoList.size();i++){
            if(CommonUtils.getLastDoorNameString(getApplicationContext()).equals(StaticBean.bleInfoList.get(i).getDoorNumber())){
                listBleName.add(StaticBean.bleInfoList.get(i).getBleName());
            }
            else {
                listBleName0.add(StaticBean.bleInfoList.get(i).getBleName());
            }
        }
        listBleName.addAll(listBleName0);

        View ListView_Department = LayoutInflater.from(this).inflate(
                R.layout.formcustomspinner, null);
        ListView ListView_data = (ListView) ListView_Department
                .findViewById(R.id.formcustomspinner_list);
        LinearLayout llBottom = (LinearLayout) ListView_Department
                .findViewById(R.id.ll_bottom);
        llBottom.setVisibility(View.VISIBLE);
        TextView tvBind = (TextView) ListView_Department.findViewById(R.id
                .tv_bind);
        tvBind.setVisibility(View.GONE);
        TextView tvCancle = (TextView) ListView_Department.findViewById(R.id
                .tv_cancle);
        tvCancle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    dialog.dismiss();
                    dialog = null;
                }
            }
        });



        BleSeleListviewAdapter mListAddressAdapter = new BleSeleListviewAdapter(TabMainActivity.this,
                listBleName, "");
        ListView_data.setAdapter(mListAddressAdapter);

        // Height wanted in dp: 50 per row plus 50, plus 50, plus 1. Three doors give 251 dp.
        int h = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50
                * listBleName.size() + 50 + 50 +1, getResources()
                .getDisplayMetrics());

        dialog = new SelectDialog(this);

        int w = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources()
                .getDisplayMetrics());
        int d = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, getResources()
                .getDisplayMetrics());

        // The cap depends on the screen height in pixels. Below 450 it is the height minus 100 dp;
        // above 640 it is two-thirds of the height; otherwise it is 400 dp. The dialog then uses
        // the smaller of the wanted height and the cap. On a 1920-pixel screen at density 3, the
        // cap is 1280 and three doors need 753, so 753 is used.
        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        int width = metric.widthPixels; // 屏幕宽度（像素）
        int height = metric.heightPixels; // 屏幕高度（像素）
        int finalwidth = width - w;
        int finalheight = h;
        if (height < 450) {
            finalheight = height - d;
        } else if (height > 640) {
            finalheight = height * 2 / 3;
        } else {
            finalheight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 400,
                    getResources().getDisplayMetrics());
        }
        if (h >= finalheight) {
            finalheight = finalheight;
        } else {
            finalheight = h;
        }

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT, finalheight);
        dialog.show();
        dialog.addContentView(
                ListView_Department,
                layoutParams);

        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = finalwidth; // 设置宽度
        lp.height = finalheight; // 设置高度
        window.setGravity(Gravity.CENTER);
        dialog.setCanceledOnTouchOutside(true);
        ListView_data.setOnItemClickListener(new AdapterView.OnItemClickListener() {


            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                // Finds the first bean whose BLE name matches the tapped row, so with duplicate
                // names the earliest entry wins. If nothing matches, a new empty BleInfoBean is
                // used.
                BleInfoBean bleInfo = new BleInfoBean();
                for(BleInfoBean bleInfoBean:StaticBean.bleInfoList){
                    if(listBleName.get(position).equals(bleInfoBean.getBleName())){
                        bleInfo = bleInfoBean;
                        break;
                    }
                }
                OpenDoorCommon.doorModel = bleInfo.getDoorModel();

                // Same model dispatch as openDoor. Models 7 and 9 close the picker here and
                // return, because no Bluetooth step follows.
                if (OpenDoorCommon.doorModel == 7 || OpenDoorCommon.doorModel == 9) {
                    getRomoteOpenDoor(bleInfo.getDoorNumber(),OpenDoorCommon.doorModel);
                    if(dialog!=null){
                        dialog.dismiss();
                    }
                    return;
                }else {
                    if (OpenDoorCommon.doorModel == 11){
                        getRomoteOpenDoor(bleInfo.getDoorNumber(), OpenDoorCommon.doorModel);
                    }
                    if (!TextUtils.isEmpty(bleInfo.getBluetoothMac())) {
                        try {
                            OpenDoorBluetoothUtil2.getIntance().connectBle(bleInfo.getBluetoothMac(), bleInfo.getDoorNumber());
                            CommonUtils.OpenDoorNumberAdd(getApplicationContext(),bleInfo);
                        } catch ( Exception e) {
                            e.printStackTrace();
                        }
                    } else if (!TextUtils.isEmpty(CommonUtils.getMacByName(TabMainActivity.this, bleInfo.getBleName()))) {
                        OpenDoorBluetoothUtil2.getIntance().connectBle(CommonUtils.getMacByName(TabMainActivity.this, bleInfo.getBleName()), bleInfo.getDoorNumber());
                        CommonUtils.OpenDoorNumberAdd(getApplicationContext(), bleInfo);
                    } else {
                        StaticBean.bleInfo = bleInfo;
                        OpenDoorBluetoothUtil2.getIntance().openDoor();
                    }

                }

                if (dialog != null) {
                    dialog.dismiss();
                }


            }



        });
    }

    /*远程开门*/
    private void getRomoteOpenDoor(final String DoorNumber,final int MchID) {
        // Runs off the UI thread because the web service call blocks. MchID carries the door
        // model. If the call or the parsing throws, a failure toast is posted.
        new Thread() {
            public void run() {
                try {
                    // The request carries the user id, the token, the door number and the model.
                    // The server's JSON reply is read for IsSuccess.
                    JSONObject json1 = new JSONObject();
                    json1.put("UserId", StaticBean.USERID);
                    json1.put("UserToken", StaticBean.UserToken);
                    json1.put("DoorNumber", DoorNumber);
                    json1.put("MchID",MchID);
                    String json = new String(json1.toString());
                    JSONObject jo;
                    String requestData = WebServiceUtil.CallWebService(
                            StaticBean.URL, "http://tempuri.org/",
                            "RomoteOpenDoor", json);
                    try {
                        jo = new JSONObject(requestData);
                        // A missing IsSuccess reads as false, so the failure branch runs. If
                        // ErrorMessage is also missing, getString throws, and the catch below
                        // shows the fixed failure text instead.
                        boolean success = jo.optBoolean("IsSuccess");
                        if (success) {
                            Message msg = new Message();
                            msg.what = 7;
                            Blehandler.sendMessage(msg);
                        } else {
                            Message msg = new Message();
                            msg.what = 8;
                            msg.obj = jo.getString("ErrorMessage");
                            Blehandler.sendMessage(msg);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Blehandler.obtainMessage(8, "开门失败").sendToTarget();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Blehandler.obtainMessage(8, "开门失败").sendToTarget();
                }
            }
        }.start();
    }
    /**
     * Asks the server, on a background thread, whether the user is a visitor.
     * StaticBean.IsHaikangVisitor changes only when the reply text contains that key, and
     * otherwise keeps its old value. A null reply or bad JSON is only printed, and the user sees
     * nothing.
     */
    private void CheckHaikangVisitor() {
        new Thread() {
            public void run() {
                try {
                    JSONObject json1 = new JSONObject();
                    json1.put("UserId", StaticBean.USERID);
                    json1.put("UserToken", StaticBean.UserToken);
                    String json = new String(json1.toString());
                    JSONObject jo;
                    String requestData = WebServiceUtil.CallWebService(
                            StaticBean.URL, "http://tempuri.org/",
                            "CheckHaikangVisitor", json);
                    try {
                        if(requestData.contains("IsHaikangVisitor")) {
                            jo = new JSONObject(requestData);
                            boolean IsHaikangVisitor = jo.optBoolean("IsHaikangVisitor",false);
                            if (IsHaikangVisitor) {
                                StaticBean.IsHaikangVisitor = true;
                            }
                            else {
                                StaticBean.IsHaikangVisitor = false;
                            }
                            jo.optBoolean("IsSuccess");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }
    /**
     * Registered without a handler, so onReceive runs on the main thread and can change the radio
     * buttons and tabs directly.
     */
    class MyReceiver extends BroadcastReceiver {
        public void onReceive(Context context, Intent intent) {
            if ("service_type_changed".equals(intent
                    .getAction())) {
                changeHomeAccessBackground();// 更改首页开门以及交停车费一键操作的背景

            } else if ("tab_zhoubian".equals(intent.getAction())) {
                if (CommonUtils.isLogin()) {
                    turnToTabSurrounding();
                } else {
                    turnToLogin(four);
                }

            } else if ("tab_wode".equals(intent.getAction())) {
                if (CommonUtils.isLogin()) {
                    turnToTabMy();
                } else {
                    turnToLogin(five);
                }

            } else if ("exit_login".equals(intent.getAction())) {
                turnToTabHome();

            } else if ("ACCESS_LOCATION".equals(intent.getAction())) {
                ActivityCompat.requestPermissions(TabMainActivity.this,
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},
                        200);

            } else if ("ACCESS_CAMERA".equals(intent.getAction())) {
                ActivityCompat.requestPermissions(TabMainActivity.this,
                        new String[]{Manifest.permission.CAMERA},
                        202);

            }else if ("ACCESS_EXTERNAL_STORAGE".equals(intent.getAction())) {
                // Uses request code 201, so the user's answer also starts the location request and
                // the PERMISSION_GRANTED broadcast in onRequestPermissionsResult.
                if (TabMainActivity.this.checkSelfPermission(
                        Manifest.permission.READ_EXTERNAL_STORAGE) !=
                        PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(TabMainActivity.this,
                            new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            201);
                }
                if (TabMainActivity.this.checkSelfPermission(
                        Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
                        PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(TabMainActivity.this,
                            new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            201);
                }
            }
                 else if ("tab_havefuwu".equals(intent.getAction())) {

                // The tab_have actions only make buttons visible. None of the branches here hides
                // a button again.
                two.setVisibility(View.VISIBLE);

            } else if ("tab_haveOpenDoor".equals(intent.getAction())) {

                three.setVisibility(View.VISIBLE);

            } else if ("tab_haveShangCheng".equals(intent.getAction())) {

                four.setVisibility(View.VISIBLE);

            }else if ("tab_tofuwu".equals(intent.getAction())) {

                turnToTabService();

            }

        }
    }

}
