package com.velrario.app.linggan.util;

import android.content.Context;
import android.telecom.TelecomManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.VideoView;

import org.robolectric.RuntimeEnvironment;

import com.velrario.app.linggan.R;
import com.velrario.app.linggan.ringmanager.RingManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowTelecomManager;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.time.Duration;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = CallScreenManagerTest.CountingTelecom.class)
/** The overlay ringing screen for call mode 5, with Telecom's answer counted. */
public class CallScreenManagerTest {
    @Implements(TelecomManager.class)
    public static class CountingTelecom extends ShadowTelecomManager {
        static int accepted;
        @Implementation
        protected void acceptRingingCall() { accepted++; }
    }

    static List<View> views(WindowManager wm) {
        return ((org.robolectric.shadows.ShadowWindowManagerImpl) org.robolectric.shadow.api.Shadow.extract(wm)).getViews();
    }

    @Test
    public void overlayShowsTheCallersVideoAnswersThroughPhoneManagerAndGoesAway() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        RingManager.saveUserLevel(app, 5);
        assertEquals(5, com.velrario.app.linggan.phone.PhoneStateReceiver.getCallMode(app));
        File video = File.createTempFile("ring", ".mp4");
        WindowManager wm = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
        List<View> views = views(wm);
        int before = views.size();
        CallScreenManager.getInstance().showCallScreen(app, "13800138000", video.getAbsolutePath(), 0);
        views = views(wm);
        assertEquals(before + 1, views.size());
        View screen = views.get(views.size() - 1);
        VideoView vv = screen.findViewById(R.id.videoView);
        assertEquals(video.getAbsolutePath(), ((ShadowVideoView) org.robolectric.shadow.api.Shadow.extract(vv)).getVideoURIString());
        CountingTelecom.accepted = 0;
        screen.findViewById(R.id.answer).performClick();
        assertEquals(1, CountingTelecom.accepted);
        ShadowLooper.idleMainLooper(1500, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertEquals(before, views(wm).size());
    }
}
