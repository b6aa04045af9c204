package com.solveren.videos.calls.linggan.permission;

import android.Manifest;
import android.app.Activity;
import android.app.role.RoleManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.telecom.TelecomManager;

import androidx.core.app.ActivityCompat;

import com.solveren.videos.calls.R;
import com.solveren.videos.calls.linggan.util.ToastUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Activity-bound permission helper. The checks go to PermissionHelper; every request uses
 * requestCode, so its result reaches that Activity's onRequestPermissionsResult.
 */
public class PermissionHelper2 {

    public static final int requestCode = 1001;

    // 好友（联系人 + 通话记录）
    private static final List<String> FRIEND_PERMISSIONS = Arrays.asList(
            Manifest.permission.READ_CONTACTS, Manifest.permission.READ_CALL_LOG);
    private static final List<String> CALL_PERMISSIONS = Arrays.asList(
            Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE);

    private final Activity activity;
    private final PermissionHelper helper;

    public PermissionHelper2(Activity activity) {
        this.activity = activity;
        this.helper = new PermissionHelper(activity);
    }

    /**
     * 是否为默认拨号应用。Below API 23 there is no default dialer to take over, so true.
     */
    public static boolean isDefaultDialer(Context context) {
        if (Build.VERSION.SDK_INT < 23) {
            return true;
        }
        TelecomManager telecomManager = (TelecomManager) context.getSystemService(Context.TELECOM_SERVICE);
        return telecomManager != null && context.getPackageName().equals(telecomManager.getDefaultDialerPackage());
    }

    /**
     * Opens the system dialog that makes this app the default dialer. Returns false when it could
     * not be opened.
     */
    public static boolean requestDefaultDialer(Activity activity) {
        try {
            Intent intent;
            if (Build.VERSION.SDK_INT >= 29) {
                intent = activity.getSystemService(RoleManager.class).createRequestRoleIntent(RoleManager.ROLE_DIALER);
            } else {
                intent = new Intent(TelecomManager.ACTION_CHANGE_DEFAULT_DIALER)
                        .putExtra(TelecomManager.EXTRA_CHANGE_DEFAULT_DIALER_PACKAGE_NAME, activity.getPackageName());
            }
            activity.startActivityForResult(intent, requestCode);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public boolean canWriteSettings() {
        return helper.canWriteSystemSettings();
    }

    /**
     * 打开修改系统设置的授权页。Returns false when no settings page could be opened.
     */
    public boolean openWriteSettings() {
        try {
            Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
            intent.setData(Uri.parse("package:" + activity.getPackageName()));
            activity.startActivity(intent);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public boolean checkRecordAudioPermission() {
        return helper.hasRecordAudioPermission(activity);
    }

    public boolean checkReadContactsPermission() {
        return helper.hasReadContactsPermission();
    }

    public boolean checkReadPhoneStatePermission() {
        return helper.hasPhoneStatePermission(activity);
    }

    public boolean checkCallPermissions() {
        return helper.hasAllPermissions(CALL_PERMISSIONS);
    }

    /**
     * From API 30 the app writes only where no storage permission is needed (and the permission
     * can no longer be granted).
     */
    public boolean hasStoragePermission() {
        return Build.VERSION.SDK_INT >= 30 || helper.hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    public boolean hasFriendPermission() {
        return helper.hasAllPermissions(FRIEND_PERMISSIONS);
    }

    /**
     * 请求尚未授予的基本权限
     */
    public void requestMissingPermissions() {
        request(PermissionHelper.BASIC_PERMISSIONS);
    }

    public void requestStoragePermission() {
        if (!hasStoragePermission()) {
            helper.requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, requestCode);
        }
    }

    public void requestFriendPermission() {
        request(FRIEND_PERMISSIONS);
    }

    /**
     * 提示用户到系统设置里开启被拒绝的权限
     */
    public void onPermissionDenied(String permission) {
        ToastUtils.showShortToast(activity, activity.getString(R.string.perm_denied_tip));
    }

    private void request(List<String> permissions) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (!helper.hasPermission(permission)) {
                missing.add(permission);
            }
        }
        if (!missing.isEmpty()) {
            ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), requestCode);
        }
    }
}
