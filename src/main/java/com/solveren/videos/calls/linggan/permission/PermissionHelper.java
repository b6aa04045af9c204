/*
 * Checks Android permissions for this app, requests the runtime ones, and opens system or vendor
 * settings screens where the user can grant the rest. Static helpers read and write booleans in
 * the "linggan" SharedPreferences file through the application held by AppManager, and
 * shouldShowPermissionGuide combines two of those flags to decide whether a guide is due. Instance
 * methods without a Context parameter use the one given to the constructor; requestPermission
 * casts it to Activity. The jump methods turn flattened component names, such as PermissionConfig
 * map values, into explicit intents that carry this app's package under several extra keys.
 */
package com.solveren.videos.calls.linggan.permission;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.util.Logger;

import com.solveren.videos.calls.AppManager;
import com.solveren.videos.calls.R;
import com.solveren.videos.calls.config.RingManager;

import java.util.Arrays;
import java.util.List;

public class PermissionHelper {

    /**
     * Preference keys; in this file KEY_PERMISSION_SHOW is only read, while KEY_IS_FIRST_SET is
     * both read and cleared by shouldShowPermissionGuide.
     */
    public static final String KEY_PERMISSION_SHOW = "permission_show";
    public static final String KEY_IS_FIRST_SET = "is_first_set";
    /**
     * Stored exactly as passed, not swapped for the application context; requestPermission and
     * openAppDetailSettings need it to be an Activity.
     */
    private Context context;

    /**
     * Guide types understood by shouldShowPermissionGuide; any other value makes it return false.
     */
    public static final int TYPE_NOTIFICATION = 1;
    public static final int TYPE_SECOND = 2;

    /** 来电秀要用的运行时权限 */
    public static final List<String> BASIC_PERMISSIONS = Arrays.asList(Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.CALL_PHONE, Manifest.permission.READ_CALL_LOG, Manifest.permission.READ_CONTACTS,
            Manifest.permission.WRITE_CONTACTS, Manifest.permission.RECORD_AUDIO);

    public PermissionHelper(Context context) {


        this.context = context;
    }

    /**
     * Goes through the application context, so it works before any Activity exists, and returns
     * defaultStatus when the key was never written.
     */
    public static boolean getBooleanPref(String key, boolean defaultStatus) {
        return AppManager.getInstance().getApplication()
                .getApplicationContext()
                .getSharedPreferences("linggan", Context.MODE_APPEND)
                .getBoolean(key, defaultStatus);
    }

