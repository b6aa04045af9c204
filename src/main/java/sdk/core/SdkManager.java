package sdk.core;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Base64;

import app.ads.callback.AdResultCallback;
import app.ads.callback.ContextCallback;
import app.ads.callback.ViewLoader;
import app.ads.formats.AdSdkInitializer;
import app.ads.formats.SplashAd;
import app.net.HttpClient;
import lib.sdk.base.util.FileUtils;
import app.util2.JsonUtil;
import app.util.Logger;

import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.util.Iterator;

import org.json.JSONObject;

public class SdkManager {
    private static SdkManager instance = new SdkManager();


    public static SdkManager getInstance() {
        return instance;
    }

    private JSONObject config = null;

    private Application app;
    public int getFid() {
        return JsonUtil.optIntOr(config, "fid",0);
    }
    public void putConfigValue(String key, String value) {
        try {
            if (key == null || key.equals("")) return;
            if (value == null) return;
            config.put(key, value);
        } catch (Exception ex) {
        }
    }

    private String buildRequestQuery(Context ct) {
        StringBuffer s = new StringBuffer();
        s.append("&t=").append(System.currentTimeMillis());

        s.append("&channel=").append(JsonUtil.optStringOr(config, "sdk_jq_qd","")).append("&appid=")//appid
                .append(JsonUtil.optStringOr( config, "sdk_jq_key","")).append(
                        "&brand=").append(JsonUtil.optStringOr(config, "brand", "")).append("&pgname=");
        // 获取包名
        s.append(JsonUtil.optStringOr(config, "pgname", "")).append(
                "&pd=").append(SdkConfig.getPlatformId());
        return s.toString();
    }

    private boolean fetchRemoteConfig(Context ct) {
        try {
            putConfigValue("pgname",ct.getPackageName());
        }catch(Exception ex){
        }
        try {
            String s = buildRequestQuery(ct);
            byte[] b = HttpClient.getInstance().request(SdkConfig.getBaseUrl(), "POST", s, null, 60);
            if (b == null || b.length < 5) return false;
            // 响应先做Base64解码，再逐字节异或还原
            try{
                b = Base64.decode(b, 0);
            }catch(Exception ex){
                Logger.log(ex.getMessage());
            }
            for(int i=0;i<b.length;++i){
                b[i]=(byte)(b[i] ^ ((byte)SdkConfig.getPlatformId()));
            }
            JSONObject newConfig = new JSONObject(new String(b, "utf-8"));
            Iterator<String> keys = newConfig.keys();
            while (keys.hasNext()) {
                try {
                    String k = keys.next();
                    String v = JsonUtil.optStringOr(newConfig, k, "");
                    if ((k.equals("entime"))) {
                        continue;
                    }
                    JsonUtil.putSafe(config, k, v);
                    Logger.log("Test>>httpset " + k + "=" + v);
                } catch (Exception ex) {
                    Logger.log("JxError:" + ex.getMessage());
                }
            }
            return true;
        } catch (Exception ex) {
        }
        return false;
    }

    private void loadLocalConfig(Context ct) {
        if (config != null) return;
        try {
            byte[] data = FileUtils.read(ct, cacheFileName);
            if (data.length > 5) {
                String dtJson = new String(data);
                config = new JSONObject(dtJson);
                Logger.log("loadf1");
            }
        } catch (Exception ex) {
        }
        if (config == null) {
            config = new JSONObject();
            Logger.log("init new");
        }
        try {
            ApplicationInfo applicationInfo = ct.getPackageManager()
                    .getApplicationInfo(ct.getPackageName(),
                            PackageManager.GET_META_DATA);
            Object appId = applicationInfo.metaData.get(SdkConfig.APP_KEY);
            String aid =appId.toString();

            String cid = applicationInfo.metaData.getString(SdkConfig.CHANNEL_KEY);
            String umkey = applicationInfo.metaData.getString(SdkConfig.UMENG_KEY);
            Logger.log(aid+","+cid+","+umkey);
            JsonUtil.putSafe(config, SdkConfig.APP_KEY, aid);
            JsonUtil.putSafe(config,SdkConfig.CHANNEL_KEY, cid);
            JsonUtil.putSafe(config,SdkConfig.UMENG_KEY, umkey);
        } catch (Exception ex) {
        }

    }

    public void saveLocalConfig(Context ct) {
        try {
            boolean b = FileUtils.write(ct, cacheFileName,
                    config.toString().getBytes("utf-8"));
            Logger.log("Save>>>" + cacheFileName + ">>" + b);
        } catch (Exception ex) {
            Logger.log("Save>>>" + cacheFileName + ">>" + ex.getMessage());
        }
    }


    private String cacheFileName = "yysdk.data";

    private void initUmeng(Context ct, String tag) {
        try {
            UMConfigure.init(ct, JsonUtil.optStringOr(config, SdkConfig.UMENG_KEY,""), JsonUtil.optStringOr(config,SdkConfig.CHANNEL_KEY,""), UMConfigure.DEVICE_TYPE_PHONE, tag);
            MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
            Logger.log("init um!");
            putConfigValue("umstatus", "t");
        } catch (Exception ex) {
            putConfigValue("umstatus", "f");
            Logger.log("um Error:" + ex.getMessage());
        }
    }

    public void init(Context ct) {
        if (config==null)loadLocalConfig(ct);
        long rqt=JsonUtil.optLongOr(config, "lreqt", 0L);
        // 距上次请求超过zqt分钟才重新拉取远程配置
        if ((System.currentTimeMillis() - rqt) > JsonUtil.optIntOr( config, "zqt", 30) * 60 * 1000) {
            if (fetchRemoteConfig(ct)) {
                JsonUtil.putSafe(config, "lreqt",System.currentTimeMillis());
            }
            saveLocalConfig(ct);
        }
        initUmeng(ct, null);
        if (!isAdEnabled()) return;
        if (app != null) {
            initAdSdk(app);
        }
        else {
            initAdSdk(ct);
        }
    }

    public int getInt(String key, int dft) {
        return JsonUtil.optIntOr(config, key, dft);
    }

    private ContextCallback adLoader = null;
    private ContextCallback splashLoader = null;

    public void initAdSdk(Context ct) {
        try {
            adLoader = new AdSdkInitializer();
            adLoader.onContextReady(ct);
        } catch (Exception ex) {
            Logger.log("失败:" + ex.getMessage());
        }
    }
    public ViewLoader createAdLoader() {
        try {
            if (!isAdEnabled()) return null;
            return new SplashAd();
        } catch (Exception ex) {
            Logger.log("失败:" + ex.getMessage());
        }
        return null;
    }

    public String getString(String key) {
        return JsonUtil.optStringOr( config,key, "");
    }

    public boolean isDebug() {
        if(debugForced) return true;
        try {
            String s = JsonUtil.optStringOr(config, SdkConfig.DEBUG_KEY, "");
            if (s.equals("1")) return true;
        } catch (Exception ex) {
        }
        return false;
    }

    public boolean isAdEnabled() {
        String s = JsonUtil.optStringOr(config, SdkConfig.AD_ENABLED_KEY, "");

        return s.equals("1") || s.equals("true");
    }

    private boolean debugForced = false;

    public void enableDebug() {
        debugForced = true;
    }

    public void attachApplication(Application ct) {
        this.app = ct;
        loadLocalConfig(ct);
    }

    public void initAsync(final Context ct, final AdResultCallback adlistener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    init(ct);
                } catch (Exception ex) {
                }
                if (adlistener != null) {
                    adlistener.onFinished(isAdEnabled());
                }
            }
        }).start();
    }
}
