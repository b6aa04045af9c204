/*
 * Hands video records by reflection to an SDK class that lives in another installed package. The
 * two ring setters follow the same path. Each builds a context for that package with its code
 * included, then loads the SDK class and its VideoInfos entity from that package's class loader
 * and calls initRes. It then copies each field of the local VideoInfo into a new VideoInfos
 * through its setters and calls the SDK ring method. The wallpaper path instead requires the
 * target package to share this app's signature and passes only a local file path. Every method
 * catches its own failures and reports them as toasts rather than throwing.
 */
package com.solveren.videos.calls.linggan.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.widget.Toast;

import com.velrario.app.linggan.model.VideoInfo;

import java.lang.reflect.Method;

import app.util.Logger;

public class LingGanVideoSetter {

    /**
     * Always reports false, whatever the context.
     */
    public static boolean isSupported(Context context) {
        return false;
    }

    /**
     * 是否安装了靈感SDK
     *
     * @param context 上下文
     * @return true 安装了靈感SDK，false 未安装
     */
    public static boolean isLingGanSdkInstalled(Context context) {
        // True only when the settings package can be opened with code and its class loader
        // resolves the SDK class; any exception, such as a missing package or class, gives false.
        try {
            Context targetContext = context.createPackageContext("com.android.settings",
                    Context.CONTEXT_IGNORE_SECURITY | Context.CONTEXT_INCLUDE_CODE);
            targetContext.getClassLoader().loadClass("com.velrario.linggan.sdk.LingGanSDK");
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static void setDefaultRingVideo(Context context, VideoInfo video) {
        try {
            // CONTEXT_INCLUDE_CODE is what allows loading classes from that package, and
            // CONTEXT_IGNORE_SECURITY lifts the restrictions that would otherwise refuse to load
            // that code.
            Context remoteContext = context.createPackageContext("com.android.settings",
                    Context.CONTEXT_IGNORE_SECURITY | Context.CONTEXT_INCLUDE_CODE);
            Class<?> lgSdk = remoteContext.getClassLoader().loadClass("com.velrario.linggan.sdk.LingGanSDK");
            if (lgSdk != null) {
                // initRes receives this app's context, not the remote one, and runs before the
                // entity is built and the ring call is made.
                Method initRes = lgSdk.getDeclaredMethod("initRes", Context.class);
                initRes.setAccessible(true);
                initRes.invoke(lgSdk, context);
            } else {
                return;
            }
            // The entity class must come from the same class loader as the SDK class; otherwise
            // its Class object would not match the parameter type setDefaultRing is looked up with
            // below.
            Class<?> videoInfosClass = remoteContext.getClassLoader().loadClass("com.velrario.linggan.sdk.entity.VideoInfos");
            // Requires a public no-argument constructor on the entity.
            Object videoInfosObj = videoInfosClass.getConstructor().newInstance();
            // Setters are found with getDeclaredMethod and exact parameter types. A setter
            // declared only on a superclass, or one taking Integer instead of int, is not found,
            // and the NoSuchMethodException aborts the whole call.
            Method setId = videoInfosClass.getDeclaredMethod("setId", int.class);
            setId.invoke(videoInfosObj, video.getId());
            Method setContent = videoInfosClass.getDeclaredMethod("setContent", String.class);
            setContent.invoke(videoInfosObj, video.getContent());
            Method setShareNum = videoInfosClass.getDeclaredMethod("setShareNum", int.class);
            setShareNum.invoke(videoInfosObj, video.getShareNum());
            Method setVideoTime = videoInfosClass.getDeclaredMethod("setVideoTime", String.class);
            setVideoTime.invoke(videoInfosObj, video.getVideoTime());
            Method setVideoSize = videoInfosClass.getDeclaredMethod("setVideoSize", String.class);
            setVideoSize.invoke(videoInfosObj, video.getVideoSize());
            Method setVideoName = videoInfosClass.getDeclaredMethod("setVideoName", String.class);
            setVideoName.invoke(videoInfosObj, video.getVideoName());
            Method setVideoAuthor = videoInfosClass.getDeclaredMethod("setVideoAuthor", String.class);
            setVideoAuthor.invoke(videoInfosObj, video.getVideoAuthor());
            Method setPicurl = videoInfosClass.getDeclaredMethod("setPicurl", String.class);
            setPicurl.invoke(videoInfosObj, video.getPicurl());
            Method setDownloadNum = videoInfosClass.getDeclaredMethod("setDownloadNum", int.class);
            setDownloadNum.invoke(videoInfosObj, video.getDownloadNum());
            Method setPraiseNum = videoInfosClass.getDeclaredMethod("setPraiseNum", int.class);
            setPraiseNum.invoke(videoInfosObj, video.getPraiseNum());
            Method setNetUrl = videoInfosClass.getDeclaredMethod("setNetUrl", String.class);
            setNetUrl.invoke(videoInfosObj, video.getNetUrl());
            Method setFilesize = videoInfosClass.getDeclaredMethod("setFilesize", long.class);
            setFilesize.invoke(videoInfosObj, video.getFilesize());
            Method setPrice = videoInfosClass.getDeclaredMethod("setPrice", int.class);
            setPrice.invoke(videoInfosObj, video.getPrice());
            Method setDiyVideoPath = videoInfosClass.getDeclaredMethod("setDiyVideoPath", String.class);
            setDiyVideoPath.invoke(videoInfosObj, video.getDiyVideoPath());
            Method setDiyPicPath = videoInfosClass.getDeclaredMethod("setDiyPicPath", String.class);
            setDiyPicPath.invoke(videoInfosObj, video.getDiyPicPath());
            Method setPreviewCount = videoInfosClass.getDeclaredMethod("setPreviewCount", int.class);
            setPreviewCount.invoke(videoInfosObj, video.getPreviewCount());
            Method setZanCount = videoInfosClass.getDeclaredMethod("setZanCount", int.class);
            setZanCount.invoke(videoInfosObj, video.getZanCount());
            Method setCommentCount = videoInfosClass.getDeclaredMethod("setCommentCount", int.class);
            setCommentCount.invoke(videoInfosObj, video.getCommentCount());
            Method setType = videoInfosClass.getDeclaredMethod("setType", int.class);
            setType.invoke(videoInfosObj, video.getType());
            Method setPicurlbig = videoInfosClass.getDeclaredMethod("setPicurlbig", String.class);
            setPicurlbig.invoke(videoInfosObj, video.getPicurlbig());
            // setTop and setPassed are optional: a missing method is skipped, but any other
            // failure from invoke still reaches the outer catch.
            try {
                Method setTop = videoInfosClass.getDeclaredMethod("setTop", boolean.class);
                setTop.invoke(videoInfosObj, video.isTop());
            } catch (NoSuchMethodException e) {
            }
            try {
                Method setPassed = videoInfosClass.getDeclaredMethod("setPassed", boolean.class);
                setPassed.invoke(videoInfosObj, video.isPassed());
            } catch (NoSuchMethodException e) {
            }
            // Looked up with the remotely loaded entity class as its parameter type, so a
            // VideoInfos from any other loader would not match.
            Method setDefaultRing = lgSdk.getDeclaredMethod("setDefaultRing", videoInfosClass);
            setDefaultRing.setAccessible(true);
            setDefaultRing.invoke(lgSdk, videoInfosObj);
        } catch (Exception e) {
            Toast.makeText(context, "e=" + e, Toast.LENGTH_SHORT).show();
            Toast.makeText(context, "暂不支持设置默认视频", Toast.LENGTH_SHORT).show();
            Logger.log("e=" + e);
        }
    }

    /**
     * Same flow as setDefaultRingVideo, but phone is passed unchanged to setFriendRing. Returns
     * true after the SDK call completes and false if any step throws.
     */
    public static boolean setFriendRingVideo(Context context, String phone, VideoInfo video) {
        try {
            Context remoteContext = context.createPackageContext("com.android.settings",
                    Context.CONTEXT_IGNORE_SECURITY | Context.CONTEXT_INCLUDE_CODE);
            Class<?> lgSdk = remoteContext.getClassLoader().loadClass("com.velrario.linggan.sdk.LingGanSDK");
            if (lgSdk != null) {
                Method initRes = lgSdk.getDeclaredMethod("initRes", Context.class);
                initRes.setAccessible(true);
                initRes.invoke(lgSdk, context);
            } else {
                return true;
            }
            Class<?> videoInfosClass = remoteContext.getClassLoader().loadClass("com.velrario.linggan.sdk.entity.VideoInfos");
            Object videoInfosObj = videoInfosClass.getConstructor().newInstance();
            Method setId = videoInfosClass.getDeclaredMethod("setId", int.class);
            setId.invoke(videoInfosObj, video.getId());
            Method setContent = videoInfosClass.getDeclaredMethod("setContent", String.class);
            setContent.invoke(videoInfosObj, video.getContent());
            Method setShareNum = videoInfosClass.getDeclaredMethod("setShareNum", int.class);
            setShareNum.invoke(videoInfosObj, video.getShareNum());
            Method setVideoTime = videoInfosClass.getDeclaredMethod("setVideoTime", String.class);
            setVideoTime.invoke(videoInfosObj, video.getVideoTime());
            Method setVideoSize = videoInfosClass.getDeclaredMethod("setVideoSize", String.class);
            setVideoSize.invoke(videoInfosObj, video.getVideoSize());
            Method setVideoName = videoInfosClass.getDeclaredMethod("setVideoName", String.class);
            setVideoName.invoke(videoInfosObj, video.getVideoName());
            Method setVideoAuthor = videoInfosClass.getDeclaredMethod("setVideoAuthor", String.class);
            setVideoAuthor.invoke(videoInfosObj, video.getVideoAuthor());
            Method setPicurl = videoInfosClass.getDeclaredMethod("setPicurl", String.class);
            setPicurl.invoke(videoInfosObj, video.getPicurl());
            Method setDownloadNum = videoInfosClass.getDeclaredMethod("setDownloadNum", int.class);
            setDownloadNum.invoke(videoInfosObj, video.getDownloadNum());
            Method setPraiseNum = videoInfosClass.getDeclaredMethod("setPraiseNum", int.class);
            setPraiseNum.invoke(videoInfosObj, video.getPraiseNum());
            Method setNetUrl = videoInfosClass.getDeclaredMethod("setNetUrl", String.class);
            setNetUrl.invoke(videoInfosObj, video.getNetUrl());
            Method setFilesize = videoInfosClass.getDeclaredMethod("setFilesize", long.class);
            setFilesize.invoke(videoInfosObj, video.getFilesize());
            Method setPrice = videoInfosClass.getDeclaredMethod("setPrice", int.class);
            setPrice.invoke(videoInfosObj, video.getPrice());
            Method setDiyVideoPath = videoInfosClass.getDeclaredMethod("setDiyVideoPath", String.class);
            setDiyVideoPath.invoke(videoInfosObj, video.getDiyVideoPath());
            Method setDiyPicPath = videoInfosClass.getDeclaredMethod("setDiyPicPath", String.class);
            setDiyPicPath.invoke(videoInfosObj, video.getDiyPicPath());
            Method setPreviewCount = videoInfosClass.getDeclaredMethod("setPreviewCount", int.class);
            setPreviewCount.invoke(videoInfosObj, video.getPreviewCount());
            Method setZanCount = videoInfosClass.getDeclaredMethod("setZanCount", int.class);
            setZanCount.invoke(videoInfosObj, video.getZanCount());
            Method setCommentCount = videoInfosClass.getDeclaredMethod("setCommentCount", int.class);
            setCommentCount.invoke(videoInfosObj, video.getCommentCount());
            Method setType = videoInfosClass.getDeclaredMethod("setType", int.class);
            setType.invoke(videoInfosObj, video.getType());
            Method setPicurlbig = videoInfosClass.getDeclaredMethod("setPicurlbig", String.class);
            setPicurlbig.invoke(videoInfosObj, video.getPicurlbig());
            try {
                Method setTop = videoInfosClass.getDeclaredMethod("setTop", boolean.class);
                setTop.invoke(videoInfosObj, video.isTop());
            } catch (NoSuchMethodException e) {
            }
            try {
                Method setPassed = videoInfosClass.getDeclaredMethod("setPassed", boolean.class);
                setPassed.invoke(videoInfosObj, video.isPassed());
            } catch (NoSuchMethodException e) {
            }
            // The lookup needs String and the entity class in that order to match the SDK method.
            Method setFriendRing = lgSdk.getDeclaredMethod("setFriendRing", String.class, videoInfosClass);
            setFriendRing.setAccessible(true);
            setFriendRing.invoke(lgSdk, phone, videoInfosObj);
        } catch (Exception e) {
            // Unlike the default-ring path, only the not-supported message is shown and nothing is
            // logged.
            Toast.makeText(context, "暂不支持设置好友视频", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * @param context 上下文
     * @param video   视频的信息{@link com.velrario.app.linggan.model.VideoInfo}
     */
    public static void setLingGanWallpaper(Context context, VideoInfo video) {
        try {
            // checkSignatures returns SIGNATURE_MATCH only when both packages are installed and
            // signed alike. Any other result, including an unknown package, becomes an exception
            // so it lands in the same catch as the other failures.
            if (context.getPackageManager().checkSignatures(context.getPackageName(),
                    "com.velrario.wallpaper.sdk.demo") != PackageManager.SIGNATURE_MATCH) {
                throw new SecurityException("signature mismatch");
            }
            // Reached only after the signature check, so the code loaded here comes from a package
            // signed like this app.
            Context remoteContext = context.createPackageContext("com.velrario.wallpaper.sdk.demo",
                    Context.CONTEXT_IGNORE_SECURITY | Context.CONTEXT_INCLUDE_CODE);
            Class<?> lgSdk = remoteContext.getClassLoader().loadClass("com.velrario.linggan.wallpaper.sdk.LingGanSDK");
            if (lgSdk != null) {
                // Unlike the ring setters, this SDK gets the remote package's context and the path
                // from LingganUtil.getLocalPath instead of a VideoInfos object, and no initRes
                // call comes first.
                Method setLGPaper = lgSdk.getDeclaredMethod("setLGPaper", Context.class
                        , String.class);
                setLGPaper.setAccessible(true);
                setLGPaper.invoke(lgSdk, remoteContext, LingganUtil.getLocalPath(video));
            }
        } catch (Exception e) {
            Toast.makeText(context, "e=" + e, Toast.LENGTH_SHORT).show();
            Toast.makeText(context, "暂不支持", Toast.LENGTH_SHORT).show();
            Logger.log("e=" + e);
        }
    }
}
