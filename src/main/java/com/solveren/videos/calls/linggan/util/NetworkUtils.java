package com.solveren.videos.calls.linggan.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class NetworkUtils {
    private static final long PING_INTERVAL_MS = 5 * 1000;// ping请求的时间间隔
    private static final String PING_HOST = "ping.example";
    private static final String LOG_TAG = "ping";
    /**
     * Unknown network class
     */
    public static final int NET_TYPE_UNKNOWN = 0;
    /**
     * wifi
     */
    public static final int NET_TYPE_WIFI = 1;
    /**
     * 2G
     */
    public static final int NET_TYPE_2G = 2;
    /**
     * 3G
     */
    public static final int NET_TYPE_3G = 3;
    /**
     * 4G
     */
    public static final int NET_TYPE_4G = 4;
    private static volatile boolean lastPingOk = true;
    private static volatile boolean pingEnabled = false;
    private static volatile boolean shutDownPing = false;

    public static int getNetworkClass(Context context) {
        int networkType = NET_TYPE_UNKNOWN;
        final TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        final int nType = telephonyManager.getNetworkType();
        switch (nType) {
            case TelephonyManager.NETWORK_TYPE_LTE:
                networkType = NET_TYPE_4G;
                break;
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                networkType = NET_TYPE_3G;
                break;
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                networkType = NET_TYPE_2G;
                break;
            default:
                networkType = NET_TYPE_UNKNOWN;
        }
        return networkType;
    }

    /**
     * 开启 ping
     */
    public static void startPing() {
        while (!shutDownPing) {
        Process p = null;
        try {
            final Runtime runtime = Runtime.getRuntime();
            // -c 1 代表ping 1次   -w 1 代表超时时间1秒
            String command = "/system/bin/ping -c 1 -w 1 ";
            if (pingEnabled) {
                p = runtime.exec(command + PING_HOST);
                final InputStream in = p.getInputStream();
                final BufferedReader reader = new BufferedReader(new InputStreamReader(in));
                StringBuffer buffer = new StringBuffer();
                String line = "";
                while ((line = reader.readLine()) != null) {
                    buffer.append(line);
                }
                // 说明: `Process.exitValue()` 动态文档指出: 按照惯例，0 表示正常终止。
                final int pingValue = p.waitFor();
                reader.close();
                if (pingValue == 0) {
                    if (!lastPingOk) {
                        Log.d(LOG_TAG, "net change : true");
                    }
                    lastPingOk = true;
                } else {
                    if (lastPingOk) {
                        Log.d(LOG_TAG, "net change : false");
                    }
                    lastPingOk = false;
                }
            } else {
                if (lastPingOk) {
                    Log.d(LOG_TAG, "net change : false");
                }
                lastPingOk = false;
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } finally {
            if (p != null) {
                p.destroy();
            }
        }
        try {
            Thread.sleep(PING_INTERVAL_MS);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        }
    }

    public static void setPingEnabled(boolean run) {
        Log.d(LOG_TAG, "set ping run=" + run);
        pingEnabled = run;
        if (pingEnabled) {
            startPing();
        }
    }

    public static void setShutDownPing(boolean shutdown) {
        shutDownPing = shutdown;
        Log.d(LOG_TAG, "set shutDownPing=" + shutdown);
    }

    public boolean is3GNetwork(Context c) {
        TelephonyManager teleManager = (TelephonyManager) c.getSystemService(Context.TELEPHONY_SERVICE);
        int networkType = teleManager.getNetworkType();
        switch (networkType) {
            case TelephonyManager.NETWORK_TYPE_UMTS://联通3G
            case TelephonyManager.NETWORK_TYPE_HSDPA://联通3G
            case TelephonyManager.NETWORK_TYPE_HSPAP://联通3G
            case TelephonyManager.NETWORK_TYPE_HSPA://联通3G
            case TelephonyManager.NETWORK_TYPE_HSUPA://联通3G
            case TelephonyManager.NETWORK_TYPE_EVDO_0://电信3G
            case TelephonyManager.NETWORK_TYPE_EVDO_A://电信3G
            case TelephonyManager.NETWORK_TYPE_EVDO_B://电信3G
            case TelephonyManager.NETWORK_TYPE_EHRPD://电信3G
            case TelephonyManager.NETWORK_TYPE_LTE:
                return true;
            default:
                return false;
        }
    }

    public boolean isConnected(final Context c) {
        if (c != null) {
            ConnectivityManager conn = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo net = conn.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (net != null && net.isConnected()) {
                // WIFI网络处于打开状态
                return true;
            }
            net = conn.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            if (net != null && net.isConnected()) {
                // 移动网络处于打开状态
                return true;
            }
        }
        // 没有任何网络
        return false;
    }

    public boolean needsNetworkCheck(Context context, long lastCheckTimestamp, TelephonyManager tm) {
        if (context == null) {
            return false;
        }
        ConnectivityManager mCM = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeInfo = mCM.getActiveNetworkInfo();
        if (activeInfo != null && activeInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            return true;

        } else {
            NetworkInfo mobile = mCM.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            if (mobile != null && mobile.isAvailable() && System.currentTimeMillis() - lastCheckTimestamp >= 5 * 60 * 1000) {
                return true;
            }
        }
        return false;
    }

    public boolean isMobile(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        if (ni != null && ni.getType() == ConnectivityManager.TYPE_MOBILE) {
            return true;
        }
        return false;
    }

    public boolean isWifi(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        if (ni != null && ni.getType() == ConnectivityManager.TYPE_WIFI) {
            return true;
        }
        return false;
    }
}
