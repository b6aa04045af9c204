/*
 * Creates Android notification channels, checks whether the app's notifications and a given
 * channel are enabled, and posts notifications through NotificationCompat. Every show method
 * funnels through showNotificationInChannel into showNotification, which fills in default icons,
 * priority and ticker text. On KitKat and later, showNotification first calls checkChannelEnabled.
 * That method opens the matching system settings screen and stops the post when notifications or
 * the channel are switched off. On Android O and later, createChannels must have registered a
 * channel id before anything is shown on it, because checkChannelEnabled reads the importance of
 * the channel the manager returns for that id.
 */
package com.solveren.videos.calls.linggan.util;

import android.annotation.TargetApi;
import android.app.AppOpsManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationChannelGroup;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.widget.RemoteViews;

import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.solveren.videos.calls.R;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class NotificationHelper {
    public static final String CHANNEL_CHAT_ID = "chat";
    public static final String CHANNEL_CHAT_GROUP_ID = "chat_group";
    public static final String CHANNEL_OTHER_ID = "other";
    /**
     * Names of hidden AppOpsManager members that areNotificationsEnabled looks up by reflection on
     * releases before N.
     */
    public static final String OP_POST_NOTIFICATION_NAME = "OP_POST_NOTIFICATION";
    public static final String OP_CHECK_NO_THROW = "checkOpNoThrow";

    /**
     * Ticker text used when showNotification receives an empty intent string.
     */
    public static final String DEFAULT_CONTENT_TEXT = "您有一条新的消息";

    /**
     * Shared counter for the WithId variants, pre-incremented before each post, so the first such
     * call uses id 1 and each later call a new id; the other variants always pass 0.
     */
    public static int notificationId;
    /**
     * Every content PendingIntent uses this request code, so intents for the same activity class
     * map to one PendingIntent, which FLAG_UPDATE_CURRENT refreshes instead of creating another.
     */
    public static final int REQUEST_CODE = 1;

    /**
     * Registers one channel with badges off, public lockscreen visibility, a blue light and a
     * request to bypass Do Not Disturb.
     */
    @TargetApi(Build.VERSION_CODES.O)
    private static void createChannel(Context context, String channelId,
        String channelName, int importance) {

        NotificationChannel channel = new NotificationChannel(channelId,
                channelName, importance);
        channel.setShowBadge(false);
        channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
        channel.setLightColor(Color.BLUE);
        channel.setBypassDnd(true);
        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.createNotificationChannel(channel);
    }

    /**
     * Registers a notification channel group with the given id and display name on API 26 and
     * later.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    public static void  createChannelGroup(Context context, String id, String name){
        NotificationChannelGroup group = new NotificationChannelGroup(id, name);
        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.createNotificationChannelGroup(group);
    }

    /**
     * From API 24 this asks NotificationManagerCompat. Before that, it reads the post-notification
     * op code from a hidden AppOpsManager field and calls the hidden checkOpNoThrow with that
     * code, the app uid and the package, treating only MODE_ALLOWED as enabled.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public static boolean areNotificationsEnabled(Context context){
        int currentAPIVersion = android.os.Build.VERSION.SDK_INT;
        if (currentAPIVersion >= Build.VERSION_CODES.N) {
            return NotificationManagerCompat.from(context).areNotificationsEnabled();
        } else{
            AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService(
                    Context.APP_OPS_SERVICE);
            ApplicationInfo applicationInfo = context.getApplicationInfo();
            String pkg = context.getPackageName();
            try{
                // Older platforms expose the check only through hidden AppOpsManager members
                Class<?> appOpsClass = Class.forName(AppOpsManager.class.getName());
                Method checkOpNoThrowMethod = appOpsClass.getMethod(OP_CHECK_NO_THROW, Integer.TYPE, Integer
                        .TYPE, String.class);
                Field opPostNotificationValue = appOpsClass.getDeclaredField(OP_POST_NOTIFICATION_NAME);
                // The field is static, so the object passed to get is ignored.
                int value = (int) opPostNotificationValue.get(Integer.class);
                return ((int) checkOpNoThrowMethod.invoke(appOpsManager, value, applicationInfo.uid, pkg) ==
                        AppOpsManager.MODE_ALLOWED);
            } catch (Exception e){
                e.printStackTrace();
            }
            // Any reflection failure counts as enabled, so posting goes ahead rather than being
            // blocked.
            return true;
        }
    }

    /**
     * Checks if notifications are enabled for this channel and opens the
     * matching settings screen if they are not.
     *
     * @param manager
     * @param channelId The id of the channel
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public static Boolean checkChannelEnabled(Context context, NotificationManager manager, String channelId) {
        // The app-wide switch is checked first: when it is off, the app-level settings screen
        // opens and the post is dropped.
        if (areNotificationsEnabled(context) == false){
            openNotificationSettings(context, null);
            return false;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // On O and later a channel switched off by the user reports IMPORTANCE_NONE; the id
            // must already be registered, or the manager returns no channel to read.
            NotificationChannel notificationChannel = manager.getNotificationChannel(channelId);
            final int importance = notificationChannel.getImportance();
            if (importance == NotificationManager.IMPORTANCE_NONE) {
                openNotificationSettings(context, notificationChannel.getId());
                return false;
            }
        }
        return true;
    }

    /**
     * Both channels use high importance; below O nothing is created, because channels exist only
     * from O onward.
     */
    public static void createChannels(Context context){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createChannel(context, CHANNEL_CHAT_ID, "新消息通知", NotificationManager.IMPORTANCE_HIGH);
            createChannel(context, CHANNEL_OTHER_ID, "其他通知", NotificationManager.IMPORTANCE_HIGH);
        }
    }

    /**
     * General function to show notification; does nothing if notifications
     * or the channel are disabled.
     *
     * @param context
     * @param resId Large icon, or 0 for the default icon
     * @param icon Small icon, or 0 for the default icon
     * @param from
     * @param time
     * @param bigTitle
     * @param num
     * @param intent
     * @param remoteViews
     * @param notifyId Notifications posted with the same id replace each other
     * @param channelId
     * @param cls Activity opened from the notification, or null for none
     */
    public static void showNotification(Context context, int resId,  int icon, String from,
                                        String time, String bigTitle, int num, String intent,
                                        RemoteViews remoteViews, int notifyId,
                                        String channelId, Class<?> cls) {
        // Stays null when cls is null, leaving the notification with no tap action and no
        // full-screen intent.
        PendingIntent pendingIntent = null;
        if (cls != null){
            pendingIntent = PendingIntent.getActivity(context, REQUEST_CODE,
                    new Intent(context,cls), PendingIntent.FLAG_UPDATE_CURRENT);
        }
        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Below KitKat the enabled checks are skipped and the notification is always posted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
            if (!checkChannelEnabled(context, notificationManager, channelId)){
                return;
            }
        }
        NotificationCompat.Builder notificationBuilder;
        // The channel-less builder serves releases before O, where channels do not exist.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationBuilder = new NotificationCompat
                    .Builder(context, channelId);
        } else{
            notificationBuilder = new NotificationCompat
                    .Builder(context);
        }
        // Fall back to the default icon when none is given
        int largeIcon = resId != 0 ? resId : R.drawable.icon_new;
        int smallIcon = icon != 0 ? icon : R.drawable.icon_new;

        // Empty strings become null so those fields are left out. num becomes the priority, and
        // showNotificationInChannel passes 0, the default priority. A null remoteViews keeps the
        // standard layout. The same pendingIntent serves as both the tap action and a
        // high-priority full-screen intent.
        notificationBuilder
                .setLargeIcon(BitmapFactory.decodeResource(context
                        .getResources(), largeIcon))
                .setSmallIcon(smallIcon)
                .setContentText(TextUtils.isEmpty(bigTitle) ? null
                        : bigTitle)
                .setContentTitle(TextUtils.isEmpty(from) ? null
                        : from)
                .setSubText(TextUtils.isEmpty(time) ? null
                        : time)
                .setPriority(num)
                .setTicker(TextUtils.isEmpty(intent) ? DEFAULT_CONTENT_TEXT
                        : intent)
                .setContent(remoteViews)
                .setWhen(System.currentTimeMillis())
                .setShowWhen(true)
                .setAutoCancel(true)
                .setDefaults(NotificationCompat.DEFAULT_SOUND)
                .setContentIntent(pendingIntent)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setFullScreenIntent(pendingIntent, true);
        // Posting with an id that is already showing replaces that notification; auto-cancel
        // removes it when tapped.
        notificationManager.notify(notifyId,notificationBuilder.build());
    }

    /**
     * Shows a notification with the default icons.
     *
     * @param context
     * @param from
     * @param bigTitle
     * @param remoteViews
     * @param notifyId Notifications posted with the same id replace each other
     * @param channelId
     */
    public static void showNotificationInChannel(Context context,String from, String bigTitle,
                                                 RemoteViews remoteViews, int notifyId,
                                                 String channelId, Class<?> cls) {
        // Both icons are passed as 0 so icon_new is used, with no sub text and priority 0; the
        // null intent string makes the ticker fall back to DEFAULT_CONTENT_TEXT.
        showNotification(context, 0, 0, from,
                null, bigTitle, 0, null, remoteViews, notifyId, channelId, cls);
    }

    /**
     * This and the next three methods post under id 0, so each call replaces whatever id-0
     * notification is still showing.
     */
    public static void showChatNotification(Context context,String from, String bigTitle,
                                        RemoteViews remoteViews, Class<?> cls) {
        showNotificationInChannel(context, from, bigTitle, remoteViews, 0, CHANNEL_CHAT_ID, cls);
    }

    public static void showCustomChannelNotification(Context context,String from, String bigTitle,
                                            RemoteViews remoteViews, String channelId, Class<?> cls) {
        showNotificationInChannel(context, from, bigTitle, remoteViews, 0, channelId, cls);
    }

    public static void showSimpleChatNotification(Context context,String from,
                                            String bigTitle, Class<?> cls) {
        showNotificationInChannel(context, from, bigTitle, null, 0, CHANNEL_CHAT_ID, cls);
    }

    public static void showSimpleNotification(Context context,String from,
                                              String bigTitle, String channelId, Class<?> cls) {
        showNotificationInChannel(context, from, bigTitle, null, 0, channelId, cls);
    }

    /**
     * This and the next three methods take a fresh id from the counter, so notifications stack
     * instead of replacing each other; for example, after two earlier WithId calls this one posts
     * id 3.
     */
    public static void showChatNotificationWithId(Context context,String from, String bigTitle,
                                            RemoteViews remoteViews, Class<?> cls) {
        showNotificationInChannel(context, from, bigTitle, remoteViews,
                ++notificationId, CHANNEL_CHAT_ID, cls);
    }

    public static void showSimpleChatNotificationWithId(Context context,String from,
                                                  String bigTitle, Class<?> cls) {
        showNotificationInChannel(context, from, bigTitle, null,
                ++notificationId, CHANNEL_CHAT_ID, cls);
    }

    public static void showNotificationWithId(Context context,String from,
                                              String bigTitle, String channelId, RemoteViews remoteViews, Class<?> cls) {
        showNotificationInChannel(context, from, bigTitle, remoteViews,
                ++notificationId, channelId, cls);
    }

    public static void showSimpleNotificationWithId(Context context,String from, String bigTitle,
                                                    String channelId, Class<?> cls) {
        showNotificationInChannel(context, from, bigTitle, null,
                ++notificationId, channelId, cls);
    }

    /**
     * Chooses the settings screen by API level. On O and later it opens the app screen or a single
     * channel's screen using the official extras. From Lollipop up to O it opens the app
     * notification screen with app_package and app_uid extras. On KitKat it opens the app details
     * page, and below that the general settings.
     */
    public static void openNotificationSettings(Context context, String channelId){
        Intent intent = new Intent();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            // A null or empty channel id selects the app-level screen; checkChannelEnabled passes
            // null after the app-wide check fails.
            if (TextUtils.isEmpty(channelId)){
                intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
            } else{
                intent.setAction(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS);
                intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
                intent.putExtra(Settings.EXTRA_CHANNEL_ID, channelId);
            }
        } else{
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                intent.putExtra("app_package", context.getPackageName());
                intent.putExtra("app_uid", context.getApplicationInfo().uid);
            } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT){
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.setData(Uri.fromParts("package", context.getPackageName(), null));
            } else{
                intent.setAction(Settings.ACTION_SETTINGS);
            }
        }
        // The context may not be an Activity, and starting an activity from a non-Activity context
        // needs a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
