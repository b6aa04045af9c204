/*
 * Shows a guide screen for one permission, chosen by the "type" string extra, and starts the
 * matching grant flow when the enter button is pressed. onCreate reads the type, maps the ROM name
 * from RomFinder to a brand code, takes the shared jump map from PermissionConfig and fills in the
 * image, title and body text. It uses the views right after super.onCreate, so initView must have
 * bound them by then. onEnterClicked dispatches on the same type to a per-permission method that
 * opens a settings screen, requests a runtime permission through PermissionHelper2, or shows a
 * toast saying the permission is already on or cannot be reached. onRequestPermissionsResult logs
 * each result and handles some denials.
 */
package com.solveren.videos.calls.linggan.permission;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.core.app.ActivityCompat;

import app.util.Logger;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.solveren.videos.calls.AppManager;
import com.solveren.videos.calls.R;
import com.solveren.videos.calls.linggan.base.BaseActivity;
import com.solveren.videos.calls.linggan.util.RomFinder;
import com.solveren.videos.calls.linggan.util.ToastUtils;
import com.solveren.videos.calls.tracking.EventLogger;

import java.util.Map;

/**
 * 所有权限的提示页面
 */
public class PermissionNewDetailedActivity extends BaseActivity implements View.OnClickListener {


    /**
     * Stays 0 when the ROM name matches none of the five brands, which sends every brand chain
     * below to its last branch.
     */
    private int brandIndex;
    /**
     * Codes start at 1 so that the default 0 of brandIndex means no known brand.
     */
    private final int BRAND_XIAOMI = 1;
    private final int BRAND_VIVO = 2;
    private final int BRAND_OPPO = 3;
    private final int BRAND_HUAWEI = 4;
    private final int BRAND_MEIZU = 5;
    private ImageView imageView;
    private View backButton;
    private View enterButton;
    private TextView titleTextView;
    private TextView titleView;
    private String permissionType;
    private TextView contentTextView;
    /**
     * The shared PermissionConfig map itself, not a copy; looking up an absent key returns null.
     */
    Map<String, String> jumpTargets;


    @Override
    public int getLayoutId() {
        return R.layout.app_permission_setting_new_detailed;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.enter:// 点击启动
                onEnterClicked();
                break;

            case R.id.back:
                finish();
                break;

        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The type can be null when the extra is missing; every comparison below puts the literal
        // first, so a null type simply matches nothing.
        permissionType = getIntent().getStringExtra("type");
        Logger.log("typeKey=" + permissionType);
        // The names compared differ, so at most one of these independent ifs assigns brandIndex.
        String rom = RomFinder.getRomName();
        if (rom.equals("huawei")) {
            brandIndex = BRAND_HUAWEI;
        }
        if (rom.equals("xiaomi")) {
            brandIndex = BRAND_XIAOMI;
        }
        if (rom.equals("oppo")) {
            brandIndex = BRAND_OPPO;
        }
        if (rom.equals("vivo")) {
            brandIndex = BRAND_VIVO;
        }
        if (rom.equals("meizu")) {
            brandIndex = BRAND_MEIZU;
        }
        jumpTargets = com.solveren.videos.calls.linggan.permission.PermissionConfig.getJumpTargets();
        // Only the floating-window text has a brand-specific variant. The audio, friend and phone
        // types set no image and keep whatever the layout shows.
        if ("floatt".equals(permissionType)) {
            ImageLoader.getInstance().displayImage("drawable://" + R.drawable.app_h_setfloat,
                    imageView, AppManager.getInstance().imageOptions);
            titleTextView.setText(getResources().getString(R.string.lgapp_permission_floatt));
            if (brandIndex == BRAND_OPPO) {
                contentTextView.setText(getResources().getString(R.string.lgapp_permission_floatttext_oppo));
            } else {
                contentTextView.setText(getResources().getString(R.string.lgapp_permission_floatttext));
            }
        }
        if ("writesetting".equals(permissionType)) {
            ImageLoader.getInstance().displayImage("drawable://" + R.drawable.app_h_writesetting,
                    imageView, AppManager.getInstance().imageOptions);
            titleTextView.setText(getResources().getString(R.string.lgapp_permission_writesetting));
            contentTextView.setText(getResources().getString(R.string.lgapp_permission_writesettingtext));
        }
        if ("luckshow".equals(permissionType)) {
            ImageLoader.getInstance().displayImage("drawable://" + R.drawable.app_h_showluck,
                    imageView, AppManager.getInstance().imageOptions);
            titleTextView.setText(getResources().getString(R.string.lgapp_permission_luckshow));
            contentTextView.setText(getResources().getString(R.string.lgapp_permission_luckshowtext));
        }
        if ("background_up".equals(permissionType)) {
            ImageLoader.getInstance().displayImage("drawable://" + R.drawable.app_h_backgroundstart,
                    imageView, AppManager.getInstance().imageOptions);
            titleTextView.setText(getResources().getString(R.string.lgapp_permission_background));
            contentTextView.setText(getResources().getString(R.string.lgapp_permission_backgroundtext));
        }
        if ("newcall".equals(permissionType)) {
            ImageLoader.getInstance().displayImage("drawable://" + R.drawable.app_h_hijack,
                    imageView, AppManager.getInstance().imageOptions);
            titleTextView.setText(getResources().getString(R.string.lgapp_permission_newcall));
            contentTextView.setText(getResources().getString(R.string.lgapp_permission_newcalltext));
        }
        if ("audio".equals(permissionType)) {
            titleTextView.setText(getResources().getString(R.string.lgapp_permission_audio));
            contentTextView.setText(getResources().getString(R.string.lgapp_permission_audiotext));
        }
        if ("friend".equals(permissionType)) {
            titleTextView.setText(getResources().getString(R.string.lgapp_permission_friend));
            contentTextView.setText(getResources().getString(R.string.lgapp_permission_friendtext));
        }
        if ("phone".equals(permissionType)) {
            titleTextView.setText(getResources().getString(R.string.lgapp_permission_phone));
            contentTextView.setText(getResources().getString(R.string.lgapp_permission_phonetext));
        }
    }

