/*
 * Shows an update dialog filled from RingManager.softVersionResult and starts either a download or
 * an install. init must run before show or startDownload, because it stores the activity and the
 * StateListener they use. In optional mode the update button downloads on Wi-Fi and reports
 * through onNewVersion once the file exists; without Wi-Fi it calls onNoWifi. In immediate mode it
 * installs from downloadPath. Cancel finishes the activity when forceFlag is 1.
 */
package com.solveren.videos.calls.linggan.view;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrario.app.linggan.data.FileDownloader;
import com.solveren.videos.calls.AppManager;
import com.solveren.videos.calls.R;
import com.solveren.videos.calls.config.RingManager;
import com.solveren.videos.calls.linggan.base.StateListener;
import com.solveren.videos.calls.linggan.util.LingganUtil;
import com.solveren.videos.calls.linggan.util.NetworkUtils;
import com.solveren.videos.calls.tracking.EventLogger;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.net.MalformedURLException;

public class UpdateDialogView implements View.OnClickListener{

    /**
     * Mode values checked in show and onClick; any other value leaves the tip and button text
     * unchanged.
     */
    public static int MODE_IMMEDIATE = 1;
    public static int MODE_OPTIONAL = 2;

    private View windowView;
    private Activity activity;
    private View titleTip;
    String versionName = "";
    /**
     * The immediate-mode install reads this field, so it holds a path only if startDownload ran
     * earlier on this instance.
     */
    protected String downloadPath;
    // 更新类型
    private int updateMode;

    private StateListener callback;

    /**
     * Takes the text after the last '/' as the file name: a URL ending in "/files/app.apk" saves
     * to RingManager.downloadSavePath + "app.apk".
     */
    public void startDownload(){
        new Thread(new Runnable() {
            @Override
            public void run() {
                String downloadUrl = RingManager.softVersionResult.getVersionInfo().getDownloadUrl();
                String fileName = downloadUrl.substring(downloadUrl.lastIndexOf("/") + 1, downloadUrl.length());

                final FileDownloader downloader = new FileDownloader(RingManager.downloadSavePath + fileName,
                        downloadUrl);

                // Set before the download finishes, so it may point to a file that is still
                // incomplete.
                downloadPath = RingManager.downloadSavePath + fileName;
                try {
                    // If the file already exists, onNewVersion is called at once on this worker
                    // thread, not the main thread.
                    if (downloader.isDownloaded()) {
                        callback.onNewVersion();
                    } else {
                        downloader.setDownloadListener(new FileDownloader.DownloadListener() {
                            @Override
                            public void onFinish() {
                                callback.onNewVersion();
                            }

                            @Override
                            public void onFail() {

                            }

                            @Override
                            public void onProgress(long progress) {

                            }

                            @Override
                            public void onStart() {

                            }
                        });
                        downloader.start();
                    }
                } catch (MalformedURLException e) {
                    // If the downloader rejects the URL, no callback fires and the dialog gives no
                    // feedback.
                    e.printStackTrace();
                }
            }
        }).start();

    }

    /**
     * 初始化
     * @param activity
     * @param stateListener
     */
    public void init(Activity activity, StateListener stateListener){
        this.activity = activity;
        this.callback = stateListener;
        windowView = activity.findViewById(R.id.update_window);
        ImageView updateBg = activity.findViewById(R.id.update_bg);
        ImageLoader.getInstance().displayImage("drawable://" + R.drawable.update_bg, updateBg, AppManager.getInstance().imageOptions);
    }

    /**
     * 显示对话框
     * @param mode
     */
    public void show(int mode){
        this.updateMode = mode;
        windowView.setVisibility(View.VISIBLE);
        // The backdrop gets this listener but has no case in onClick, so taps on it are simply
        // absorbed.
        windowView.setOnClickListener(this);
        activity.findViewById(R.id.update_cancel).setOnClickListener(this);
        TextView titleView = activity.findViewById(R.id.update_title);
        if (RingManager.softVersionResult.getVersionInfo() != null) {
            // If version info is missing, the previous versionName (initially "") stays in the
            // title.
            versionName = RingManager.softVersionResult.getVersionInfo().getVersionName();
        }
        titleView.setText(activity.getResources().getString(R.string.update_title) + versionName);
        titleTip = activity.findViewById(R.id.update_title_tip);
        TextView infoView = activity.findViewById(R.id.update_info);
        String info = RingManager.softVersionResult.getVersionInfo() != null ? RingManager.softVersionResult.getVersionInfo().getUpdateContent() : "";
        infoView.setText(info);
        activity.findViewById(R.id.update_btn).setOnClickListener(this);

        TextView updateText = activity.findViewById(R.id.update_text);
        if(mode==MODE_IMMEDIATE){
            titleTip.setVisibility(View.VISIBLE);
            updateText.setText(activity.getResources().getString(R.string.common_update_immediately));

        }
        if(mode==MODE_OPTIONAL){
            titleTip.setVisibility(View.INVISIBLE);
            updateText.setText(activity.getResources().getString(R.string.common_update));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.update_btn:
                // The dialog closes whether the download starts or onNoWifi is reported.
                if(updateMode==MODE_OPTIONAL){
                    boolean wifi = new NetworkUtils().isWifi(AppManager.getInstance().getApplication());
                    if (wifi) {
                        startDownload();
                    }else {
                        callback.onNoWifi();
                    }
                    windowView.setVisibility(View.GONE);
                }
                // In immediate mode the dialog stays visible after the install is started.
                if(updateMode==MODE_IMMEDIATE){
                    LingganUtil.installApk(downloadPath, AppManager.getInstance().getApplication());
                }
                EventLogger.logVersionUpdateClick(versionName);
                break;
            case R.id.update_cancel:
                // A forced update (forceFlag 1) closes the host activity instead of just the
                // dialog.
                if (RingManager.softVersionResult.getVersionInfo() != null && RingManager.softVersionResult.getVersionInfo().getForceFlag() == 1){
                    activity.finish();
                } else{
                    windowView.setVisibility(View.GONE);
                }
                break;
        }
    }




}
