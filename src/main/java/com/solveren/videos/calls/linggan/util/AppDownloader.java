package com.solveren.videos.calls.linggan.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.velrario.app.linggan.data.FileDownloader;
import com.solveren.videos.calls.R;
import com.solveren.videos.calls.config.RingManager;

import java.io.File;
import java.net.MalformedURLException;

public class AppDownloader {

    private static FileDownloader downloader;
    private static String appUrl;
    private static String appName;
    private static String apkPath;

    public static void openOrDownload(final Activity activity, final String pkg, final String cis, final String url) {
        if (AppUtils.isPackageInstalled(pkg, activity)) {
            try {
                final Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setComponent(new ComponentName(pkg, cis));
                intent.setData(Uri.parse("package:" + activity.getPackageName()));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                activity.startActivity(intent);
            }catch (ActivityNotFoundException e){

            }
        } else {
            boolean network = new NetworkUtils().isConnected(activity);
            if (!network) {
                ToastUtils.showShortToast(activity, activity.getResources().getString(R.string.toast_no_net));
                return;
            }
            new Thread(new Runnable() {
                @Override
                public void run() {
                    synchronized(this) {
                        final FileDownloader fileDownloader = new FileDownloader(RingManager.adSavePath + RingManager.getFileName(url), url);
                        downloader = fileDownloader;
                        final String path = RingManager.adSavePath + RingManager.getFileName(url);
                        apkPath = path;
                        File mFile = new File(path);
                        fileDownloader.setDownloadListener(new FileDownloader.DownloadListener() {
                            @Override
                            public void onFinish() {
                                activity.runOnUiThread(new Runnable() {
                                    public void run() {
                                        LingganUtil.installApk(path, activity);
                                    }
                                });
                            }

                            @Override
                            public void onStart() {
                                activity.runOnUiThread(new Runnable() {
                                    public void run() {
                                        ToastUtils.showShortToast(activity, "开始下载app！");
                                    }
                                });
                            }

                            @Override
                            public void onFail() {
                            }

                            @Override
                            public void onProgress(long i) {
                            }
                        });
                        try {
                            if (mFile.exists()) {
                                activity.runOnUiThread(new Runnable() {
                                    public void run() {
                                        LingganUtil.installApk(path, activity);
                                    }
                                });
                            } else {
                                boolean network = new NetworkUtils().isConnected(activity);
                                if (network) {
                                    fileDownloader.start();
                                }
                            }
                        } catch (MalformedURLException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }).start();
        }
    }

}
