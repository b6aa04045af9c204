package com.velrario.app.linggan.calling;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.telecom.Call;
import android.telecom.InCallAdapter;
import android.telecom.ParcelableCall;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.VideoView;

import com.android.internal.telecom.IInCallAdapter;
import com.velrario.app.linggan.R;
import com.velrario.app.linggan.calling.CallingActivity;
import com.velrario.app.linggan.calling.CallingManager;
import com.velrario.app.linggan.calling.FloatingService;
import com.velrario.app.linggan.calling.PhoneCallService;
import com.velrario.app.linggan.db.ContactRingDao;
import com.velrario.app.linggan.model.ContactRing;
import com.velrario.app.linggan.ringmanager.RingManager;
import com.velrario.app.linggan.util.DatabaseHelper;
import com.velrario.app.linggan.util.FileUtil;
import com.solveren.videos.calls.ui.MainActivity;
import com.solveren.videos.calls.ui.RpWebActivity;
import android.webkit.WebView;
import org.robolectric.shadows.ShadowToast;
import testing.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
/** Incoming and in-call screens, with a ringing android.telecom.Call whose commands to Telecom are recorded. */
public class CallsTest {
    public static final String NUMBER = "13800138000";
    final List<String> telecom = new ArrayList<>();
    Application app;
    public String videoPath;

