/*
 * Runs the in-call screen for one call and keeps its buttons, labels and icons in step with the
 * call. createView must run first, because it stores the activity, number, direction and skin,
 * then finds the views, attaches listeners and fills in caller details. setIconImage picks each
 * icon from a bundled drawable when the skin is 0, or from an image file in the skin's folder
 * otherwise. Button presses go through onClick, which flips local flags and their icons before
 * forwarding the action to the activity's controller. Hold and mute stay blocked until startTimer
 * marks the call connected, and hangUp ends everything.
 */
package com.velrario.app.linggan.calling;

import android.Manifest;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.velrario.app.linggan.R;
import com.velrario.app.linggan.ringmanager.RingManager;
import com.velrario.app.linggan.util.ContactUtil;
import com.velrario.app.linggan.util.RecordHelper;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * In-call screen. It inflates the calling layout, binds every clickable view to this one listener
 * and registers with RingManager for call state changes. UI updates from other sources go through
 * the handler as message 0 (timer tick, first sent by startTimer), 1 (number origin from
 * NumberLookupThread, text in obj), 2 (call status update) or 3 (route back to the earpiece).
 */
public class CallingView implements View.OnClickListener, RingManager.CallStateListener {

    /**
     * Route codes are passed both to applyAudioRoute and to the controller's setAudioRoute, so one
     * int picks both the highlighted option and the route the controller is asked for.
     */
    private final int routeDefault = 0;

    private final int routeBluetooth = 1;

    private final int routeReceiver = 2;

    private final int routeSpeaker = 3;

    /**
     * Reset to 0 by startTimer just before the first tick message is queued.
     */
    int elapsedSeconds;

    /**
     * Number of the current call, read by loadCallInfo for the contact name and by
     * NumberLookupThread on its own thread for the origin lookup.
     */
    public String phoneNumber;

    private View callLayout;
    private View keyboardBottomView;
    private View callingView;
    private ImageView backgroundImage;


    private View numberPadView;
    private View functionView;


    private View volumeBottomView;

    private EditText phoneInput;
    private TextView phoneNumberText;
    private ImageView hangUpButton;
    TextView fromText;
    TextView durationText;

    /**
     * Ends in '/' so that setIconImage and loadCallInfo can append a bare file name to it.
     */
    private String resourceDir;
    /**
     * 0 selects bundled drawables; any other value makes icons load from files under resourceDir.
     */
    private int skinType;
    /**
     * When false, loadCallInfo puts the dialing text in the duration field, and it stays there
     * until startTimer writes "00:00".
     */
    private boolean incoming;
    // 静音、录音、保持
    boolean onHold = false;
    boolean muted = false;
    public boolean recording = false;
    /**
     * Flipped only by toggleSpeaker when no Bluetooth device is connected; picking a route in the
     * Bluetooth picker leaves it unchanged.
     */
    boolean speakerToggled = false;

    /**
     * Clickable keypad cells; onClick maps call_number10 to '*' and call_number11 to '#'.
     */
    private View key0View;
    private View key1View;
    private View key2View;
    private View key3View;
    private View key4View;
    private View key5View;
    private View key6View;
    private View key7View;
    private View key8View;
    private View key9View;
    private View keyStarView;
    private View keyHashView;

    private ImageView speakerButton;
    private ImageView friendButton;
    private ImageView recordButton;
    private ImageView holdButton;
    private ImageView muteButton;
    private ImageView keyboardButton;

    CallingActivity activity;
    /**
     * Images inside the keypad cells, re-skinned by loadCallInfo through setIconImage.
     */
    private ImageView digit0Image;
    private ImageView digit1Image;
    private ImageView digit2Image;
    private ImageView digit3Image;
    private ImageView digit4Image;
    private ImageView digit5Image;
    private ImageView digit6Image;
    private ImageView digit7Image;
    private ImageView digit8Image;
    private ImageView digit9Image;
    private ImageView symbol1Image;
    private ImageView symbol2Image;
    private TextView otherCallNumberText;
    private LinearLayout phoneNumberLayout;

    private View otherCallView;
    private ImageView otherCallImage;
    private View audioRouteView;
    private View speakerOption;
    private View receiverOption;
    private View bluetoothOption;
    private TextView speakerText;
    private TextView receiverText;
    private TextView bluetoothText;
    private TextView audioTypeText;


