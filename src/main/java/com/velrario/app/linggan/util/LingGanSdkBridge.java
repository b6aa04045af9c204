/*
 * Bridges to a video wallpaper and ringtone SDK whose classes live in other installed packages,
 * loading their code through createPackageContext with CONTEXT_INCLUDE_CODE and calling its
 * methods by reflection. applyWallpaper loads from a separate SDK package after a signature check,
 * while isSdkAvailable, applyFriendRing and applyDefaultRing load from the settings package. The
 * two ring methods share one sequence: call initRes, copy every field of a VideoInfo into a new
 * SDK VideoInfos through its setters, then hand that object to the SDK's ring method. Failures are
 * caught and shown as toasts instead of being thrown.
 */
package com.velrario.app.linggan.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;
import android.widget.Toast;

import com.velrario.app.linggan.model.VideoInfo;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

/**
 * 反射调用 LingGanSDK 的工具类
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public class LingGanSdkBridge {

    /**
     * 是否支持，当前始终返回 false
     */
    public static boolean isSupported(Context context) {

        return false;
    }

    /**
     * 设置视频壁纸
     */
    public static void applyWallpaper(Context context, VideoInfo item) {
        try {
            // Proceeds only when this app and the SDK package share a signing certificate;
            // checkSignatures returns a non-match code instead of throwing when the other package
            // is missing, so the throw below covers that case too.
            if (context.getPackageManager().checkSignatures(context.getPackageName(),
                    "com.velrario.wallpaper.sdk.demo") != PackageManager.SIGNATURE_MATCH) {
                // Thrown only to reach the catch, which reports it to the user like any other
                // failure.
                throw new SecurityException("signature mismatch");
            }
            // CONTEXT_INCLUDE_CODE gives the returned context a class loader that can load the SDK
            // package's classes; this throws NameNotFoundException if the package is absent.
            Context otherAppContext = context.createPackageContext(
                "com.velrario.wallpaper.sdk.demo",
                Context.CONTEXT_IGNORE_SECURITY | Context.CONTEXT_INCLUDE_CODE
            );
            Class clazz = otherAppContext.getClassLoader().loadClass("com.velrario.linggan.wallpaper.sdk.LingGanSDK");
            if(clazz != null){
                // getDeclaredMethod finds only methods declared on the class itself, and the
                // parameter types must match exactly.
                Method method = clazz.getDeclaredMethod("setLGPaper",Context.class,String.class);
                method.setAccessible(true);
                // The SDK receives the other package's context, not the caller's. Passing the
                // Class object as receiver works for a static method because invoke ignores it
                // then; an instance method would throw IllegalArgumentException into the catch.
                method.invoke(clazz,otherAppContext,ContactUtil.getVideoPath(item));
            }
        }catch (Exception e){
            // Two short toasts are queued, the raw exception text first and then a generic
            // not-supported message.
            Toast.makeText(context,"e="+e,Toast.LENGTH_SHORT).show();
            Toast.makeText(context,"暂不支持", Toast.LENGTH_SHORT).show();
            Log.d("LingGanDebug","e="+e);
        }
    }

    /**
     * 系统设置中能否加载 LingGanSDK
     */
    public static boolean isSdkAvailable(Context context) {
        // Answers only whether the SDK class loads from the settings package; any exception, such
        // as a missing package or class, yields false. It does not test the package applyWallpaper
        // uses.
        try {
            context.createPackageContext(
                "com.android.settings",
                Context.CONTEXT_IGNORE_SECURITY | Context.CONTEXT_INCLUDE_CODE
            ).getClassLoader().loadClass("com.velrario.linggan.sdk.LingGanSDK");
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 为指定联系人设置来电视频
     */
    public static boolean applyFriendRing(
            Context context, String targetContactNumber, VideoInfo item) {
        try {
            // Every step below runs inside one try, so a missing class, constructor or required
            // setter stops the whole call and returns false.
            Context otherAppContext = context.createPackageContext(
                "com.android.settings",
                Context.CONTEXT_IGNORE_SECURITY | Context.CONTEXT_INCLUDE_CODE
            );
            Class clazz = otherAppContext.getClassLoader().loadClass("com.velrario.linggan.sdk.LingGanSDK");
            if(clazz != null){
                // initRes must run before the ring is set, and it receives this app's context,
                // unlike applyWallpaper, which passes the other package's context.
                Method method = clazz.getDeclaredMethod("initRes",Context.class);
                method.setAccessible(true);
                method.invoke(clazz,context);

                Class clazzInfo = otherAppContext.getClassLoader().loadClass("com.velrario.linggan.sdk.entity.VideoInfos");
                // getConstructor finds only a public no-argument constructor; without one the call
                // fails before any field is copied.
                Constructor<?> constructor = clazzInfo.getConstructor();
                Object info = constructor.newInstance();

                /**
                 * 需要手动赋值
                 */
                Method id = clazzInfo.getDeclaredMethod("setId", int.class);
                // Each setter is looked up by exact name and parameter type, so a mismatch raises
                // NoSuchMethodException and aborts the call; the setters run without
                // setAccessible, so a non-public one fails with IllegalAccessException.
                id.invoke(info, item.getId());
                Method content = clazzInfo.getDeclaredMethod("setContent", String.class);
                content.invoke(info,item.getContent());
                Method shareNum = clazzInfo.getDeclaredMethod("setShareNum", int.class);
                shareNum.invoke(info,item.getShareNum());
                Method VideoTime = clazzInfo.getDeclaredMethod("setVideoTime", String.class);
                VideoTime.invoke(info,item.getVideoTime());
                Method VideoSize = clazzInfo.getDeclaredMethod("setVideoSize", String.class);
                VideoSize.invoke(info,item.getVideoSize());
                Method VideoName = clazzInfo.getDeclaredMethod("setVideoName", String.class);
                VideoName.invoke(info,item.getVideoName());
                Method VideoAuthor = clazzInfo.getDeclaredMethod("setVideoAuthor", String.class);
                VideoAuthor.invoke(info,item.getVideoAuthor());
                Method picurl = clazzInfo.getDeclaredMethod("setPicurl", String.class);
                picurl.invoke(info,item.getPicurl());
                Method DownloadNum = clazzInfo.getDeclaredMethod("setDownloadNum", int.class);
                DownloadNum.invoke(info,item.getDownloadNum());
                Method praiseNum = clazzInfo.getDeclaredMethod("setPraiseNum", int.class);
                praiseNum.invoke(info,item.getPraiseNum());
                Method Netu = clazzInfo.getDeclaredMethod("setNetUrl", String.class);
                Netu.invoke(info,item.getNetUrl());
                Method filesize = clazzInfo.getDeclaredMethod("setFilesize", long.class);
                // setFilesize is the only setter looked up with a long parameter; an int lookup
                // would not find it.
                filesize.invoke(info,item.getFilesize());
                Method price = clazzInfo.getDeclaredMethod("setPrice", int.class);
                price.invoke(info,item.getPrice());

                Method diyVideoPath = clazzInfo.getDeclaredMethod("setDiyVideoPath", String.class);
                diyVideoPath.invoke(info,item.getDiyVideoPath());
                Method diyPicPath = clazzInfo.getDeclaredMethod("setDiyPicPath", String.class);
                diyPicPath.invoke(info,item.getDiyPicPath());
                Method previewCount = clazzInfo.getDeclaredMethod("setPreviewCount", int.class);
                previewCount.invoke(info,item.getPreviewCount());
                Method zanCount = clazzInfo.getDeclaredMethod("setZanCount", int.class);
                zanCount.invoke(info,item.getZanCount());
                Method commentCount = clazzInfo.getDeclaredMethod("setCommentCount", int.class);
                commentCount.invoke(info,item.getCommentCount());
                Method Type = clazzInfo.getDeclaredMethod("setType", int.class);
                Type.invoke(info,item.getType());

                Method picurlbig = clazzInfo.getDeclaredMethod("setPicurlbig", String.class);
                // The getter is getPicurlBig while the SDK setter is setPicurlbig; lookup is
                // case-sensitive, so the setter name must stay as written.
                picurlbig.invoke(info,item.getPicurlBig());

                try {
                    // setTop and setPassed are optional: a NoSuchMethodException from either is
                    // swallowed, so a VideoInfos class without them still gets the ring set, only
                    // without those flags.
                    Method isTop = clazzInfo.getDeclaredMethod("setTop", boolean.class);
                    isTop.invoke(info,item.isTop());
                }catch (NoSuchMethodException e){

                }

                try {
                    Method setPassed = clazzInfo.getDeclaredMethod("setPassed", boolean.class);
                    setPassed.invoke(info,item.isPassed());
                }catch (NoSuchMethodException e){

                }

                // The second parameter type is the VideoInfos class loaded from the SDK, not this
                // app's VideoInfo, because the lookup must match the SDK's own signature.
                method = clazz.getDeclaredMethod("setFriendRing",String.class, clazzInfo);
                method.setAccessible(true);
                method.invoke(clazz,targetContactNumber,info);
            }
            // Reached only after setFriendRing returns without throwing.
            return true;
        } catch (Exception e) {
            // Unlike applyDefaultRing, this path shows one toast, writes no log and reports
            // failure through the false return.
            Toast.makeText(context,"暂不支持设置好友视频", Toast.LENGTH_SHORT).show();
        }
        return false;
    }

    /**
     * 设置默认来电视频
     */
    public static void applyDefaultRing(Context context, VideoInfo item) {
        try {
            // Repeats the setup and field copying of applyFriendRing, so a change to one copy
            // needs the same change in the other.
            Context otherAppContext = context.createPackageContext(
                    "com.android.settings",
                    Context.CONTEXT_IGNORE_SECURITY | Context.CONTEXT_INCLUDE_CODE
            );
            Class clazz = otherAppContext.getClassLoader().loadClass("com.velrario.linggan.sdk.LingGanSDK");
            if(clazz != null){
                Method method = clazz.getDeclaredMethod("initRes",Context.class);
                method.setAccessible(true);
                // Same initRes precondition as in applyFriendRing, again with this app's context.
                method.invoke(clazz,context);

                Class clazzInfo = otherAppContext.getClassLoader().loadClass("com.velrario.linggan.sdk.entity.VideoInfos");
                Constructor<?> constructor = clazzInfo.getConstructor();
                Object info = constructor.newInstance();

                /**
                 * 需要手动赋值
                 */
                Method id = clazzInfo.getDeclaredMethod("setId", int.class);
                id.invoke(info, item.getId());
                Method content = clazzInfo.getDeclaredMethod("setContent", String.class);
                content.invoke(info,item.getContent());
                Method shareNum = clazzInfo.getDeclaredMethod("setShareNum", int.class);
                shareNum.invoke(info,item.getShareNum());
                Method VideoTime = clazzInfo.getDeclaredMethod("setVideoTime", String.class);
                VideoTime.invoke(info,item.getVideoTime());
                Method VideoSize = clazzInfo.getDeclaredMethod("setVideoSize", String.class);
                VideoSize.invoke(info,item.getVideoSize());
                Method VideoName = clazzInfo.getDeclaredMethod("setVideoName", String.class);
                VideoName.invoke(info,item.getVideoName());
                Method VideoAuthor = clazzInfo.getDeclaredMethod("setVideoAuthor", String.class);
                VideoAuthor.invoke(info,item.getVideoAuthor());
                Method picurl = clazzInfo.getDeclaredMethod("setPicurl", String.class);
                picurl.invoke(info,item.getPicurl());
                Method DownloadNum = clazzInfo.getDeclaredMethod("setDownloadNum", int.class);
                DownloadNum.invoke(info,item.getDownloadNum());
                Method praiseNum = clazzInfo.getDeclaredMethod("setPraiseNum", int.class);
                praiseNum.invoke(info,item.getPraiseNum());
                Method Netu = clazzInfo.getDeclaredMethod("setNetUrl", String.class);
                Netu.invoke(info,item.getNetUrl());
                Method filesize = clazzInfo.getDeclaredMethod("setFilesize", long.class);
                filesize.invoke(info,item.getFilesize());
                Method price = clazzInfo.getDeclaredMethod("setPrice", int.class);
                price.invoke(info,item.getPrice());

                Method diyVideoPath = clazzInfo.getDeclaredMethod("setDiyVideoPath", String.class);
                diyVideoPath.invoke(info,item.getDiyVideoPath());
                Method diyPicPath = clazzInfo.getDeclaredMethod("setDiyPicPath", String.class);
                diyPicPath.invoke(info,item.getDiyPicPath());
                Method previewCount = clazzInfo.getDeclaredMethod("setPreviewCount", int.class);
                previewCount.invoke(info,item.getPreviewCount());
                Method zanCount = clazzInfo.getDeclaredMethod("setZanCount", int.class);
                zanCount.invoke(info,item.getZanCount());
                Method commentCount = clazzInfo.getDeclaredMethod("setCommentCount", int.class);
                commentCount.invoke(info,item.getCommentCount());
                Method Type = clazzInfo.getDeclaredMethod("setType", int.class);
                Type.invoke(info,item.getType());

                Method picurlbig = clazzInfo.getDeclaredMethod("setPicurlbig", String.class);
                picurlbig.invoke(info,item.getPicurlBig());

                try {
                    Method isTop = clazzInfo.getDeclaredMethod("setTop", boolean.class);
                    isTop.invoke(info,item.isTop());
                }catch (NoSuchMethodException e){

                }

                try {
                    Method isPassed = clazzInfo.getDeclaredMethod("setPassed", boolean.class);
                    isPassed.invoke(info,item.isPassed());
                }catch (NoSuchMethodException e){

                }


                // The only step that differs from applyFriendRing: a one-argument ring call with
                // no contact number, and no success value returned.
                method = clazz.getDeclaredMethod("setDefaultRing", clazzInfo);
                method.setAccessible(true);
                method.invoke(clazz,info);
            }
        }catch (Exception e){
            // Shows the exception text and a not-supported toast, then logs under the shared debug
            // tag.
            Toast.makeText(context,"e="+e,Toast.LENGTH_SHORT).show();
            Toast.makeText(context,"暂不支持设置默认视频", Toast.LENGTH_SHORT).show();
            Log.d("LingGanDebug","e="+e);
        }
    }
}
