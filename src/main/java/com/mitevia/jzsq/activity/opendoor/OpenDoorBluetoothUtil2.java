/*
 * Runs one Bluetooth door open at a time over GATT. connectBle connects to a MAC, discovers the
 * service, writes EKey followed by the door number and treats an acknowledged write as success.
 * openDoor first registers a receiver, starts discovery and connects to the first device named
 * like StaticBean.bleInfo. GATT results are posted to the main thread, dropped when they come from
 * an older connection, and only the first per attempt is shown before the connection closes. All
 * state lives in the single instance; context is set by init and cleared by release.
 */
package com.mitevia.jzsq.activity.opendoor;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.mitevia.jzsq.activity.base.BaseActivity;
import com.mitevia.jzsq.bean.StaticBean;
import com.mitevia.jzsq.util.ToastUtil;

import java.nio.charset.Charset;
import java.util.UUID;

/**
 * 蓝牙开门：连接门禁的蓝牙模块，写入开门指令（开门密钥 EKey + 门禁编号），以提示告知结果。
 * 只知道蓝牙名称时，openDoor() 先按 StaticBean.bleInfo 的名称搜索门禁。
 * 使用前由开门页面调用 init(Context) 传入上下文。
 */
public class OpenDoorBluetoothUtil2 {
    private static final String tag = "OpenDoorBluetoothUtil2";

    /** 门禁蓝牙模块的透传服务与特征值 */
    private static final UUID SERVICE_UUID = UUID.fromString("0000ffe0-0000-1000-8000-00805f9b34fb");
    private static final UUID CHARACTERISTIC_UUID = UUID.fromString("0000ffe1-0000-1000-8000-00805f9b34fb");
    /** 连接、搜索的超时时间 */
    private static final long TIME_OUT = 15000;

    /**
     * Created lazily by getIntance and never reset in this class, so all fields below are shared
     * by every door page.
     */
    private static OpenDoorBluetoothUtil2 instance;

    private Context context;
    /**
     * Bound to the main looper, so the timeout and posted results run on the main thread whatever
     * thread the GATT callbacks use.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * The connection of the current attempt; postResult compares against it to drop callbacks from
     * earlier connections.
     */
    private BluetoothGatt bluetoothGatt;
    private String doorNumber;
    /** 搜索门禁的广播是否已注册 */
    private boolean isRegister = false;
    /** 当前这次开门是否已有结果 */
    private boolean isFinished = true;

    public static OpenDoorBluetoothUtil2 getIntance() {
        if (instance == null) {
            instance = new OpenDoorBluetoothUtil2();
        }
        return instance;
    }

    private OpenDoorBluetoothUtil2() {
    }

    /**
     * 传入显示进度框与提示所用的页面
     */
    public void init(Context context) {
        this.context = context;
    }

    /**
     * 页面关闭时调用：停止搜索、断开连接，不再持有该页面
     */
    public void release(Context context) {
        // Only the page that last called init can release, so an older page closing after a newer
        // page's init leaves the newer attempt running.
        if (this.context == context) {
            unRegister();
            handler.removeCallbacks(timeOutRunnable);
            closeGatt();
            isFinished = true;
            BaseActivity.stopBleProgressDialog();
            this.context = null;
        }
    }