    /**
     * The callback gets this view so it can update the labels and icons. The handler is built
     * without a Looper, so it binds to the looper of the thread that constructs CallingView, and
     * all four message kinds are handled on that thread.
     */
    Handler.Callback handlerCallback = new CallUiHandlerCallback(CallingView.this);

    public Handler handler = new Handler(handlerCallback);

    /**
     * Only posts message 3 and touches no views here, so the UI work runs on the handler's thread
     * whichever thread RingManager calls from.
     */
    @Override
    public void onReceiverChanged() {
        Log.d("calltrace", "onChangeReceiver");
        handler.sendEmptyMessage(3);
    }

    /**
     * Same pattern as onReceiverChanged: the status work is deferred to the handler as message 2.
     */
    @Override
    public void onCallStatusUpdate() {
        handler.sendEmptyMessage(2);
    }

    /**
     * Order matters: findViews must fill the fields before bindListeners and loadCallInfo use
     * them. bindListeners also registers with RingManager, so call state callbacks can start
     * arriving before this returns. The layout is inflated without a parent, and the caller must
     * attach the returned view.
     */
    public View createView(CallingActivity activity, boolean incoming, String number, int skin_type) {
        this.skinType = skin_type;
        Log.d("MYTAG", "a: ar= " + skin_type);
        // Per-skin folder for image files. With skin_type 3 this is themeCallDir + "3/".
        this.resourceDir = RingManager.themeCallDir + skin_type + "/";
        this.incoming = incoming;
        this.activity = activity;
        this.phoneNumber = number;

        // Inflated with a null root, so the root's layout parameters take effect only once the
        // caller adds the view to a parent.
        callingView = LayoutInflater.from(activity).inflate(R.layout.lgaar_include_calling_view, null);
        findViews();
        bindListeners();
        loadCallInfo();
        return callingView;
    }

    /**
     * Builds mm:ss with minutes not capped at 59. Examples: 754 gives min 12, sec 34, so "12:34";
     * 65 gives min 1 and "01:05"; 7 takes the last branch and gives "00:07"; 6000 gives "100:00".
     */
    public String formatDuration(int time) {
        int min = time / 60;
        if (min > 0 && min >= 10) {
            int sec = time % 60;
            return sec < 10 ? min + ":0" + sec : min + ":" + sec;
        } else if (min > 0 && min < 10) {
            int sec = time % 60;
            return sec < 10 ? "0" + min + ":0" + sec : "0" + min + ":" + sec;
        } else {
            // Here min is 0, so for non-negative input time is below 60 and equals sec, which is
            // why time can be printed directly.
            int sec = time % 60;
            return sec < 10 ? "00:0" + time : "00:" + time;
        }
    }