    /**
     * 请求浮窗权限
     */
    private void openFloatWindowSettings() {
        // When overlays are already allowed it only shows a toast. Otherwise the first two brands
        // open their map entry, the third opens the standard app details screen, and every other
        // ROM uses the overlay-permission action for this package. Only the last two branches
        // catch failures themselves, showing the cant-go toast, since jumpToPermissionPage catches
        // its own.
        Logger.log("floattclick" + brandIndex);
        boolean result = new PermissionHelper(getApplicationContext()).hasOverlayPermission();
        if (!result) {
            if (brandIndex == BRAND_XIAOMI) {
                PermissionHelper.jumpToPermissionPage(jumpTargets.get("xiaomi_floatt"), this);
                // The logged flag is true on the vendor-page branches and false on the standard
                // overlay action.
                EventLogger.logFloatWindowPermissionClick(true);
            } else if (brandIndex == BRAND_VIVO) {
                PermissionHelper.jumpToPermissionPage(jumpTargets.get("vivo_floatt"), this);
                EventLogger.logFloatWindowPermissionClick(true);
            } else if (brandIndex == BRAND_OPPO) {
                try {
                    Intent intent = new Intent();
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                    // Uri.fromParts builds "package:" plus this package, the same URI the other
                    // branch parses from a string.
                    intent.setData(Uri.fromParts("package", getPackageName(), null));
                    startActivity(intent);
                } catch (Exception ex) {
                    ToastUtils.showShortToast(this, getResources().getString(R.string.lgapp_permission_cant_go));
                }

            } else {
                try {
                    Intent intent3 = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                    intent3.setData(Uri.parse("package:" + getPackageName()));
                    intent3.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent3);
                    EventLogger.logFloatWindowPermissionClick(false);
                } catch (Exception ex) {
                    ToastUtils.showShortToast(this, getResources().getString(R.string.lgapp_permission_cant_go));
                }
            }
        } else {
            ToastUtils.showShortToast(this, getResources().getString(R.string.lgapp_yesopen));
        }

    }

    /**
     * Asks for the default dialer role only when the app does not hold it yet; otherwise it shows
     * the already-on toast.
     */
    private void openNewCallSettings() {
        if (!PermissionHelper2.isDefaultDialer(this)) {
            PermissionHelper2.requestDefaultDialer(this);
            EventLogger.logDefaultDialPermissionClick(false);
        } else {
            ToastUtils.showShortToast(this, getResources().getString(R.string.lgapp_yesopen));

        }

    }

    private void openAudioSettings() {

        // A denial here comes back to onRequestPermissionsResult, which acts on it only when the
        // request used PermissionHelper2.requestCode.
        PermissionHelper2 permissionHelper2 = new PermissionHelper2(this);
        if (!permissionHelper2.checkRecordAudioPermission()) {
            permissionHelper2.requestMissingPermissions();
            EventLogger.logRecordPermissionClick();
        } else {
            ToastUtils.showShortToast(this, getResources().getString(R.string.lgapp_yesopen));
        }
    }

    private void openFriendSettings() {

        PermissionHelper2 permissionHelper2 = new PermissionHelper2(this);
        if (!permissionHelper2.hasFriendPermission()) {
            permissionHelper2.requestFriendPermission();
        } else {
            ToastUtils.showShortToast(this, getResources().getString(R.string.lgapp_yesopen));
        }
    }

    private void openPhoneSettings() {

        PermissionHelper2 permissionHelper2 = new PermissionHelper2(this);
        // Uses the same request call as openAudioSettings, after a check on the call permissions.
        if (!permissionHelper2.checkCallPermissions()) {
            permissionHelper2.requestMissingPermissions();
        } else {
            ToastUtils.showShortToast(this, getResources().getString(R.string.lgapp_yesopen));
        }
    }

    private void openNotificationSettings() {
        // 跳转系统通知设置
        PermissionHelper permissionHelper = new PermissionHelper(getApplicationContext());
        permissionHelper.openNotificationSettings();
    }

    // 跳转短信权限设置页面
    private void openSmsSettings() {

        // onRequestPermissionsResult calls this after a denial that has no rationale left. The
        // first two brands open their background entries, the fourth brand opens its SMS entry,
        // and the third brand or an unknown ROM does nothing.
        if (brandIndex == BRAND_XIAOMI) {
            PermissionHelper.jumpToPermissionPage(jumpTargets.get("xiaomi_background"), this);
        } else if (brandIndex == BRAND_VIVO) {
            PermissionHelper.jumpToPermissionPage(jumpTargets.get("vivo_background"), this);
        } else if (brandIndex == BRAND_OPPO) {

        } else if (brandIndex == BRAND_HUAWEI) {
            PermissionHelper.jumpToPermissionPage(jumpTargets.get("huawei_sms"), this);

        }

    }

    // 跳转后台弹出权限设置页面
    private void openBackgroundSettings() {
        // The fourth brand's entry is "no", so jumpToPermissionPage returns false without opening
        // anything and no toast appears. The third brand and unknown ROMs get the cant-go toast.
        if (brandIndex == BRAND_XIAOMI) {
            PermissionHelper.jumpToPermissionPage(jumpTargets.get("xiaomi_background"), this);
        } else if (brandIndex == BRAND_VIVO) {
            PermissionHelper.jumpToPermissionPage(jumpTargets.get("vivo_background"), this);
        } else if (brandIndex == BRAND_OPPO) {
            ToastUtils.showShortToast(this, getResources().getString(R.string.lgapp_permission_cant_go));
        } else if (brandIndex == BRAND_HUAWEI) {
            PermissionHelper.jumpToPermissionPage(jumpTargets.get("huawei_background"), this);
        } else {
            ToastUtils.showShortToast(this, getResources().getString(R.string.lgapp_permission_cant_go));
        }
    }

    // 跳转系统弹锁屏设置页面
    private void openLuckShowSettings() {

        // Same chain as openBackgroundSettings plus a branch for the fifth brand. The fourth
        // brand's entry is again "no", so nothing opens for it.
        if (brandIndex == BRAND_XIAOMI) {
            PermissionHelper.jumpToPermissionPage(jumpTargets.get("xiaomi_luckshow"), this);
        } else if (brandIndex == BRAND_VIVO) {
            PermissionHelper.jumpToPermissionPage(jumpTargets.get("vivo_luckshow"), this);
        } else if (brandIndex == BRAND_OPPO) {
            ToastUtils.showShortToast(this, getResources().getString(R.string.lgapp_permission_cant_go));
        } else if (brandIndex == BRAND_HUAWEI) {
            PermissionHelper.jumpToPermissionPage(jumpTargets.get("huawei_luckshow"), this);
        } else if (brandIndex == BRAND_MEIZU) {
            PermissionHelper.jumpToPermissionPage(jumpTargets.get("meizu_luckshow"), this);
        } else {
            ToastUtils.showShortToast(this, getResources().getString(R.string.lgapp_permission_cant_go));
        }
    }

    /**
     * 请求系统设置写入权限
     */
    private void openWriteSettingsPage() {
        PermissionHelper2 permissionHelper2 = new PermissionHelper2(this);
        // Opens the write-settings screen only when the app cannot write settings yet, and logs
        // the click.
        if (!permissionHelper2.canWriteSettings()) {
            permissionHelper2.openWriteSettings();
            EventLogger.logSystemSettingsPermissionClick();
        } else {
            ToastUtils.showShortToast(this, getResources().getString(R.string.lgapp_yesopen));

        }
    }


    private void onEnterClicked() {

        // The literals differ, so at most one method runs per click; an unknown or null type does
        // nothing.
        if ("floatt".equals(permissionType)) {
            openFloatWindowSettings();
        }
        if ("writesetting".equals(permissionType)) {
            openWriteSettingsPage();
        }
        if ("luckshow".equals(permissionType)) {
            openLuckShowSettings();
        }
        if ("background_up".equals(permissionType)) {
            openBackgroundSettings();
        }
        if ("newcall".equals(permissionType)) {
            openNewCallSettings();
        }
        if ("audio".equals(permissionType)) {
            openAudioSettings();
        }
        if ("notification".equals(permissionType)) {
            openNotificationSettings();
        }
        if ("friend".equals(permissionType)) {
            openFriendSettings();
        }
        if ("phone".equals(permissionType)) {
            openPhoneSettings();
        }
    }


    @Override
    public void initView() {

        // Runs before the body of onCreate, which writes to these views.
        imageView = (ImageView) findViewById(R.id.image);
        backButton = findViewById(R.id.back);
        enterButton = findViewById(R.id.enter);
        titleTextView = (TextView) findViewById(R.id.titletext);
        titleView = (TextView) findViewById(R.id.title);
        contentTextView = (TextView) findViewById(R.id.contecttext);

    }

    @Override
    public void initData() {

        // Both buttons share this activity's onClick, which dispatches on the view id.
        enterButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Walks grantResults alongside permissions by index. For a denial, a false
        // shouldShowRequestPermissionRationale means the system will no longer prompt, so the code
        // shows a toast and calls openSmsSettings. Results for other request codes are ignored.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case PermissionHelper2.requestCode:
                if (grantResults.length > 0) {

                    for (int i = 0; i < grantResults.length; i++) {
                        Logger.log("grantResults.length=" + grantResults.length);

                        if (grantResults[i] == PackageManager.PERMISSION_DENIED) {//权限请求失败
                            Logger.log("拒绝");
                            //处理授权失败的情况
                            if ("audio".equals(permissionType)) {//录音权限
                                // This check depends only on the screen type, so it runs for any
                                // denied entry on the audio screen, not just for RECORD_AUDIO.
                                if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.RECORD_AUDIO)) {
                                    Logger.log("跳转 录音设置");
                                    ToastUtils.showShortToast(this, "设置中开启 录音");
                                    openSmsSettings();
                                }
                            }
                            String sss = permissions[i];
                            Logger.log(" sss=====" + sss);
                            Logger.log(" 联系人设置 =====" + !ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_CONTACTS));
                            // Unlike the audio check, this one is tied to the READ_CONTACTS entry
                            // itself.
                            if (sss.equals(Manifest.permission.READ_CONTACTS)) {//联系人回调
                                if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_CONTACTS)) {
                                    Logger.log("跳转 联系人设置");
                                    ToastUtils.showShortToast(this, "设置中开启 读取联系人");
                                    openSmsSettings();
                                }
                            }

                        } else {//权限请求成功
                            String ssss = permissions[i];
                            Logger.log("成功");
                        }
                        // Runs for every result and only logs the SMS rationale state.
                        Logger.log("短信   回调shoulde==" + ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.SEND_SMS));
                    }

                }


                break;
            default:
                break;
        }
    }
}
