/*
 * Full-screen in-call screen for incoming and outgoing calls, launched through startWithCard with
 * the number, direction and card carried as intent extras. onCreate reads those extras, looks up
 * the ring for incoming calls, and posts a call-in or call-out message to handler, whose callback
 * is a CallingMessageHandler holding this activity. An answer reported by RingManager later posts
 * msgUpdate the same way. PhoneCallService callbacks deliver a second caller's number and the
 * hang-up, which finishes the activity. While the activity is paused, FloatingService shows a
 * bubble, and the proximity sensor toggles a touch-blocking overlay.
 */
package com.velrario.app.linggan.calling;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.velrario.app.linggan.R;
import com.velrario.app.linggan.ringmanager.RingManager;
import com.velrario.app.linggan.model.UserInfo;
import com.velrario.app.linggan.model.ContactRing;
import com.velrario.app.linggan.db.UserDao;
import com.velrario.app.linggan.db.ContactRingDao;
import com.velrario.app.linggan.util.ContactUtil;
import com.velrario.app.linggan.util.DatabaseHelper;

import java.io.File;

public class CallingActivity extends Activity implements SensorEventListener
        , PhoneCallService.HangupListener, PhoneCallService.NumberListener, RingManager.AnswerListener {
    /**
     * Ring video URL and id chosen by loadSongInfo; onCreate does not set them for outgoing calls,
     * so videoUrl keeps its empty start value there.
     */
    String videoUrl = "";
    int callMode;
    int singId;
    int cardNumber;
    CallingManager controller;
    CallViewType listener;
    CallingView callView;
    Handler.Callback handlerCallback;
    Handler handler;
    UserInfo song;
    View currentView;
    private PhoneCallService.CallDirection callType;
    String phoneNumber;
    /**
     * Message codes posted to handler; what each one does is decided in the CallingMessageHandler
     * callback.
     */
    private final int msgUpdate = 1;
    private final int msgCallIn = 2;
    private final int msgCallOut = 3;
    private SensorManager sensorManager;
    private RelativeLayout overlayLayout;
    public RelativeLayout rootLayout;
    File cacheFile;

    /**
     * Starts the screen without a specific card; -1 is also the value onCreate falls back to when
     * the extra is absent.
     */
    public static void start(Context context, String phoneNumber, PhoneCallService.CallDirection callType) {
        startWithCard(context, phoneNumber, callType, -1);
    }

    public static void startWithCard(Context context, String phoneNumber, PhoneCallService.CallDirection callType, int cardNumber) {
        Log.d("bobowa", "actionStart");
        Intent intent = new Intent(context, CallingActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The direction travels under the EXTRA_MIME_TYPES key and is read back under that same
        // key in onCreate, so both sides must change together. FLAG_ACTIVITY_NEW_TASK lets this be
        // called from a non-activity context such as a service.
        intent.putExtra(Intent.EXTRA_MIME_TYPES, callType);
        intent.putExtra(Intent.EXTRA_PHONE_NUMBER, phoneNumber);
        intent.putExtra("cardNumber", cardNumber);
        context.startActivity(intent);
    }

    /**
     * The handler is built here, so it is bound to the looper of the thread constructing the
     * activity, and onCreate can post to it right away.
     */
    public CallingActivity() {
        handlerCallback = new CallingMessageHandler(this);
        handler = new Handler(handlerCallback);
    }

    @Override
    public void onCallAnswered() {
        // The UI change is queued as msgUpdate rather than made here, so it runs on the handler's
        // thread, in order with the call-in and call-out messages.
        handler.sendEmptyMessage(msgUpdate);
    }

    /**
     * Picks the ring for the caller: the contact name looked up from phoneNumber is the key into
     * ContactRingDao, and with no row for it the user's default ring URL and id are used instead.
     * Each DAO is closed right after its single query.
     */
    public void loadSongInfo() {
        UserDao loader = new UserDao(new DatabaseHelper(this));
        song = loader.queryUser();
        loader.close();

        String contacts = ContactUtil.getContactName(this, phoneNumber);
        ContactRingDao ringInfoLoader = new ContactRingDao(new DatabaseHelper(this));
        ContactRing info = ringInfoLoader.findByKey(contacts);
        ringInfoLoader.close();
        if (info == null) {
            videoUrl = song.getDefaultRingUrl();
            singId = song.getDefaultRingId();
        } else {
            videoUrl = info.getRingUrl();
            singId = info.getRingId();
        }
        Log.d("bobowa", "videoUrl=" + videoUrl);
        Log.d("bobowa", "singId=" + singId);
    }

    public void releaseCallView() {
        controller.cleanup();
    }

    /**
     * Does nothing until a view exists and the layout is bound. Otherwise it swaps in the
     * answered-state view (createView with true), once per call: the incoming view is dropped.
     */
    public void refreshCallView() {
        if (currentView != null && rootLayout != null) {
            rootLayout.removeView(currentView);
            // Clearing currentView here is what makes any later call return at the guard above.
            currentView = null;
            callView = new CallingView();
            View view = callView.createView(this, true, phoneNumber, callMode);
            rootLayout.addView(view);
            controller.answerCall();

        }
    }

    public CallingManager getController() {
        return controller;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("bobowa", "CallingActivity onCreate");
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.lgaar_activity_call);
        PhoneCallService.setHangupListener(this);
        PhoneCallService.setNumberListener(this);
        rootLayout = findViewById(R.id.root);
        overlayLayout = findViewById(R.id.no_click_view);
        overlayLayout.setOnClickListener(new EmptyClickListener(this));
        RingManager.registerAnswerListener(this);
        controller = CallingManager.getInstance(this);

        // Lets the call screen show over the lock screen and switch the display on.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        if (getIntent() != null) {
            phoneNumber = getIntent().getStringExtra(Intent.EXTRA_PHONE_NUMBER);
            callType = (PhoneCallService.CallDirection) getIntent().getSerializableExtra(Intent.EXTRA_MIME_TYPES);
            cardNumber = getIntent().getIntExtra("cardNumber", -1);
            Log.d("bobowa", "cardNumber=" + cardNumber);
        }
        // Without a direction or a number there is nothing to show: the dialer is opened instead,
        // any failure to open it is ignored, and the activity finishes.
        if (callType == null || phoneNumber == null) {
            try {
                Intent intent = new Intent(Intent.ACTION_CALL_BUTTON);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                Log.d("bobowa", "startActivity=");
            } catch (Throwable e) {
            }
            Log.d("bobowa", "finish=");
            finish();
        } else {
            // loadSongInfo runs synchronously before msgCallIn is posted, so videoUrl and singId
            // are already set when the message is handled; outgoing calls skip the lookup.
            if (callType == PhoneCallService.CallDirection.CALL_IN) {
                loadSongInfo();
                handler.sendEmptyMessage(msgCallIn);
            } else if (callType == PhoneCallService.CallDirection.CALL_OUT) {
                handler.sendEmptyMessage(msgCallOut);
            }
            // The sensor is registered only on this path, so sensorManager stays null when the
            // activity finished early, which onDestroy checks.
            registerSensor();
        }


    }


    @Override
    protected void onDestroy() {

        Log.d("bobowa", "callingactivity   onDestroy");
        super.onDestroy();
        // Pairs with startFloatingService in onPause, so the bubble is removed when the call
        // screen goes away.
        stopFloatingService();
        // Pending call-in, call-out or update messages are dropped so they cannot run against a
        // destroyed activity; the call view's own handler is cleared as well.
        handler.removeCallbacksAndMessages(null);
        handler.removeCallbacksAndMessages(null);
        if (callView != null) {
            callView.handler.removeCallbacksAndMessages(null);
        }
        try {
            if (sensorManager != null) {
                sensorManager.unregisterListener(this);
            }
        } catch (Exception e) {
        }

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.d("bobowa", "keyCode=" + keyCode);
        // Back is consumed so it cannot close the call screen; every other key returns false
        // without reaching the superclass.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:

                return true;

        }
        return false;
    }


    @Override
    protected void onPause() {

        super.onPause();
        // When the call screen leaves the foreground the floating bubble takes its place; onResume
        // removes it again.
        startFloatingService();
    }

    @Override
    protected void onResume() {
        super.onResume();
        stopFloatingService();
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_PROXIMITY) {
            float distance = event.values[0];
            Log.d("bobowa", "proximity=" + distance);
            // A proximity reading of 0 means something is close, such as the ear: the overlay,
            // whose click listener does nothing, then covers the screen and absorbs taps. Any
            // other reading, for example 5.0, hides it.
            if (distance == 0) {
                overlayLayout.setVisibility(View.VISIBLE);
            } else {
                overlayLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    public void startFloatingService() {
        Intent intent = new Intent(this, FloatingService.class);
        startService(intent);
    }

    public void stopFloatingService() {
        Intent intent = new Intent(this, FloatingService.class);
        stopService(intent);
    }

    public void registerSensor() {
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY), SensorManager.SENSOR_DELAY_NORMAL);
    }

    @Override
    public void onNumber(String number) {
        // A second caller's number is shown only once a call view exists; before that it is
        // dropped.
        if (callView != null) {
            callView.showOtherCall(number);
        }
    }

    @Override
    public void onHangup() {
        Log.d("bobowa", "onfinishactivity");
        // Queued messages are cleared before finish so none of them runs during teardown;
        // onDestroy then stops the bubble and the sensor.
        handler.removeCallbacksAndMessages(null);
        if (callView != null) {
            callView.handler.removeCallbacksAndMessages(null);
        }
        finish();
    }
}
