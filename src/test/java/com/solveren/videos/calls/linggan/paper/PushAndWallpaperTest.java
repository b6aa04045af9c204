package com.solveren.videos.calls.linggan.paper;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import com.solveren.videos.calls.config.RingManager;
import com.solveren.videos.calls.linggan.util.LingganUtil;
import com.velrario.app.linggan.model.VideoInfo;
import com.velrario.app.linggan.notification.NotificationClickReceiver;
import com.velrario.app.linggan.notification.NotificationTimerService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;

import testing.TestServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PushAndWallpaperTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void serverNotificationIsPostedOnceAndItsTapOpensItsUrl() throws Exception {
        TestServer.get();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Robolectric.buildService(NotificationTimerService.class).create().startCommand(0, 1);
        TestServer.idleUntil(() -> shadowOf(manager).size() > 0);
        assertEquals(1, shadowOf(manager).size());
        Notification posted = shadowOf(manager).getAllNotifications().get(0);

        manager.cancelAll();
        Robolectric.buildService(NotificationTimerService.class).create().startCommand(0, 2);
        TestServer.idleUntil(() -> shadowOf(manager).size() > 0);
        assertEquals(0, shadowOf(manager).size());

        Intent tap = shadowOf(posted.contentIntent).getSavedIntent();
        new NotificationClickReceiver().onReceive(app, tap);
        TestServer.idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertTrue(opened.getDataString().endsWith("/media/page/notice1.html"));
    }

    @Test
    public void wallpaperButtonOpensTheChooserOnVideoLiveWallpaperAndTheEnginePlaysTheVideo() throws Exception {
        VideoInfo video = new VideoInfo();
        video.setId(1003);
        video.setVideoUrl("http://127.0.0.1/media/video/1003.mp4");
        File file = new File(LingganUtil.getLocalPath(video));
        file.getParentFile().mkdirs();
        new FileOutputStream(file).close();

        RingManager.setVideoRing(app, video);
        Intent start = shadowOf(app).getNextStartedService();
        Robolectric.buildService(SetPaperService.class, start).create().startCommand(0, 1);
        Intent chooser = shadowOf(app).getNextStartedActivity();

        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, chooser.getAction());
        ComponentName engine = chooser.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT);
        assertEquals(VideoLiveWallpaper.class.getName(), engine.getClassName());
        assertEquals(file.getPath(), LingganUtil.getPreferences().getString("paperUrl", null));

        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()), new ShadowMediaPlayer.MediaInfo(1000, 0));
        WallpaperService.Engine live = Robolectric.buildService(VideoLiveWallpaper.class).create().get().onCreateEngine();
        SurfaceHolder holder = (SurfaceHolder) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{SurfaceHolder.class}, (proxy, method, args) -> null);
        live.onSurfaceCreated(holder);
        Field player = live.getClass().getDeclaredField("mediaPlayer");
        player.setAccessible(true);
        MediaPlayer mediaPlayer = (MediaPlayer) player.get(live);

        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(mediaPlayer).getState());
        assertTrue(mediaPlayer.isLooping());
        assertEquals(DataSource.toDataSource(file.getPath()), shadowOf(mediaPlayer).getDataSource());
    }
}
