/*
 * Holds process-wide permission-flow state as static fields: analytics event name strings, a stats
 * flag with an extra and a tag, one registered listener, and a lazily filled map from
 * brand-and-permission keys to settings-screen component names. Callers reach the map only through
 * getJumpTargets, which fills it on first use because the field starts as an empty HashMap. The
 * activity in this package passes the map's values to PermissionHelper.jumpToPermissionPage.
 * notifyListener relays a parameterless event to whichever listener was set last.
 */
package com.solveren.videos.calls.linggan.permission;

import java.util.HashMap;
import java.util.Map;

public class PermissionConfig {
    /**
     * Only one listener is kept; each setListener call replaces the previous one.
     */
    private static PermissionListener listener;
    /**
     * Raw Map whose keys are "brand_type" strings and whose values are flattened component names;
     * it starts empty so that the first getJumpTargets call runs fillJumpTargets.
     */
    private static Map jumpTargets = new HashMap();
    public static boolean statsEnabled = false;
    public static String statsExtra;
    public static String statsTag;

    /**
     * Event names are public and non-final, so any caller may reassign them at runtime, and
     * readers see whichever value was stored last.
     */
    public static String audioStartEvent = "audio_start";
    public static String audioClickEvent = "audio_click";

    public static String actionAllStartEvent = "action_all_start";
    public static String actionAllGetListEvent = "action_all_getlist";
    public static String actionAllOpenEvent = "action_all_open";
    public static String actionAllOpen1Event = "action_all_open1";
    public static String actionAllOverEvent = "action_all_over";

    public static String contactsStartEvent = "contacts_start";
    public static String contactsClickEvent = "contacts_click";

    public static String smsStartEvent = "sms_start";
    public static String smsClickEvent = "sms_click";

    public static String callLogStartEvent = "calllog_start";
    public static String callLogClickEvent = "calllog_click";


    public static String notificationStartEvent = "notifacation_start";
    public static String notificationOpenEvent = "notifacation_open";


    public static String backgroundStartEvent = "background_start";
    public static String backgroundOverEvent = "background_over";
    public static String xiaomiOverEvent = "xiaomi_over";

    public static String notificationOverEvent = "notifacation_over";
    public static String notificationOver1Event = "notifacation_over1";
    public static String notificationOver2Event = "notifacation_over2";
    public static String notificationOver3Event = "notifacation_over3";


    public static String luckShowStartEvent = "luckshow_start";
    public static String luckShowOverEvent = "luckshow_over";

    public static String writeSettingStartEvent = "writesetting_start";
    public static String writeSettingOverEvent = "writesetting_over";
    public static String getListViewEvent = "get_listview";


    public static String floattStartEvent = "floatt_start";
    public static String floattLgNameEvent = "floatt_lgname";
    public static String floattFindUpEvent = "floatt_find_up";
    public static String floattFindOpenEvent = "floatt_find_open";
    public static String floattOverEvent = "floatt_over";
    public static String floattOver1Event = "floatt_over1";
    public static String floattOver2Event = "floatt_over2";


    public static String sdcardStartEvent = "sdcard_start";
    public static String sdcardOverEvent = "sdcard_over";


    // 各厂商权限设置页面，key 为 厂商_权限类型，value 为组件名，"no" 表示无法跳转
    private static void fillJumpTargets() {


        // Entries for one brand may share a component; the permission type only selects the key,
        // not a different screen.
        jumpTargets.put("vivo_floatt", "com.vivo.permissionmanager/.activity.SoftPermissionDetailActivity");
        jumpTargets.put("vivo_luckshow", "com.vivo.permissionmanager/.activity.SoftPermissionDetailActivity");
        jumpTargets.put("vivo_background", "com.vivo.permissionmanager/.activity.SoftPermissionDetailActivity");

        jumpTargets.put("xiaomi_floatt", "com.miui.securitycenter/com.miui.permcenter.permissions.PermissionsEditorActivity");
        jumpTargets.put("xiaomi_luckshow", "com.miui.securitycenter/com.miui.permcenter.permissions.PermissionsEditorActivity");
        jumpTargets.put("xiaomi_background", "com.miui.securitycenter/com.miui.permcenter.permissions.PermissionsEditorActivity");
        jumpTargets.put("xiaomi_sms", "com.miui.securitycenter/com.miui.permcenter.permissions.PermissionsEditorActivity");

        jumpTargets.put("oppo_floatt", "com.coloros.safecenter/com.coloros.privacypermissionsentry.PermissionTopActivity");
        jumpTargets.put("oppo_luckshow", "com.coloros.safecenter/com.coloros.privacypermissionsentry.PermissionTopActivity");
        jumpTargets.put("oppo_background", "com.coloros.safecenter/com.coloros.privacypermissionsentry.PermissionTopActivity");

        jumpTargets.put("oppo_sms", " com.coloros.securitypermission/.permission.singlepage.PermissionTabActivity");

        // This value contains a '$', so jumpToPermissionPage also sends
        // "ManageApplicationsActivity", the text after it, as the show-fragment extra.
        jumpTargets.put("huawei_floatt", "com.android.settings/.Settings$ManageApplicationsActivity");
        // The value "no" makes jumpToPermissionPage log and return false before it builds any
        // intent, unlike an absent key, which yields null.
        jumpTargets.put("huawei_luckshow", "no");
        jumpTargets.put("huawei_background", "no");
        jumpTargets.put("huawei_sms", "com.huawei.systemmanager/com.huawei.permissionmanager.ui.MainActivity");

        jumpTargets.put("meizu_luckshow", "com.meizu.safe/.permission.PermissionMainActivity");
    }


    /**
     * Passing null clears the listener, after which notifyListener does nothing.
     */
    public static void setListener(PermissionListener listener) {
        PermissionConfig.listener = listener;
    }

    /**
     * Fills the map when it is null or empty by assigning a fresh HashMap and calling
     * fillJumpTargets, then returns that same shared instance. A caller that mutates the result
     * changes it for every other caller, and if a caller empties it, the next call refills it.
     */
    public static Map getJumpTargets(){
        if(jumpTargets == null || jumpTargets.size() == 0){
            jumpTargets = new HashMap();
            fillJumpTargets();
        }
        return jumpTargets;
    }

    /**
     * The null check drops events fired before any listener is set instead of throwing.
     */
    public static void notifyListener() {
        if (PermissionConfig.listener != null) PermissionConfig.listener.onEvent();
    }

    /**
     * The callback carries no arguments, so a receiver must read any state it needs by itself.
     */
    public interface PermissionListener {
        /**
         * 事件回调
         */
        void onEvent();
    }


}
