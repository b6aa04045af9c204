package com.velrario.app.linggan.phone;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.velrario.app.linggan.db.ContactRingDao;
import com.velrario.app.linggan.db.UserDao;
import com.velrario.app.linggan.model.ContactRing;
import com.velrario.app.linggan.ringmanager.RingManager;
import com.velrario.app.linggan.util.CallScreenManager;
import com.velrario.app.linggan.util.ContactUtil;
import com.velrario.app.linggan.util.DatabaseHelper;

/**
 * 来电状态：不是默认拨号应用时(来电服务没接管这通电话)，响铃时用悬浮窗显示来电视频，接通或挂断时移除。
 */
public class PhoneStateReceiver extends BroadcastReceiver {

    /** 当前来电界面样式(1..6)，存于 lg_config 的 call mode。 */
    public static int getCallMode(Context context) {
        return RingManager.loadUserLevel(context);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
        String number = intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);
        if (TelephonyManager.EXTRA_STATE_RINGING.equals(state)) {
            if (number != null && !RingManager.isInCall(context) && (Build.VERSION.SDK_INT < 23 || Settings.canDrawOverlays(context))) {
                // 与 CallingActivity.loadSongInfo 相同：联系人的视频，否则默认视频
                ContactRingDao dao = new ContactRingDao(new DatabaseHelper(context));
                ContactRing info = dao.findByKey(ContactUtil.getContactName(context, number));
                dao.close();
                String videoPath = info != null ? info.getRingUrl()
                        : new UserDao(new DatabaseHelper(context)).queryUser().getDefaultRingUrl();
                CallScreenManager.getInstance().showCallScreen(context, number, videoPath, 0);
            }
        } else {
            CallScreenManager.getInstance().hideCallScreen(context);
        }
    }
}
