/*
 * Loads one full-screen video ad for a code id, shows it as soon as it is cached, and reports the
 * outcome to a single ResultListener. load checks the code id and gets the SDK manager through
 * AdSdkManager.getManagerSafe, then stores the activity and size. loadAd then builds the slot and
 * requests the ad. A failure before the request, an exception or an SDK load error reports false.
 * The ad's close or video-complete event reports true at most once for each loaded ad.
 */
package app.ads.formats;

import android.app.Activity;

import com.bumptech.glide.RequestManager;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import app.util.Logger;

public class FullScreenAdLoader {
    private Activity activity;
    private TTAdNative adNative;
    private TTNativeExpressAd expressAd;
    private String codeId = "";
    private float expressWidth = 0;
    private float expressHeight = 0;
    private String adTag = "";
    private RequestManager requestManager;

    public void destroy(){
        try {
            if (expressAd != null)
                expressAd.destroy();
            expressAd = null;
        } catch (Exception er) {

        }
    }

    public interface ResultListener {
        void onFinished(boolean success);
    }

    /**
     * May be null, in which case results are only logged.
     */
    private ResultListener listener = null;

    public void setListener(ResultListener listener) {
        this.listener = listener;
    }

    public void load(Activity activity, String codeId, int width, int height) {
        try {
            Logger.log("InsCode:" + codeId);
            // A null or empty id reports false at once, without touching the SDK.
            if (codeId == null || codeId.equals("")) {
                if (listener != null)
                    listener.onFinished(false);
                return;
            }
            TTAdManager adManager = AdSdkManager.getInstance().getManagerSafe();
            // Null when the SDK could not be initialised, for example before AdSdkManager.initWith
            // has been given a Context.
            if (adManager == null) {
                if (listener != null)
                    listener.onFinished(false);
                return;
            }
            this.activity = activity;
            this.codeId = codeId;
            this.expressWidth = width;
            this.expressHeight = height;
            // A Glide setup failure is ignored, so it cannot stop the ad request.
            try {
                this.requestManager = com.bumptech.glide.Glide.with(activity);
            } catch (Exception er) {

            }
            // The native loader is bound to this activity, and the ad is later shown on the same
            // activity.
            adNative = adManager.createAdNative(activity);
            adManager.requestPermissionIfNecessary(activity);
            loadAd();
        } catch (Exception er) {
            if (listener != null)
                listener.onFinished(false);
            Logger.log("Test>>" + er.getMessage());
        }
    }

    private void loadAd() {
        // The express size comes from the width and height passed to load, stored as floats.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setExpressViewAcceptedSize(expressWidth, expressHeight)
                .setSupportDeepLink(true)
                .setOrientation(2)
                .build();

        adNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int i, String s) {
                if (listener != null)
                    listener.onFinished(false);
                Logger.log("Test>>加载错误: " + i + ", " + s);
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                ad.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                    // Kept per loaded ad, so completion and close together report true once; for
                    // example, completion followed by close gives a single onFinished(true).
                    private boolean reported = false;
                    @Override
                    public void onAdShow() {
                        Logger.log("showAd");
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        Logger.log("onAdVideoBarClick");
                    }

                    @Override
                    public void onAdClose() {
                        Logger.log("onAdClose");
                        if (listener != null && !reported) {
                            reported = true;
                            listener.onFinished(true);
                        }
                    }

                    @Override
                    public void onVideoComplete() {
                        Logger.log("onVideoComplete");
                        if (listener != null && !reported) {
                            reported = true;
                            listener.onFinished(true);
                        }
                    }

                    @Override
                    public void onSkippedVideo() {
                        Logger.log("onSkippedVideo");
                    }
                });
            }

            @Override
            public void onFullScreenVideoCached() {
            }

            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ttFullScreenVideoAd) {
                Logger.log(">>>onFullScreenVideoCached>>>>>>>");
                // Shows the ad as soon as it is cached, on the activity stored by load.
                ttFullScreenVideoAd.showFullScreenVideoAd(activity);
            }


        });
    }
}
