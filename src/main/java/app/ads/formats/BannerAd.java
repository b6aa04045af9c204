/*
 * Shows a single express banner in a container the caller supplies. show() records the container,
 * code id and size, then asks the SDK for one banner; when it renders, the rendered view replaces
 * the container's children and the container is made visible. A dislike choice clears and hides
 * the container and stamps lastCloseTime, while destroy() clears, hides and requests a fresh
 * banner. State shared across callbacks lives in fields: the current expressAd (destroyed before
 * each replacement), the last rendered adView (reused by resume()), and hasView, which isReady()
 * reports. show() must run first, since loadAd() depends on the adNative and codeId it sets.
 */
package app.ads.formats;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.RequestManager;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.DislikeInfo;
import com.bytedance.sdk.openadsdk.FilterWord;
import com.bytedance.sdk.openadsdk.PersonalizationPrompt;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import java.util.List;

import sdk.core.SdkManager;
import app.ads.callback.AdController;
import app.util.Logger;

public class BannerAd implements AdController {

    private RequestManager requestManager;
    private long loadTime = 0;
    private Activity activity;
    private TTAdNative adNative;
    /**
     * Default express size handed to AdSlot; show() overwrites both with its w and h arguments
     * before any load.
     */
    private float expressWidth = 600;
    private float expressHeight = 60;
    private TTNativeExpressAd expressAd;
    private String codeId = "";
    private ViewGroup container;
    /**
     * Last view passed to showView; kept so resume() can re-add it after the container's children
     * are removed.
     */
    private View adView;
    private boolean downloading = false;
    /**
     * Set by onDislikeDismiss to the dismissal time; show() resets it to 0, and getLoadTime()
     * returns it.
     */
    private long lastCloseTime;
    private boolean canShow = true;
    /**
     * True only when showView actually added a view; isReady() returns it.
     */
    private boolean hasView;

    public BannerAd() {
        container = null;
        adView = null;
    }

    /**
     * A null argument re-adds the previously stored adView, which is how resume() restores the
     * banner; container must already be non-null. If there is neither a new view nor a stored one,
     * the container is still made visible but hasView becomes false.
     */
    private void showView(View add) {
        if (add != null) {
            adView = add;
        }
        if (container.getVisibility() != View.VISIBLE) {
            container.setVisibility(View.VISIBLE);
        }

        if (adView != null) {
            container.addView(adView);
            hasView = true;
        } else {
            hasView = false;
        }
    }

