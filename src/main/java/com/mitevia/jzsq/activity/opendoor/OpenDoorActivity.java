/*
 * Lists the doors in StaticBean.bleInfoList by name and opens the tapped one. By door model it
 * chooses between a remote web-service call on a worker thread and a Bluetooth open handed to the
 * OpenDoorBluetoothUtil2 singleton. The remote path reports through handler; the Bluetooth path
 * shows its own results. Before a Bluetooth open the page makes sure the permissions are granted
 * and Bluetooth is on, parking the door in pendingDoor while a system dialog is up. The singleton
 * is pointed at this page in setup and onResume and released in onDestroy.
 */
package com.mitevia.jzsq.activity.opendoor;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.mitevia.jzsq.activity.base.BaseActivity;
import com.mitevia.jzsq.adapter.BleSeleListviewAdapter;
import com.mitevia.jzsq.bean.BleInfoBean;
import com.mitevia.jzsq.bean.StaticBean;
import com.mitevia.jzsq.util.ApiHelper;
import com.mitevia.jzsq.util.CommonUtils;
import com.mitevia.jzsq.util.ToastUtil;
import com.mitevia.jzsq.webservice.WebServiceUtil;
import com.lanvezo.activity.R;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 手机开门：列出用户的门禁（StaticBean.bleInfoList），点一个开门。
 * 门禁型号 7、9 远程开门（RomoteOpenDoor），11 远程开门并蓝牙开门，其余蓝牙开门（OpenDoorBluetoothUtil2）。
 * 从一键开门进入（StaticBean.OneDoorOpen）且只有一个门禁时直接开门。
 */
public class OpenDoorActivity extends BaseActivity implements View.OnClickListener {
    private static final String tag = "OpenDoorActivity";
    /**
     * Request codes for the enable-Bluetooth dialog and the permission dialog; each result
     * callback checks its own code.
     */
    private static final int RequestCode_Open_Bluetooth = 1;
    private static final int RequestCode_Bluetooth_Permission = 3;
    /**
     * Message codes posted from the remote-open thread to handler.
     */
    private static final int Msg_Open_Success = 7;
    private static final int Msg_Open_Fail = 8;

    private ImageButton ibBack;
    private TextView tvTitle;
    private ListView lvDoor;
    private TextView tvNoDoor;
    /**
     * Filled in bleInfoList order, so a list position is also an index into
     * StaticBean.bleInfoList.
     */
    private ArrayList<String> listBleName = new ArrayList<String>();
    /** 等待打开蓝牙或授权后再开的门 */
    private BleInfoBean pendingDoor;

    /**
     * Created with the no-arg constructor while the page is built on the main thread, so
     * handleMessage runs there; every message first dismisses the progress dialog started by
     * getRomoteOpenDoor.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            stopProgressDialog();
            switch (msg.what) {
                case Msg_Open_Success:
                    ToastUtil.toastCenter(getApplicationContext(), "开门成功");
                    break;
                case Msg_Open_Fail:
                    // obj holds the server's ErrorMessage or the network-failure text; the "" +
                    // turns a null into "null".
                    ToastUtil.toastShort(getApplicationContext(), "" + msg.obj);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void setUpViewAndData() {
        setContentView(R.layout.jz_activity_open_door);
        // Points the shared singleton at this page so its dialogs and toasts use it.
        OpenDoorBluetoothUtil2.getIntance().init(this);
        ibBack = (ImageButton) findViewById(R.id.ibBack);
        ibBack.setImageResource(R.drawable.d_topback);
        ibBack.setVisibility(View.VISIBLE);
        ibBack.setBackgroundResource(R.drawable.btn_back_bg);
        ibBack.setOnClickListener(this);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvTitle.setText("手机开门");
        tvNoDoor = (TextView) findViewById(R.id.tvNoDoor);
        lvDoor = (ListView) findViewById(R.id.lvDoor);

        for (BleInfoBean bleInfo : StaticBean.bleInfoList) {
            listBleName.add(bleInfo.getBleName());
        }
        if (listBleName.size() == 0) {
            lvDoor.setVisibility(View.GONE);
            tvNoDoor.setVisibility(View.VISIBLE);
        } else {
            tvNoDoor.setVisibility(View.GONE);
            lvDoor.setAdapter(new BleSeleListviewAdapter(this, listBleName, ""));
        }
        lvDoor.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Assumes bleInfoList has not changed since the names were copied.
                openDoor(StaticBean.bleInfoList.get(position));
            }
        });

        // 一键开门：只有一个门禁时直接开
        if (StaticBean.OneDoorOpen) {
            // Cleared before acting, so the one-tap request is used at most once; with zero or
            // several doors the page just waits for a tap.
            StaticBean.OneDoorOpen = false;
            if (StaticBean.bleInfoList.size() == 1) {
                openDoor(StaticBean.bleInfoList.get(0));
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-pointed on each resume so the singleton serves whichever door page is in front.
        OpenDoorBluetoothUtil2.getIntance().init(this);
    }

    @Override
    protected void onDestroy() {
        OpenDoorBluetoothUtil2.getIntance().release(this);
        super.onDestroy();
    }

    /**
     * 按门禁型号选择远程开门或蓝牙开门
     */
    private void openDoor(BleInfoBean bleInfo) {
        // Stored in the shared static before either path runs, so other code reading
        // OpenDoorCommon.doorModel sees the model of the last tapped door.
        OpenDoorCommon.doorModel = bleInfo.getDoorModel();
        // Models 7 and 9 open remotely only. Model 11 starts the remote call and, with no return,
        // runs the Bluetooth open as well. Any other model opens by Bluetooth only.
        if (OpenDoorCommon.doorModel == 7 || OpenDoorCommon.doorModel == 9) {
            getRomoteOpenDoor(bleInfo.getDoorNumber(), OpenDoorCommon.doorModel);
            return;
        }
        if (OpenDoorCommon.doorModel == 11) {
            getRomoteOpenDoor(bleInfo.getDoorNumber(), OpenDoorCommon.doorModel);
        }
        openDoorByBle(bleInfo);
    }

