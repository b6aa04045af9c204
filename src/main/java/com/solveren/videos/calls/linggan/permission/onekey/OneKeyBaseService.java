package com.solveren.videos.calls.linggan.permission.onekey;

import android.accessibilityservice.AccessibilityService;
import android.content.Intent;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import com.solveren.videos.calls.R;
import com.solveren.videos.calls.linggan.permission.PermissionConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * 一键授权的无障碍服务。While the one-key flow has a settings page open (PermissionConfig.statsTag
 * set), it finds this app on that page and turns its switches on, then calls
 * PermissionConfig.notifyListener() so the permission page moves to the next step. Started with
 * the int extra "stop" = 1, it ends the flow.
 */
public class OneKeyBaseService extends AccessibilityService {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.getIntExtra("stop", 0) == 1) {
            PermissionConfig.statsTag = null;
        }
        return START_NOT_STICKY;
    }

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
        AccessibilityNodeInfo root = getRootInActiveWindow();
        if (PermissionConfig.statsTag == null || root == null
                || getPackageName().equals(String.valueOf(root.getPackageName()))) {
            return;
        }
        List<AccessibilityNodeInfo> names = root.findAccessibilityNodeInfosByText(getString(R.string.app_name));
        if (names.isEmpty()) {
            return;
        }
        // 从应用名向上找：列表页里是本应用那一行的开关，详情页里是整页的开关
        AccessibilityNodeInfo node = names.get(0);
        List<AccessibilityNodeInfo> toggles = new ArrayList<>();
        for (AccessibilityNodeInfo parent = node.getParent(); parent != null && toggles.isEmpty(); parent = parent.getParent()) {
            findToggles(parent, toggles);
        }
        if (toggles.isEmpty()) {
            // 没有开关的列表页：点进本应用，等下一页的事件
            click(node);
            return;
        }
        for (AccessibilityNodeInfo toggle : toggles) {
            if (!toggle.isChecked()) {
                click(toggle);
            }
        }
        PermissionConfig.statsTag = null;
        PermissionConfig.notifyListener();
    }

    private void findToggles(AccessibilityNodeInfo node, List<AccessibilityNodeInfo> toggles) {
        if (node.isCheckable()) {
            toggles.add(node);
        }
        for (int i = 0; i < node.getChildCount(); i++) {
            AccessibilityNodeInfo child = node.getChild(i);
            if (child != null) {
                findToggles(child, toggles);
            }
        }
    }

    /**
     * Clicks the node, or its nearest clickable ancestor.
     */
    private void click(AccessibilityNodeInfo node) {
        while (node != null && !node.isClickable()) {
            node = node.getParent();
        }
        if (node != null) {
            node.performAction(AccessibilityNodeInfo.ACTION_CLICK);
        }
    }

    @Override
    public void onInterrupt() {
    }
}