    /**
     * Shows the contact name if one exists and otherwise draws the number as images. It starts the
     * background origin lookup and selects the Bluetooth route if a device is already connected.
     * Then it skins the keypad, and for non-default skins also every function button and the
     * background.
     */
    public void loadCallInfo() {
        if (!incoming) {
            durationText.setText(activity.getResources().getString(R.string.lgaar_call_dialing));
        }
        String phoneContact = ContactUtil.getContactName(activity, phoneNumber);
        Log.d("calltrace", "phoneContact=" + phoneContact);
        // An empty name from getContactName means the number is not in the contacts, so the digits
        // are rendered as images inside phoneNumberLayout.
        if ("".equals(phoneContact)) {//没有联系人
            ContactUtil.showNumberImages(activity, phoneNumber, phoneNumberLayout, skinType);
        } else {
            phoneNumberText.setText(phoneContact);
        }
        // The thread holds this view only weakly, so a pending lookup does not keep the screen
        // alive. Its result comes back as message 1 on the handler.
        new NumberLookupThread(this).start();
        // Matches applyAudioRoute(routeBluetooth) in label, highlight and icon, and also tells the
        // controller. Unlike applyAudioRoute, it does not hide audioRouteView, which is not shown
        // at this point anyway.
        if (ContactUtil.isBluetoothConnected(activity)) {
            audioTypeText.setText(activity.getResources().getString(R.string.lgaar_call_bluetooth));
            bluetoothText.setTextColor(activity.getResources().getColor(R.color.lgaar_single_set_bg));
            setIconImage(speakerButton, activity.getResources().getDrawable(R.drawable.lgaar_icon_call_bluetooth), "call_speaker3.png");
            activity.getController().setAudioRoute(routeBluetooth);
        }

        Log.d("MYTAG", "a: path = " + resourceDir);
        setIconImage(digit0Image, activity.getResources().getDrawable(R.drawable.lgaar_icon_call_number0), "callnumber0.png");
        setIconImage(digit1Image, activity.getResources().getDrawable(R.drawable.lgaar_icon_call_number1), "callnumber1.png");
        setIconImage(digit2Image, activity.getResources().getDrawable(R.drawable.lgaar_icon_call_number2), "callnumber2.png");
        setIconImage(digit3Image, activity.getResources().getDrawable(R.drawable.lgaar_icon_call_number3), "callnumber3.png");
        setIconImage(digit4Image, activity.getResources().getDrawable(R.drawable.lgaar_icon_call_number4), "callnumber4.png");
        setIconImage(digit5Image, activity.getResources().getDrawable(R.drawable.lgaar_icon_call_number5), "callnumber5.png");
        setIconImage(digit6Image, activity.getResources().getDrawable(R.drawable.lgaar_icon_call_number6), "callnumber6.png");
        setIconImage(digit7Image, activity.getResources().getDrawable(R.drawable.lgaar_icon_call_number7), "callnumber7.png");
        setIconImage(digit8Image, activity.getResources().getDrawable(R.drawable.lgaar_icon_call_number8), "callnumber8.png");
        setIconImage(digit9Image, activity.getResources().getDrawable(R.drawable.lgaar_icon_call_number9), "callnumber9.png");
        setIconImage(symbol1Image, activity.getResources().getDrawable(R.drawable.lgaar_icon_call_symbol1), "call_symbol1.png");
        setIconImage(symbol2Image, activity.getResources().getDrawable(R.drawable.lgaar_icon_call_symbol2), "call_symbol2.png");

        // With skin 0 only the background is set here, so the function buttons keep whatever
        // images the layout gives them; a custom skin replaces all of them from files.
        if (skinType == 0) {//默认皮肤
            ImageLoader.getInstance().displayImage("drawable://" + R.drawable.lgaar_callview_bg, backgroundImage, RingManager.displayOptions);
        } else {//更换了皮肤
            Log.d("MYTAG", "go in else");
            // The speaker file follows the Bluetooth check again: call_speaker3.png when
            // connected, matching the icon set above, and call_speaker1.png otherwise.
            ImageLoader.getInstance().displayImage("file://" + resourceDir + (ContactUtil.isBluetoothConnected(activity) ? "call_speaker3.png" : "call_speaker1.png"), speakerButton, RingManager.displayOptions);
            ImageLoader.getInstance().displayImage("file://" + resourceDir + "call_friend.png", friendButton, RingManager.displayOptions);
            ImageLoader.getInstance().displayImage("file://" + resourceDir + "call_record1.png", recordButton, RingManager.displayOptions);
            ImageLoader.getInstance().displayImage("file://" + resourceDir + "call_hold1.png", holdButton, RingManager.displayOptions);
            ImageLoader.getInstance().displayImage("file://" + resourceDir + "call_mute1.png", muteButton, RingManager.displayOptions);
            ImageLoader.getInstance().displayImage("file://" + resourceDir + "call_keyboard.png", keyboardButton, RingManager.displayOptions);
            ImageLoader.getInstance().displayImage("file://" + resourceDir + "call_hangup.png", hangUpButton, RingManager.displayOptions);
            ImageLoader.getInstance().displayImage("file://" + resourceDir + "incoming_call_bg.jpg", backgroundImage, RingManager.displayOptions);
        }
    }