    public static class Contacts extends ContentProvider {
        public boolean onCreate() { return true; }
        public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
            MatrixCursor c = new MatrixCursor(new String[]{ContactsContract.Contacts.DISPLAY_NAME});
            if (a != null && a[0].replace("%", "").equals(NUMBER)) c.addRow(new Object[]{"张三"});
            return c;
        }
        public String getType(Uri u) { return null; }
        public Uri insert(Uri u, ContentValues v) { return null; }
        public int delete(Uri u, String s, String[] a) { return 0; }
        public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        com.solveren.videos.calls.AppManager.getInstance();
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        RingManager.initImageOptions(app, 0);
        File f = new File(app.getCacheDir(), "zhangsan.mp4");
        new FileOutputStream(f).close();
        videoPath = f.getPath();
        ContactRing ring = new ContactRing();
        ring.setKey("张三"); ring.setRingId(7); ring.setRingUrl(videoPath); ring.setRingName("v"); ring.setType(1); ring.setCallName("name"); ring.setPath("path");
        ContactRingDao dao = new ContactRingDao(new DatabaseHelper(app));
        dao.insert(ring); dao.close();
        ReflectionHelpers.setStaticField(CallingManager.class, "instance", null);
    }

    void idle() { shadowOf(Looper.getMainLooper()).idle(); }

    Call lastCall;
    ParcelableCall pcall(int state) {
        return new ParcelableCall.ParcelableCallBuilder().setId("c1").setState(state)
                .setHandle(Uri.fromParts("tel", NUMBER, null)).setChildCallIds(Collections.emptyList())
                .setCannedSmsResponses(Collections.emptyList()).setConferenceableCallIds(Collections.emptyList())
                .createParcelableCall();
    }
    void setState(int state) {
        ReflectionHelpers.callInstanceMethod(lastCall, "internalUpdate",
                ReflectionHelpers.ClassParameter.from(ParcelableCall.class, pcall(state)),
                ReflectionHelpers.ClassParameter.from(java.util.Map.class, new java.util.HashMap<String, Call>()));
        idle();
    }
    Call ring(PhoneCallService service, int state) {
        ParcelableCall pc = new ParcelableCall.ParcelableCallBuilder().setId("c1").setState(state)
                .setHandle(Uri.fromParts("tel", NUMBER, null)).setChildCallIds(Collections.emptyList())
                .setCannedSmsResponses(Collections.emptyList()).setConferenceableCallIds(Collections.emptyList())
                .createParcelableCall();
        IInCallAdapter rec = (IInCallAdapter) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[]{IInCallAdapter.class},
                (p, m, args) -> { if (!m.getName().equals("asBinder")) telecom.add(m.getName() + (args != null && args.length > 1 ? ":" + args[1] : "")); return null; });
        InCallAdapter adapter = ReflectionHelpers.callConstructor(InCallAdapter.class,
                ReflectionHelpers.ClassParameter.from(IInCallAdapter.class, rec));
        Call call = ReflectionHelpers.callConstructor(Call.class,
                ReflectionHelpers.ClassParameter.from(android.telecom.Phone.class, null),
                ReflectionHelpers.ClassParameter.from(String.class, "c1"),
                ReflectionHelpers.ClassParameter.from(InCallAdapter.class, adapter),
                ReflectionHelpers.ClassParameter.from(String.class, ""),
                ReflectionHelpers.ClassParameter.from(int.class, 35));
        ReflectionHelpers.callInstanceMethod(call, "internalUpdate",
                ReflectionHelpers.ClassParameter.from(ParcelableCall.class, pc),
                ReflectionHelpers.ClassParameter.from(java.util.Map.class, new java.util.HashMap<String, Call>()));
        lastCall = call;
        service.onCallAdded(call);
        idle();
        return call;
    }

    ActivityController<CallingActivity> incoming(int mode) {
        RingManager.saveUserLevel(app, mode);
        PhoneCallService service = Robolectric.buildService(PhoneCallService.class).create().get();
        ring(service, Call.STATE_RINGING);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(CallingActivity.class.getName(), started.getComponent().getClassName());
        ActivityController<CallingActivity> c = Robolectric.buildActivity(CallingActivity.class, started);
        if (mode == 4) org.robolectric.shadows.ShadowChoreographer.setPaused(true);
        c.setup();
        idle();
        return c;
    }

    @Test
    public void ringingCallFromAContactWithAVideoShowsThatVideoInEachCallMode() {
        for (int mode : new int[]{1, 4, 5, 6}) {
            ActivityController<CallingActivity> c = incoming(mode);
            VideoView video = c.get().findViewById(R.id.videoView);
            assertEquals("mode " + mode, videoPath, shadowOf(video).getVideoURIString());
            assertEquals("张三", ((TextView) c.get().findViewById(R.id.tv_phonecontact)).getText().toString());
            c.pause().stop().destroy();
            ReflectionHelpers.setStaticField(CallingManager.class, "instance", null);
        }
    }

    @Test
    public void callScreenUsesTheTransparencyStoredByTheAnswerScreenSetting() {
        app.getSharedPreferences("settings", 0).edit().putFloat("windows_alpha", 0.4f).commit();
        ActivityController<CallingActivity> c = incoming(6);
        assertEquals(0.4f, c.get().findViewById(R.id.videoView).getAlpha(), 0.001f);
    }

    @Test
    public void answerAndRejectReachTheCall() {
        incoming(5).get().findViewById(R.id.answer).performClick();
        idle();
        assertTrue(telecom.toString(), telecom.contains("answerCall:0"));
        ReflectionHelpers.setStaticField(CallingManager.class, "instance", null);
        telecom.clear();
        incoming(5).get().findViewById(R.id.hangup).performClick();
        assertTrue(telecom.toString(), telecom.contains("disconnectCall"));
    }

    @Test
    public void smsReplyIsSentToTheCallersNumber() {
        ActivityController<CallingActivity> c = incoming(6);
        TextView reply = c.get().findViewById(R.id.ring_refuse_sms_content2);
        reply.performClick();
        ShadowSmsManager.TextSmsParams sent = shadowOf(android.telephony.SmsManager.getDefault()).getLastSentTextMessageParams();
        assertEquals(NUMBER, sent.getDestinationAddress());
        assertEquals(reply.getText().toString(), sent.getText());
    }

    @Test
    public void inCallKeypadSendsAToneAndHangUpDisconnects() {
        ActivityController<CallingActivity> c = incoming(5);
        c.get().findViewById(R.id.answer).performClick();
        idle();
        c.get().findViewById(R.id.call_keyboard).performClick();
        c.get().findViewById(R.id.call_number5).performClick();
        assertTrue(telecom.toString(), telecom.contains("playDtmfTone:5"));
        c.get().findViewById(R.id.call_hungup).performClick();
        assertTrue(telecom.toString(), telecom.contains("disconnectCall"));
        assertTrue(c.get().isFinishing());
    }

    @Test
    public void muteSilencesTheMicrophoneAndHangingUpRestoresIt() {
        ActivityController<CallingActivity> c = incoming(5);
        c.get().findViewById(R.id.answer).performClick();
        idle();
        setState(Call.STATE_ACTIVE);
        android.media.AudioManager audio = (android.media.AudioManager) app.getSystemService(android.content.Context.AUDIO_SERVICE);
        c.get().findViewById(R.id.call_mute).performClick();
        assertTrue(audio.isMicrophoneMute());
        c.get().findViewById(R.id.call_hungup).performClick();
        assertFalse(audio.isMicrophoneMute());
    }

    @Test
    public void answeringThenActiveLeavesOneInCallViewAndAnswersOnce() {
        CallingActivity a = incoming(5).get();
        a.findViewById(R.id.answer).performClick();
        idle();
        setState(Call.STATE_ACTIVE);
        int inCall = 0;
        for (int i = 0; i < a.rootLayout.getChildCount(); i++) if (a.rootLayout.getChildAt(i).findViewById(R.id.call_hungup) != null) inCall++;
        assertEquals(1, inCall);
        assertEquals(telecom.toString(), 1, Collections.frequency(telecom, "answerCall:0"));
    }

    @Test
    public void tappingTheRecordingNotificationOpensTheRecordingInAPlayer() throws Exception {
        RingManager.recordDir = android.os.Environment.getExternalStorageDirectory() + "/电话录音/"; // the static still names an earlier test's storage
        shadowOf(app).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
        CallingActivity a = incoming(5).get();
        a.findViewById(R.id.answer).performClick();
        idle();
        a.findViewById(R.id.call_record).performClick();
        a.findViewById(R.id.call_record).performClick();
        android.app.Notification n = shadowOf((android.app.NotificationManager) app.getSystemService(android.content.Context.NOTIFICATION_SERVICE)).getNotification(5000);
        n.contentIntent.send();
        idle();
        Intent player = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, player.getAction());
        assertEquals("audio/*", player.getType());
        assertEquals(new File(shadowOf(n).getContentText().toString().substring(3)).getName(), player.getData().getLastPathSegment());
    }

    MotionEvent ev(int action, float x, float y) {
        return MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, y, 0);
    }

    @Test
    public void pausingTheScreenDuringACallShowsTheBubbleAndItsTapReturns() {
        ActivityController<CallingActivity> c = incoming(5);
        c.get().findViewById(R.id.answer).performClick();
        idle();
        setState(Call.STATE_ACTIVE);
        c.pause();
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(FloatingService.class.getName(), start.getComponent().getClassName());
        Robolectric.buildService(FloatingService.class, start).create().startCommand(0, 1);
        WindowManager wm = (WindowManager) app.getSystemService(android.content.Context.WINDOW_SERVICE);
        View bubble = null;
        for (View v : ((org.robolectric.shadows.ShadowWindowManagerImpl) org.robolectric.shadow.api.Shadow.extract(wm)).getViews()) {
            if (v.findViewById(R.id.floating_imageView) != null) bubble = v;
        }
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        assertEquals("00:02", ((TextView) bubble.findViewById(R.id.time)).getText().toString());
        View image = bubble.findViewById(R.id.floating_imageView);
        image.dispatchTouchEvent(ev(MotionEvent.ACTION_DOWN, 5, 5));
        image.dispatchTouchEvent(ev(MotionEvent.ACTION_UP, 5, 5));
        assertEquals(CallingActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void connectedOutgoingCallOffersTheServersRedPacketAndItsPageTakesItOnce() throws Exception {
        TestServer.get();
        Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_MAIN)).setup();
        TestServer.idleUntil(() -> "1".equals(FileUtil.readFile(app, "redchannel.txt")));
        ring(Robolectric.buildService(PhoneCallService.class).create().get(), Call.STATE_DIALING);
        setState(Call.STATE_ACTIVE);
        List<View> views = overlays();
        views.get(views.size() - 1).performClick();
        Intent page;
        do page = shadowOf(app).getNextStartedActivity(); while (page.getComponent() == null || !page.getComponent().getClassName().equals(RpWebActivity.class.getName()));
        assertTrue(page.getStringExtra("link").endsWith("/media/page/redpacket.html"));
        assertEquals("领取成功", take(page));
        assertEquals("红包已领取", take(page));
    }

    @Test
    public void noRedPacketOnceTodaysOffersReachTheMaximum() {
        app.getSharedPreferences("linggan", 0).edit().putInt("RedpacketNmber", 100).putInt("MaxRedpacketNmber", 2).commit();
        FileUtil.writeFile(app, "redchannel.txt", "1");
        FileUtil.writeFile(app, "redurl.txt", "http://127.0.0.1/page");
        FileUtil.writeFile(app, "reddate.txt", new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date()));
        FileUtil.writeFile(app, "rednow.txt", "1");
        int before = overlays().size();
        ring(Robolectric.buildService(PhoneCallService.class).create().get(), Call.STATE_DIALING);
        setState(Call.STATE_ACTIVE);
        assertEquals(before + 1, overlays().size()); // the second offer of the day
        assertEquals("2", FileUtil.readFile(app, "rednow.txt"));

        overlays().get(before).performClick(); // taken: the button goes
        setState(Call.STATE_HOLDING); // connected again: every other condition still holds
        setState(Call.STATE_ACTIVE);
        assertEquals(before, overlays().size());
    }

    public List<View> overlays() {
        WindowManager wm = (WindowManager) app.getSystemService(android.content.Context.WINDOW_SERVICE);
        return ((org.robolectric.shadows.ShadowWindowManagerImpl) org.robolectric.shadow.api.Shadow.extract(wm)).getViews();
    }

    String take(Intent page) throws Exception {
        RpWebActivity web = Robolectric.buildActivity(RpWebActivity.class, page).setup().get();
        Object bridge = shadowOf((WebView) web.findViewById(R.id.webview)).getJavascriptInterface("hb_app");
        java.lang.reflect.Method take = bridge.getClass().getMethod("take", String.class, String.class, String.class, String.class);
        take.setAccessible(true);
        take.invoke(bridge, "p1", "order-1", "sign", "http://127.0.0.1/notify");
        TestServer.idleUntil(() -> ShadowToast.shownToastCount() > 0);
        String shown = ShadowToast.getTextOfLatestToast();
        ShadowToast.reset();
        return shown;
    }
}