    /**
     * Wires the render, dislike and download listeners before loadAd calls render(), so
     * onRenderSuccess is in place when the SDK reports the rendered view.
     */
    private void bindAdListeners(TTNativeExpressAd ad) {
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {

            }

            @Override
            public void onAdShow(View view, int type) {
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                Logger.log("BlsErr:" + code + "," + msg);
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                try {
                    // Clearing first keeps only one banner in the container when a reload renders
                    // a new view.
                    removeViews();
                    showView(view);

                    Logger.log("Test>>Banner 渲染成功>>>");
                } catch (Exception e) {

                }
            }
        });
        // Passing false selects the SDK's own dislike dialog bound to the activity rather than the
        // custom DislikeDialog.
        setDislikeCallback(ad, false);
        // Download progress applies only to ads whose interaction is an app download; other ads
        // get no download listener.
        if (ad.getInteractionType() != TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
            return;
        }
        ad.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {
            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                if (downloading == false) {
                    downloading = true;
                }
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
    }

    /**
     * With custom set, the dialog is built from the ad's filter words, and nothing is attached if
     * the ad supplies none; otherwise the SDK's dislike UI is used. Both paths end in
     * onDislikeDismiss when the user picks a reason.
     */
    private void setDislikeCallback(TTNativeExpressAd ad, boolean custom) {
        if (custom) {
            DislikeInfo dislikeInfo = ad.getDislikeInfo();
            if (dislikeInfo == null || dislikeInfo.getFilterWords() == null || dislikeInfo.getFilterWords().isEmpty()) {
                return;
            }
            final DislikeDialog dislikeDialog = new DislikeDialog(activity, dislikeInfo);
            dislikeDialog.setFilterWordCallback(new DislikeDialog.FilterWordCallback() {
                @Override
                public void onFilterWordSelected(FilterWord filterWord) {
                    Logger.log("点击 " + filterWord.getName());
                    onDislikeDismiss();
                }
            });
            dislikeDialog.setPromptCallback(new DislikeDialog.PromptCallback() {
                @Override
                public void onPromptSelected(PersonalizationPrompt personalizationPrompt) {

                }
            });
            ad.setDislikeDialog(dislikeDialog);
            return;
        }
        ad.setDislikeCallback(activity, new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onSelected(int position, String value, boolean enforce) {
                Logger.log("点击 " + value);
                //用户选择不喜欢原因后，移除广告展示
                onDislikeDismiss();
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onShow() {

            }
        });
    }

    /**
     * Requests one banner for codeId at the express size from show(); the response arrives
     * asynchronously, and the view appears only after render() succeeds.
     */
    private void loadAd() {
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(expressWidth, expressHeight)
                .setImageAcceptedSize(640, 320)
                .build();

        adNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                Logger.log("BlsError:" + code + ";" + message);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                if (ads == null || ads.size() == 0) {
                    return;
                }
                // The previous ad is destroyed before the new one is kept, so the expressAd field
                // never holds more than one live ad.
                if (expressAd != null) {
                    expressAd.destroy();
                    expressAd = null;
                }
                // Only the first ad is used, matching setAdCount(1).
                expressAd = ads.get(0);

                if (expressAd == null) {
                    return;
                }
                bindAdListeners(expressAd);
                expressAd.render();
            }
        });
    }


    /**
     * Swallows the exception thrown when container is null, as it is after pause().
     */
    private void removeViews() {
        try {
            container.removeAllViews();
        } catch (Exception e) {
        }
    }

    /**
     * Clears and hides the container, then immediately requests a new banner; when that banner
     * renders, onRenderSuccess makes the container visible again. Exceptions, such as one from a
     * null adNative when show() never ran, are swallowed.
     */
    @Override
    public void destroy() {
        try {
            removeViews();
            if (container != null) {
                container.setVisibility(View.GONE);
            }
            loadAd();
        } catch (Exception e) {

        }
    }

    @Override
    public boolean isReady() {
        return hasView;
    }

    /**
     * Drops the container and destroys the current ad; adView is kept, and loadTime is reset to 0.
     */
    @Override
    public void pause() {
        try {
            container = null;
            if (expressAd != null) {
                expressAd.destroy();
            }

            expressAd = null;
        } catch (Exception e) {

        }

        loadTime = 0;
    }

    /**
     * Returns early when no container is held, which is the case after pause() until show()
     * supplies one. Otherwise it re-adds the stored adView, or hides the container if no banner
     * has rendered yet.
     */
    @Override
    public void resume() {
        if (container == null) {
            return;
        }
        if (adView != null) {
            removeViews();
            showView(null);
            Logger.log("Test>>ReShowView." + container);

        } else {
            container.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean isExpired() {
        return canShow;
    }

    /**
     * Returns the last dislike-dismissal time rather than loadTime; getLoadTime2() returns
     * loadTime.
     */
    @Override
    public long getLoadTime() {
        return lastCloseTime;
    }

    /**
     * The checks run in order. A null container or ads disabled in SdkManager return before any
     * field other than container changes. An empty or null ac returns after the activity, code id
     * and size are stored but before loading. For example, show(a, c, "", 320, 50) leaves
     * expressWidth at 320 and expressHeight at 50 with no request made.
     */
    @Override
    public void show(Activity activity, ViewGroup container, String ac, int w, int h) {

        this.container = container;
        if (this.container == null) {
            Logger.log("Bls无容器");
            return;
        }

        if (!SdkManager.getInstance().isAdEnabled()) {
            Logger.log("Bls No Ad");
            return;
        }

        //初始化基础数据
        codeId = ac;

        expressHeight = h;
        expressWidth = w;
        this.activity = activity;
        Logger.log("Test>>Create>>,," + codeId + "," + expressWidth + "," + expressHeight);

        if (codeId == null || codeId.equals("")) {
            return;
        }

        try {
            // Reset before loading so isReady() stays false until the new banner renders.
            hasView = false;
            canShow = true;
            lastCloseTime = 0;
            TTAdManager manager = AdSdkManager.getInstance().getManagerSafe();
            if (manager == null) {
                return;
            }
            // Stamped before the request; getLoadTime2() reports it and pause() zeroes it.
            loadTime = System.currentTimeMillis();
            requestManager = com.bumptech.glide.Glide.with(this.activity);
            adNative = manager.createAdNative(this.activity);
            manager.requestPermissionIfNecessary(this.activity);
            loadAd();
        } catch (Exception e) {
            Logger.log("Test>>BannerError:" + e.getMessage());
        }
    }

    /**
     * Called from both dislike paths and requires a non-null container: removeViews swallows a
     * null container, but setVisibility here does not.
     */
    public void onDislikeDismiss() {

        removeViews();
        container.setVisibility(View.GONE);
        canShow = true;
        lastCloseTime = System.currentTimeMillis();
    }

    public long getLoadTime2() {
        return loadTime;
    }

}