    /**
     * The drawable is used only when skinType is 0, and the file name only for other skins. Any
     * exception is printed and ignored, so a failed icon leaves the old image and the caller's
     * remaining icon updates still run.
     */
    public void setIconImage(final ImageView v, final Drawable resId, String path) {
        try {
            if (skinType == 0) {
                v.setImageDrawable(resId);
            } else {
                ImageLoader.getInstance().displayImage("file://" + resourceDir + path, v, RingManager.displayOptions);
                Log.d("MYTAG", "a(1,2,3): path = " + resourceDir + path);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * A null input is ignored; every caller in onClick passes exactly one character.
     */
    public void appendDigit(String s) {
        if (s != null) {
            String result = phoneInput.getText().toString() + s;
            phoneInput.setText(result);
            // Moves the cursor to the end so the next key press appends after the new text.
            phoneInput.setSelection(result.length());
            // 发送按键之一
            Log.d("calltrace", "s.toCharArray()[0]==" + s.toCharArray()[0]);
            // The controller receives only the first character as the DTMF tone.
            activity.getController().playDtmf(s.toCharArray()[0]);
        }

    }

    /**
     * Looks up where the number comes from off the UI thread and hands the text to the view's
     * handler as message 1.
     */
    static class NumberLookupThread extends Thread {
        /**
         * Weak, so the thread never keeps a closed call screen alive; if the view is gone, run
         * returns without a lookup.
         */
        WeakReference<CallingView> activityRef = null;

        public NumberLookupThread(CallingView activity) {
            activityRef = new WeakReference<CallingView>(activity);
        }

        @Override
        public void run() {
            super.run();
            // Read once, so the view stays strongly reachable for the rest of run.
            CallingView activity = activityRef.get();
            if (activity == null)
                return;
            // If getNumberInfo throws, the trace is printed and no message is sent, so the origin
            // label is left as it was.
            try {
                String name = ContactUtil.getNumberInfo(activity.phoneNumber);
                Message msg = Message.obtain();
                msg.what = 1;
                msg.obj = name;
                activity.handler.sendMessage(msg);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Marks the call connected, which unlocks hold and mute in onClick, and resets both icons to
     * their off images. It then queues the first tick one second later; later ticks are queued by
     * the handler callback.
     */
    public void startTimer() {

        if (durationText != null) {
            durationText.setText("00:00");
        }
        elapsedSeconds = 0;
        // Without this flag, hold and mute taps only show the not-available toast.
        connected = true;
        setIconImage(holdButton, activity.getResources().getDrawable(R.drawable.lgaar_icon_call_hold), "call_hold1.png");
        setIconImage(muteButton, activity.getResources().getDrawable(R.drawable.lgaar_icon_call_mute), "call_mute1.png");
        handler.sendEmptyMessageDelayed(0, 1000);
    }

    /**
     * Shows the second-call banner with the contact name, or the raw number when getContactName
     * returns an empty string.
     */
    public void showOtherCall(String number) {
        otherCallView.setVisibility(View.VISIBLE);

        String otherPhoneContact = ContactUtil.getContactName(activity, number);
        otherCallNumberText.setText("".equals(otherPhoneContact) ? number : otherPhoneContact);
    }

    /**
     * False from construction until startTimer runs; nothing in this class sets it back.
     */
    private boolean connected = false;

    /**
     * Must run after createView has inflated callingView; until it does, every view field is null
     * and bindListeners would fail.
     */
    public void findViews() {
        callLayout = callingView.findViewById(R.id.calling_view);
        backgroundImage = callingView.findViewById(R.id.calling_view_bg);
        numberPadView = callingView.findViewById(R.id.call_number_view);
        functionView = callingView.findViewById(R.id.call_function_view);
        key0View = callingView.findViewById(R.id.call_number0);
        key1View = callingView.findViewById(R.id.call_number1);
        key2View = callingView.findViewById(R.id.call_number2);
        key3View = callingView.findViewById(R.id.call_number3);
        key4View = callingView.findViewById(R.id.call_number4);
        key5View = callingView.findViewById(R.id.call_number5);
        key6View = callingView.findViewById(R.id.call_number6);
        key7View = callingView.findViewById(R.id.call_number7);
        key8View = callingView.findViewById(R.id.call_number8);
        key9View = callingView.findViewById(R.id.call_number9);
        keyStarView = callingView.findViewById(R.id.call_number10);
        keyHashView = callingView.findViewById(R.id.call_number11);
        digit0Image = callingView.findViewById(R.id.call_image0);
        digit1Image = callingView.findViewById(R.id.call_image1);
        digit2Image = callingView.findViewById(R.id.call_image2);
        digit3Image = callingView.findViewById(R.id.call_image3);
        digit4Image = callingView.findViewById(R.id.call_image4);
        digit5Image = callingView.findViewById(R.id.call_image5);
        digit6Image = callingView.findViewById(R.id.call_image6);
        digit7Image = callingView.findViewById(R.id.call_image7);
        digit8Image = callingView.findViewById(R.id.call_image8);
        digit9Image = callingView.findViewById(R.id.call_image9);
        symbol1Image = callingView.findViewById(R.id.call_image10);
        symbol2Image = callingView.findViewById(R.id.call_image11);
        keyboardBottomView = callingView.findViewById(R.id.call_keyboard_bottom);
        hangUpButton = callingView.findViewById(R.id.call_hungup);
        volumeBottomView = callingView.findViewById(R.id.call_vol_bottom);
        speakerButton = callingView.findViewById(R.id.call_speaker);
        friendButton = callingView.findViewById(R.id.call_friend);
        recordButton = callingView.findViewById(R.id.call_record);
        holdButton = callingView.findViewById(R.id.call_hold);
        muteButton = callingView.findViewById(R.id.call_mute);
        keyboardButton = callingView.findViewById(R.id.call_keyboard);

        fromText = callingView.findViewById(R.id.call_phonefrom);
        phoneInput = callingView.findViewById(R.id.call_phoneinput);
        phoneNumberText = callingView.findViewById(R.id.call_phonenumber);
        durationText = callingView.findViewById(R.id.call_phonetime);

        audioRouteView = callingView.findViewById(R.id.select_audio_route_view);
        speakerOption = callingView.findViewById(R.id.select_speaker);
        receiverOption = callingView.findViewById(R.id.select_receiver);
        bluetoothOption = callingView.findViewById(R.id.select_bluetooth);
        speakerText = callingView.findViewById(R.id.select_speaker_tv);
        receiverText = callingView.findViewById(R.id.select_receiver_tv);
        bluetoothText = callingView.findViewById(R.id.select_bluetooth_tv);
        audioTypeText = callingView.findViewById(R.id.call_audio_type_tv);

        otherCallView = callingView.findViewById(R.id.other_call_view);
        otherCallImage = callingView.findViewById(R.id.other_call_view_image);
        otherCallNumberText = callingView.findViewById(R.id.other_call_number);
        phoneNumberLayout = callingView.findViewById(R.id.phoneNumberImageView);
    }

    /**
     * Every clickable view shares this one listener, and onClick tells them apart by id.
     */
    public void bindListeners() {
        key0View.setOnClickListener(this);
        key1View.setOnClickListener(this);
        key2View.setOnClickListener(this);
        key3View.setOnClickListener(this);
        key4View.setOnClickListener(this);
        key5View.setOnClickListener(this);
        key6View.setOnClickListener(this);
        key7View.setOnClickListener(this);
        key8View.setOnClickListener(this);
        key9View.setOnClickListener(this);
        keyStarView.setOnClickListener(this);
        keyHashView.setOnClickListener(this);
        keyboardBottomView.setOnClickListener(this);
        hangUpButton.setOnClickListener(this);

        volumeBottomView.setOnClickListener(this);
        speakerButton.setOnClickListener(this);
        friendButton.setOnClickListener(this);
        recordButton.setOnClickListener(this);
        holdButton.setOnClickListener(this);
        muteButton.setOnClickListener(this);
        keyboardButton.setOnClickListener(this);

        audioRouteView.setOnClickListener(this);
        speakerOption.setOnClickListener(this);
        receiverOption.setOnClickListener(this);
        bluetoothOption.setOnClickListener(this);

        // From here on RingManager can call onReceiverChanged and onCallStatusUpdate.
        RingManager.registerCallStateListener(CallingView.this);
    }

    /**
     * Dispatches on the clicked view's id. Each route option first updates the picker and labels,
     * then asks the controller for the route.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.select_bluetooth) {
            applyAudioRoute(routeBluetooth);
            activity.getController().setAudioRoute(routeBluetooth);

        } else if (id == R.id.select_receiver) {
            applyAudioRoute(routeReceiver);
            activity.getController().setAudioRoute(routeReceiver);

        } else if (id == R.id.select_speaker) {
            applyAudioRoute(routeSpeaker);
            activity.getController().setAudioRoute(routeSpeaker);

        } else if (id == R.id.select_audio_route_view) {
            // Tapping the picker's own area closes it without changing the route.
            audioRouteView.setVisibility(View.GONE);

        } else if (id == R.id.call_number0) {
            appendDigit("0");

        } else if (id == R.id.call_number1) {
            appendDigit("1");

        } else if (id == R.id.call_number2) {
            appendDigit("2");

        } else if (id == R.id.call_number3) {
            appendDigit("3");

        } else if (id == R.id.call_number4) {
            appendDigit("4");

        } else if (id == R.id.call_number5) {
            appendDigit("5");

        } else if (id == R.id.call_number6) {
            appendDigit("6");

        } else if (id == R.id.call_number7) {
            appendDigit("7");

        } else if (id == R.id.call_number8) {
            appendDigit("8");

        } else if (id == R.id.call_number9) {
            appendDigit("9");

        } else if (id == R.id.call_number10) {
            appendDigit("*");

        } else if (id == R.id.call_number11) {
            appendDigit("#");

        } else if (id == R.id.call_keyboard_bottom) {
            // Returns from the keypad to the function buttons. The two bottom views become
            // INVISIBLE rather than GONE, so the layout keeps their space.
            numberPadView.setVisibility(View.GONE);
            functionView.setVisibility(View.VISIBLE);
            keyboardBottomView.setVisibility(View.INVISIBLE);
            volumeBottomView.setVisibility(View.INVISIBLE);

        } else if (id == R.id.call_hungup) {
            hangUp();

        } else if (id == R.id.call_vol_bottom) {
            // The volume area and the speaker button act the same. With Bluetooth, both calls show
            // the route picker. Without it, the controller toggles the speaker and toggleSpeaker
            // flips the icon and flag.
            selectAudioRoute();
            toggleSpeaker();

        } else if (id == R.id.call_speaker) {
            selectAudioRoute();
            toggleSpeaker();

        } else if (id == R.id.call_friend) {
            activity.getController().pickContact();
        } else if (id == R.id.call_record) {

            // With microphone permission, the flag and icon flip first and then the controller
            // toggles recording.
            RecordHelper recordHelper = new RecordHelper(activity.getApplicationContext());
            if (recordHelper.hasRecordAudioPermission()) {
                if (recording) {
                    recording = false;
                    setIconImage(recordButton, activity.getResources().getDrawable(R.drawable.lgaar_icon_call_record), "call_record1.png");
                } else {
                    recording = true;
                    setIconImage(recordButton, activity.getResources().getDrawable(R.drawable.lgaar_icon_call_record2), "call_record2.png");
                }
                activity.getController().toggleRecording();
            } else {
                // Without permission, a toast shows and the permission is requested with code 123.
                // Nothing else changes, so the user must tap again once it is granted.
                Toast.makeText(activity, activity.getResources().getString(R.string.lgaar_open_mute), Toast.LENGTH_SHORT).show();
                List<String> DANGEROUS_PERMISSIONS = new ArrayList<String>();
                DANGEROUS_PERMISSIONS.add(Manifest.permission.RECORD_AUDIO);
                ActivityCompat.requestPermissions(activity, DANGEROUS_PERMISSIONS.toArray(new String[DANGEROUS_PERMISSIONS.size()]), 123);

            }

        } else if (id == R.id.call_hold) {
            // Refused until startTimer has set connected.
            if (!connected) {
                Toast.makeText(activity, activity.getResources().getString(R.string.lgaar_call_no_click), Toast.LENGTH_SHORT).show();
                return;
            }
            // The flag and icon flip before the controller call, so they show the requested state
            // even if the controller fails to act.
            if (onHold) {
                onHold = false;
                setIconImage(holdButton, activity.getResources().getDrawable(R.drawable.lgaar_icon_call_hold), "call_hold1.png");
            } else {
                onHold = true;
                setIconImage(holdButton, activity.getResources().getDrawable(R.drawable.lgaar_icon_call_hold2), "call_hold2.png");
            }
            activity.getController().toggleHold();

        } else if (id == R.id.call_mute) {
            if (!connected) {
                Toast.makeText(activity, activity.getResources().getString(R.string.lgaar_call_no_click), Toast.LENGTH_SHORT).show();
                return;
            }
            if (muted) {
                muted = false;
                setIconImage(muteButton, activity.getResources().getDrawable(R.drawable.lgaar_icon_call_mute), "call_mute1.png");
            } else {
                muted = true;
                setIconImage(muteButton, activity.getResources().getDrawable(R.drawable.lgaar_icon_call_mute2), "call_mute2.png");
            }
            activity.getController().toggleMute();

        } else if (id == R.id.call_keyboard) {
            numberPadView.setVisibility(View.VISIBLE);
            functionView.setVisibility(View.GONE);
            keyboardBottomView.setVisibility(View.VISIBLE);
            volumeBottomView.setVisibility(View.VISIBLE);

        }
    }

    /**
     * Changes only the UI and speakerToggled; the controller call for the speaker is made by
     * selectAudioRoute, which onClick always calls first.
     */
    void toggleSpeaker() {
        // With a Bluetooth device connected, speaker on or off is not a two-way choice, so the
        // three-way picker is shown instead.
        if (ContactUtil.isBluetoothConnected(activity)) {
            audioRouteView.setVisibility(View.VISIBLE);

        } else {
            audioTypeText.setText(R.string.lgaar_call_speaker);
            if (speakerToggled) {//speaker is on
                speakerToggled = false;
                setIconImage(speakerButton, activity.getResources().getDrawable(R.drawable.lgaar_icon_call_speaker), "call_speaker1.png");
            } else {
                speakerToggled = true;
                setIconImage(speakerButton, activity.getResources().getDrawable(R.drawable.lgaar_icon_call_speaker2), "call_speaker2.png");
            }
        }

    }

    /**
     * Asks the controller to toggle the speaker only when no Bluetooth device is connected;
     * otherwise it opens the route picker.
     */
    private void selectAudioRoute() {
        if (ContactUtil.isBluetoothConnected(activity)) {
            audioRouteView.setVisibility(View.VISIBLE);
        } else {
            activity.getController().toggleSpeaker();
        }
    }

    /**
     * Resets all three option labels to black, then highlights the one for route and sets the
     * matching label and speaker icon. Any other value, such as routeDefault, leaves all three
     * black but still closes the picker.
     */
    void applyAudioRoute(int route) {
        speakerText.setTextColor(activity.getResources().getColor(R.color.lgaar_black));
        receiverText.setTextColor(activity.getResources().getColor(R.color.lgaar_black));
        bluetoothText.setTextColor(activity.getResources().getColor(R.color.lgaar_black));


        if (route == routeBluetooth) {
            bluetoothText.setTextColor(activity.getResources().getColor(R.color.lgaar_single_set_bg));
            audioTypeText.setText(activity.getResources().getString(R.string.lgaar_call_bluetooth));
            setIconImage(speakerButton, activity.getResources().getDrawable(R.drawable.lgaar_icon_call_bluetooth), "call_speaker3.png");
        }
        if (route == routeReceiver) {
            receiverText.setTextColor(activity.getResources().getColor(R.color.lgaar_single_set_bg));
            audioTypeText.setText(activity.getResources().getString(R.string.lgaar_call_receiver));
            setIconImage(speakerButton, activity.getResources().getDrawable(R.drawable.lgaar_icon_call_receiver), "call_speaker4.png");
        }
        if (route == routeSpeaker) {
            speakerText.setTextColor(activity.getResources().getColor(R.color.lgaar_single_set_bg));
            audioTypeText.setText(activity.getResources().getString(R.string.lgaar_call_speaker));
            setIconImage(speakerButton, activity.getResources().getDrawable(R.drawable.lgaar_icon_call_speaker2), "call_speaker2.png");
        }
        // Closes the picker whichever route was chosen.
        audioRouteView.setVisibility(View.GONE);
    }

    /**
     * Order: the controller cleans up first, then every pending message is removed, then the
     * activity finishes.
     */
    public void hangUp() {
        activity.getController().cleanup();
        // A null token removes every pending message and callback, so no timer tick or status
        // update runs against views of a finished activity.
        handler.removeCallbacksAndMessages(null);//清空消息队列的方法
        Log.d("calltrace", "closeActivity");
        activity.finish();
    }
}
