package com.velrario.app.linggan.ringmanager;

import android.app.Application;
import android.database.Cursor;
import android.net.Uri;

import com.velrario.app.linggan.model.ContactRing;
import com.velrario.app.linggan.model.VideoInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.LinkedList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RingStorageTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private static VideoInfo video(int id, String name) {
        VideoInfo video = new VideoInfo();
        video.setId(id);
        video.setTitle(name);
        video.setVideoUrl("http://host/video/" + id + ".mp4");
        return video;
    }

    @Test
    public void contactRingIsSavedReadBackByNumberAndReplaced() {
        RingManager.saveRingEntryOptional(app, "13800138000", video(1001, "来电笑不停"), false);
        RingManager.ringList = new LinkedList<>();
        RingManager.loadRingList(app);

        ContactRing ring = RingManager.getRingInfo("13800138000");
        assertEquals(1001, ring.getRingId());
        assertEquals("来电笑不停", ring.getName());
        assertNull(RingManager.getRingInfo("13900139000"));

        RingManager.saveRingEntryOptional(app, "13800138000", video(1003, "橘猫打招呼"), false);
        RingManager.ringList = new LinkedList<>();
        RingManager.loadRingList(app);

        assertEquals(1, RingManager.ringList.size());
        assertEquals(1003, RingManager.getRingInfo("13800138000").getRingId());
    }

    @Test
    public void configRowIsSavedAndReadBackThroughTheProvider() {
        RingManager.saveUserLevel(app, 4);
        RingManager.saveThemeMode(app, 2, "2030-01-01");

        assertEquals(4, RingManager.loadUserLevel(app));
        Cursor cursor = app.getContentResolver().query(
                Uri.parse("content://com.velrario.app.linggan.util.SwitchContentProvider/linggan"), null, null, null, null);
        assertTrue(cursor.moveToFirst());
        assertEquals(4, cursor.getInt(cursor.getColumnIndex("ring_style")));
        assertEquals(2, cursor.getInt(cursor.getColumnIndex("theme_style")));
        assertEquals("2030-01-01", cursor.getString(cursor.getColumnIndex("theme_time")));
        cursor.close();
    }
}
