package com.velrario.app.linggan.phone;

import android.content.Context;
import android.content.Intent;
import android.telecom.TelecomManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.VideoView;

import org.robolectric.RuntimeEnvironment;

import com.velrario.app.linggan.R;
import com.velrario.app.linggan.calling.CallsTest;
import com.velrario.app.linggan.ringmanager.RingManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowTelecomManager;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = PhoneStateReceiverTest.CountingTelecom.class)
/** PHONE_STATE broadcasts show and remove the overlay ringing screen (call mode 5), with Telecom's answer counted. */
public class PhoneStateReceiverTest {
    @Implements(TelecomManager.class)
    public static class CountingTelecom extends ShadowTelecomManager {
        static int accepted;
        @Implementation
        protected void acceptRingingCall() { accepted++; }
    }

    final Context app = RuntimeEnvironment.getApplication();

    void phoneState(String state) {
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED).putExtra(TelephonyManager.EXTRA_STATE, state)
                .putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, CallsTest.NUMBER));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void ringingFromAContactShowsItsVideoOverTheScreenAnswersThroughPhoneManagerAndIdleRemovesIt() throws Exception {
        CallsTest contact = new CallsTest();
        contact.setUp(); // 张三 with a video
        RingManager.saveUserLevel(app, 5);
        ShadowSettings.setCanDrawOverlays(true);
        int before = contact.overlays().size();
        phoneState(TelephonyManager.EXTRA_STATE_RINGING);
        assertEquals(before + 1, contact.overlays().size());
        View screen = contact.overlays().get(before);
        assertEquals(contact.videoPath, shadowOf((VideoView) screen.findViewById(R.id.videoView)).getVideoURIString());
        CountingTelecom.accepted = 0;
        screen.findViewById(R.id.answer).performClick();
        assertEquals(1, CountingTelecom.accepted);
        phoneState(TelephonyManager.EXTRA_STATE_IDLE);
        assertEquals(before, contact.overlays().size());

        RingManager.markInCall(app); // the app's in-call service holds the call: its own screen shows it
        phoneState(TelephonyManager.EXTRA_STATE_RINGING);
        assertEquals(before, contact.overlays().size());
    }
}
