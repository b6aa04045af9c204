/*
 * Reports network state in two ways. A reachability loop pings a fixed host every two seconds and
 * publishes the result in static flags, while the other methods query ConnectivityManager and
 * TelephonyManager on demand. Two static switches steer the loop: setPingRunning pauses or resumes
 * the actual pings, setPingShutDown ends the loop, and isPingSuccess reads the last result. The
 * generation and high-speed methods map TelephonyManager network types to speed classes, and the
 * remaining instance methods inspect the active or per-type NetworkInfo.
 */
package com.velrario.app.linggan.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.UnknownHostException;

public class ConditionChecker {
    private static final String PING_HOST = "ping.example";
    private static final long PING_TIMEOUT_MS = 2000L;
    /**
     * When false, pingHost keeps looping and sleeping without pinging, and pingSuccess keeps its
     * last value.
     */
    private static volatile boolean pingRunning = false;
    private static volatile boolean pingShutDown = false;
    /**
     * Holds the last ping outcome. It is set to false at once when the host fails to resolve;
     * otherwise it changes only after a ping completes.
     */
    private static volatile boolean pingSuccess = false;
    private static final String TAG_PING = "ping";

    public static String resolveHost(String host) {
        InetAddress addr = null;
        try {
            addr = InetAddress.getByName(host);
            return addr.getHostAddress();
        } catch (UnknownHostException e) {
            Log.i(TAG_PING, "no host");
            return null;
        }
    }

    /**
     * Never returns until setPingShutDown(true) is called. After each pass it sleeps two seconds
     * and loops again, so it must be started on a thread of its own. Name resolution and
     * the child process both block.
     */
    public static void pingHost() {
        while (true) {
        if (pingShutDown) {
            return;
        }
        Process process = null;
        try {
            String pingHost = resolveHost(PING_HOST);
            // An unresolved host counts as unreachable even while pinging is paused.
            if (pingHost == null) {
                pingSuccess = false;
            }
            if (pingRunning && pingHost != null) {
                // Sends one packet (-c 1) with zero payload (-s 0) and a one-second deadline (-w
                // 1), to the resolved address rather than the name.
                process = Runtime.getRuntime().exec("/system/bin/ping -c 1 -w 1 -s 0 " + pingHost);
                InputStream input = process.getInputStream();
                BufferedReader in = new BufferedReader(new InputStreamReader(input));
                // 使用StringBuffer得到输出结果
                StringBuffer stringBuffer = new StringBuffer();
                String content = "";
                // The output is drained before waitFor so the child cannot stall on a full output
                // pipe.
                while ((content = in.readLine()) != null) {
                    stringBuffer.append(content);
                }
                // Exit status 0 means a reply came back; any other status, including a timeout,
                // counts as failure.
                if (process.waitFor() == 0) {
                    pingSuccess = true;
                } else {
                    pingSuccess = false;
                }
                in.close();
                Log.d(TAG_PING, "ping:" + pingHost + " isEnable=" + pingSuccess);
            } else {
                Log.d(TAG_PING, "ping wait");
            }
            // The sleep runs whether or not a ping was sent, so passes are at least two seconds
            // apart.
            Thread.sleep(PING_TIMEOUT_MS);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } finally {
            // Destroying the child here also covers an interrupted or failed read.
            if (process != null) {
                process.destroy();
            }
        }
        }
    }

    public static void setPingRunning(boolean run) {
        Log.d(TAG_PING, "set ping run=" + run);
        pingRunning = run;
    }

    public static void setPingShutDown(boolean run) {
        pingShutDown = run;
        Log.d(TAG_PING, "set shutDownPing=" + run);
    }

    public static boolean isPingSuccess() {
        return pingSuccess;
    }

    public static final int NET_UNKNOWN = 0;
    public static final int NET_WIFI = 1;
    public static final int NET_2G = 2;
    public static final int NET_3G = 3;
    public static final int NET_4G = 4;

    /**
     * Static counterpart of isHighSpeedNetwork. Types it treats as high speed map to NET_3G or
     * NET_4G, types it treats as slow map to NET_2G, and NETWORK_TYPE_UNKNOWN or any unlisted type
     * gives NET_UNKNOWN.
     */
    public static int getNetworkGeneration(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        switch (tm.getNetworkType()) {
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return NET_2G;
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return NET_3G;
            case TelephonyManager.NETWORK_TYPE_LTE:
                return NET_4G;
            default:
                return NET_UNKNOWN;
        }
    }

