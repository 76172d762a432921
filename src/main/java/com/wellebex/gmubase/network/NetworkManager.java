/*
 * Classifies the device's current connection into one of the integer NET_ codes and watches
 * connectivity changes through a NetworkWatcherReceiver registered on the stored Context.
 * getNetType checks whether the active network is Wi‑Fi or mobile; for mobile it first reads the
 * preferred APN's user column to catch the ctwap/ctnet prefixes, then falls back to the lowercased
 * APN extra info, while isHighSpeedMobile picks the 3G or 2G variant. switchNetwork and
 * getNetTypeName both start from getNetType. Every constructor call overwrites the static
 * instance, so getInstance returns the most recently built manager; stopWatching unregisters the
 * receiver and setStateCallBack registers a new one if needed.
 */
package com.wellebex.gmubase.network;

import android.content.Context;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.wellebex.hybrid.manager.HybridApplication;

public class NetworkManager {
    /**
     * 中国电信的wap网络
     */
    public static final String APN_CTWAP = "ctwap";
    /**
     * 中国电信的net网络
     */
    public static final String APN_CTNET = "ctnet";

    /**
     * 中国移动的wap网络
     */
    public static final String APN_CMWAP = "cmwap";
    /**
     * 中国移动的net网络
     */
    public static final String APN_CMNET = "cmnet";

    /**
     * 中国联通的3gnet网络
     */
    public static final String APN_3GNET = "3gnet";
    /**
     * 中国联通的3gwap网络
     */
    public static final String APN_3GWAP = "3gwap";

    /**
     * 中国联通2g网络的wap网络
     */
    public static final String APN_UNIWAP = "uniwap";
    /**
     * 中国联通2g网络的net网络
     */
    public static final String APN_UNINET = "uninet";

    /**
     * Matched exactly, case included, against NetworkInfo.getTypeName() in isWifiConnected.
     */
    public static final String TYPE_NAME_WIFI = "WIFI";
    public static final String TYPE_NAME_MOBILE = "MOBILE";


    public static final int NET_NONE = 0;
    public static final int NET_WIFI = 4;

    public static final int NET_CTWAP_3G = 5;
    public static final int NET_CTNET_3G = 6;
    public static final int NET_CTWAP_2G = 7;
    public static final int NET_CTNET_2G = 8;

    public static final int NET_CMWAP_3G = 9;
    public static final int NET_CMNET_3G = 10;
    public static final int NET_CMWAP_2G = 11;
    public static final int NET_CMNET_2G = 12;

    public static final int NET_CUWAP_3G = 13;
    public static final int NET_CUNET_3G = 14;
    public static final int NET_CUWAP_2G = 15;
    public static final int NET_CUNET_2G = 16;

    /**
     * Default result of getNetType for anything it does not recognise, including a network type
     * other than Wi‑Fi or mobile, an unmatched APN, or an exception during detection.
     */
    public static final int NET_OTHER = 17;


    /**
     * getNetType queries this row and reads only its user column to detect the ctwap/ctnet
     * prefixes; the field is public and not final, so any caller can repoint it.
     */
    public static Uri PREFER_APN_URI = Uri.parse("content://telephony/carriers/preferapn");

    /**
     * Null after stopWatching; setStateCallBack creates and registers a fresh receiver in that
     * case.
     */
    private NetworkWatcherReceiver receiver;
    private Context context;

    private static NetworkManager instance = null;

    /**
     * Lazily builds a manager on the context from HybridApplication; because the constructor also
     * stores itself in instance, a manager built directly with new is returned here as well.
     */
    public static NetworkManager getInstance() {
        if (instance == null) {
            instance = new NetworkManager(HybridApplication.getInstance().getContext());
        }
        return instance;
    }

    public NetworkManager(Context context) {
        this.context = context;
        instance = this;
        // Registers for CONNECTIVITY_ACTION immediately, so each construction adds a receiver that
        // stays registered until stopWatching is called on that same object.
        IntentFilter intent = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        receiver = new NetworkWatcherReceiver();
        this.context.registerReceiver(receiver, intent);
    }