    /**
     * 蓝牙开门：先用门禁的蓝牙地址，其次按蓝牙名称找到的地址，都没有时按名称搜索门禁
     */
    private void openDoorByBle(BleInfoBean bleInfo) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null) {
            ToastUtil.toastShort(this, "本机不支持蓝牙，无法通过蓝牙开门");
            return;
        }
        // Permissions are checked before Bluetooth is enabled. Each system dialog parks the door,
        // and its callback calls this method again, which repeats every check: e.g. permission
        // granted, then Bluetooth off, then the enable dialog, then the connection.
        if (!hasBluetoothPermission()) {
            pendingDoor = bleInfo;
            requestPermissions(getBluetoothPermissions(), RequestCode_Bluetooth_Permission);
            return;
        }
        if (!adapter.isEnabled()) {
            pendingDoor = bleInfo;
            Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(intent, RequestCode_Open_Bluetooth);
            return;
        }
        // A stored MAC comes first, then a MAC looked up by the door's name. The usage counter
        // goes up when the connection starts, not when the door reports success.
        if (!TextUtils.isEmpty(bleInfo.getBluetoothMac())) {
            OpenDoorBluetoothUtil2.getIntance().connectBle(bleInfo.getBluetoothMac(), bleInfo.getDoorNumber());
            CommonUtils.OpenDoorNumberAdd(getApplicationContext(), bleInfo);
        } else if (!TextUtils.isEmpty(CommonUtils.getMacByName(this, bleInfo.getBleName()))) {
            OpenDoorBluetoothUtil2.getIntance().connectBle(CommonUtils.getMacByName(this, bleInfo.getBleName()), bleInfo.getDoorNumber());
            CommonUtils.OpenDoorNumberAdd(getApplicationContext(), bleInfo);
        } else {
            // No address is known, so openDoor() reads the target from StaticBean.bleInfo and
            // searches by name; that field must be set first.
            StaticBean.bleInfo = bleInfo;
            OpenDoorBluetoothUtil2.getIntance().openDoor();
        }
    }

    /**
     * Android 12 起（且应用按 12 及以上编译）蓝牙需要 BLUETOOTH_SCAN/CONNECT，之前的版本搜索门禁需要定位权限
     */
    private String[] getBluetoothPermissions() {
        // Both the device version and the target SDK must be S or above; an app targeting lower
        // still asks for fine location on newer devices.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                && getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.S) {
            return new String[]{Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT};
        }
        return new String[]{Manifest.permission.ACCESS_FINE_LOCATION};
    }

    /**
     * Every permission in the set must be granted; one missing makes this false.
     */
    private boolean hasBluetoothPermission() {
        for (String permission : getBluetoothPermissions()) {
            if (ApiHelper.checkPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // pendingDoor is taken and cleared before retrying, so a refusal or a repeated callback
        // cannot reopen a stale door.
        if (requestCode == RequestCode_Bluetooth_Permission && pendingDoor != null) {
            BleInfoBean bleInfo = pendingDoor;
            pendingDoor = null;
            // The grant state is re-read instead of taken from grantResults, so a partial grant
            // counts as a refusal.
            if (hasBluetoothPermission()) {
                openDoorByBle(bleInfo);
            } else {
                ToastUtil.toastShort(this, "您拒绝了蓝牙权限,无法通过蓝牙开门");
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RequestCode_Open_Bluetooth && pendingDoor != null) {
            BleInfoBean bleInfo = pendingDoor;
            pendingDoor = null;
            if (resultCode == RESULT_OK) {
                openDoorByBle(bleInfo);
            } else {
                ToastUtil.toastShort(this, "您拒绝打开蓝牙,无法通过蓝牙开门");
            }
        }
    }

    /*远程开门*/
    private void getRomoteOpenDoor(final String DoorNumber, final int MchID) {
        // Checked before the progress dialog starts, so no dialog is left open when offline.
        if (!CommonUtils.isNetworkAvailable(this)) {
            ToastUtil.toastShort(this, "没有连接网络");
            return;
        }
        startProgressDialog("正在开门...");
        // The web-service call blocks, so it runs on a new thread and reports only by posting a
        // Message to handler.
        new Thread() {
            public void run() {
                Message msg = new Message();
                try {
                    JSONObject json1 = new JSONObject();
                    json1.put("UserId", StaticBean.USERID);
                    json1.put("UserToken", StaticBean.UserToken);
                    json1.put("DoorNumber", DoorNumber);
                    json1.put("MchID", MchID);
                    String requestData = WebServiceUtil.CallWebService(
                            StaticBean.URL, "http://tempuri.org/",
                            "RomoteOpenDoor", json1.toString());
                    JSONObject jo = new JSONObject(requestData);
                    // A reply without IsSuccess reads as false, and a missing ErrorMessage gives
                    // an empty toast.
                    if (jo.optBoolean("IsSuccess")) {
                        msg.what = Msg_Open_Success;
                    } else {
                        msg.what = Msg_Open_Fail;
                        msg.obj = jo.optString("ErrorMessage");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any failure, including an unparsable reply, becomes the network-failure
                    // message.
                    msg.what = Msg_Open_Fail;
                    msg.obj = "网络通信异常";
                }
                handler.sendMessage(msg);
            }
        }.start();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ibBack) {
            finish();
        }
    }
}
