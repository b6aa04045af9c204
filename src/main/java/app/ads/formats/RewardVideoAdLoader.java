/*
 * Requests a rewarded video ad and shows it as soon as its material has loaded, tracking request
 * state so callers can decide when to request again. loadVideo checks the code id and the SDK
 * manager, then stores the activity, callback and reward details. loadRewardAd then clears the
 * flags, records the request time and asks the SDK for the ad. When the ad arrives it is stored,
 * marked ready, given interaction and download listeners, and passed to showAd. showAd fires the
 * callback's close and shows the ad once. canReload reads the flags and allows a new request after
 * the ad closes or after three minutes.
 */
package app.ads.formats;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

import app.ads.callback.AdCloseCallback;
import app.util.Logger;

public class RewardVideoAdLoader {
    private Activity activity;
    private TTRewardVideoAd rewardAd;
    private AdCloseCallback callback;
    private TTAdNative adNative;
    private String codeId = "";
    private String className = "";
    private String rewardName = "";
    private int rewardAmount = 0;
    /**
     * requested, requestTime, closed and adReady together describe the current request, and reset
     * clears all of them.
     */
    private boolean requested = false;
    private long requestTime = 0;
    private boolean closed = false;
    private boolean rewarded = false;
    private boolean adReady = false;



    /**
     * The orientation here is already the SDK value, 1 or 2, chosen by loadVideo.
     */
    private void loadRewardAd(int orientation) {
        // Clearing state first means a new request starts with closed false, so canReload stays
        // false until this ad closes or three minutes pass.
        reset();
        requested = true;
        requestTime = System.currentTimeMillis();
        Logger.log(">>>加载激励视频:" + codeId + "," + rewardName + "," + rewardAmount);
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setAdCount(2)
                .setImageAcceptedSize(1080, 1920)
                .setRewardName(rewardName)   //奖励的名称
                .setRewardAmount(rewardAmount)  //奖励的数量
                .setUserID("")//用户id
                .setOrientation(orientation)//期望视频的播放方向
                .setMediaExtra("") //附加参数
                .build();
        //请求广告
        adNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                // Errors are only logged. The callback is not told, and requested stays true, so
                // canReload waits for the three-minute limit.
                Logger.log("加载失败:" + message);
            }

            //视频资源缓存到本地的回调
            @Override
            public void onRewardVideoCached() {
                Logger.log("test>>缓存到本地");
            }

            //视频广告的素材加载完毕
            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                // Stored so showAd can find it; adReady is set before showAd is called below.
                rewardAd = ad;
                adReady = true;
                //设置广告的互动监听回调
                ad.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        Logger.log("视频展示");
                    }

                    @Override
                    public void onAdVideoBarClick() {

                    }

                    @Override
                    public void onAdClose() {
                        // Marks the request as finished, so canReload allows the next one.
                        closed = true;
                    }

                    @Override
                    public void onVideoComplete() {
                        // Only completion reaches the callback from this listener; the callback's
                        // close comes from showAd.
                        if (callback != null)
                            callback.onComplete();
                    }

                    @Override
                    public void onVideoError() {
                    }

                    @Override
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {

                    }

                    @Override
                    public void onSkippedVideo() {

                    }
                });
                //视频下载监听
                ad.setDownloadListener(new TTAppDownloadListener() {
                    @Override
                    public void onIdle() {

                    }

                    @Override
                    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                    }

                    @Override
                    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {

                    }

                    @Override
                    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {

                    }

                    @Override
                    public void onDownloadFinished(long totalBytes, String fileName, String appName) {

                    }

                    @Override
                    public void onInstalled(String fileName, String appName) {

                    }
                });
                //开始展示视频广告
                showAd();
            }

            @Override
            public void onRewardVideoCached(TTRewardVideoAd ad) {
                Logger.log("test>>缓存到本地111");
            }
        });
    }


    private void reset(){
        requestTime=0;
        requested=false;
        closed=false;
        rewarded=false;
        adReady=false;
    }

    /**
     * True only between load and show, because showAd clears it.
     */
    public boolean isAdReady() {
        return adReady;
    }

    /**
     * Example: for a request made at time t and not closed, this returns false at t plus 180000 ms
     * and true at t plus 180001 ms.
     */
    public boolean canReload(){
        if(!requested){
            return true;
        }
        if(closed){
            return true;
        }

        if(System.currentTimeMillis()-requestTime>180000){
            return true;
        }
        return false;
    }

    public boolean isRewarded() {
        return rewarded;
    }

    /**
     * A missing code id or SDK manager returns silently, with no callback. Orientation 0 maps to
     * SDK orientation 1, and any other value maps to 2.
     */
    public void loadVideo(Activity activity, AdCloseCallback callback,String codeId, String rewardName, int rewardAmount, int orientation) {
        try {
            if (codeId == null || codeId.equals("")) {
                return;
            }
            TTAdManager adManager = AdSdkManager.getInstance().getManagerSafe();
            if (adManager == null) {
                return;
            }
            this.callback=callback;
            this.activity = activity;
            this.className=activity.getClass().getName();
            this.codeId = codeId;
            this.rewardName = rewardName;
            this.rewardAmount = rewardAmount;
            adManager.requestPermissionIfNecessary(this.activity);
            // The native loader takes the application context, while the activity is kept for
            // showing the ad.
            adNative = adManager.createAdNative(this.activity.getApplicationContext());
            if (orientation == 0) {
                loadRewardAd(1);
            } else {
                loadRewardAd(2);
            }
        } catch (Exception er) {
            Logger.log("Test>>Video Error:" + er.getMessage());
        }
    }

    /**
     * The callback's close fires on every call, even when nothing is ready to show.
     */
    public void showAd() {
        if (callback != null) {
            callback.close();
        }
        if (!adReady) {
            return;
        }
        if (rewardAd == null) {
            return;
        }
        rewardAd.showRewardVideoAd(activity, TTAdConstant.RitScenes.CUSTOMIZE_SCENES, "scenes_test");
        // Clearing both fields means each loaded ad is shown at most once; a second call only
        // fires close.
        rewardAd = null;
        adReady = false;
    }

    public void cleanup() {
    }
}
