/*
 * Shows a permission screen for the overlay (floating window) and write-system-settings
 * permissions, with status labels, red "new" dots and a one-key button. onCreate reads the ROM
 * name once, and that name decides whether the one-key button appears and which settings page the
 * overlay dialog opens. The one-key flow needs the app's accessibility service.
 * openRomPermissionPage checks permissions in a fixed order per ROM, opens a page for the first
 * one still missing, and records the step in PermissionConfig.statsTag. While
 * PermissionConfig.statsEnabled stays true, onResume and the onEvent callback run it again, so
 * each return from a settings page moves to the next step. A nested query handler removes the
 * ringtones of contacts named in an async query result.
 */
package com.solveren.videos.calls.linggan.permission;

import android.app.AlertDialog;
import android.content.AsyncQueryHandler;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import app.util.Logger;

import com.solveren.videos.calls.R;
import com.solveren.videos.calls.linggan.base.BaseActivity;
import com.solveren.videos.calls.linggan.permission.onekey.OneKeyBaseService;
import com.solveren.videos.calls.linggan.util.RomFinder;
import com.solveren.videos.calls.linggan.util.LingganUtil;
import com.solveren.videos.calls.linggan.util.ToastUtils;
import com.solveren.videos.calls.linggan.util.AppUtils;
import com.solveren.videos.calls.tracking.EventLogger;

import java.lang.ref.WeakReference;
import java.util.Map;

