/*
 * Shows a panel that lists, as numbered lines, the permissions still off, with a button that opens
 * PermissionNewActivity. refresh rebuilds the list and shows the panel. Tapping the panel hides
 * it, and the go button navigates away and hides it too.
 */
package com.solveren.videos.calls.linggan.view;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.solveren.videos.calls.R;
import com.solveren.videos.calls.linggan.permission.PermissionHelper;
import com.solveren.videos.calls.linggan.permission.PermissionNewActivity;
import com.solveren.videos.calls.linggan.util.RomFinder;
import com.solveren.videos.calls.tracking.EventLogger;

public class PermissionStatusView implements View.OnClickListener{

    /**
     * Blocks construction without an activity, since every field is filled by looking up views in
     * one.
     */
    private PermissionStatusView(){

    }

    private Activity activity;
    private View settingView;
    private View goView;
    private TextView contentText;

    public PermissionStatusView(Activity activity){
        this.activity = activity;
        this.settingView = activity.findViewById(R.id.permission_setting_view);
        // No case handles this id in onClick. The listener only makes the view consume taps.
        activity.findViewById(R.id.permission_noclick_view).setOnClickListener(this);
        goView = activity.findViewById(R.id.permission_setting_go);
        settingView.setOnClickListener(this);
        goView.setOnClickListener(this);
        contentText = activity.findViewById(R.id.permisiion_contect_tv);
    }


    private void openSystemSetting(){
        Intent intent = new Intent(activity, PermissionNewActivity.class);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.in1,R.anim.in2);
        settingView.setVisibility(View.GONE);
        EventLogger.logJumpPermissionClick();
    }

    public void hide(){
        settingView.setVisibility(View.GONE);
    }

    /**
     * The panel is shown even when every check passes; the text is then just the header line.
     */
    public void refresh(){
        String brand = RomFinder.getRomName();
        PermissionHelper permission = new PermissionHelper(activity);
        // i numbers the entries. With overlay on and write-settings off, the write-settings line
        // is numbered 1.
        int i=1;
        String tip = "无法设置视频铃声，检测以下权限未开启\n";
        if(!permission.hasOverlayPermission()){
            tip = tip+i+".悬浮窗权限 未开启\n";
            i++;
        }
        if(!permission.canWriteSystemSettings()){
            tip = tip+i+".系统设置权限 未开启\n";
            i++;
        }
        // Skipped on oppo. It is the last entry, so i is not advanced afterward.
        if (!brand.equals("oppo") && !permission.isAutoStartAllowed(activity)){
            tip = tip+i+".接管默认拨打电话权限 未开启\n";
        }
        contentText.setText(tip);
        settingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.permission_setting_go:
                openSystemSetting();
                break;
            case R.id.permission_setting_view:
                hide();
                break;
        }

    }
}
