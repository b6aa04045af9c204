/*
 * Runs a permission-setup panel inside a host activity. The constructor finds the panel's views,
 * routes every toggle and button to this listener, and hides rows that don't apply on the detected
 * ROM. Tapping a toggle tries to open the matching system or vendor settings page; if none opened,
 * it opens PermissionNewDetailedActivity with a "type" extra instead. refreshStatusIcons re-reads
 * the grant states to set each icon open or closed. The next button may query the server on a
 * worker thread and post a result code to the handler, which hides the panel once the required
 * permissions are granted; cancelCallbacks drops any result still queued.
 */
package com.solveren.videos.calls.linggan.view;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ImageView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.util.Logger;

import com.solveren.videos.calls.R;
import com.solveren.videos.calls.api.ServerApi;
import com.solveren.videos.calls.config.RingManager;
import com.solveren.videos.calls.linggan.permission.PermissionConfig;
import com.solveren.videos.calls.linggan.permission.PermissionHelper;
import com.solveren.videos.calls.linggan.permission.PermissionHelper2;
import com.solveren.videos.calls.linggan.permission.PermissionNewDetailedActivity;
import com.solveren.videos.calls.linggan.util.RomFinder;
import com.solveren.videos.calls.linggan.util.ToastUtils;
import com.solveren.videos.calls.tracking.EventLogger;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PermissionGuideView implements View.OnClickListener{

    View closeView;
    View nextView;

    ImageView backgroundImg;
    ImageView showImg;
    ImageView newCallImg;
    ImageView writeSettingImg;
    ImageView floatImg;
    ImageView phoneImg;

    View floatView;
    View writeSettingView;
    View newCallView;
    View showView;
    View backgroundView;

    View permissionView;
    View noClickView;


    Activity activity;

    String brand;
    Map<String,String> permissionMap;
    PermissionHelper permissionChecker;

    /**
     * Only stateIdle, posted when the server answers "r" = 1, is acted on; the other codes fall
     * through unchanged. On oppo only overlay and write-settings are required, matching the rows
     * left visible there. Other brands need hasAllSpecialPermissions. If the check fails, the
     * panel stays and a short toast is shown.
     */
    Handler.Callback callback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if(msg.what == stateIdle){
                if(brand!=null && brand.equals("oppo")){
                    PermissionHelper permissionHelper = new PermissionHelper(activity.getApplicationContext());

                    if(permissionHelper.hasOverlayPermission() && permissionHelper.canWriteSystemSettings()){
                       hidePermissionView();

                    }else{
                        ToastUtils.showShortToast(activity,"您有权限未开启");
                    }
                }else{
                    PermissionHelper permissionChecker = new PermissionHelper(activity.getApplicationContext());
                    if(permissionChecker.hasAllSpecialPermissions()){
                        hidePermissionView();
                    }else {
                        ToastUtils.showShortToast(activity,"您有权限未开启");
                    }
                }
            }

            // Returning false lets the Handler's own handleMessage run as well; the base Handler
            // does nothing there.
            return false;
        }
    };
    /**
     * The no-Looper constructor binds to the Looper of the thread that builds this object.
     * Messages posted from the worker thread in onClick are therefore handled on that thread.
     */
    Handler handler = new Handler(callback);

    /**
     * Codes posted by the next-button thread. A response of r = 1 posts 0, r = -1 posts 1, and any
     * other value or a null response posts 2.
     */
    private final int stateIdle =0;
    private final int stateGranted =1;
    private final int stateDenied =2;


    public PermissionGuideView(Activity activity){
        this.activity = activity;
        // Compared below with lowercase names such as "oppo", "huawei", "xiaomi", "vivo" and
        // "meizu".
        brand = RomFinder.getRomName();
        // Keys such as "xiaomi_floatt" or "vivo_background" pick the brand-specific target passed
        // to jumpToPermissionPage.
        permissionMap = PermissionConfig.getJumpTargets();
        closeView = activity.findViewById(R.id.close);
        nextView = activity.findViewById(R.id.next);

        floatView = activity.findViewById(R.id.view_float);
        writeSettingView = activity.findViewById(R.id.view_writesetting);
        newCallView = activity.findViewById(R.id.view_newcall);
        showView = activity.findViewById(R.id.view_show);
        backgroundView = activity.findViewById(R.id.view_background);

        backgroundImg = activity.findViewById(R.id.img_background);
        showImg = activity.findViewById(R.id.img_show);
        newCallImg = activity.findViewById(R.id.img_newcall);
        writeSettingImg = activity.findViewById(R.id.img_writesetting);
        floatImg = activity.findViewById(R.id.img_float);
        phoneImg = activity.findViewById(R.id.img_phone);

        permissionView = activity.findViewById(R.id.new_permisssion_view);
        noClickView = activity.findViewById(R.id.new_permisssion_noclickview);

        // noClickView has no case in onClick. Giving it a listener makes it clickable, so it takes
        // taps that would otherwise reach views behind the panel.
        noClickView.setOnClickListener(this);
        closeView.setOnClickListener(this);
        nextView.setOnClickListener(this);
        backgroundImg.setOnClickListener(this);
        showImg.setOnClickListener(this);
        newCallImg.setOnClickListener(this);
        writeSettingImg.setOnClickListener(this);
        floatImg.setOnClickListener(this);
        phoneImg.setOnClickListener(this);

        // On oppo only the float, write-setting and phone rows stay. On huawei the show and
        // background rows are hidden.
        if(brand.equals("oppo")){
            newCallView.setVisibility(View.GONE);
            showView.setVisibility(View.GONE);
            backgroundView.setVisibility(View.GONE);
        }

        if(brand.equals("huawei")){
            showView.setVisibility(View.GONE);
            backgroundView.setVisibility(View.GONE);
        }
        permissionChecker = new PermissionHelper(activity.getApplicationContext());

    }

    public void hidePermissionView(){
        permissionView.setVisibility(View.GONE);
    }

    public void show(){
        permissionView.setVisibility(View.VISIBLE);
    }

    /**
     * Reads the current state on every call, so it picks up changes made in settings since the
     * last call. The show and background icons aren't set here; onClick marks them open when they
     * are tapped.
     */
    public void refreshStatusIcons() {
        boolean floatatPermission = new PermissionHelper(activity).hasOverlayPermission();
        if(!floatatPermission){
            floatImg.setBackground(activity.getResources().getDrawable(R.drawable.newpermission_close));
        }else {
            floatImg.setBackground(activity.getResources().getDrawable(R.drawable.newpermission_open));
        }

        boolean writeSetting = new PermissionHelper2(activity).canWriteSettings();
        if(!writeSetting){
            writeSettingImg.setBackground(activity.getResources().getDrawable(R.drawable.newpermission_close));
        }else {
            writeSettingImg.setBackground(activity.getResources().getDrawable(R.drawable.newpermission_open));
        }

        boolean newCallPermission = PermissionHelper2.isDefaultDialer(activity);
        if(!newCallPermission){
            newCallImg.setBackground(activity.getResources().getDrawable(R.drawable.newpermission_close));
        }else {
            newCallImg.setBackground(activity.getResources().getDrawable(R.drawable.newpermission_open));
        }

        // Phone state is an ordinary runtime permission, so a plain self-check is enough, unlike
        // the special permissions above.
        int phoneStateGrant = ContextCompat.checkSelfPermission(activity.getApplicationContext(), Manifest.permission.READ_PHONE_STATE);
        if(phoneStateGrant != PackageManager.PERMISSION_GRANTED){
            phoneImg.setBackground(activity.getResources().getDrawable(R.drawable.newpermission_close));
        }else {
            phoneImg.setBackground(activity.getResources().getDrawable(R.drawable.newpermission_open));
        }


    }

    public void cancelCallbacks() {
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.close:
                hidePermissionView();
                break;
            case R.id.next:
                // Until RingManager.isFollowLoaded is set, next simply closes the panel without
                // asking the server.
                if(!RingManager.isFollowLoaded){
                    hidePermissionView();
                }else{
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // The login key is sent twice, as is and with "DT_" removed, together
                            // with the SIM's IMSI and the "query" operation.
                            String loginToken = RingManager.loginUser.getLoginKey();
                            String loginToken2 = loginToken.replace("DT_","");
                            TelephonyManager telephonyManager = (TelephonyManager)activity.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
                            String imsi = telephonyManager.getSubscriberId();
                            JSONObject jsonObject  = ServerApi.getInstance().payOp(loginToken,loginToken2,imsi,"query");

                            try {
                                if(jsonObject !=null && jsonObject.getInt("r")==1){
                                    handler.sendEmptyMessage(stateIdle);
                                }else if(jsonObject !=null && jsonObject.getInt("r")==-1){
                                    handler.sendEmptyMessage(stateGranted);
                                }else {
                                    handler.sendEmptyMessage(stateDenied);

                                }
                            } catch (JSONException e) {
                                // On a JSONException no message is posted, so the panel stays open
                                // and no toast appears.
                                e.printStackTrace();
                            }

                        }
                    }).start();
                }
                break;
            // Background and show have no readable grant state, so the icon is set open as soon as
            // the user is sent toward settings, whatever the outcome.
            case R.id.img_background:
                checkBackground();
                backgroundImg.setBackground(activity.getResources().getDrawable(R.drawable.newpermission_open));
                break;
            case R.id.img_show:
                checkLuckShow();
                showImg.setBackground(activity.getResources().getDrawable(R.drawable.newpermission_open));
                break;
            case R.id.img_newcall:
                checkNewCall();
                break;
            case R.id.img_writesetting:
                checkWriteSetting();
                break;
            case R.id.img_float:
                checkFloat();
                break;
            case R.id.img_phone:
                checkPhoneState();
                break;
        }
    }

    /**
     * Does nothing if already granted. The result returns to the host activity's
     * onRequestPermissionsResult with request code 22.
     */
    private void checkPhoneState() {
        int phoneStateGrant = ContextCompat.checkSelfPermission(activity.getApplicationContext(), Manifest.permission.READ_PHONE_STATE);
        if(phoneStateGrant != PackageManager.PERMISSION_GRANTED){
            ActivityCompat.requestPermissions(activity,new String[] { Manifest.permission.READ_PHONE_STATE },22);

        }
    }

    /**
     * The type keys used are "floatt", "writesetting", "newcall", "luckshow" and "background_up".
     */
    private void openDetail(String permissionType){
        Intent intent = new Intent(activity, PermissionNewDetailedActivity.class);
        intent.putExtra("type",permissionType);
        activity.startActivity(intent);
    }

    private void checkFloat() {
        Logger.log("floattclick"+brand);
        PermissionHelper permission = new PermissionHelper(activity.getApplicationContext());
        // When overlay is already granted, only the icon is switched to open.
        if (!permission.hasOverlayPermission()) {
            boolean hasShow = false;
            if(brand.equals("xiaomi")){
                hasShow = PermissionHelper.jumpToPermissionPage(permissionMap.get("xiaomi_floatt"),activity);
                EventLogger.logFloatWindowPermissionClick(true);

            }else {
                // A failing startActivity, for example when no activity handles the intent, is
                // swallowed and leaves hasShow false.
                try{
                    if(brand.equals("oppo")){

                        // On oppo the app's details page is opened instead of the standard overlay
                        // screen.
                        Intent intent = new Intent();
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
                        intent.setData(uri);
                        activity.startActivity(intent);
                        hasShow =true;

                    }else {
                        // Standard overlay settings screen, scoped to this package with a
                        // "package:" URI.
                        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + activity.getPackageName()));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        activity.startActivity(intent);
                        hasShow =true;
                    }
                }catch (Exception ex){
                    // settings page could not be opened; the detail page is shown below
                }
            }

            if(!hasShow){
                openDetail("floatt");
            }
        }else {
            floatImg.setBackground(activity.getResources().getDrawable(R.drawable.newpermission_open));
        }
    }

    private void checkWriteSetting() {
        PermissionHelper2 helper = new PermissionHelper2(activity);

        if (!helper.canWriteSettings()){
            boolean has = helper.openWriteSettings();
            if(!has)  {
                openDetail("writesetting");
            }
        }
    }

    private void checkNewCall() {
        // The click is logged, with false, whenever the app isn't the default dialer, whether or
        // not the request screen opened.
        if(!PermissionHelper2.isDefaultDialer(activity)){
            boolean success = PermissionHelper2.requestDefaultDialer(activity);
            if(!success){
                openDetail("newcall");
            }
            EventLogger.logDefaultDialPermissionClick(false);
        }
    }

    /**
     * Oppo and any unlisted brand have no target, so hasShow stays false and the detail page
     * opens.
     */
    private void checkLuckShow() {
        boolean hasShow = false;
        if(brand.equals("xiaomi")){
            hasShow = PermissionHelper.jumpToPermissionPage(permissionMap.get("xiaomi_luckshow"),activity);
        }else if(brand.equals("vivo")){
            hasShow = PermissionHelper.jumpToPermissionPage(permissionMap.get("vivo_luckshow"),activity);

        }else if(brand.equals("oppo")){

        }else if(brand.equals("huawei")){
            hasShow = PermissionHelper.jumpToPermissionPage(permissionMap.get("huawei_luckshow"),activity);

        }else if(brand.equals("meizu")){

            hasShow = PermissionHelper.jumpToPermissionPage(permissionMap.get("meizu_luckshow"),activity);

        }

        if(!hasShow){
            openDetail("luckshow");
        }
    }

    /**
     * Unlike checkLuckShow there is no meizu branch here, so meizu, oppo and unlisted brands go
     * straight to the detail page.
     */
    private void checkBackground() {
        boolean hasOpenBackground = false;
        if(brand.equals("xiaomi")){
            hasOpenBackground = PermissionHelper.jumpToPermissionPage(permissionMap.get("xiaomi_background"),activity);
        }else if(brand.equals("vivo")){
            hasOpenBackground = PermissionHelper.jumpToPermissionPage(permissionMap.get("vivo_background"),activity);

        }else if(brand.equals("oppo")){

        }else if(brand.equals("huawei")){
            hasOpenBackground = PermissionHelper.jumpToPermissionPage(permissionMap.get("huawei_background"),activity);

        }

        if(!hasOpenBackground){
            openDetail("background_up");
        }
    }


}