    /**
     * Only one callback is held: a later call replaces the earlier one, and a call after
     * stopWatching re-registers a receiver so broadcasts reach the callback again.
     */
    public void setStateCallBack(NetWorlStateCallBack callBack) {
        if (receiver == null) {
            IntentFilter intent = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
            receiver = new NetworkWatcherReceiver();
            context.registerReceiver(receiver, intent);
        }

        receiver.setCallBack(callBack);
    }

    /**
     * 停止监听注册信息
     */
    public void stopWatching() {
        // The null check makes repeated calls harmless, since unregistering an already
        // unregistered receiver throws IllegalArgumentException.
        if (receiver != null) {
            context.unregisterReceiver(receiver);
            receiver = null;
        }
    }

    /**
     * 获取当前网络类型
     */
    public int getNetType() {
        // 手机网络类型
        int iNetType = NET_OTHER;
        // Any exception in this block is printed and the result stays NET_OTHER, because every
        // carrier code is assigned just before its return.
        try {
            Context ctx = context;
            ConnectivityManager connectivityManager = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
            // A null or unavailable active network gives NET_NONE; any type other than Wi‑Fi or
            // mobile keeps NET_OTHER.
            if (activeNetInfo != null && activeNetInfo.isAvailable()) {
                int curNetType = activeNetInfo.getType();
                if (curNetType == ConnectivityManager.TYPE_WIFI) {
                    iNetType = NET_WIFI;
                } else if (curNetType == ConnectivityManager.TYPE_MOBILE) {
                    // Read once, before the APN checks, so every carrier branch below picks its 3G
                    // or 2G code from the same radio type.
                    boolean is3GNet = isHighSpeedMobile();
                    // The preferred APN's user value is matched by prefix, e.g. a user of
                    // "ctnetuser" gives NET_CTNET_3G on a high-speed radio and NET_CTNET_2G
                    // otherwise.
                    Cursor cursor = ctx.getContentResolver().query(PREFER_APN_URI, null, null, null, null);
                    if (cursor != null) {
                        try {
                            // The moveToFirst result is not checked; with an empty cursor or no
                            // user column, getString throws and the outer catch leaves NET_OTHER.
                            cursor.moveToFirst();
                            String user = cursor.getString(cursor.getColumnIndex("user"));
                            if (!TextUtils.isEmpty(user)) {
                                if (user.startsWith(APN_CTWAP)) {
                                    iNetType = is3GNet ? NET_CTWAP_3G : NET_CTWAP_2G;
                                    return iNetType;

                                } else if (user.startsWith(APN_CTNET)) {
                                    iNetType = is3GNet ? NET_CTNET_3G : NET_CTNET_2G;
                                    return iNetType;
                                }
                            }
                        } finally {
                            // Closing in finally releases the cursor on the early returns and on
                            // exceptions alike.
                            cursor.close();
                        }
                    }
                    // Reached when there is no cursor or the user value matched neither prefix;
                    // the extra info must equal a constant exactly after lowercasing, e.g. "CMNET"
                    // becomes "cmnet" and gives NET_CMNET_3G or NET_CMNET_2G, while null or any
                    // other name leaves NET_OTHER.
                    String netMode = activeNetInfo.getExtraInfo();
                    Log.i("", "==================netmode:" + netMode);
                    if (netMode != null) {
                        // 通过apn名称判断是否是联通和移动wap
                        netMode = netMode.toLowerCase();
                        if (netMode.equals(APN_CMWAP)) {
                            iNetType = is3GNet ? NET_CMWAP_3G : NET_CMWAP_2G;
                            return iNetType;
                        }
                        if (netMode.equals(APN_CMNET)) {
                            iNetType = is3GNet ? NET_CMNET_3G : NET_CMNET_2G;
                            return iNetType;
                        }
                        // Two APN names share each CU code pair; the radio type, not the APN name,
                        // still chooses between 3G and 2G.
                        if (netMode.equals(APN_3GNET) || netMode.equals(APN_UNINET)) {
                            iNetType = is3GNet ? NET_CUNET_3G : NET_CUNET_2G;
                            return iNetType;
                        }
                        if (netMode.equals(APN_3GWAP) || netMode.equals(APN_UNIWAP)) {
                            iNetType = is3GNet ? NET_CUWAP_3G : NET_CUWAP_2G;
                            return iNetType;
                        }
                    }
                }
            } else {
                iNetType = NET_NONE;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return iNetType;
    }

    /**
     * 判断是否是高速网络
     */
    private boolean isHighSpeedMobile() {
        // UMTS, the HSPA family, the EVDO revisions, eHRPD and LTE count as high speed. Every other
        // radio type returns false and so yields a 2G code.
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        int type = telephonyManager.getNetworkType();
        return type == TelephonyManager.NETWORK_TYPE_UMTS
                || type == TelephonyManager.NETWORK_TYPE_EVDO_0
                || type == TelephonyManager.NETWORK_TYPE_EVDO_A
                || type == TelephonyManager.NETWORK_TYPE_HSDPA
                || type == TelephonyManager.NETWORK_TYPE_HSUPA
                || type == TelephonyManager.NETWORK_TYPE_HSPA
                || type == TelephonyManager.NETWORK_TYPE_EVDO_B
                || type == TelephonyManager.NETWORK_TYPE_HSPAP
                || type == TelephonyManager.NETWORK_TYPE_EHRPD
                || type == TelephonyManager.NETWORK_TYPE_LTE;
    }

    /**
     * 设置网络优先级
     */
    public void setNetworkPreference(int preference) {
        // Only 0 (mobile) and 1 (Wi‑Fi) change anything; every other value is ignored.
        ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (preference == 0) {// 移动网络优先
            connManager.setNetworkPreference(ConnectivityManager.TYPE_MOBILE);
        } else if (preference == 1) {// wifi网络优先
            connManager.setNetworkPreference(ConnectivityManager.TYPE_WIFI);
        }
    }

    /**
     * 切换网络，需要结合navigationBtnType
     *
     * @param navigationBtnType 按钮类型
     * @return 当前为wifi或移动网络时返回true
     */
    public boolean switchNetwork(String navigationBtnType) {
        // result is true whenever getNetType reports Wi‑Fi or any of the twelve carrier codes,
        // whatever navigationBtnType is, and false for NET_NONE and NET_OTHER; isExecuted records
        // whether a button type matching the current network already set the preference.
        boolean isExecuted = false;
        boolean result = false;
        int iCurType = getNetType();

        switch (iCurType) {
            case NET_NONE:
                isExecuted = false;
                break;
            case NET_WIFI:
                if (!TextUtils.isEmpty(navigationBtnType) && "wifi".equals(navigationBtnType)) {
                    setNetworkPreference(1);
                    isExecuted = true;
                }
                result = true;
                break;
            case NET_CTWAP_3G:
            case NET_CTNET_3G:
            case NET_CTWAP_2G:
            case NET_CTNET_2G:
            case NET_CMWAP_3G:
            case NET_CMNET_3G:
            case NET_CMWAP_2G:
            case NET_CMNET_2G:
            case NET_CUWAP_3G:
            case NET_CUNET_3G:
            case NET_CUWAP_2G:
            case NET_CUNET_2G:
                if (!TextUtils.isEmpty(navigationBtnType) && "g2g3".equals(navigationBtnType)) {
                    setNetworkPreference(0);
                    isExecuted = true;
                }
                result = true;
                break;
            default:
                isExecuted = false;
                break;
        }
        // "wifi_g2g3" matches neither case-specific value, so it is handled after the switch:
        // Wi‑Fi is preferred when Wi‑Fi is current and mobile otherwise, e.g. NET_NONE with
        // "wifi_g2g3" calls setNetworkPreference(0) yet the method still returns false.
        if (!isExecuted && !TextUtils.isEmpty(navigationBtnType)
                && "wifi_g2g3".equals(navigationBtnType)) {
            if (iCurType == NET_WIFI) {
                setNetworkPreference(1);
            } else {
                setNetworkPreference(0);
            }
        }
        return result;
    }

    /**
     * check whether any network is connected
     */
    public boolean isAnyNetworkConnected() {
        // Unlike isNetworkAvailable, this scans every network rather than the active one and
        // returns true at the first one in CONNECTED state.
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity == null) {
            return false;
        } else {
            NetworkInfo[] info = connectivity.getAllNetworkInfo();
            if (info != null) {
                for (int i = 0; i < info.length; i++) {
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * get network name
     */
    public String getNetTypeName() {
        // Maps the getNetType code to a lowercase label and logs it; 3G codes have no suffix and
        // 2G codes end in "_2g", e.g. NET_CMWAP_3G gives "cmwap" and NET_CMWAP_2G gives
        // "cmwap_2g", while an unlisted code leaves the empty string.
        String curNet = "";
        int iCurType = getNetType();
        switch (iCurType) {
            case NET_NONE:
                Log.i("NetType", "================no network");
                curNet = "no network";
                break;
            case NET_WIFI:
                Log.i("NetType", "================wifi");
                curNet = "wifi";
                break;

            case NET_CTWAP_2G:
                Log.i("NetType", "================ctwap_2g");
                curNet = "ctwap_2g";
                break;
            case NET_CTNET_2G:
                Log.i("NetType", "================ctnet_2g");
                curNet = "ctnet_2g";
                break;

            case NET_CTWAP_3G:
                Log.i("NetType", "================ctwap");
                curNet = "ctwap";
                break;
            case NET_CTNET_3G:
                Log.i("NetType", "================ctnet");
                curNet = "ctnet";
                break;

            case NET_CMWAP_2G:
                Log.i("NetType", "================cmwap_2g");
                curNet = "cmwap_2g";
                break;
            case NET_CMNET_2G:
                Log.i("NetType", "================cmnet_2g");
                curNet = "cmnet_2g";
                break;

            case NET_CMWAP_3G:
                Log.i("NetType", "================cmwap");
                curNet = "cmwap";
                break;
            case NET_CMNET_3G:
                Log.i("NetType", "================cmnet");
                curNet = "cmnet";
                break;

            case NET_CUWAP_2G:
                Log.i("NetType", "================cuwap_2g");
                curNet = "cuwap_2g";
                break;
            case NET_CUNET_2G:
                Log.i("NetType", "================cunet_2g");
                curNet = "cunet_2g";
                break;

            case NET_CUWAP_3G:
                Log.i("NetType", "================cuwap");
                curNet = "cuwap";
                break;
            case NET_CUNET_3G:
                Log.i("NetType", "================cunet");
                curNet = "cunet";
                break;

            case NET_OTHER:
                Log.i("NetType", "================other");
                curNet = "other";
                break;
            default:
                break;
        }
        return curNet;
    }

    /**
     * check whether network is WIFI
     */
    public boolean isWifiConnected() {
        // Looks at all networks rather than only the active one, so it returns true when any
        // network whose type name is exactly "WIFI" is connected, even if another network is
        // active.
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        boolean result = false;
        if (connectivity != null) {
            NetworkInfo[] info = connectivity.getAllNetworkInfo();
            if (info != null) {
                for (int i = 0; i < info.length; i++) {
                    if (info[i].getTypeName().equals(TYPE_NAME_WIFI)) {
                        if (info[i].isConnected()) {
                            result = true;
                            break;
                        }

                    }
                }
            }
        }
        return result;
    }

    /**
     * check whether network is available
     * true is available , false is unavailable
     */
    public boolean isNetworkAvailable() {
        // Only the active network is consulted, and isAvailable reports whether connecting is
        // possible rather than whether it is connected; no active network gives false.
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext().getSystemService(
                Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info != null)
            return info.isAvailable();
        return false;
    }
}
