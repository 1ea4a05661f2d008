/*
 * Holds the device's default Bluetooth adapter, so callers can check whether Bluetooth is on and
 * ask the user to turn it on. getInstance creates one shared instance on its first call, bound to
 * the application context, and returns that instance afterwards. The constructor is public, so
 * separately built instances are also possible.
 */
package com.mitevia.jzsq.util;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;

public class BlueManager {
    private static String tag = "BlueManager";
    //上下文对象
    private Context context;
    private BluetoothAdapter bluetoothAdapter;
    private static BlueManager instance;

    public static BlueManager getInstance(Context context) {
        if (instance == null) {
            instance = new BlueManager(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * 构造函数，传递上下文参数
     *
     * @param context 上下文对象
     */
    public BlueManager(Context context) {
        this.context = context;
        // getDefaultAdapter gives null on devices without Bluetooth; isOpen then reports false.
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
    }

    /**
     * 获取BluetoothAdapter适配器
     *
     * @return BluetoothAdapter，如果不可用为null
     */
    public BluetoothAdapter getBluetoothAdapter() {
        if (bluetoothAdapter != null) {
            return bluetoothAdapter;
        } else {
            return null;
        }
    }

    /**
     * 是否打开了蓝牙
     *
     * @return true：已打开， false：未打开
     */
    public boolean isOpen() {
        return bluetoothAdapter != null && bluetoothAdapter.isEnabled();
    }

    /**
     * 打开蓝牙
     */
    public void openBlue(Activity activity) {
        // 请求用户开启蓝牙
        Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
        // The answer arrives in the activity's onActivityResult with request code 1, and RESULT_OK
        // means Bluetooth was turned on.
        activity.startActivityForResult(enableBtIntent, 1);
    }
}
