package com.solveren.videos.calls.ui;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.local.LocalStore;

import com.solveren.videos.calls.R;
import com.solveren.videos.calls.api.ServerApi;
import com.solveren.videos.calls.config.RingManager;
import com.velrario.app.linggan.model.VideoInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import testing.TestServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The vertical preview, opened the way the lists open it: a queue and the index of the tapped video. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PreviewTest {

    private LinkedList<VideoInfo> queue;

    @Before
    public void setUp() throws Exception {
        TestServer.get();
        Field store = LocalStore.class.getDeclaredField("instance");
        store.setAccessible(true);
        store.set(null, null);
        queue = new LinkedList<>();
        for (String id : new String[]{"1001", "1002", "1003"}) {
            queue.add(ServerApi.getInstance().getVideoInfo(id));
        }
        RingManager.pendingLikeList = queue;
        RingManager.pendingCount = 1;
    }

    @After
    public void logOut() {
        RingManager.loginUser = null; // a static: the next test class starts logged out
    }

    private static PreviewActivity open() throws Exception {
        return open(Robolectric.buildActivity(PreviewActivity.class).setup());
    }

    private static PreviewActivity open(org.robolectric.android.controller.ActivityController<PreviewActivity> controller) throws Exception {
        PreviewActivity preview = controller.get();
        // The shown page starts playing a moment after it is bound.
        TestServer.idleUntil(() -> preview.currentVideo != null && preview.likeImage != null);
        return preview;
    }

    @Test
    public void showsTheChosenVideoAndSwipesToTheNext() throws Exception {
        android.net.Uri tone = android.net.Uri.parse("content://media/internal/audio/media/7");
        android.media.RingtoneManager.setActualDefaultRingtoneUri(org.robolectric.RuntimeEnvironment.getApplication(), android.media.RingtoneManager.TYPE_RINGTONE, tone);
        PreviewActivity preview = open();
        assertEquals(1002, preview.currentVideo.getId());
        // opening hands the stored default to the engine and leaves the phone's ring tone alone
        assertEquals(tone, android.media.RingtoneManager.getActualDefaultRingtoneUri(preview, android.media.RingtoneManager.TYPE_RINGTONE));

        RecyclerView pager = preview.findViewById(R.id.recycler);
        Method scrollState = RecyclerView.class.getDeclaredMethod("setScrollState", int.class);
        scrollState.setAccessible(true);
        scrollState.invoke(pager, RecyclerView.SCROLL_STATE_DRAGGING);
        pager.scrollBy(0, pager.getHeight());
        scrollState.invoke(pager, RecyclerView.SCROLL_STATE_IDLE);
        TestServer.idleUntil(() -> preview.currentVideo.getId() == 1003);

        assertEquals(1003, preview.currentVideo.getId());
    }

    @Test
    public void likeIsStoredAndShown() throws Exception {
        queue.get(1).setName("猫说\"你好\"\\"); // quotes and a backslash in the stored title
        PreviewActivity preview = open();
        int before = queue.get(1).getPraiseNum(); // the server's count
        RecyclerView pager = preview.findViewById(R.id.recycler);
        View page = pager.getLayoutManager().findViewByPosition(1);
        assertEquals(preview.likeImage, page.findViewById(R.id.comment_videogood));
        assertEquals(String.valueOf(before), ((TextView) page.findViewById(R.id.zan_tv)).getText().toString());

        preview.likeImage.performClick();
        TestServer.idleUntil(() -> RingManager.likedIds.contains(1002));

        assertTrue(LocalStore.getInstance().getLikeList().contains(queue.get(1)));
        assertTrue(RingManager.likedIds.contains(1002));
        assertEquals(String.valueOf(before + 1), ((TextView) page.findViewById(R.id.zan_tv)).getText().toString());
    }

    @Test
    public void aLoggedInLikeThroughTheButtonReachesTheServer() throws Exception {
        logIn();
        PreviewActivity preview = open();
        int praise = ServerApi.getInstance().getVideoInfo("1002").getPraiseNum();

        preview.likeImage.performClick();
        TestServer.idleUntil(() -> ServerApi.getInstance().getVideoInfo("1002").getPraiseNum() == praise + 1);
        assertEquals(praise + 1, ServerApi.getInstance().getVideoInfo("1002").getPraiseNum());
        preview.likeImage.performClick();
        TestServer.idleUntil(() -> ServerApi.getInstance().getVideoInfo("1002").getPraiseNum() == praise);
        assertEquals(praise, ServerApi.getInstance().getVideoInfo("1002").getPraiseNum());
    }

    @Test
    public void settingTheDefaultVideoDownloadsItAndMakesItTheRingEnginesDefault() throws Exception {
        org.robolectric.shadows.ShadowSettings.setCanDrawOverlays(true);
        PreviewActivity preview = open();
        java.io.File local = new java.io.File(com.solveren.videos.calls.linggan.util.LingganUtil.getLocalPath(preview.currentVideo));
        local.delete();

        preview.findViewById(R.id.select_set).performClick();
        TestServer.idleUntil(() -> com.velrario.app.linggan.ringmanager.RingManager.defaultRing != null
                && com.velrario.app.linggan.ringmanager.RingManager.defaultRing.getId() == 1002);

        assertEquals(1002, com.velrario.app.linggan.ringmanager.RingManager.defaultRing.getId());
        assertEquals(new java.io.File("stubs/server/data/media/video.mp4").length(), local.length());
    }

    @Test
    public void settingTheVideoForTwoChosenContactsStoresItForBoth() throws Exception {
        org.robolectric.shadows.ShadowSettings.setCanDrawOverlays(true);
        org.robolectric.android.controller.ActivityController<PreviewActivity> controller =
                Robolectric.buildActivity(PreviewActivity.class).setup();
        PreviewActivity preview = open(controller);
        org.robolectric.shadows.ShadowApplication app = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication());
        app.clearNextStartedActivities();

        preview.findViewById(R.id.select_friend_view).performClick();
        preview.findViewById(R.id.select_set).performClick();
        TestServer.idleUntil(() -> app.peekNextStartedActivity() != null);
        assertEquals(FriendRingForSetActivity.class.getName(), app.getNextStartedActivity().getComponent().getClassName());

        // The friend screen returns the chosen contacts this way (ContactsTest.pickingTwoContactsReturnsBoth).
        com.solveren.videos.calls.config.SessionState.messages.clear();
        com.solveren.videos.calls.config.SessionState.messages.add("Alice");
        com.solveren.videos.calls.config.SessionState.messages.add("Bob");
        controller.pause().resume();
        TestServer.idleUntil(() -> com.velrario.app.linggan.ringmanager.RingManager.getRingInfo("Alice") != null
                && com.velrario.app.linggan.ringmanager.RingManager.getRingInfo("Bob") != null);

        assertEquals(1002, com.velrario.app.linggan.ringmanager.RingManager.getRingInfo("Alice").getRingId());
        assertEquals(1002, com.velrario.app.linggan.ringmanager.RingManager.getRingInfo("Bob").getRingId());
    }

    /** Logs in the way the app keeps a login: the "linggan" prefs that RingManager.initLoginUser reads. */
    private static void logIn() {
        org.robolectric.RuntimeEnvironment.getApplication().getSharedPreferences("linggan", 0).edit()
                .putInt("login_user_login_type", 2).putString("login_user_open_id", "LG_tester")
                .putString("login_user_nickname", "小测").commit();
    }

    private static List<String> commentTexts(PreviewActivity preview) {
        ListView list = preview.findViewById(R.id.comment_list);
        list.measure(1000, 3000);
        list.layout(0, 0, 1000, 3000);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            out.add(((TextView) list.getChildAt(i).findViewById(R.id.comment_text)).getText().toString());
        }
        return out;
    }

    @Test
    public void commentsAreListedPublishedRepliedToAndDeleted() throws Exception {
        logIn();
        RingManager.pendingCount = 0;
        PreviewActivity preview = open();
        RecyclerView pager = preview.findViewById(R.id.recycler);
        pager.getLayoutManager().findViewByPosition(0).findViewById(R.id.comment_videocomment).performClick();
        TestServer.idleUntil(() -> commentTexts(preview).size() == 3);
        assertEquals(Arrays.asList("已设为来电", "太好笑了", "谢谢喜欢"), commentTexts(preview));

        preview.findViewById(R.id.btn_editview_view).performClick();
        ((EditText) preview.findViewById(R.id.edittext)).setText("第一次评论");
        preview.findViewById(R.id.send_comment).performClick();
        TestServer.idleUntil(() -> commentTexts(preview).size() == 4);
        assertEquals("第一次评论", commentTexts(preview).get(0));
        org.json.JSONObject kept = ServerApi.getInstance().commentGetRoot(1001, 0, 10, 1, "LG_tester").getJSONObject("d").getJSONArray("b").getJSONObject(0);
        assertEquals("第一次评论 小测", kept.getString("c") + " " + kept.getJSONObject("b").getString("b"));

        ListView list = preview.findViewById(R.id.comment_list);
        list.getChildAt(2).performClick();
        ((EditText) preview.findViewById(R.id.edittext)).setText("同感");
        preview.findViewById(R.id.send_comment).performClick();
        TestServer.idleUntil(() -> commentTexts(preview).size() == 5);
        assertEquals(Arrays.asList("第一次评论", "已设为来电", "太好笑了", "谢谢喜欢", "同感"), commentTexts(preview));

        list.getChildAt(0).performLongClick();
        assertEquals(View.VISIBLE, preview.findViewById(R.id.btn_delete).getVisibility());
        preview.findViewById(R.id.btn_delete).performClick();
        TestServer.idleUntil(() -> commentTexts(preview).size() == 3);
        // read again from the server: a root shows its first reply, and that one offers the rest
        assertEquals(Arrays.asList("已设为来电", "太好笑了", "谢谢喜欢"), commentTexts(preview));
        list.getChildAt(2).findViewById(R.id.comment_more).performClick();
        TestServer.idleUntil(() -> commentTexts(preview).size() == 4);
        assertEquals(Arrays.asList("已设为来电", "太好笑了", "谢谢喜欢", "同感"), commentTexts(preview));
        list.getChildAt(1).performLongClick();
        assertEquals(View.GONE, preview.findViewById(R.id.btn_delete).getVisibility());
        preview.findViewById(R.id.btn_clone).performClick();
        assertEquals("太好笑了", ((android.content.ClipboardManager) preview.getSystemService(android.content.Context.CLIPBOARD_SERVICE)).getText().toString());

        list.getChildAt(1).findViewById(R.id.comment_zan).performClick();
        TestServer.idleUntil(() -> { commentTexts(preview); return list.getChildAt(1).findViewById(R.id.comment_zan).isSelected(); });
        assertEquals("1", ((TextView) list.getChildAt(1).findViewById(R.id.comment_zan)).getText().toString());

        preview.findViewById(R.id.comment_back).performClick();
        TestServer.idleUntil(() -> preview.findViewById(R.id.comment_view).getVisibility() != View.VISIBLE);
        assertEquals(View.INVISIBLE, preview.findViewById(R.id.comment_view).getVisibility());
    }

    @Test
    public void shareSendsTheServersShareLinkToTheShareSheet() throws Exception {
        logIn();
        PreviewActivity preview = open();
        RecyclerView pager = preview.findViewById(R.id.recycler);
        pager.getLayoutManager().findViewByPosition(1).findViewById(R.id.buttom_share).performClick();
        org.robolectric.shadows.ShadowApplication app = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication());
        TestServer.idleUntil(() -> app.peekNextStartedActivity() != null);
        Intent chooser = app.getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.matches(".*http://127\\.0\\.0\\.1:\\d+/\\S+"));
    }

    @Test
    public void followingAFanWhoMadeTheVideoIsRecordedOnTheServer() throws Exception {
        logIn();
        ServerApi.getInstance().followOp("u1002", "LG_tester", true); // the author of video 1002 follows the tester
        RingManager.initLoginUser(org.robolectric.RuntimeEnvironment.getApplication());
        RingManager.followList.clear();
        RingManager.initUserData(); // what the main screen's start loads for a logged-in user
        PreviewActivity preview = open();
        View follow = ((RecyclerView) preview.findViewById(R.id.recycler)).getLayoutManager().findViewByPosition(1).findViewById(R.id.follow);
        assertEquals(View.VISIBLE, follow.getVisibility());

        follow.performClick();
        TestServer.idleUntil(() -> !RingManager.followList.isEmpty());
        assertEquals("u1002", RingManager.followList.get(RingManager.followList.size() - 1).getUserId());
        assertTrue(ServerApi.getInstance().userFollows("LG_tester").getJSONArray("d").toString().contains("u1002"));
    }

    private static void tap(View view) {
        long now = android.os.SystemClock.uptimeMillis();
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_UP, 10, 10, 0));
    }

    @Test
    public void aTapPausesAndResumesAndADoubleTapLikesOnTheServer() throws Exception {
        logIn();
        RingManager.pendingCount = 2;
        PreviewActivity preview = open();
        View page = ((RecyclerView) preview.findViewById(R.id.recycler)).getLayoutManager().findViewByPosition(2);
        android.widget.VideoView video = page.findViewById(R.id.preview_video);
        TestServer.idleUntil(video::isPlaying);
        View clicks = page.findViewById(R.id.clickview);

        tap(clicks);
        TestServer.idleUntil(() -> !video.isPlaying());
        assertFalse(video.isPlaying());
        tap(clicks);
        TestServer.idleUntil(video::isPlaying);
        assertTrue(video.isPlaying());

        int praise = ServerApi.getInstance().getVideoInfo("1003").getPraiseNum();
        tap(clicks);
        tap(clicks);
        TestServer.idleUntil(() -> ServerApi.getInstance().getVideoInfo("1003").getPraiseNum() == praise + 1);
        assertEquals(praise + 1, ServerApi.getInstance().getVideoInfo("1003").getPraiseNum());
        assertTrue(video.isPlaying());
        TestServer.idleUntil(() -> RingManager.likedIds.contains(1003));
        RingManager.likedIds.clear();
        RingManager.loadLikeIds(); // what opening the preview reads back for a logged-in user
        assertTrue(RingManager.likedIds.contains(1003));
    }
}
