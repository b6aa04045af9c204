/*
 * Holds one process-wide gate around the ad SDK's initialisation. A caller first supplies a
 * Context through initWith, which triggers init. init builds a config from settings read through
 * SdkManager and calls TTAdSdk.init, setting the flag only when that call returns. Later callers
 * get the SDK's TTAdManager through getManager or getManagerSafe, and each of them retries init
 * while the flag is still false.
 */
package app.ads.formats;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;

import sdk.core.SdkManager;
import app.util.Logger;

public class AdSdkManager {

    /**
     * Set only after TTAdSdk.init returns without throwing; the shown code never resets it.
     */
    private boolean initialized;
    private Context context = null;

    /**
     * Returns null, which leaves the SDK uninitialised, when ads are disabled or when app_id or
     * app_name is null or empty.
     */
    private TTAdConfig buildConfig() {
        if (!SdkManager.getInstance().isAdEnabled()) {
            Logger.log("isad False....");
            return null;
        }
        String appID = SdkManager.getInstance().getString("app_id");
        String appName = SdkManager.getInstance().getString("app_name");
        Logger.log("Test>>:" + appID + "," + appName);
        if (appID == null || appID.equals("") || appName == null || appName.equals("")) {
            System.out.println("A####9002");
            return null;
        }

        TTAdConfig config = new TTAdConfig.Builder()
                .appId(appID)
                .useTextureView(true)
                .appName(appName)
                .titleBarTheme(1)
                .allowShowNotify(true)
                //是否允许sdk展示通知栏提示
                .allowShowPageWhenScreenLock(true)
                //是否在锁屏场景支持展示广告落地页
                .debug(false)
                .directDownloadNetworkType(4, 3)
                //允许直接下载的网络状态集合
                .supportMultiProcess(false)
                //是否支持多进程
                .build();
        return config;

    }

    private static AdSdkManager instance = new AdSdkManager();

    public static AdSdkManager getInstance() {
        return instance;
    }


    public void init() {
        try {
            // Without a Context nothing happens, so initWith must run before init can succeed.
            if (context == null) {
                Logger.log("Test>>" + context + ">>>is null Context");
                return;
            }
            if (!initialized) {
                Logger.log("Test>>" + context);
                TTAdConfig config = buildConfig();
                if (config != null) {
                    TTAdSdk.init(context, config);
                    Logger.log("Test>>Tta初始化成功!");
                    initialized = true;
                }
            }
        } catch (Exception er) {
            Logger.log("Test>>Tta初始化失败:" + er.getMessage());
        }
    }


    /**
     * Even when this call's init succeeds, it returns null; only a later call returns the manager.
     */
    public TTAdManager getManager() {
        if (!initialized) {
            init();
            return null;
        }
        return TTAdSdk.getAdManager();
    }

    /**
     * Unlike getManager, this returns the manager on the same call that completes init, and
     * returns null only if init still fails.
     */
    public TTAdManager getManagerSafe() {
        if (!initialized) {
            init();
            if (!initialized) {
                return null;
            }
        }
        return TTAdSdk.getAdManager();
    }

    public void initWith(Context context) {
        this.context = context;
        init();
    }
}
