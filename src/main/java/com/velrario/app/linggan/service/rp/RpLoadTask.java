/*
 * Calls the server's takeRp with the activity's partner id, order number, sign and notify URL,
 * then turns the JSON reply into handler messages. Message 4 shows the reply's "e" text as a
 * toast, 1 closes the activity, and 5 opens the activity's openUrl.
 */
package com.velrario.app.linggan.service.rp;

import android.os.Message;

import com.solveren.videos.calls.api.ServerApi;
import com.solveren.videos.calls.ui.RpWebActivity;

import org.json.JSONException;
import org.json.JSONObject;

class RpLoadTask implements Runnable {
    final RpWebActivity activity;

    RpLoadTask(RpWebActivity webActivity){
        activity = webActivity;
    }

    @Override
    public void run() {
        JSONObject json = ServerApi.getInstance().takeRp(activity.partnerId, activity.orderNo, activity.sign,
                activity.notifyUrl);
        try {
            // A null reply posts nothing, so the page stays open with no feedback.
            if (json != null) {
                int result = json.getInt("r");
                if (result == 1) {
                    // With r equal to 1, actionType 1 shows a toast and then closes, and
                    // actionType 2 opens openUrl while leaving the activity open. Any other type
                    // posts nothing.
                    if (activity.actionType == 1) {
                        Message msg = new Message();
                        msg.what = 4;
                        msg.obj = json.getString("e");
                        activity.handler.sendMessage(msg);
                        activity.handler.sendEmptyMessage(1);
                    }
                    if (activity.actionType == 2) {
                        Message msg = new Message();
                        msg.what = 5;
                        msg.obj = activity.openUrl;
                        activity.handler.sendMessage(msg);
                    }
                } else {
                    Message msg = new Message();
                    msg.what = 4;
                    msg.obj = json.getString("e");
                    activity.handler.sendMessage(msg);
                }
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
    }
}
