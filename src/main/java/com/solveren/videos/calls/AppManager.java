/*
 * A single shared instance holds the app-wide state: the Application context, the image display
 * options, the notification manager and the progress of one file upload. MyApplication must call
 * setApplication before init, because init and every notification method read appContext. init
 * sets up logging and the ring managers in every process, but builds the image options and the
 * image loader only in the main process. Upload progress flows through MainHandler. MSG_PROGRESS
 * posts the progress notification and starts progressUpdater, which reposts itself until the
 * upload ends. MSG_FINISH cancels that notification, records the finished video and shows the
 * finished notification.
 */
package com.solveren.videos.calls;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import app.util.Logger;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import com.velrario.app.linggan.model.VideoInfo;
import com.solveren.videos.calls.config.RingManager;
import com.solveren.videos.calls.history.FileUploader;
import com.solveren.videos.calls.linggan.util.LingganUtil;
import com.solveren.videos.calls.linggan.util.LogUtils;

import java.lang.ref.WeakReference;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;

public class AppManager {

    /**
     * Message codes that MainHandler.handleMessage switches on; MSG_FINISH is public so code
     * outside this class can send the finish message with a VideoInfo as msg.obj.
     */
    private static final int MSG_PROGRESS = 0;
    public static final int MSG_FINISH = 1;
    private static final int MSG_UPLOAD_DONE = 1;
    private static AppManager INSTANCE = new AppManager();
    public DisplayImageOptions imageOptions, roundedImageOptions, plainImageOptions;
    public FileUploader uploadTask;
    /**
     * Current and maximum values for the notification's progress bar; progressUpdater casts both
     * to int, so 300 of 1000 bytes draws the bar at 30%.
     */
    private long uploadedBytes;
    private long totalBytes;
    /**
     * Defaults to 2 until setThreadCount changes it.
     */
    private int threadCount = 2;
    private Application appContext;
    private Notification progressNotification;
    /**
     * Progress and finish notices use different ids, so cancelling the progress notice never
     * removes a finish notice. The paused and finished notices share finishNotificationId, so each
     * replaces the other.
     */
    private int progressNotificationId = 9999000;
    private NotificationManager notificationManager;
    private int finishNotificationId = 9999001;
    /**
     * progressUpdater keeps rescheduling itself only while this is true; clearing it ends the loop
     * on the next tick and cancels the progress notice.
     */
    public boolean keepProgressNotice = false;
    /**
     * Runs both the MainHandler messages and the progressUpdater loop, so cancelProgressUpdates
     * can stop all of them with one call.
     */
    protected MainHandler handler = new MainHandler(appContext);
    /**
     * Set only by loadProcessName; the is*Process checks dereference it, so they may run only
     * after loadProcessName has returned true.
     */
    private String processName;
    /**
     * Returns without rescheduling when there is no upload task. It reposts itself every 600 ms
     * only while keepProgressNotice is set, no result exists yet and uploadedBytes is below
     * totalBytes. Every other path cancels the progress notification.
     */
    private Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            if (uploadTask == null) {
                return;
            }
            if (!uploadTask.hasUploadResult()) {
                // This only updates the bar inside the notification's content view; the branches
                // below decide whether to run again in 600 ms.
                progressNotification.contentView.setProgressBar(R.id.pb, (int) uploadedBytes, (int) totalBytes, false);
                if (keepProgressNotice) {
                    if (uploadedBytes < totalBytes) {
                        handler.postDelayed(progressUpdater, 600);
                    } else {
                        notificationManager.cancel(progressNotificationId);
                    }
                } else {
                    notificationManager.cancel(progressNotificationId);
                }
            } else {
                notificationManager.cancel(progressNotificationId);
            }
        }
    };
    public boolean autoStart = true;
    /**
     * Optional callback that the finished-upload path notifies; it stays null until
     * setFinishListener is called.
     */
    private MyApplication.FinishListener finishListener = null;

    /**
     * Needs appContext already set. notificationManager is fetched here, so the notification
     * methods fail if they are called before init.
     */
    public void init() {
        LogUtils.initLogger();
        notificationManager = (NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE);
        // Paths are set up before the saved topic data is read on the next line.
        RingManager.initPaths(appContext);
        RingManager.topicData = RingManager.readTopicData(); // the saved copy until the start's server load
        com.velrario.app.linggan.ringmanager.RingManager.init(appContext);
        // The && order matters: loadProcessName fills processName first, and a null name skips
        // isMainProcess, which would otherwise dereference null. Secondary processes never build
        // image options or the image loader.
        if (loadProcessName() && isMainProcess()) {
            initOptions();
        }
    }

    public Application getApplication() {
        return appContext;
    }

    public void setApplication(Application applicationContext) {
        appContext = applicationContext;
    }

    public int getThreadCount() {
        return threadCount;
    }

    public void setThreadCount(int threadCount) {
        this.threadCount = threadCount;
    }

    /**
     * True only when some running process has this pid and is named exactly like the package,
     * meaning the code is running in the main process rather than in a ':'-suffixed one.
     */
    private boolean isAppProcessRunning() {
        ActivityManager am = (ActivityManager) appContext.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> procInfos = am.getRunningAppProcesses();
        String mainProcessName = appContext.getPackageName();
        int myPid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : procInfos) {
            if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                return true;
            }
        }
        return false;
    }

    // Marks the hidden API warning as already shown on Android P and later.
    private void disableHiddenApiCheck() {

        // Returns at once below API level 28.
        if (Build.VERSION.SDK_INT < 28) {
            return;
        }

        // The two reflection steps sit in separate try blocks, so a failure in the first only
        // prints a stack trace and the second still runs.
        try {
            Class clazz = Class.forName("android.content.pm.PackageParser$Package");
            Constructor constructor = clazz.getDeclaredConstructor(String.class);
            constructor.setAccessible(true);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {

            Class cls = Class.forName("android.app.ActivityThread");
            Method declaredMethod = cls.getDeclaredMethod("currentActivityThread");
            declaredMethod.setAccessible(true);
            // currentActivityThread is static, so it is invoked with a null receiver; the flag is
            // then set on the instance it returns.
            Object activityThread = declaredMethod.invoke(null);
            Field mHiddenApiWarningShown = cls.getDeclaredField("mHiddenApiWarningShown");
            mHiddenApiWarningShown.setAccessible(true);
            mHiddenApiWarningShown.setBoolean(activityThread, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static AppManager getInstance() {
        return INSTANCE;
    }

    /**
     * Every set shows load_gray while loading, for an empty uri and on failure, and decodes as
     * RGB_565 with in-sample scaling. imageOptions draws square images, roundedImageOptions draws
     * 10 px rounded corners, and both cache in memory and on disk. plainImageOptions draws circles
     * and caches nowhere, so each display reloads the source.
     */
    private void initOptions() {
        imageOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.load_gray).showImageForEmptyUri(R.drawable.load_gray)
                .showImageOnFail(R.drawable.load_gray).cacheInMemory(true).bitmapConfig(Bitmap.Config.RGB_565)
                .cacheOnDisk(true).imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .considerExifParams(true).build();
        roundedImageOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.load_gray).showImageForEmptyUri(R.drawable.load_gray).displayer(new RoundedBitmapDisplayer(10))
                .showImageOnFail(R.drawable.load_gray).cacheInMemory(true).bitmapConfig(Bitmap.Config.RGB_565)
                .cacheOnDisk(true).imageScaleType(ImageScaleType.IN_SAMPLE_INT).considerExifParams(true).build();

        plainImageOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.load_gray).showImageForEmptyUri(R.drawable.load_gray).displayer(new CircleBitmapDisplayer())
                .showImageOnFail(R.drawable.load_gray).cacheInMemory(false).bitmapConfig(Bitmap.Config.RGB_565)
                .cacheOnDisk(false).imageScaleType(ImageScaleType.IN_SAMPLE_INT).considerExifParams(true).build();

        // Must follow the option builders, because initImageLoader passes roundedImageOptions as
        // the loader's default; called any earlier, the default would still be null.
        initImageLoader(appContext);
        disableHiddenApiCheck();
    }

    /**
     * Configures the global ImageLoader with 10 loading threads, MD5-hashed disk file names, at
     * most 10 * 1000 = 10,000 disk files and one size per image in memory. The limited memory
     * cache holds 10 * 1024 * 1024 = 10,485,760 bytes.
     */
    public void initImageLoader(Context context) {
        ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(context);
        config.denyCacheImageMultipleSizesInMemory();
        config.diskCacheFileNameGenerator(new Md5FileNameGenerator());
        config.threadPoolSize(10);
        config.memoryCache(new WeakMemoryCache());
        config.memoryCache(new UsingFreqLimitedMemoryCache(10 * 1024 * 1024));
        config.diskCacheFileCount(10 * 1000);
        config.defaultDisplayImageOptions(roundedImageOptions);
        ImageLoader.getInstance().init(config.build());
    }

    private boolean isMainProcess() {
        return processName.equals(appContext.getPackageName());
    }

    private boolean isDaemonProcess() {
        return processName.equals(":daemon_service");
    }

    private boolean isPhoneProcess() {
        // Matches the package name followed by ":phone_service".
        return processName.equals(appContext.getPackageName() + ":phone_service");
    }

    private boolean loadProcessName() {
        processName = LingganUtil.getProcessName(appContext, android.os.Process.myPid());
        return processName != null;
    }

    private boolean isPushProcess() {

        return processName.equals(appContext.getPackageName() + ":pushservice");
    }

    /**
     * Returns true only when RingManager.isFirstLaunch is set. Every other path returns false,
     * including the NameNotFoundException path, whatever the SHOW_GUIDE metadata holds.
     */
    public static boolean shouldShowGuide() {
        try {
            if (RingManager.isFirstLaunch) {
                return true;
            }
            boolean shouldShowSetKeyguard = getInstance().appContext.getPackageManager().getApplicationInfo(
                    getInstance().appContext.getPackageName(), PackageManager.GET_META_DATA)
                    .metaData.getBoolean("SHOW_GUIDE");
            String packageName = getInstance().appContext.getPackageName();
            String versionName = getInstance().appContext.getPackageManager().getPackageInfo(packageName, 0).versionName;
            return false;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return false;
    }

    public void onUploadStart(String filePath) {

    }

    public void onUploadEvent(String filePath, HashMap<String, String> params) {

    }

    public void reportVideoName(String videoId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("视频名称", videoId);

    }

    /**
     * Posting under the same id again replaces the visible notice instead of adding another.
     */
    public void showProgressNotification() {
        notificationManager.notify(progressNotificationId, progressNotification);
    }

    /**
     * Cancels the progress notice first, so only the paused notice stays visible. On API 26+ the
     * channel must exist before a notice can be posted to it, and re-creating an existing channel
     * with the same values does nothing. Tapping the notice opens the app's launch activity, and
     * auto-cancel removes the notice.
     */
    protected void showUploadPausedNotification(String content) {
        notificationManager.cancel(progressNotificationId);
        NotificationManager mManager = (NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationChannel channel = new NotificationChannel("upload_pause_id",
                    "upload_pause", NotificationManager.IMPORTANCE_DEFAULT);
            mManager.createNotificationChannel(channel);
        }
        NotificationCompat.Builder nb = new NotificationCompat.Builder(appContext, "upload_pause_id").setSmallIcon(R.drawable.icon_new)
                .setContentTitle(appContext.getResources().getText(R.string.upload_pause)).setContentText(content);
        Intent intent = appContext.getPackageManager().getLaunchIntentForPackage(appContext.getPackageName());
        PendingIntent pendInt = PendingIntent.getActivity(appContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        nb.setContentIntent(pendInt);
        nb.setAutoCancel(true);
        mManager.notify(finishNotificationId, nb.build());
    }

    /**
     * Adds the video to RingManager's DIY list and calls the listener before any UI appears. It
     * then shows a toast and a notice that uses default 1, the sound flag in Notification's
     * defaults. Its caller runs it on the handler's thread, which the toast needs.
     */
    protected void showUploadFinishedNotification(VideoInfo videoInfo) {
        Logger.log("showfinish=" + videoInfo.toString());
        RingManager.addDiy(videoInfo);
        if (finishListener != null) {
            finishListener.onFinish();
        }
        Toast.makeText(appContext, "保存成功", Toast.LENGTH_SHORT).show();

        NotificationManager mManager = (NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationChannel channel = new NotificationChannel("upload_finish_id",
                    "upload_finish", NotificationManager.IMPORTANCE_DEFAULT);
            mManager.createNotificationChannel(channel);
        }
        NotificationCompat.Builder nb = new NotificationCompat.Builder(appContext, "upload_finish_id").setSmallIcon(R.drawable.icon_new)
                .setContentTitle("保存成功");
        Intent intent = appContext.getPackageManager().getLaunchIntentForPackage(appContext.getPackageName());
        PendingIntent pendInt = PendingIntent.getActivity(appContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        nb.setContentIntent(pendInt);
        nb.setAutoCancel(true);
        nb.setDefaults(1);
        Notification notification = nb.build();
        mManager.notify(finishNotificationId, notification);
    }

    /**
     * A static nested class, so it holds no reference to an outer instance; it reaches shared
     * state through INSTANCE instead.
     */
    static class MainHandler extends Handler {

        /**
         * Holds the Application weakly, so this handler does not keep it reachable by itself.
         */
        WeakReference<Application> appRef = null;


        public MainHandler(Application app) {
            super();

            appRef = new WeakReference<Application>(app);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_PROGRESS:
                    INSTANCE.showProgressNotification();
                    // Starts the self-rescheduling progress loop right after the first notice is
                    // posted.
                    INSTANCE.handler.post(INSTANCE.progressUpdater);
                    break;
                case MSG_FINISH:
                    // msg.obj must be a VideoInfo, or the cast on the next line throws. The
                    // progress notice is cancelled before the finished one appears, and
                    // currentPath is cleared last.
                    INSTANCE.notificationManager.cancel(INSTANCE.progressNotificationId);
                    INSTANCE.showUploadFinishedNotification((VideoInfo) msg.obj);
                    RingManager.currentPath = null;
                    break;
            }
        }
    }

    /**
     * Replaces any earlier listener; passing null turns the callback off.
     */
    public void setFinishListener(MyApplication.FinishListener listener) {
        finishListener = listener;
    }

    /**
     * A null token removes every pending runnable and message on the handler, which stops the
     * progressUpdater loop and drops any queued progress or finish message.
     */
    public void cancelProgressUpdates() {
        handler.removeCallbacksAndMessages(null);
    }
}