    /**
     * 连接门禁蓝牙并发送开门指令
     *
     * @param mac        门禁蓝牙地址
     * @param doorNumber 门禁编号
     */
    public void connectBle(String mac, String doorNumber) {
        if (context == null) {
            Log.e(tag, "connectBle: init(Context) has not been called");
            return;
        }
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null || !adapter.isEnabled()) {
            ToastUtil.toastShort(context, "请先打开蓝牙");
            return;
        }
        // Closing any previous connection first keeps one connection at a time; that connection's
        // late callbacks then fail the identity check in postResult.
        closeGatt();
        this.doorNumber = doorNumber;
        // From here a result is expected, and onResult accepts the first one.
        isFinished = false;
        BaseActivity.startProgressBleDialog(context, "正在开门...");
        handler.removeCallbacks(timeOutRunnable);
        // Restarted per attempt. Only connectBle uses TIME_OUT, so no reply within 15000 ms ends
        // the attempt with the timeout message; a name search has no timer and ends on
        // ACTION_DISCOVERY_FINISHED.
        handler.postDelayed(timeOutRunnable, TIME_OUT);
        try {
            // getRemoteDevice throws IllegalArgumentException on a malformed address, which is
            // reported at once since isFinished is already false.
            BluetoothDevice device = adapter.getRemoteDevice(mac);
            bluetoothGatt = device.connectGatt(context, false, gattCallback);
        } catch (IllegalArgumentException e) {
            // 地址格式不对
            onResult(false, "门禁蓝牙地址有误");
        } catch (SecurityException e) {
            onResult(false, "没有蓝牙权限，无法通过蓝牙开门");
        }
    }

    /**
     * 按 StaticBean.bleInfo 的蓝牙名称搜索门禁，找到后连接并开门
     */
    public void openDoor() {
        if (context == null || StaticBean.bleInfo == null) {
            Log.e(tag, "openDoor: no context or no door");
            return;
        }
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null || !adapter.isEnabled()) {
            ToastUtil.toastShort(context, "请先打开蓝牙");
            return;
        }
        // Drops any earlier registration so the receiver is never registered twice.
        unRegister();
        IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        // API 33 and above uses the overload that takes an explicit exported flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(searchReceiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            context.registerReceiver(searchReceiver, filter);
        }
        isRegister = true;
        try {
            BaseActivity.startProgressBleDialog(context, "正在查找门禁...");
            // startDiscovery returns false when discovery cannot start.
            if (!adapter.startDiscovery()) {
                unRegister();
                BaseActivity.stopBleProgressDialog();
                ToastUtil.toastShort(context, "查找门禁失败");
            }
        } catch (SecurityException e) {
            unRegister();
            BaseActivity.stopBleProgressDialog();
            ToastUtil.toastShort(context, "没有蓝牙权限，无法通过蓝牙开门");
        }
    }

    /**
     * 停止搜索门禁并注销搜索广播
     */
    public void unRegister() {
        // isRegister is cleared first, so repeated calls do nothing; with no context there is
        // nothing to unregister.
        if (isRegister && context != null) {
            isRegister = false;
            try {
                context.unregisterReceiver(searchReceiver);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
            try {
                BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
                if (adapter != null) {
                    adapter.cancelDiscovery();
                }
            } catch (SecurityException e) {
                e.printStackTrace();
            }
        }
    }

    private final BroadcastReceiver searchReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context cxt, Intent intent) {
            if (BluetoothDevice.ACTION_FOUND.equals(intent.getAction())) {
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                String name = null;
                try {
                    name = device == null ? null : device.getName();
                } catch (SecurityException e) {
                    e.printStackTrace();
                }
                // Exact, case-sensitive name match; the first match wins because unRegister stops
                // further broadcasts.
                if (StaticBean.bleInfo != null && !TextUtils.isEmpty(name)
                        && name.equals(StaticBean.bleInfo.getBleName())) {
                    unRegister();
                    BaseActivity.stopBleProgressDialog();
                    connectBle(device.getAddress(), StaticBean.bleInfo.getDoorNumber());
                }
            } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(intent.getAction())) {
                // 搜索结束仍未找到
                if (isRegister) {
                    // isRegister is already false after a match, so a finished event delivered
                    // afterwards shows no not-found toast.
                    unRegister();
                    BaseActivity.stopBleProgressDialog();
                    ToastUtil.toastShort(context, "未找到门禁，请靠近门禁后重试");
                }
            }
        }
    };

    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            // Once connected, services must be discovered before the characteristic can be
            // written.
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                try {
                    gatt.discoverServices();
                } catch (SecurityException e) {
                    postResult(gatt, false, "没有蓝牙权限，无法通过蓝牙开门");
                }
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                // A disconnect after a successful open is ignored, since onResult closed that
                // connection and nulled bluetoothGatt.
                postResult(gatt, false, "连接门禁失败，请靠近门禁后重试");
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            BluetoothGattService service = gatt.getService(SERVICE_UUID);
            BluetoothGattCharacteristic characteristic = service == null ? null
                    : service.getCharacteristic(CHARACTERISTIC_UUID);
            // A failed discovery, a missing service or a missing characteristic all report the
            // same message.
            if (status != BluetoothGatt.GATT_SUCCESS || characteristic == null) {
                postResult(gatt, false, "门禁不支持蓝牙开门");
                return;
            }
            // 开门指令：开门密钥 + 门禁编号，如 "-b&-1-1024-" + "0101"
            String command = StaticBean.EKey + doorNumber;
            // The command is sent as UTF-8 bytes in one write.
            characteristic.setValue(command.getBytes(Charset.forName("UTF-8")));
            try {
                // false means the write was not started, so no onCharacteristicWrite follows.
                if (!gatt.writeCharacteristic(characteristic)) {
                    postResult(gatt, false, "开门失败");
                }
            } catch (SecurityException e) {
                postResult(gatt, false, "没有蓝牙权限，无法通过蓝牙开门");
            }
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic,
                                          int status) {
            // Success means the module acknowledged the write; no reply from the door is read.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                postResult(gatt, true, "开门成功");
            } else {
                postResult(gatt, false, "开门失败");
            }
        }
    };

    private final Runnable timeOutRunnable = new Runnable() {
        @Override
        public void run() {
            // onResult ignores this if a result already came.
            onResult(false, "连接门禁超时，请靠近门禁后重试");
        }
    };

    /**
     * 蓝牙回调不在主线程，结果交给主线程显示
     */
    private void postResult(final BluetoothGatt gatt, final boolean success, final String message) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // 之前一次连接的回调不算这一次的结果
                if (gatt == bluetoothGatt) {
                    onResult(success, message);
                }
            }
        });
    }

    /**
     * 每次开门只报告第一个结果，随后断开连接
     */
    private void onResult(boolean success, String message) {
        if (isFinished) {
            return;
        }
        // Set before anything else, so a timeout or GATT result arriving meanwhile is dropped.
        isFinished = true;
        handler.removeCallbacks(timeOutRunnable);
        closeGatt();
        BaseActivity.stopBleProgressDialog();
        Log.e(tag, "openDoor result=" + success);
        if (success) {
            ToastUtil.toastCenter(context, message);
        } else {
            ToastUtil.toastShort(context, message);
        }
    }

    private void closeGatt() {
        if (bluetoothGatt != null) {
            try {
                // disconnect then close releases the client, and the field is nulled so postResult
                // drops anything still queued for it.
                bluetoothGatt.disconnect();
                bluetoothGatt.close();
            } catch (SecurityException e) {
                e.printStackTrace();
            }
            bluetoothGatt = null;
        }
    }
}
