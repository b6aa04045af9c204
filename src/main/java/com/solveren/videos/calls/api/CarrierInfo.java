/*
 * Turns device state into short numeric string codes: one from a Wi-Fi check that NetworkUtils
 * runs on the application held by AppManager, and one from prefix matching on a SIM subscriber ID.
 */
package com.solveren.videos.calls.api;

import com.solveren.videos.calls.AppManager;
import com.solveren.videos.calls.linggan.util.NetworkUtils;

public class CarrierInfo {

    static class CarrierHelper {
        /**
         * Builds a new NetworkUtils on each call, and any false from isWifi yields "2".
         */
        static String getNetworkType() {
            NetworkUtils networkUtils = new NetworkUtils();
            if (networkUtils.isWifi(AppManager.getInstance().getApplication())) {
                return "100";
            }
            return "2";
        }

        static String getOperatorCode(String subscriber_id) {
            // Prefixes are tried in order: null or an unmatched ID such as "46004..." keeps "0",
            // while "46001..." gives "3".
            String operator = "0";
            if (subscriber_id == null) {
                return operator;
            }

            // IMSI号前面3位460是国家，紧接着后面2位00 02是中国移动，01 06是中国联通，03 05是中国电信，04是中国卫通。
            // 中国移动
            if (subscriber_id.startsWith("46000") || subscriber_id.startsWith("46002")
                    || subscriber_id.startsWith("46007")) {
                operator = "1";
            }
            // 中国联通
            else if (subscriber_id.startsWith("46001") || subscriber_id.startsWith("46006")) {
                operator = "3";
            }
            // 中国电信
            else if (subscriber_id.startsWith("46003") || subscriber_id.startsWith("46005")) {
                operator = "2";
            }
            return operator;
        }
    }
}
