/*
 * Loads and shows a full-screen video ad, then reports the outcome by running a caller-supplied
 * AsyncTask with the result in args[0]. execute() only stores the activity, task and args and
 * resets state; cancel() performs the load, so execute() must be called first. Once the SDK caches
 * the video, showAd() plays it, and a background thread polls state until onAdClose sets it to 2,
 * then calls finish(true); a load error calls finish(false). getState() returns 0 after execute, 1
 * when loading was refused or failed, and 2 once the ad has closed.
 */
package app.ads.formats;

import android.app.Activity;
import android.os.AsyncTask;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;

import sdk.core.SdkManager;
import app.ads.callback.AsyncTaskRunner;
import app.util.Logger;

public class FullScreenVideoAd implements AsyncTaskRunner {
    private Activity activity;
    private Object [] args;
    /**
     * Declared volatile because onAdClose writes it from an SDK callback while the polling thread
     * started in showAd reads it.
     */
    private volatile int state;
    private TTFullScreenVideoAd videoAd;
    private AsyncTask task;
    private TTAdNative adNative;
    /**
     * Set only by the one-argument cache callback; showAd refuses to play until it is true.
     */
    private boolean videoCached=false;
    private boolean downloading=false;

    /**
     * Overwrites args[0] with the result and executes the task, then drops task, activity and args
     * so that a second call does nothing. With an empty or null args array the write throws, the
     * task is not run, and the exception is swallowed.
     */
    private void finish(boolean result){
        try{
            if(task!=null) {
                args[0]=result;
                task.execute(args);
            }
        }catch (Exception e){

        }
        try{
            task=null;
            activity=null;
            args=null;
        }catch (Exception e){

        }
    }
    @Override
    public void execute(Activity activity, AsyncTask task,Object... args) {
        this.state=0;
        this.activity=activity;
        this.task=task;
        this.args=args;
    }

    /**
     * Starts the load using what execute() stored. Disabled ads, an empty fvideo_code or a missing
     * SDK manager set state to 1 and return without calling finish, so the task is not executed in
     * those cases.
     */
    @Override
    public void cancel() {
        if(SdkManager.getInstance().isAdEnabled()==false){
            //广告无效
            state=1;
            return;
        }
        if(SdkManager.getInstance().getString("fvideo_code").equals("")){
            state=1;
            return;
        }

        TTAdManager ttAdManager = AdSdkManager.getInstance().getManagerSafe();
        if(ttAdManager==null){
            state=1;
            return;
        }
        ttAdManager.requestPermissionIfNecessary(activity);
        // Uses the application context for the native loader, while the permission request above
        // uses the activity itself.
        adNative = ttAdManager.createAdNative(activity.getApplicationContext());
        Logger.log("Use:"+SdkManager.getInstance().getString("fvideo_code"));
        // The orientation is read with getInt on the same fvideo_code key, with 2 passed as the
        // default.
        final AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(SdkManager.getInstance().getString("fvideo_code"))
                .setSupportDeepLink(true)
                .setOrientation(SdkManager.getInstance().getInt("fvideo_code",2))//需要设置方向参数
                .build();
        adNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                Logger.log("加载视频广告失败: " + code + ", " + message);

                state=1;
                finish(false);
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {

                //获取广告对象
                videoAd = ad;
                // Reset so that a fresh load cannot be shown before its own cache callback
                // arrives.
                videoCached=false;
                //设置广告状态监听
                videoAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        Logger.log("Callback --> FullVideoAd show");
                    }
                    @Override
                    public void onAdVideoBarClick() {
                        Logger.log("Callback --> FullVideoAd bar click");
                    }
                    @Override
                    public void onAdClose() {
                        Logger.log("Callback --> FullVideoAd 关闭");
                        // The polling thread in showAd waits for exactly this value before
                        // reporting success.
                        state=2;
                    }
                    @Override
                    public void onVideoComplete() {
                        Logger.log("Callback --> FullVideoAd complete");

                    }
                    @Override
                    public void onSkippedVideo() {
                        Logger.log("Callback --> FullVideoAd skipped");
                    }
                });
                //应用状态检测

                ad.setDownloadListener(new TTAppDownloadListener() {
                    @Override
                    public void onIdle() {
                        downloading=false;
                    }

                    @Override
                    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                        Logger.log("onDownloadActive==totalBytes=" + totalBytes + ",currBytes=" + currBytes + ",fileName=" + fileName + ",appName=" + appName);

                        if(downloading==false) {
                            downloading=true;

                        }

                    }

                    @Override
                    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                        Logger.log("onDownloadPaused===totalBytes=" + totalBytes + ",currBytes=" + currBytes + ",fileName=" + fileName + ",appName=" + appName);

                    }

                    @Override
                    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                        Logger.log("onDownloadFailed==totalBytes=" + totalBytes + ",currBytes=" + currBytes + ",fileName=" + fileName + ",appName=" + appName);
                    }

                    @Override
                    public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                        Logger.log("onDownloadFinished==totalBytes=" + totalBytes + ",fileName=" + fileName + ",appName=" + appName);
                    }

                    @Override
                    public void onInstalled(String fileName, String appName) {
                        Logger.log("onInstalled==,fileName=" + fileName + ",appName=" + appName);
                    }
                });
            }

            // The no-argument cache callback does nothing; only the overload below, which receives
            // the ad, triggers playback.
            @Override
            public void onFullScreenVideoCached() {

            }

            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ad) {
                videoAd = ad;
                videoCached=true;

                // Playback starts as soon as caching finishes, without a separate call from the
                // caller.
                showAd();

            }

        });
    }
    public int getState(){
        return state;
    }
    /**
     * Drops the reference without destroying the ad or changing state.
     */
    public void clearAd(){
        if(videoAd!=null) {
            videoAd = null;
        }
    }
    /**
     * Plays only a cached ad, then nulls videoAd so a repeated call cannot show it twice.
     * finish(true) runs on the new thread, not the caller's, once state reaches 2.
     */
    public void showAd(){
        if(videoAd!=null&&videoCached==true) {
            videoAd.showFullScreenVideoAd(activity, TTAdConstant.RitScenes.GAME_GIFT_BONUS, null);
            videoAd=null;

            // wait until the ad is closed, then report success
            new Thread(new Runnable(){
                @Override public void run() {
                    while (state!=2){
                        try{
                            // Sleeps 10 ms between checks of the volatile state.
                            Thread.sleep(10);
                        }catch (Exception e){

                        }
                    }
                    finish(true);
                }
            }).start();

        }

    }


}
