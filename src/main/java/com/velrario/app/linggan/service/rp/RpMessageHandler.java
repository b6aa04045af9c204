/*
 * Handler callback that performs the activity's UI actions by message code. Code 1 closes the
 * activity, 2 and 3 show and hide the progress bar, 4 shows a toast, 5 opens a URL in another app,
 * and 6 starts payment.
 */
package com.velrario.app.linggan.service.rp;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.solveren.videos.calls.ui.RpWebActivity;
import com.velrario.app.linggan.R;

class RpMessageHandler implements Handler.Callback{
    final RpWebActivity activity;

    RpMessageHandler(RpWebActivity webActivity){
        activity = webActivity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                activity.finish();
                // Removing every pending message after finish stops queued toasts or progress
                // updates from running against the closing activity.
                activity.handler.removeCallbacksAndMessages(null);
                // Called after finish so the exit animation replaces the default transition.
                activity.overridePendingTransition(R.anim.out1,
                        R.anim.out2);
                break;
            case 2:
                activity.progressBar.setVisibility(View.VISIBLE);
                break;
            case 3:
                activity.progressBar.setVisibility(View.INVISIBLE);
                break;
            case 4:
                // The sender must put a String in obj, or the cast throws.
                String t = (String) msg.obj;
                Toast.makeText(activity, t, Toast.LENGTH_SHORT).show();
                break;
            case 5:
                String url = (String) msg.obj;
                try {
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    Uri content_url = Uri.parse(url);
                    intent.setData(content_url);

                    activity.startActivity(intent);
                } catch (Exception e) {
                    // no app can open the link; ignore
                }
                break;
            case 6:
                activity.requestPayment();
                break;
            default:
                break;
        }
        // Returning true marks every code as handled, so the Handler's own handleMessage is never
        // called, including for unknown codes.
        return true;
    }
}
