/*
 * Wraps the system WifiManager to turn Wi-Fi on, build and add network configurations, and report
 * when a Wi-Fi connection comes up. The constructor registers a receiver for network state
 * changes; when a broadcast says the network is connected and carries a WifiInfo, it reads the
 * DHCP server address and passes it to the listener as a dotted string. getInstance keeps one
 * static instance, and destroy clears it and unregisters the receiver with the context given at
 * construction. To join a network, a caller builds a configuration with CreateWifiInfo and passes
 * it to addNetwork.
 */
package com.mitevia.jzsq.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.util.Log;

import java.util.List;

public class JeezWifiManager {
    //自定义一个接口
    public interface WifiStateListener {
        /**
         * The ip passed in is the DHCP server's address, as read by getIP, not the device's own
         * address.
         */
        void onConnectNetworkSucceeded(String ip);
    }

    /**
     * Shared by getInstance; while it is set, later calls ignore their context and listener
     * arguments.
     */
    private static JeezWifiManager instance;
    private WifiManager mWifiManager;
    private WifiInfo wifiInfo; // 获得的Wifi信息
    private Context context;

    //wifi锁
    WifiManager.WifiLock wifiLock;
    private List<ScanResult> mWifiList; // 扫描出的网络连接列表
    private List<WifiConfiguration> mWifiConfiguration; // 网络连接列表
    private WifiStateListener mWifiStateListener;
    private String tag = "JeezWifiManager";

