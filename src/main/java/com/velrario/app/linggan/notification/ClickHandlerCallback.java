package com.velrario.app.linggan.notification;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;
import android.widget.Toast;

import com.velrario.app.linggan.util.ContactUtil;

class ClickHandlerCallback implements Handler.Callback {
    final NotificationClickReceiver receiver;

    ClickHandlerCallback(NotificationClickReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public boolean handleMessage(Message msg) {
        boolean result = false;

        switch (msg.what) {
            case 15: // open URL
                try {
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    Uri content_url = Uri.parse(receiver.extData);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setData(content_url);
                    receiver.context.startActivity(intent);
                } catch (Exception e) {
                }
                break;
            case 16: // launch or download app
                receiver.openOrDownload(receiver.packageName, receiver.activityName, receiver.installPath);
                break;
            case 17: // open preview
                try {
                    Intent intent = new Intent();
                    Log.d("bobowa", "ext_data=" + receiver.extData);
                    intent.setData(Uri.parse(receiver.extData));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    receiver.context.startActivity(intent);
                    break;
                } catch (Exception e) {
                    Log.d("bobowa", "OPEN_NOTIFICATION_APP e=" + e.toString());
                }

                break;
            case 21: // open installed app
                try {
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    intent.setComponent(new ComponentName(receiver.packageName, receiver.packageName + receiver.activityName));
                    intent.setData(Uri.parse("package:" + receiver.context.getPackageName()));
                    int flags = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT;

                    intent.setFlags(flags);
                    receiver.context.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                }
                break;
            case 23: // show toast
                Toast.makeText(receiver.context, (String) msg.obj, Toast.LENGTH_SHORT).show();

                break;

            case 24: // download done
                ContactUtil.openFile(receiver.savePath, receiver.context);
                break;
        }
        return result;
    }
}
