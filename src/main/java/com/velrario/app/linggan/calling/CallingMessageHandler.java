/*
 * Handler callback that builds and tears down the calling screens on a CallingActivity. Message 1
 * dismisses the current incoming view, refreshes the call view and restarts its timer. Message 3
 * builds the outgoing-call view. Message 2 picks an incoming-call view type from the current
 * song's settings and builds it. The chosen song, theme style and views are stored in activity
 * fields (song, callMode, callView, listener, currentView), which other activity methods read
 * later.
 */
package com.velrario.app.linggan.calling;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.velrario.app.linggan.db.UserDao;
import com.velrario.app.linggan.ringmanager.RingManager;
import com.velrario.app.linggan.util.ContactUtil;
import com.velrario.app.linggan.util.DatabaseHelper;

class CallingMessageHandler implements Handler.Callback {

    final CallingActivity activity;

    CallingMessageHandler(CallingActivity a) {
        this.activity = a;
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Values other than 1, 2 and 3 match no case and change nothing.
        switch (msg.what) {
            // 关闭来电界面并刷新
            case 1:
                if (activity.listener != null)
                    activity.listener.dismiss();
                activity.refreshCallView();
                if (activity.callView != null)
                    activity.callView.startTimer();
                break;
            // 去电界面
            case 3:
                activity.song = new UserDao(new DatabaseHelper(
                        activity)).queryUser();
                activity.callMode = activity.song.getThemeStyle();
                // The theme style is checked as a string, and an unavailable theme falls back to
                // style 0.
                if (!ContactUtil.isThemeAvailable(activity.callMode + "")) {
                    activity.callMode = 0;
                }
                Log.d("bobowa", "去themeStyle:" + activity.callMode);
                RingManager.dispatchAarEvent("CALL_OUT", activity.phoneNumber, "", "", -1);
                activity.callView = new CallingView();
                View CallOutView = activity.callView.createView(activity, false, activity.phoneNumber, activity.callMode);
                activity.rootLayout.addView(CallOutView);
                break;
            // 来电界面
            case 2:
                activity.song = new UserDao(new DatabaseHelper(
                        activity)).queryUser();
                int call_mode = activity.song.getCallMode();
                activity.callMode = activity.song.getThemeStyle();
                Log.d("bobowa", "themeStyle:" + activity.callMode);
                if (!ContactUtil.isThemeAvailable(activity.callMode + "")) {
                    activity.callMode = 0;
                }
                // A missing expiry forces style 0. Otherwise the stored value is parsed as epoch
                // milliseconds, and a non-numeric value makes Long.parseLong throw
                // NumberFormatException. Example: an expiry of "1000" is earlier than the current
                // time, so callMode drops to 0.
                String t = activity.song.getExpireTime();
                Log.d("bobowa", "t:" + t);
                if (t != null) {
                    long time = Long.parseLong(activity.song.getExpireTime());
                    Log.d("bobowa", "过期时间:" + time);
                    if (time < System.currentTimeMillis()) {
                        Log.d("bobowa", "过期了");
                        activity.callMode = 0;
                    }
                } else {
                    activity.callMode = 0;
                }
                Log.d("bobowa", "call_mode:" + call_mode);
                Log.d("bobowa", "z最后Style:" + activity.callMode);
                // Modes outside 1..6 fall back to 5; for example 0 or 7 become 5 and select
                // SmsReplyController.
                if (call_mode <= 0 || call_mode > 6) {
                    call_mode = 5;
                }

                // Only modes 1, 4, 5 and 6 create a view. For 2 or 3, activity.listener keeps
                // whatever it held before this message, or gets SmsReplyController if it held none.
                if (call_mode == 6) {
                    activity.listener = new IncomingCallView();
                }
                if (call_mode == 5)
                    activity.listener = new SmsReplyController();
                if (call_mode == 4)
                    activity.listener = new DragPanel();
                if (call_mode == 1)
                    activity.listener = new RingingCallView();
                if (activity.listener == null)
                    activity.listener = new SmsReplyController();
                Log.d("bobowa", "setCardNumber=" + activity.cardNumber);
                RingManager.dispatchAarEvent("CALL_IN", activity.phoneNumber, activity.singId + "", activity.videoUrl, call_mode);
                // The card slot is applied before createView, so the view can use it while
                // building; DragPanel.createView, for one, reads cardSlot to pick its SIM icon.
                activity.listener.setCardSlot(activity.cardNumber);
                activity.currentView = activity.listener.createView(activity,
                        activity.phoneNumber, activity.videoUrl,
                        activity.controller, activity.callMode);
                activity.rootLayout.addView(activity.currentView);
                // The transparency chosen in AnsweringSettings (prefs "settings", 1 = opaque).
                activity.listener.getVideoView().setAlpha(activity.getSharedPreferences("settings",
                        android.content.Context.MODE_PRIVATE).getFloat("windows_alpha", 1.0F));
                break;
        }
        // Returning false lets the Handler's own handleMessage run after this callback as well.
        return false;
    }
}