public class PermissionNewActivity extends BaseActivity implements View.OnClickListener,
        PermissionConfig.PermissionListener {

    boolean permissionPending;
    /**
     * Set in onCreate and compared with equals in onEvent, onClick and openRomPermissionPage, so
     * it must be non-null before any of them runs.
     */
    String romName;
    /**
     * Map from keys such as "xiaomi_floatt" to component strings, used by the overlay dialog to
     * pick a ROM-specific settings page.
     */
    Map<String, String> settingsComponents;
    private View onekeyButton;
    private TextView floattSwitch;
    private TextView writeSettingSwitch;
    private View floattRedDot;
    private View writeSettingRedDot;
    private View unusedView;
    private final int codeOne = 1;
    private final int codeTwo = 2;
    private final int codeThree = 3;
    private final int codeFour = 4;
    private final int codeFive = 5;
    /**
     * Set in onCreate to one of the five codes from the ROM name. When no name matches it stays 0,
     * and the overlay dialog then takes its generic branch.
     */
    private int permissionType;
    PermissionHelper permissionHelper;
    /**
     * Set in the third ROM branch once its last step has run, so the next pass sends the stop
     * intent instead of repeating that step.
     */
    private boolean oneKeyRequested;

    /**
     * Runs one step of the one-key flow: in each ROM branch only the first unmet check acts, and
     * it records in PermissionConfig.statsTag what it opened. When every check passes,
     * OneKeyBaseService gets a "stop" extra and statsEnabled is cleared, which ends the loop that
     * onResume drives. A ROM name matching no branch does nothing.
     */
    private void openRomPermissionPage() {
        Logger.log(" go()");
        // This branch has a single step: it opens the security app's permission editor and turns
        // statsEnabled off at once, so onResume does not call back in.
        if (romName.equals("xiaomi")) {
            PermissionHelper.jumpToPermissionPage("com.miui.securitycenter/com.miui" +
                            ".permcenter.permissions.PermissionsEditorActivity",
                    this);
            PermissionConfig.statsTag = PermissionConfig.statsExtra;
            PermissionConfig.statsEnabled = false;
        }
        // Checks run in order: record audio, contacts, write settings, overlay. For example, with
        // audio granted and contacts missing, the second branch opens the system manager and stops
        // there until the next pass.
        if (romName.equals("huawei")) {
            PermissionHelper2 permissionHelper2 = new PermissionHelper2(this);
            if (!permissionHelper2.checkRecordAudioPermission()) {
                PermissionHelper.jumpToPermissionPage("com.huawei" +
                        ".systemmanager/com.huawei.permissionmanager.ui.MainActivity", this);

                PermissionConfig.statsTag = PermissionConfig.floattStartEvent;
            } else if (!permissionHelper2.checkReadContactsPermission()) {
                PermissionHelper.jumpToPermissionPage("com.huawei" +
                        ".systemmanager/com.huawei.permissionmanager.ui.MainActivity", this);

                PermissionConfig.statsTag = PermissionConfig.floattStartEvent;
            } else if (!permissionHelper2.canWriteSettings()) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                // The package: URI opens the write-settings page for this app rather than the list
                // of all apps.
                intent.setData(Uri.parse("package:" + getPackageName()));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);

                PermissionConfig.statsTag = PermissionConfig.writeSettingStartEvent;
            } else if (!new PermissionHelper(getApplicationContext()).hasOverlayPermission()) {
                PermissionHelper.jumpToPermissionPage("com.android.settings" +
                                "/.Settings$ManageApplicationsActivity",
                        this);
                PermissionConfig.statsTag = PermissionConfig.actionAllStartEvent;
            } else {
                // All four checks passed, so the service is told to stop and the flow ends.
                Intent intent = new Intent(this, OneKeyBaseService.class);
                intent.putExtra("stop", 1);
                startService(intent);
                PermissionConfig.statsEnabled = false;
            }
        }

        if (romName.equals("oppo")) {
            PermissionHelper2 permissionHelper2 = new PermissionHelper2(this);
            // Contacts are requested at runtime here, not through a settings page.
            if (!permissionHelper2.checkReadContactsPermission()) {
                permissionHelper2.requestMissingPermissions();
                PermissionConfig.statsTag = PermissionConfig.contactsStartEvent;
            } else if (!permissionHelper2.canWriteSettings()) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                intent.setData(Uri.parse("package:" + getPackageName()));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);

                PermissionConfig.statsTag = PermissionConfig.writeSettingStartEvent;
            } else if (!new PermissionHelper(getApplicationContext()).hasOverlayPermission()) {
                PermissionHelper.jumpToPermissionPage("com.coloros.safecenter/com.coloros" +
                                ".privacypermissionsentry.PermissionTopActivity",
                        this);
                PermissionConfig.statsTag = PermissionConfig.actionAllStartEvent;
            } else if (oneKeyRequested) {
                Intent intent = new Intent(this, OneKeyBaseService.class);
                intent.putExtra("stop", 1);
                startService(intent);
                PermissionConfig.statsEnabled = false;
            } else {
                // From API 26 the notification step is skipped and the stop goes out at once.
                // Below 26 the notification settings open first and the stop comes on the next
                // pass.
                if (Build.VERSION.SDK_INT >= 26) {
                    oneKeyRequested = true;
                    Intent intent = new Intent(this, OneKeyBaseService.class);
                    intent.putExtra("stop", 1);
                    startService(intent);
                    PermissionConfig.statsEnabled = false;
                } else {
                    PermissionHelper permissionHelper = new PermissionHelper(this);
                    permissionHelper.openNotificationSettings();
                    PermissionConfig.statsTag = PermissionConfig.notificationStartEvent;
                    oneKeyRequested = true;
                }
            }
        }
    }

    /**
     * Flips the boolean stored under config in the "permission" preferences (default true) and
     * updates the matching label. For example, an unset "float" key reads true, so the first call
     * stores false and shows the not-open text. Keys other than "float" and "systemSettings"
     * (case-insensitive match) return without change, and report only controls the toast.
     */
    private void toggleSwitch(String config, boolean report) {

        SharedPreferences pref = getSharedPreferences("permission", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        TextView view = null;
        if (config.equalsIgnoreCase("float")) {
            view = floattSwitch;
        } else if (config.equalsIgnoreCase("systemSettings")) {
            view = writeSettingSwitch;
        } else {
            return;
        }

        if (pref.getBoolean(config, true)) {
            // apply() writes in the background. The label is set from the branch taken, not
            // re-read from preferences.
            editor.putBoolean(config, false).apply();
            if (report) {
                ToastUtils.showShortToast(this, "已关闭");
            }
            view.setText(getResources().getString(R.string.lgapp_noopen));
        } else {
            editor.putBoolean(config, true).apply();
            if (report) {
                ToastUtils.showShortToast(this, "已开启");
            }
            view.setText(getResources().getString(R.string.lgapp_yesopen));
        }
    }

    /**
     * Storing false keeps the dot hidden on later launches, because refreshRedDots treats an unset
     * key as true.
     */
    public void clearRedDot(String key) {
        SharedPreferences.Editor editor = LingganUtil.getPreferences().edit();
        editor.putBoolean(key, false);
        editor.commit();
        refreshRedDots();
    }

    /**
     * Callback registered through PermissionConfig.setListener in onCreate. For two ROM names it
     * advances the one-key flow one step; for the single-step ROM it sends the stop intent
     * directly.
     */
    @Override
    public void onEvent() {

        Logger.log(" onPermisssinOk()");
        if (romName.equals("huawei")) {
            openRomPermissionPage();
        }
        if (romName.equals("oppo")) {
            openRomPermissionPage();
        }
        if (romName.equals("xiaomi")) {
            Intent intent = new Intent(this, OneKeyBaseService.class);
            intent.putExtra("stop", 1);
            startService(intent);
        }
    }

    @Override
    public void onClick(View view) {
        PermissionHelper2 permissionHelper2;
        Intent intent = new Intent(this, PermissionNewDetailedActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        switch (view.getId()) {

            case R.id.back:
                finish();
                break;
            case R.id.floatt:

                // Without overlay permission the detail page explains how to grant it. With it, a
                // dialog offers to open the page where the permission can be turned off.
                if (!new PermissionHelper(getApplicationContext()).hasOverlayPermission()) {
                    openDetailPage("floatt");
                } else {
                    new AlertDialog.Builder(this)
                            .setTitle("关闭权限")
                            .setMessage("您已开启权限，无需再进行授权操作。\n若要取消权限，点击确认前往")
                            .setNegativeButton("取消", null)
                            .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {


                                    // The branch follows the permissionType set in onCreate. The
                                    // first two codes jump to components looked up in
                                    // settingsComponents.
                                    if (permissionType == codeOne) {

                                        PermissionHelper.jumpToPermissionPage(settingsComponents
                                                .get("xiaomi_floatt"), PermissionNewActivity.this);
                                        EventLogger.logFloatWindowPermissionClick(true);
                                    } else if (permissionType == codeTwo) {
                                        PermissionHelper.jumpToPermissionPage(settingsComponents
                                                .get("vivo_floatt"), PermissionNewActivity.this);
                                        EventLogger.logFloatWindowPermissionClick(true);
                                    } else if (permissionType == codeThree) {

                                        // The third code opens this app's details page, and a
                                        // failed start shows a toast instead of crashing.
                                        try {
                                            Intent intent = new Intent();
                                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            intent.setAction("android.settings" +
                                                    ".APPLICATION_DETAILS_SETTINGS");
                                            intent.setData(Uri.fromParts("package",
                                                    getPackageName(), null));
                                            startActivity(intent);
                                        } catch (Exception e) {
                                            ToastUtils.showShortToast(PermissionNewActivity.this,
                                                    "无法跳转，请到系统设置里关闭权限");
                                        }

                                    } else {

                                        // Code 0 and the fourth and fifth codes all open the
                                        // platform overlay-permission page for this package.
                                        try {
                                            Intent intent;
                                            intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                                            intent.setData(Uri.parse("package:" + getPackageName()));
                                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            startActivity(intent);
                                        } catch (Exception e) {
                                            ToastUtils.showShortToast(PermissionNewActivity.this,
                                                    "无法跳转，请到系统设置里关闭权限");
                                        }

                                    }

                                }
                            }).show();
                }

                // The dot is cleared whichever branch ran, even if the dialog is later cancelled.
                clearRedDot("permission_red_floatt");
                break;
            case R.id.writesetting:
                permissionHelper2 = new PermissionHelper2(this);
                if (!permissionHelper2.canWriteSettings()) {
                    openDetailPage("writesetting");
                } else {
                    new AlertDialog.Builder(this)
                            .setTitle("关闭权限")
                            .setMessage("您已开启权限，无需再进行授权操作。\n若要取消权限，点击确认前往")
                            .setNegativeButton("取消", null)
                            .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // When openWriteSettings reports false, the app's details page
                                    // is opened as the fallback.
                                    if (!permissionHelper2.openWriteSettings()) {
                                        try {
                                            Intent intent1 = new Intent();
                                            intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            intent1.setAction("android.settings" +
                                                    ".APPLICATION_DETAILS_SETTINGS");
                                            intent1.setData(Uri.fromParts("package",
                                                    getPackageName(), null));
                                            startActivity(intent1);
                                        } catch (Exception e) {
                                            ToastUtils.showShortToast(PermissionNewActivity.this,
                                                    "无法跳转，请到系统设置里关闭权限");
                                        }
                                    }
                                }
                            }).show();
                }
                clearRedDot("permission_red_writesetting");
                break;

            case R.id.onekey_btn:
                // statsEnabled is set in both branches. On return, onResume either continues the
                // flow or, if the service is still off, shows a prompt and clears the flag.
                if (!LingganUtil.isAccessibilityServiceEnabled(this, getPackageName())) {
                    Intent it = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
                    startActivity(it);
                    PermissionConfig.statsEnabled = true;
                } else {
                    PermissionConfig.statsEnabled = true;
                    openRomPermissionPage();
                }

                EventLogger.logOneKeyPermissionClick();
                break;
            case R.id.onekey:
                // Unlike onekey_btn, a click here does nothing while the accessibility service is
                // off, and no click event is logged.
                if (!LingganUtil.isAccessibilityServiceEnabled(this, getPackageName())) {
                } else {
                    PermissionConfig.statsEnabled = true;
                    openRomPermissionPage();
                }

                break;
            default:
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // refreshRedDots and the button visibility below use views bound in initView, so these
        // views must be bound by the time super.onCreate returns.
        refreshRedDots();
        romName = RomFinder.getRomName();
        // Only the three ROM names handled by openRomPermissionPage show the one-key button.
        if (romName.equals("oppo")) {
            onekeyButton.setVisibility(View.VISIBLE);
        }
        if (romName.equals("huawei")) {
            onekeyButton.setVisibility(View.VISIBLE);
        }
        if (romName.equals("xiaomi")) {
            onekeyButton.setVisibility(View.VISIBLE);
        }

        permissionHelper = new PermissionHelper(getApplicationContext());
        PermissionConfig.setListener(this);
        settingsComponents = PermissionConfig.getJumpTargets();

        String romString = RomFinder.getRomName();

        // These checks are independent ifs, but the names are distinct, so at most one sets
        // permissionType.
        if (romString.equals("huawei")) {
            permissionType = codeFour;
        }
        if (romString.equals("xiaomi")) {
            permissionType = codeOne;
        }
        if (romString.equals("oppo")) {
            permissionType = codeThree;
        }
        if (romString.equals("vivo")) {
            permissionType = codeTwo;
        }
        if (romString.equals("meizu")) {
            permissionType = codeFive;
        }

    }


    @Override
    protected void onRestart() {
        super.onRestart();
        refreshPermissionStatus();
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshPermissionStatus();
        // A statsEnabled flag set by a one-key click survives the trip to a settings page. Each
        // resume then runs the next step until a branch clears the flag or the accessibility
        // service is found off.
        if (PermissionConfig.statsEnabled) {
            if (!LingganUtil.isAccessibilityServiceEnabled(this, getPackageName())) {
                ToastUtils.showShortToast(this, getResources().getString(R.string.please_a));
                PermissionConfig.statsEnabled = false;
            } else {
                openRomPermissionPage();
            }
        }
    }

    @Override
    public void initView() {

        // The one-key view is kept in a field because onCreate changes its visibility and initData
        // attaches the listener.
        onekeyButton = findViewById(R.id.onekey);
        floattRedDot = findViewById(R.id.floatt_red);
        writeSettingRedDot = findViewById(R.id.writesetting_red);
        floattSwitch = (TextView) findViewById(R.id.floatt_switch);
        writeSettingSwitch = (TextView) findViewById(R.id.writesetting_switch);
    }

    @Override
    public void initData() {
        // onekeyButton must already be bound by initView, or this call fails on a null view.
        onekeyButton.setOnClickListener(this);
        findViewById(R.id.onekey_btn).setOnClickListener(this);

        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.floatt).setOnClickListener(this);
        findViewById(R.id.writesetting).setOnClickListener(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.app_permission_setting_new;
    }

    /**
     * type tells the detail activity which permission to show; onClick passes "floatt" or
     * "writesetting".
     */
    public void openDetailPage(String type) {

        Intent intent = new Intent(this, PermissionNewDetailedActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("type", type);
        startActivity(intent);
    }

    /**
     * A dot stays visible until clearRedDot stores false for its key, so after a fresh install
     * both dots show.
     */
    public void refreshRedDots() {
        SharedPreferences sp = LingganUtil.getPreferences();
        if (sp.getBoolean("permission_red_floatt", true)) {
            floattRedDot.setVisibility(View.VISIBLE);
        } else {
            floattRedDot.setVisibility(View.GONE);
        }
        if (sp.getBoolean("permission_red_writesetting", true)) {
            writeSettingRedDot.setVisibility(View.VISIBLE);
        } else {
            writeSettingRedDot.setVisibility(View.GONE);
        }
        boolean luckshow = sp.getBoolean("permission_red_luckshow", true);
        boolean background_up = sp.getBoolean("permission_red_background_up", true);
        boolean newcall = sp.getBoolean("permission_red_newcall", true);
        boolean audio = sp.getBoolean("permission_red_audio", true);
        boolean notification = sp.getBoolean("permission_red_notification", true);
        boolean friend = sp.getBoolean("permission_red_friend", true);
        boolean phone = sp.getBoolean("permission_red_phone", true);


    }

    /**
     * 刷新权限状态
     */
    public void refreshPermissionStatus() {
        // The labels reflect the live system permission state, not the values toggleSwitch stores.
        if (!new PermissionHelper(getApplicationContext()).hasOverlayPermission()) {
            floattSwitch.setText(getResources().getString(R.string.lgapp_noopen));
        } else {
            floattSwitch.setText(getResources().getString(R.string.lgapp_yesopen));
        }
        PermissionHelper2 permissionHelper2 = new PermissionHelper2(this);
        if (!permissionHelper2.canWriteSettings()) {
            writeSettingSwitch.setText(getResources().getString(R.string.lgapp_noopen));
        } else {
            writeSettingSwitch.setText(getResources().getString(R.string.lgapp_yesopen));
        }
    }

    /**
     * Handles the results of an asynchronous contact query, passing each contact name on.
     */
    private static class ContactNameQueryHandler extends AsyncQueryHandler {

        /**
         * Held weakly so a pending query does not keep a finished activity in memory, and results
         * that arrive after it is collected are dropped.
         */
        WeakReference<PermissionNewActivity> activityRef = null;

        public ContactNameQueryHandler(PermissionNewActivity activity) {
            super(activity.getContentResolver());
            activityRef = new WeakReference<PermissionNewActivity>(activity);
        }

        @Override
        protected void onQueryComplete(int token, Object cookie, Cursor c) {
            if (c != null) {
                if (c.getCount() > 0) {
                    PermissionNewActivity activity = activityRef.get();
                    if (activity != null) {
                        c.moveToFirst();
                        for (int i = 0; i < c.getCount(); i++) {
                            long currentTimeMillis1 = System.currentTimeMillis();
                            c.moveToPosition(i);
                            // getColumnIndexOrThrow throws if the cursor has no "name" column,
                            // which stops the loop.
                            String contactName = c.getString(c.getColumnIndexOrThrow("name"));
                            if (contactName != null && !"".equals(contactName.trim())) {
                                AppUtils.deleteRingtone(activity,
                                        LingganUtil.getContactRingtoneUri(activity, contactName), contactName);
                            }
                        }
                    }
                    // The base handler is called only when the cursor has rows, whether or not the
                    // activity is still alive.
                    super.onQueryComplete(token, cookie, c);
                }
            }
        }
    }

}
