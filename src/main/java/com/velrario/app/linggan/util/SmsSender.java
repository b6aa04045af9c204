package com.velrario.app.linggan.util;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.telephony.SmsManager;
import android.telephony.SmsMessage;

import java.util.ArrayList;

public class SmsSender {
    /**
     * Opens the default SMS compose UI with no text typed in.
     *
     * @param context your current Context
     * @param destinationAddress the destination phone number
     */
    public void openSmsComposer(Context context, String destinationAddress) {
        Uri uri = Uri.parse("smsto:" + destinationAddress);
        Intent sendIntent = new Intent(Intent.ACTION_SENDTO, uri);
        sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        sendIntent.putExtra("sms_body", "");
        context.startActivity(sendIntent);
    }

    /**
     * Sends the text message directly through SmsManager.
     *
     * @param context your current Context
     * @param message the message to include in this text message to be sent.
     * @param destinationAddress the destination phone number
     */
    public void sendSms(Context context, String message, String destinationAddress) {
        PendingIntent sentPI = PendingIntent.getActivity(context, 0, new Intent(), PendingIntent.FLAG_IMMUTABLE);
        SmsManager sm = SmsManager.getDefault();
        if (SmsMessage.calculateLength(message, false)[0] <= 1) {
            sm.sendTextMessage(destinationAddress, null, message, sentPI, null);
            return;
        }
        ArrayList<String> parts = sm.divideMessage(message);
        ArrayList<PendingIntent> sentIntents = new ArrayList<>();
        for (int i = 0; i < parts.size(); i++) {
            sentIntents.add(sentPI);
        }
        sm.sendMultipartTextMessage(destinationAddress, null, parts, sentIntents, null);
    }
}
