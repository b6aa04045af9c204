package com.solveren.videos.calls.ui;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.fragment.app.Fragment;

import com.solveren.videos.calls.R;
import com.solveren.videos.calls.action.RingSetFragment;
import com.solveren.videos.calls.config.SessionState;
import com.velrario.app.linggan.model.VideoInfo;
import com.velrario.app.linggan.ringmanager.RingManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Contacts' videos, with the system's contacts from a provider the test installs. */
@RunWith(RobolectricTestRunner.class)
public class ContactsTest {
    static final String[] NAMES = {"Alice", "Amy", "Bob", "Carl", "Dan", "Eve", "Frank", "Gina", "Hank", "Ivy", "Jack", "Kate", "Mike", "Nina", "Oscar"};

    /** The system's contacts: a name and a number each. */
    public static class Contacts extends ContentProvider {
        public boolean onCreate() { return true; }
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection != null ? projection : new String[]{"_id"});
            for (int i = 0; projection != null && i < NAMES.length; i++) {
                Object[] row = new Object[projection.length];
                for (int j = 0; j < projection.length; j++) {
                    row[j] = projection[j].equals("display_name") ? NAMES[i]
                            : projection[j].equals("data1") ? "1380000000" + i
                            : projection[j].equals("custom_ringtone") ? null : (Object) i;
                }
                cursor.addRow(row);
            }
            return cursor;
        }
        public String getType(Uri uri) { return null; }
        public Uri insert(Uri uri, ContentValues values) { return null; }
        public int delete(Uri uri, String selection, String[] args) { return 0; }
        public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    private VideoInfo local;

    @Before
    public void setUp() throws Exception {
        Robolectric.setupContentProvider(Contacts.class, "com.android.contacts");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_CALL_LOG", "android.permission.READ_CONTACTS");
        RingManager.ringList.clear();
        com.solveren.videos.calls.config.RingManager.initCurrentRing(RuntimeEnvironment.getApplication());
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "v1.mp4");
        new FileOutputStream(file).close();
        local = new VideoInfo();
        local.setId(77);
        local.setName("海边");
        local.setType(1);
        local.setDiyVideoPath(file.getPath());
        local.setVideoUrl("http://127.0.0.1/v1.mp4");
    }

    private static ListView laidOut(ListView list) {
        list.measure(1000, 3000);
        list.layout(0, 0, 1000, 3000);
        return list;
    }

    private void chooseForBob() throws Exception {
        com.solveren.videos.calls.config.RingManager.likeList.clear();
        com.solveren.videos.calls.config.RingManager.likeList.add(local);
        SessionState.selectedKey = "Bob";
        SessionState.selectedKeys = new HashSet<>(Collections.singletonList("13800000002"));
        MyRingForSetActivity choose = Robolectric.buildActivity(MyRingForSetActivity.class,
                new Intent().putExtra("pos", 1)).setup().get();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ListView likes = null;
        for (Fragment f : choose.getSupportFragmentManager().getFragments()) {
            if (((RingSetFragment) f).getTab() == 1) likes = (ListView) f.getView();
        }
        laidOut(likes).performItemClick(likes.getChildAt(0), 0, 0);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        choose.findViewById(R.id.select_video_view).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(choose.isFinishing());
    }

    @Test
    public void contactsAreListedWithTheirVideosAndTheLetterBarJumps() throws Exception {
        chooseForBob();
        FriendRingActivity screen = Robolectric.buildActivity(FriendRingActivity.class).setup().get();
        ListView list = laidOut(screen.findViewById(R.id.contact_list));

        assertEquals(NAMES.length, list.getCount());
        TextView bobVideo = list.getChildAt(2).findViewById(R.id.comingVideoName);
        assertEquals("海边", bobVideo.getText().toString());
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.comingVideoName).getVisibility());

        View bar = screen.findViewById(R.id.fast_scroller);
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, bar.getHeight() / 27f * 13.5f, 0));
        // "M" selects Mike, the first contact under that letter.
        assertEquals(Arrays.asList(NAMES).indexOf("Mike"), list.getSelectedItemPosition());
    }

    @Test
    public void choosingAVideoStoresItForTheContactAndDeletingClearsIt() throws Exception {
        chooseForBob();
        local.setId(78);
        chooseForBob(); // choosing again replaces the contact's video
        RingManager.loadRingList(RuntimeEnvironment.getApplication()); // as a new start reads it
        assertEquals(1, RingManager.ringList.size());
        assertEquals(78, RingManager.getRingInfo("Bob").getRingId());
        assertEquals("海边", RingManager.getRingInfo("Bob").getName());

        FriendRingActivity screen = Robolectric.buildActivity(FriendRingActivity.class).setup().get();
        ListView list = laidOut(screen.findViewById(R.id.contact_list));
        list.getChildAt(2).findViewById(R.id.delete).performClick();
        screen.findViewById(R.id.delete_confirm).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertNull(RingManager.getRingInfo("Bob"));
    }

    @Test
    public void pickingTwoContactsReturnsBoth() {
        SessionState.messages.clear();
        FriendRingForSetActivity pick = Robolectric.buildActivity(FriendRingForSetActivity.class).setup().get();
        ListView list = laidOut(pick.findViewById(R.id.contact_list));
        list.getChildAt(0).findViewById(R.id.body).performClick();
        list.getChildAt(3).findViewById(R.id.body).performClick();
        pick.findViewById(R.id.save).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();

        assertEquals(Arrays.asList("Alice", "Carl"), SessionState.messages);
        assertTrue(pick.isFinishing());
    }

    @Test
    public void currentVideoPlays() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CheckVideoActivity.class).putExtra("VideoInfo", local);
        CheckVideoActivity check = Robolectric.buildActivity(CheckVideoActivity.class, intent).setup().get();
        VideoView video = check.findViewById(R.id.video_view);
        assertEquals(local.getFilePath(), shadowOf(video).getVideoPath());
    }

    @Test
    public void transparencyIsStored() {
        com.solveren.videos.calls.config.RingManager.currentRing = local;
        AnsweringSettings settings = Robolectric.buildActivity(AnsweringSettings.class).setup().get();
        SeekBar bar = settings.findViewById(R.id.seekBar);
        bar.setProgress(4);
        settings.onStopTrackingTouch(bar);
        assertEquals(0.4f, settings.getSharedPreferences("settings", 0).getFloat("windows_alpha", 1f), 0.001);
    }
}
