package com.velrario.app.linggan.ringmanager;

import android.app.Application;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RingStorageTest {

    private final Application app = RuntimeEnvironment.getApplication();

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