    /**
     * Only an ActivityNotFoundException from the standard notification-listener action leads to
     * the explicit settings-component fallback, and any other exception propagates. The method
     * returns false only when the fallback also throws.
     */
    private boolean openNotificationListenerSettings(Context context) {
        try {
            Intent intent = new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            try {
                Intent intent = new Intent();
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                ComponentName cn = new ComponentName("com.android.settings", "com.android.settings.Settings$NotificationAccessSettingsActivity");
                intent.setComponent(cn);
                intent.putExtra(":settings:show_fragment", "NotificationAccessSettings");
                context.startActivity(intent);
                return true;
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            return false;
        }
    }

    /**
     * TYPE_NOTIFICATION returns true when this is not the first launch and KEY_PERMISSION_SHOW is
     * false. TYPE_SECOND needs KEY_PERMISSION_SHOW false and KEY_IS_FIRST_SET still true, which is
     * its default when unset.
     */
    public static boolean shouldShowPermissionGuide(Context context, int type) {

        boolean isFirstLaunch = RingManager.isFirstLaunch;
        if (type == TYPE_NOTIFICATION && !isFirstLaunch && !getBooleanPref(KEY_PERMISSION_SHOW, false)) {
            return true;
        }
        if (type == TYPE_SECOND && !getBooleanPref(KEY_PERMISSION_SHOW, false) && getBooleanPref(KEY_IS_FIRST_SET, true)) {
            // Clearing the flag before returning makes TYPE_SECOND fire once, until something
            // writes KEY_IS_FIRST_SET true again; commit writes synchronously.
            putBooleanPref(KEY_IS_FIRST_SET, false);
            return true;
        }
        return false;
    }

    /**
     * Returns false for the "no" sentinel or when building or starting the intent throws, such as
     * for a null name or an uninstalled component, and true once startActivity returns. The same
     * package name goes under several extra keys, and the target screen decides which one, if any,
     * it reads.
     */
    public static boolean jumpToPermissionPage(String flattenedComponentName, Context context) {
        if ("no".equals(flattenedComponentName)) {
            Logger.log("jump  return=" + flattenedComponentName);
            return false;
        } else {
            try {
                Logger.log("url=" + flattenedComponentName);
                Logger.log("context.getPackageName()=" + context.getPackageName());
                Intent intent = new Intent();
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // unflattenFromString expands a class that starts with a dot using the package
                // part, so "pkg/.activity.X" names the class pkg.activity.X.
                ComponentName componentName = ComponentName.unflattenFromString(flattenedComponentName);
                intent.setComponent(componentName);
                intent.putExtra("packagename", context.getPackageName());
                intent.putExtra("extra_pkgname", context.getPackageName());
                intent.putExtra("package_name", context.getPackageName());
                intent.putExtra("package_label", context.getResources().getString(R.string.app_name));
                intent.putExtra("pkg_name", context.getPackageName());
                intent.putExtra("app_name", context.getResources().getString(R.string.app_name));
                intent.putExtra("packageName", context.getPackageName());
                // 组件名含 $ 时，把 $ 之后的部分作为要显示的 fragment
                if (flattenedComponentName.indexOf("$") > -1) {
                    // Only the text after the first '$' is used, so
                    // ".Settings$ManageApplicationsActivity" yields "ManageApplicationsActivity".
                    intent.putExtra(":android:show_fragment",
                            flattenedComponentName.substring(flattenedComponentName.indexOf("$") + 1, flattenedComponentName.length()));
                    intent.putExtra(":android:no_headers", true);
                    intent.putExtra("app_package", context.getPackageName());

                    intent.putExtra("app_uid", context.getApplicationInfo().uid);
                }
                context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
                Logger.log("jump fail: " + flattenedComponentName);
                return false;

            }
            return true;
        }

    }

    /**
     * Builds the same intent shape as jumpToPermissionPage, but every package extra names a fixed
     * host package and the labels come from appplug_name, while app_uid still comes from this
     * context. There is no sentinel check and no catch, so exceptions from unflattening or
     * startActivity reach the caller.
     */
    public static void jumpToPluginPermissionPage(String flattenedComponentName, Context context) {
        Logger.log("url=" + flattenedComponentName);
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ComponentName componentName = ComponentName.unflattenFromString(flattenedComponentName);
        intent.setComponent(componentName);
        intent.putExtra("packagename", "com.example.plugin.host");
        intent.putExtra("extra_pkgname", "com.example.plugin.host");
        intent.putExtra("package_name", "com.example.plugin.host");
        intent.putExtra("package_label", context.getResources().getString(R.string.appplug_name));
        intent.putExtra("pkg_name", "com.example.plugin.host");
        intent.putExtra("app_name", context.getResources().getString(R.string.appplug_name));
        intent.putExtra("packageName", "com.example.plugin.host");
        // 组件名含 $ 时，把 $ 之后的部分作为要显示的 fragment
        if (flattenedComponentName.indexOf("$") > -1) {
            intent.putExtra(":android:show_fragment",
                    flattenedComponentName.substring(flattenedComponentName.indexOf("$") + 1, flattenedComponentName.length()));
            intent.putExtra(":android:no_headers", true);
            intent.putExtra("app_package", "com.example.plugin.host");

            intent.putExtra("app_uid", context.getApplicationInfo().uid);
        }
        context.startActivity(intent);
    }

    /**
     * 判断是否已经开启了通知使用权
     *
     * @return true 表示已经打开 false 表示没有打开
     */
    private boolean isNotificationListenerEnabled(Context context) {
        String packageName = context.getPackageName();
        // This secure setting lists enabled listener components as flattened names and is null
        // when none are enabled; the substring test counts any entry that contains the package
        // name.
        final String flat = Settings.Secure.getString(context.getContentResolver(), "enabled_notification_listeners");
        if (flat != null) {
            return flat.contains(packageName);
        }
        return false;
    }


    /**
     * requestPermission shows this dialog when a rationale is due; its "设置" button calls
     * openAppDetailSettings on the stored context.
     */
    private void showPermissionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        final AlertDialog dialog = builder.create();
        builder.setMessage("当前应用缺少必要权限。\n\n请点击\"设置\"-\"权限\"-打开所需权限。\n\n最后点击两次后退按钮，即可返回。");
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog1, int which) {
                dialog.dismiss();
            }
        });

        builder.setPositiveButton("设置", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                openAppDetailSettings();
            }
        });

        builder.show();
    }

    /**
     * Writes to the same "linggan" file that getBooleanPref reads, and commit completes before the
     * method returns, so a following read sees the new value.
     */
    public static void putBooleanPref(String key, boolean value) {

        SharedPreferences preferences = AppManager.getInstance().getApplication()
                .getApplicationContext()
                .getSharedPreferences("linggan", Context.MODE_APPEND);
        SharedPreferences.Editor edit = preferences.edit();
        edit.putBoolean(key, value);
        edit.commit();
    }

    public boolean hasReadContactsPermission() {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED;
    }

    public boolean hasPermission(String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Stops at the first missing permission; an empty list yields true.
     */
    public boolean hasAllPermissions(List<String> permissions) {

        for (String permission : permissions) {
            if (!hasPermission(permission)) {
                return false;
            }
        }
        return true;

    }

    /**
     * True only when all six permissions in BASIC_PERMISSIONS are granted.
     */
    public boolean hasBasicPermissions() {
        return hasAllPermissions(BASIC_PERMISSIONS);
    }

    public boolean hasRecordAudioPermission(Context context) {
        // Below API 23 there are no runtime permissions, so the install-time grant is assumed.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        } else {
            return ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
        }
    }

    public boolean hasWriteContactsPermission() {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_CONTACTS) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Settings.System.canWrite exists only from API 23, so earlier versions are treated as
     * granted; hasOverlayPermission follows the same rule.
     */
    public boolean canWriteSystemSettings() {
        if (Build.VERSION.SDK_INT < 23) {
            return true;
        } else {
            return Settings.System.canWrite(context);
        }
    }

    public boolean hasOverlayPermission() {
        if (Build.VERSION.SDK_INT < 23) {
            return true;
        }
        return Settings.canDrawOverlays(context);
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets callers pass an application context, as the detail activity
     * does. Nothing catches a missing settings screen here.
     */
    public void openNotificationSettings() {
        if (Build.VERSION.SDK_INT > 22) {
            Intent intent = new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else {
            Intent intent = new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    public boolean hasPhoneStatePermission(Context context) {
        // Checks against the argument's application context, not the stored one.
        return ContextCompat.checkSelfPermission(context.getApplicationContext(), Manifest.permission.READ_PHONE_STATE)
                == PackageManager.PERMISSION_GRANTED;
    }

    public boolean hasAllSpecialPermissions() {

        // All four checks run before they are combined, so each is evaluated even when an earlier
        // one is already false.
        boolean hasOverlayPermission = hasOverlayPermission();
        boolean isAutoStartAllowed = isAutoStartAllowed(context);
        boolean canWriteSystemSettings = canWriteSystemSettings();
        boolean hasPhoneStatePermission = hasPhoneStatePermission(context);
        return hasOverlayPermission &&
                isAutoStartAllowed &&
                canWriteSystemSettings &&
                hasPhoneStatePermission;
    }


    public boolean isAutoStartAllowed(Context context) {
        return true;
    }

    public void requestPermission(String permission, int requseCode) {
        // The cast throws ClassCastException unless the stored context is an Activity. When the
        // system reports that a rationale should be shown, because the user denied the permission
        // before, the dialog replaces the request. Otherwise the result arrives in the Activity's
        // onRequestPermissionsResult under requseCode.
        if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, permission)) {
            showPermissionDialog();
        } else {
            ActivityCompat.requestPermissions((Activity) context,
                    new String[]{permission},
                    requseCode);
        }
    }


    public void openAppDetailSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The "package:" URI picks this app's details page; no NEW_TASK flag is added, so the
        // stored context must be an Activity.
        intent.setData(Uri.parse("package:" + context.getPackageName()));
        context.startActivity(intent);
    }
}
