package com.solveren.videos.calls.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.solveren.videos.calls.R;
import com.solveren.videos.calls.action.IndexFlowFragment;
import com.solveren.videos.calls.config.RingManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import server.StubServer;
import testing.TestServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The launcher's jobs, from the start, against the server replacement. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainScreenTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestServer.get();
        server.setSoftVersion("21.11.09");
        PackageInfo info = RuntimeEnvironment.getApplication().getPackageManager()
                .getPackageInfo(RuntimeEnvironment.getApplication().getPackageName(), PackageManager.GET_PERMISSIONS);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(info.requestedPermissions);
    }

    private static ActivityController<MainActivity> start() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_MAIN)).setup();
        TestServer.idleUntil(() -> texts(controller.get().getWindow().getDecorView()).contains("热门推荐"));
        return controller;
    }

    static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) {
            return out;
        }
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    private static Intent nextStarted(Activity activity) {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void recommendFeedListsTheSeededVideosAndATapOpensThePreview() throws Exception {
        MainActivity activity = start().get();
        List<String> shown = texts(activity.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("橘猫打招呼"));

        RecyclerView list = activity.findViewById(R.id.type_item_recyclerview);
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.rec_img1).performClick();
        Intent preview = nextStarted(activity);
        assertEquals(PreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertFalse(RingManager.pendingLikeList.isEmpty());

        // below the sections the grid starts with the feed's first video, then its second
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(30000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 30000);
        int first = 1;
        while (list.getAdapter().getItemViewType(first) != ((com.solveren.videos.calls.adapter.HomeAdapter) list.getAdapter()).typeBottom) first++;
        View cell = list.findViewHolderForAdapterPosition(first).itemView;
        assertEquals("来电笑不停", ((TextView) cell.findViewById(R.id.name)).getText().toString());
        assertEquals("山间晨雾", ((TextView) list.findViewHolderForAdapterPosition(first + 1).itemView.findViewById(R.id.name)).getText().toString());
        cell.performClick();
        assertEquals(1001, ((com.velrario.app.linggan.model.VideoInfo) nextStarted(activity).getSerializableExtra("VideoInfo")).getId());
    }

    @Test
    public void aPushLinkReEntryOpensItsVideo() throws Exception {
        Intent link = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(com.solveren.videos.calls.config.AppConstants.SCHEME_ACTIVITY_URL + "?type=preview&data=1002"));
        Robolectric.buildActivity(MainActivity.class, link).setup();
        Intent[] preview = new Intent[1];
        TestServer.idleUntil(() -> {
            for (Intent i = nextStarted(null); i != null && preview[0] == null; i = nextStarted(null)) {
                if (i.getComponent() != null && i.getComponent().getClassName().equals(PreviewActivity.class.getName())) preview[0] = i;
            }
            return preview[0] != null;
        });
        assertEquals(1002, ((com.velrario.app.linggan.model.VideoInfo) preview[0].getSerializableExtra("VideoInfo")).getId());
    }

    @Test
    public void minesCollectionListsTheServersCollects() throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences("linggan", 0).edit()
                .putInt("login_user_login_type", 2).putString("login_user_open_id", "LG_collector").commit();
        com.solveren.videos.calls.api.ServerApi.getInstance().opUserContent("LG_collector", 1005, "TYPE_COLLECT", "ADD");
        com.solveren.videos.calls.api.ServerApi.getInstance().opUserContent("LG_collector", 1006, "TYPE_COLLECT", "ADD");
        RingManager.loginUser = null;
        MainActivity activity = start().get();
        TestServer.idleUntil(() -> RingManager.likeList.size() == 2);
        activity.findViewById(R.id.my).performClick();
        TestServer.idleUntil(() -> activity.findViewById(R.id.my_collect) != null);
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        activity.findViewById(R.id.my_collect).performClick();

        MyRingForSetActivity collection = Robolectric.buildActivity(MyRingForSetActivity.class, nextStarted(activity)).setup().get();
        TestServer.idleUntil(() -> texts(collection.getWindow().getDecorView()).contains("狗狗接电话"));
        List<String> shown = texts(collection.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("海边日落") && shown.contains("狗狗接电话"));
        RingManager.loginUser = null;
    }

    @Test
    public void featuredTabPagesToASecondPage() throws Exception {
        MainActivity activity = start().get();
        activity.findViewById(R.id.show).performClick();
        final RecyclerView[] grid = new RecyclerView[1];
        TestServer.idleUntil(() -> {
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                if (f instanceof IndexFlowFragment && f.getView() != null) {
                    grid[0] = f.getView().findViewById(R.id.type_item_recyclerview);
                }
            }
            return grid[0] != null && grid[0].getAdapter() != null && grid[0].getAdapter().getItemCount() >= 50;
        });
        assertEquals(50, grid[0].getAdapter().getItemCount());

        // The user drags down to the end of the grid and lets go.
        Method scrollState = RecyclerView.class.getDeclaredMethod("setScrollState", int.class);
        scrollState.setAccessible(true);
        grid[0].measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        grid[0].layout(0, 0, 1080, 1920);
        scrollState.invoke(grid[0], RecyclerView.SCROLL_STATE_DRAGGING);
        grid[0].scrollBy(0, 1000000);
        scrollState.invoke(grid[0], RecyclerView.SCROLL_STATE_IDLE);
        TestServer.idleUntil(() -> grid[0].getAdapter().getItemCount() > 50);
        assertEquals(64, grid[0].getAdapter().getItemCount());
    }

    @Test
    public void mineShowsTheProfileAfterTheAnonymousLogin() throws Exception {
        MainActivity activity = start().get();
        TestServer.idleUntil(() -> RingManager.userId != 0);
        assertTrue(RingManager.userId != 0);

        activity.findViewById(R.id.my).performClick();
        TestServer.idleUntil(() -> activity.findViewById(R.id.nickname) != null);
        assertEquals(activity.getString(R.string.nickname), ((TextView) activity.findViewById(R.id.nickname)).getText().toString());
    }

    @Test
    public void minesHeadOpensTheFollowsOfALoggedInUser() throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences("linggan", 0).edit()
                .putInt("login_user_login_type", 2).putString("login_user_open_id", "LG_mine").commit();
        com.solveren.videos.calls.api.ServerApi.getInstance().followOp("LG_mine", "u1003", true);
        RingManager.loginUser = null;
        RingManager.followList.clear();
        MainActivity activity = start().get();
        TestServer.idleUntil(() -> !RingManager.followList.isEmpty());
        activity.findViewById(R.id.my).performClick();
        TestServer.idleUntil(() -> activity.findViewById(R.id.head) != null);
        activity.findViewById(R.id.head).performClick();

        Intent opened = nextStarted(activity);
        assertEquals(FollowListActivity.class.getName(), opened.getComponent().getClassName());
        FollowListActivity list = Robolectric.buildActivity(FollowListActivity.class, opened).setup().get();
        assertEquals(java.util.Arrays.asList("我的关注", "糖糖"), texts(list.getWindow().getDecorView()));
        RingManager.loginUser = null;
    }

    @Test
    public void promoOverlayShowsOnTheNextStartAndItsTapOpensItsVideo() throws Exception {
        ActivityController<MainActivity> first = start();
        first.pause().stop().destroy();
        MainActivity activity = start().get();
        TestServer.idleUntil(() -> activity.findViewById(R.id.iv) != null);

        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        activity.findViewById(R.id.iv).performClick();
        TestServer.idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent target = nextStarted(activity);
        assertEquals(PreviewActivity.class.getName(), target.getComponent().getClassName());
    }

    @Test
    public void newerServerVersionBringsUpTheUpdateDialogAndAnEqualOneDoesNot() throws Exception {
        MainActivity same = start().get();
        assertFalse(same.findViewById(R.id.update_window).getVisibility() == View.VISIBLE);

        server.setSoftVersion("99.1.1");
        MainActivity newer = start().get();
        TestServer.idleUntil(() -> newer.findViewById(R.id.update_window).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, newer.findViewById(R.id.update_window).getVisibility());
    }

    @Test
    public void agreementEntryOpensLicenseWithItsTextAndFeedbackWritesAMail() throws Exception {
        MainActivity activity = start().get();
        activity.findViewById(R.id.my).performClick();
        TestServer.idleUntil(() -> activity.findViewById(R.id.my_yszc) != null);
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();

        activity.findViewById(R.id.my_yszc).performClick();
        Intent license = nextStarted(activity);
        assertEquals(LicenseActivity.class.getName(), license.getComponent().getClassName());
        LicenseActivity page = Robolectric.buildActivity(LicenseActivity.class, license).setup().get();
        String url = shadowOf((android.webkit.WebView) page.findViewById(R.id.WebView01)).getLastLoadedUrl();
        assertEquals("file:///android_res/raw/license_ysxy.html", url);
        assertTrue(page.getResources().getIdentifier("license_ysxy", "raw", page.getPackageName()) != 0);

        activity.findViewById(R.id.my_yj_back).performClick();
        Intent mail = nextStarted(activity);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
    }
}
