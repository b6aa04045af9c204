/*
 * Loads a splash ad into a caller's container and reports each outcome as an integer code through
 * CodeCallback. The codes are 1 for no SDK manager even after initializing, 2 for a load error, 3
 * for a timeout, 4 for a null ad, 5 for a missing view or a finishing activity, 6 for a skip and 7
 * for the countdown ending. load() validates its arguments, obtains or initializes the SDK
 * manager, creates the native loader and calls loadSplash(), which requests the ad with the
 * kp_code id and TIMEOUT_MS. The SDK callbacks later read the fields that load() sets.
 */
package app.ads.formats;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.MainThread;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTSplashAd;

import sdk.core.SdkManager;
import app.ads.callback.CodeCallback;
import app.ads.callback.ViewLoader;
import app.util.Logger;

public class SplashAd implements ViewLoader {
    private ViewGroup container;
    private CodeCallback callback;
    private Activity activity;

    private TTAdNative adNative;

    /**
     * Fetch timeout handed to loadSplashAd; onTimeout reports code 3.
     */
    private static final int TIMEOUT_MS = 5000;

    private void loadSplash() {
        String codeId = SdkManager.getInstance().getString("kp_code");

        Logger.log("准备加载KP="+codeId);
        // Requests a 1080x1920 image size for the splash creative.
        AdSlot adSlot = new AdSlot.Builder().setCodeId(codeId).setImageAcceptedSize(1080, 1920 ).build();

        adNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
            @MainThread
            @Override
            public void onError(int code, String message) {
                Logger.log("加载广告失败:" + message);
                callback.onResult(2);
            }

            @MainThread
            @Override
            public void onTimeout() {
                callback.onResult(3);
            }

            @MainThread
            @Override
            public void onSplashAdLoad(TTSplashAd ad) {
                if (ad == null) {
                    callback.onResult(4);
                    return;
                }
                //获取SplashView
                View view = ad.getSplashView();
                // The view is attached only while the activity is still alive; otherwise code 5 is
                // reported, yet the interaction listener below is still set on the ad.
                if (view != null && container != null && !activity.isFinishing()) {
                    // Clearing first leaves the splash view as the container's only child.
                    container.removeAllViews();
                    //把SplashView 添加到ViewGroup中
                    container.addView(view);
                } else {
                    callback.onResult(5);
                }
                //设置SplashView的交互监听器
                ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                    }

                    @Override
                    public void onAdSkip() {
                        callback.onResult(6);
                    }

                    @Override
                    public void onAdTimeOver() {
                        callback.onResult(7);
                    }
                });
                if (ad.getInteractionType() == TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
                    ad.setDownloadListener(new TTAppDownloadListener() {
                        boolean downloading = false;

                        @Override
                        public void onIdle() {
                        }

                        @Override
                        public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                            if (!downloading) {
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
            }
        }, TIMEOUT_MS);
    }

    @Override
    public void load(Activity context, ViewGroup container, CodeCallback callback) throws Exception {
        try {
            this.activity = context;
            this.container = container;
            this.callback = callback;
            // The fields are assigned before this check, so a failed call still leaves them set;
            // the thrown Exception reaches the caller through the rethrow below.
            if (context == null || callback == null || container == null) {
                throw new Exception("NULL");
            }
            TTAdManager manager = AdSdkManager.getInstance().getManagerSafe();
            // A missing manager triggers one initialization with the activity and a second lookup
            // before giving up with code 1.
            if (manager == null) {
                AdSdkManager.getInstance().initWith(activity);
                manager = AdSdkManager.getInstance().getManagerSafe();
            }
            if (manager == null) {
                callback.onResult(1);
                return;
            }
            //创建TTAdNative对象,用于调用广告请求接口
            adNative = manager.createAdNative(activity);

            loadSplash();

        } catch (Exception e) {

            // Rethrown unchanged, so callers see the same exception they would without the try.
            throw e;
        }
    }

}