    /**
     * Checks only the default active network and returns false when there is none.
     */
    public boolean isWifiActive(Context context) {
    		ConnectivityManager manager = (ConnectivityManager) context
    		    .getSystemService(Context.CONNECTIVITY_SERVICE);
    		NetworkInfo info = manager.getActiveNetworkInfo();
    	    if (info != null && info.getType() == ConnectivityManager.TYPE_WIFI)
    		return true;
    	    else
    		return false;
    }
    public boolean isMobileActive(Context context){
    	ConnectivityManager manager = (ConnectivityManager) context
    		    .getSystemService(Context.CONNECTIVITY_SERVICE);
    	NetworkInfo info = manager.getActiveNetworkInfo();
    	if (info != null && info.getType() == ConnectivityManager.TYPE_MOBILE)
    	    return true;
    	else
    	    return false;
    }
    /**
     * 3G及以上的移动网络（包含3.xG，4G）视为高速网络
     */
    public boolean isHighSpeedNetwork(Context context) {
	// LTE and EHRPD count as high speed along with the listed 3G types; NETWORK_TYPE_UNKNOWN and
	// any unlisted type return false.
	TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
	switch (manager.getNetworkType()) {
	case TelephonyManager.NETWORK_TYPE_EVDO_0:
	    return true;

	case TelephonyManager.NETWORK_TYPE_EVDO_B:
	    return true;

	case TelephonyManager.NETWORK_TYPE_HSPAP:
	    return true;

	case TelephonyManager.NETWORK_TYPE_EVDO_A:
	    return true;

	case TelephonyManager.NETWORK_TYPE_HSPA:
	    return true;

	case TelephonyManager.NETWORK_TYPE_HSDPA:
	    return true;

	case TelephonyManager.NETWORK_TYPE_HSUPA:
	    return true;

	case TelephonyManager.NETWORK_TYPE_UMTS:
	    return true;

	case TelephonyManager.NETWORK_TYPE_1xRTT:
	    return false;

	case TelephonyManager.NETWORK_TYPE_CDMA:
	    return false;

	case TelephonyManager.NETWORK_TYPE_GPRS:
	    return false;

	case TelephonyManager.NETWORK_TYPE_EDGE:
	    return false;

	case TelephonyManager.NETWORK_TYPE_EHRPD:
	    return true;

	case TelephonyManager.NETWORK_TYPE_IDEN:
	    return false;

	case TelephonyManager.NETWORK_TYPE_LTE:
	    return true;

	case TelephonyManager.NETWORK_TYPE_UNKNOWN:
	    return false;

	}
	return false;
    }
    /**
     * WIFI已连接，或移动网络可用且距time已过5分钟时返回true。
     * @param time 监测时的时间
     */
    public boolean shouldRetryNetwork(Context context,long time,TelephonyManager manager) {
	// Wi-Fi is judged on the active network, but mobile only needs to be available, not active or
	// connected. With time set 200,000 ms ago on mobile the check fails, since 5 * 60 * 1000 is
	// 300,000; at 300,000 ms or more it passes. A null context returns false.
	if (context != null) {
	    ConnectivityManager m = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo netWorkInfo;
	    netWorkInfo = m.getActiveNetworkInfo();
	    if (netWorkInfo != null && netWorkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
		return true;
	    }
	    netWorkInfo = m.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
	    if (netWorkInfo != null && netWorkInfo.isAvailable() && (System.currentTimeMillis() - time >= 5 * 60 * 1000)) {
		return true;
	    }

	}
	return false;
    }
    /**
     * Checks Wi-Fi first and then mobile, each by its own connected state rather than by the
     * active network, so either connection alone returns true.
     */
    public boolean isNetworkConnected(Context context) {
	if (context != null) {
	    ConnectivityManager mConnectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo mWiFiNetworkInfo = mConnectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
	    if (mWiFiNetworkInfo != null && mWiFiNetworkInfo.isConnected()) {
		return true;
	    }
	    mWiFiNetworkInfo = mConnectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
	    if (mWiFiNetworkInfo != null && mWiFiNetworkInfo.isConnected()) {
		return true;
	    }
	}
	return false;
    }
}