    // 广播监听网络变化
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(action)) {
                Log.e(tag, "wifi状态发生变化");

                NetworkInfo info = intent
                        .getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);


                WifiInfo wifiInfo = intent
                        .getParcelableExtra(WifiManager.EXTRA_WIFI_INFO);

                if (mWifiStateListener != null) {
                    // A connected state alone is not enough; the broadcast must also carry a
                    // WifiInfo before the listener hears about it.
                    if (info.isAvailable() && info.isConnected()) {
                        if (wifiInfo != null) {
                            Log.e(tag, "wifi链接恢复正常");
                            String ip = getIP();
                            mWifiStateListener.onConnectNetworkSucceeded(ip);
                        }
                    }
                }
            }
        }
    };

    public JeezWifiManager(Context context, WifiStateListener wifiStateListener) {

        this.context = context;
        mWifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);

        this.mWifiStateListener = wifiStateListener;
        Log.e(tag, "注册广播");
        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        // Each construction registers the receiver once, and destroy is the only place it is
        // unregistered.
        context.registerReceiver(mBroadcastReceiver, filter);
    }

    /**
     * Returns the first instance built until destroy clears it, so only the first caller's
     * listener is notified.
     */
    public static JeezWifiManager getInstance(Context context, WifiStateListener wifiStateListener) {
        if (instance == null) {
            instance = new JeezWifiManager(context, wifiStateListener);
        }

        return instance;
    }

    /**
     * 转换IP
     */
    private String intToIp(int pv) {
        String ip = (pv & 0xFF) + "." + ((pv >> 8) & 0xFF) + "."
                + ((pv >> 16) & 0xFF) + "." + (pv >> 24 & 0xFF);
        return ip;
    }

    // 判断wifi是否已连接或正在连接
    public boolean isOpen() {
        ConnectivityManager manager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo.State state = manager.getNetworkInfo(
                ConnectivityManager.TYPE_WIFI).getState();

        // Counts a connection still being set up as open, not only a finished one.
        return NetworkInfo.State.CONNECTED == state
                || NetworkInfo.State.CONNECTING == state;
    }

    // 打开wifi
    public void openWifi() {
        // Only asks the system to enable Wi-Fi when it is off, so repeated calls do nothing
        // further.
        if (!mWifiManager.isWifiEnabled()) {
            mWifiManager.setWifiEnabled(true);
        }
    }

    /**
     * 获取DHCP服务器IP
     */
    public String getIP() {
        mWifiManager = (WifiManager) context
                .getSystemService(Context.WIFI_SERVICE);
        DhcpInfo dhcpinfo = mWifiManager.getDhcpInfo();
        // serverAddress is the address of the DHCP server that gave out the current lease.
        return intToIp(dhcpinfo.serverAddress);
    }

    public void addNetwork(WifiConfiguration wifiCong) {
        // Drops the current connection before the new network is added and enabled.
        mWifiManager.disconnect();
        int wcgID = mWifiManager.addNetwork(wifiCong);

        // With true as the second argument, enableNetwork also disables the other configured
        // networks so the new one is tried; an addNetwork result of -1 means adding failed.
        mWifiManager.enableNetwork(wcgID, true);
    }

    public WifiConfiguration CreateWifiInfo(String SSID, String Password,
                                            int Type) {

        WifiConfiguration config = new WifiConfiguration();
        config.allowedAuthAlgorithms.clear();
        config.allowedGroupCiphers.clear();
        config.allowedKeyManagement.clear();
        config.allowedPairwiseCiphers.clear();
        config.allowedProtocols.clear();
        // Configured SSIDs are stored in double quotes, and IsExsits compares against the same
        // quoted form.
        config.SSID = "\"" + SSID + "\"";

        // A saved network with the same SSID is removed now, before the returned configuration has
        // been added.
        WifiConfiguration tempConfig = IsExsits(SSID);
        if (tempConfig != null) {
            mWifiManager.removeNetwork(tempConfig.networkId);
        }

        // Types 1, 2 and 3 are open, WEP and WPA per the inline comments; any other value returns
        // a configuration holding only the SSID.
        if (Type == 1) // WIFICIPHER_NOPASS
        {
            config.wepKeys[0] = "";
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
            config.wepTxKeyIndex = 0;
        }
        if (Type == 2) // WIFICIPHER_WEP
        {
            config.hiddenSSID = true;
            // Quoting the password makes it read as an ASCII key rather than hex digits.
            config.wepKeys[0] = "\"" + Password + "\"";
            config.allowedAuthAlgorithms
                    .set(WifiConfiguration.AuthAlgorithm.SHARED);
            config.allowedGroupCiphers
                    .set(WifiConfiguration.GroupCipher.WEP40);
            config.allowedGroupCiphers
                    .set(WifiConfiguration.GroupCipher.WEP104);
            config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
            config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
            config.allowedKeyManagement
                    .set(WifiConfiguration.KeyMgmt.NONE);
            config.wepTxKeyIndex = 0;
        }
        if (Type == 3) // WIFICIPHER_WPA
        {
            // The quoted pre-shared key is read as an ASCII passphrase.
            config.preSharedKey = "\"" + Password + "\"";
            config.hiddenSSID = true;
            config.allowedAuthAlgorithms
                    .set(WifiConfiguration.AuthAlgorithm.OPEN);
            config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
            config.allowedKeyManagement
                    .set(WifiConfiguration.KeyMgmt.WPA_PSK);
            config.allowedPairwiseCiphers
                    .set(WifiConfiguration.PairwiseCipher.TKIP);
            config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
            config.allowedPairwiseCiphers
                    .set(WifiConfiguration.PairwiseCipher.CCMP);
            config.status = WifiConfiguration.Status.ENABLED;
        }
        return config;
    }

    public void enableNetWork(String ssid) {
        List<WifiConfiguration> listConfigs = mWifiManager
                .getConfiguredNetworks();
        if (listConfigs == null) {
            return;
        }
        for (WifiConfiguration config : listConfigs) {
            // Compares the stored SSID as is, so the caller must pass it already wrapped in
            // quotes; every matching entry is enabled.
            if (config.SSID.equals(ssid)) {
                mWifiManager.enableNetwork(config.networkId, true);
            }
        }
    }

    private WifiConfiguration IsExsits(String SSID) {
        List<WifiConfiguration> existingConfigs = mWifiManager
                .getConfiguredNetworks();
        if (existingConfigs == null) {
            return null;
        }
        for (WifiConfiguration existingConfig : existingConfigs) {
            // Returns the first saved configuration whose quoted SSID matches, or null when none
            // does or the list is unavailable.
            if (existingConfig.SSID.toString().trim()
                    .equals("\"" + SSID + "\"")) {
                return existingConfig;
            }
        }
        return null;
    }

    public void destroy() {
        Log.e(tag, "准备关闭广播");
        if (instance != null) {
            instance = null;
        }
        // Calling destroy a second time unregisters a receiver that is no longer registered, which
        // makes unregisterReceiver throw IllegalArgumentException.
        context.unregisterReceiver(mBroadcastReceiver);
        Log.e(tag, "关闭广播成功");
    }
}
