/*
 * Builds and runs a full-screen view for a ringing call. It inflates a layout and shows the
 * contact name, or the number as images when there is no name. It plays a video from a file path,
 * or shows a placeholder when the file is missing, and starts a frame animation from theme files
 * or a built-in drawable. A background thread looks up number information and hands it to a
 * Handler, which writes it into the status text; both hold the view weakly. rejectWithSms,
 * replyWithSms and hangup each release the call view in the activity and then dismiss, which hides
 * the root, releases the video and drops pending messages.
 */
package com.velrario.app.linggan.calling;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.velrario.app.linggan.R;
import com.velrario.app.linggan.ringmanager.RingManager;
import com.velrario.app.linggan.util.ContactUtil;
import com.velrario.app.linggan.util.SmsSender;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.lang.ref.WeakReference;

public class IncomingCallView extends CallViewType {

    VideoView videoView;
    boolean answered = false;
    public String contactInfo;
    /**
     * This is the only message code MessageHandler acts on. It is sent after contactInfo has been
     * stored.
     */
    private static final int MSG_UPDATE_INFO = 0;
    private View rootView;
    private AnimationDrawable frameAnimation;
    private RelativeLayout rootLayout;
    private ImageView frameImage;
    private TextView contactNameView;
    private TextView callStatusView;
    private LinearLayout phoneNumberLayout;
    private ImageView cardIcon;
    private CallingActivity callingActivity;
    /**
     * Guards hangup so that the release and the dismiss happen at most once.
     */
    private boolean hungUp = false;
    /**
     * Built with the object. A Handler built without a Looper binds to the Looper of the thread
     * that constructs it, so messages are handled on that thread.
     */
    private MessageHandler messageHandler = new MessageHandler(this);
    String contactName;
    /**
     * Set only when createView gets a nonzero resourceId. loadFrameBitmap builds its paths from
     * it.
     */
    private String resourceDir;
    private View remind30Button;
    private View remind60Button;
    private View remind120Button;
    private View remindCancelButton;
    private ImageView remindView;
    View remindPanel;

    /**
     * Builds resourceDir + "incoming_call_type6_f" + suffix; for example, suffix "2.png" gives
     * <resourceDir>incoming_call_type6_f2.png. Returns null when the file is absent, and
     * decodeFile also returns null for data it cannot decode.
     */
    private Bitmap loadFrameBitmap(String suffix) {
        String path = resourceDir + "incoming_call_type6_f" + suffix;
        Log.d("callflow", "filePath = " + path);
        File file = new File(path);
        if (file.exists()) {
            return BitmapFactory.decodeFile(path);
        }
        return null;
    }

    /**
     * The loop runs for i = 1, 2 and 3, so frames f1.png to f3.png are loaded and each is shown
     * for 200 ms. setOneShot(false) makes the sequence repeat until stopped.
     */
    private void startFrameAnimation() {
        frameAnimation = new AnimationDrawable();
        for (int i = 1; i < 4; i++) {
            String suffix = i + ".png";
            Bitmap bitmap = loadFrameBitmap(suffix);
            frameAnimation.addFrame(new BitmapDrawable(bitmap), 200);
        }
        frameAnimation.setOneShot(false);
        frameImage.setImageDrawable(frameAnimation);
        frameAnimation.start();
    }

    @Override
    public View createView(CallingActivity activity, String number, String videoPath, CallingManager manager, int resourceId) {
        if (activity == null) {
            return null;
        }
        this.callingActivity = activity;
        this.number = number;
        rootView = LayoutInflater.from(activity).inflate(R.layout.lgaar_view_ringing_type6, null);
        frameImage = (ImageView) rootView.findViewById(R.id.answer_frame_ani);
        rootLayout = (RelativeLayout) rootView.findViewById(R.id.root);
        videoView = (VideoView) rootView.findViewById(R.id.videoView);
        contactNameView = (TextView) rootView.findViewById(R.id.tv_phonecontact);
        callStatusView = (TextView) rootView.findViewById(R.id.tv_phonecoming);
        phoneNumberLayout = (LinearLayout) rootView.findViewById(R.id.phoneNumberImageView);
        contactName = ContactUtil.getContactName(activity, number);
        Log.d("callflow", "phoneContact=" + contactName);
        // An empty name is treated as no contact match, so the number is drawn as images in
        // phoneNumberLayout and the name view is left as inflated.
        if (!"".equals(contactName)) {
            contactNameView.setText(contactName);
        } else {
            ContactUtil.showNumberImages(activity, number, phoneNumberLayout, resourceId);
        }
        // Starts the number lookup on a separate thread; its result reaches callStatusView later
        // through messageHandler.
        new InfoLoaderThread(this).start();
        Log.d("callflow", "file resUrl=" + videoPath);
        ImageView noFileBg = (ImageView) rootView.findViewById(R.id.nofilebg);
        // When the file is missing, nofilebg is shown and no URI or listeners are set on
        // videoView.
        if (!new File(videoPath).exists()) {
            Log.d("callflow", "file nono exists");
            noFileBg.setVisibility(View.VISIBLE);
        } else {
            Log.d("callflow", "file  exists");
            noFileBg.setVisibility(View.GONE);
            videoView.setVideoURI(Uri.parse(videoPath));
            videoView.setOnCompletionListener(new VideoLoopCompletionListener(this));
            videoView.setOnErrorListener(new IgnoreErrorListener(this));
            videoView.setOnPreparedListener(new VideoPreparedListener2(this, activity));
        }
        cardIcon = (ImageView) rootView.findViewById(R.id.card);
        // The inherited cardSlot picks a badge: 0 and 1 each pick their own drawable, and any
        // other value hides the icon.
        if (cardSlot == 0) {
            cardIcon.setVisibility(View.VISIBLE);
            cardIcon.setBackgroundResource(R.drawable.lgaar_icon_cardnumber1);
        } else if (cardSlot == 1) {
            cardIcon.setVisibility(View.VISIBLE);
            cardIcon.setBackgroundResource(R.drawable.lgaar_icon_cardnumber2);
        } else {
            cardIcon.setVisibility(View.GONE);
        }
        View touchArea = rootView.findViewById(R.id.touch_area);
        View refuseSmsWindow = rootView.findViewById(R.id.refuse_sms_window);
        // The close button of the SMS reply window receives both the reply window and the touch
        // area.
        rootView.findViewById(R.id.ring_refuse_sms_close).setOnClickListener(new SwapViewClickListener(this, refuseSmsWindow, touchArea));
        TextView refuseSms1 = (TextView) rootView.findViewById(R.id.ring_refuse_sms_content1);
        // Each of the four preset reply texts gets its own listener class, and each listener gets
        // its TextView and the number.
        refuseSms1.setOnClickListener(new SendTextClickListener(this, refuseSms1, number));
        TextView refuseSms2 = (TextView) rootView.findViewById(R.id.ring_refuse_sms_content2);
        refuseSms2.setOnClickListener(new SmsTextClickListenerA(this, refuseSms2, number));
        TextView refuseSms3 = (TextView) rootView.findViewById(R.id.ring_refuse_sms_content3);
        refuseSms3.setOnClickListener(new SmsTextClickListenerB(this, refuseSms3, number));
        TextView refuseSms4 = (TextView) rootView.findViewById(R.id.ring_refuse_sms_content4);
        refuseSms4.setOnClickListener(new SmsTextClickListenerC(this, refuseSms4, number));
        TextView refuseCustom = (TextView) rootView.findViewById(R.id.ring_refuse_sms_custom_content);
        refuseCustom.setOnClickListener(new DismissSmsClickListener(this, number));
        rootView.findViewById(R.id.sms_area).setOnClickListener(new SmsAreaClickListener(this));
        ImageView answerView = (ImageView) rootView.findViewById(R.id.answer);
        ImageView hangupView = (ImageView) rootView.findViewById(R.id.hangup);
        ImageView touchView = (ImageView) rootView.findViewById(R.id.touch);
        // The slide gesture is tracked on touch_bg, and its listener gets the touch, answer and
        // hangup images.
        rootView.findViewById(R.id.touch_bg).setOnTouchListener(new CallSlideTouchListener(this, touchView, activity, answerView, hangupView));
        remind30Button = rootView.findViewById(R.id.remind_30);
        remind60Button = rootView.findViewById(R.id.remind_60);
        remind120Button = rootView.findViewById(R.id.remind_120);
        remindCancelButton = rootView.findViewById(R.id.remind_cannel);
        remindPanel = rootView.findViewById(R.id.remind_view);
        remind30Button.setOnClickListener(new Remind30ClickListener2(this, activity, number));
        remind60Button.setOnClickListener(new Remind60ClickListener2(this, activity, number));
        remind120Button.setOnClickListener(new Remind120ClickListener2(this, activity, number));
        remindCancelButton.setOnClickListener(new HideDialogClickListener(this));
        remindView = (ImageView) rootView.findViewById(R.id.remind);
        rootView.findViewById(R.id.remind_area).setOnClickListener(new ShowPanelClickListener(this, activity));
        ImageView touchBgImg = (ImageView) rootView.findViewById(R.id.touch_bg_img);
        ImageView smsView = (ImageView) rootView.findViewById(R.id.sms);
        if (resourceId != 0) {
            resourceDir = RingManager.themeCallDir + resourceId + "/";
            ImageLoader.getInstance().displayImage("file://" + resourceDir + "incoming_call_type6_answer.png", answerView, RingManager.displayOptions);
            ImageLoader.getInstance().displayImage("file://" + resourceDir + "incoming_call_type6_hangup.png", hangupView, RingManager.displayOptions);
            ImageLoader.getInstance().displayImage("file://" + resourceDir + "incoming_call_type6_touch.png", touchView, RingManager.displayOptions);
            ImageLoader.getInstance().displayImage("file://" + resourceDir + "incoming_call_type6_touch_bg.png", touchBgImg, RingManager.displayOptions);
            ImageLoader.getInstance().displayImage("file://" + resourceDir + "incoming_call_type6_remind.png", remindView, RingManager.displayOptions);
            ImageLoader.getInstance().displayImage("file://" + resourceDir + "incoming_call_type6_sms.png", smsView, RingManager.displayOptions);
            startFrameAnimation();
        } else {
            // With no theme, the built-in drawable is used. The cast expects lgaar_type06_ani to
            // inflate to an AnimationDrawable.
            frameImage.setImageResource(R.drawable.lgaar_type06_ani);
            frameAnimation = (AnimationDrawable) frameImage.getDrawable();
            frameAnimation.setOneShot(false);
            frameAnimation.start();
        }
        return rootView;
    }

    @Override
    public void dismiss() {
        rootView.setVisibility(View.GONE);
        releaseVideo();
        messageHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Holds the view weakly, so a running lookup does not keep a dismissed view in memory.
     */
    static class InfoLoaderThread extends Thread {
        WeakReference<IncomingCallView> ownerRef;

        public InfoLoaderThread(IncomingCallView owner) {
            ownerRef = null;
            ownerRef = new WeakReference<>(owner);
        }

        public void run() {
            super.run();
            // The reference is resolved once at the start; if the view has already been collected,
            // no lookup is made.
            IncomingCallView owner = ownerRef.get();
            if (owner == null) {
                return;
            }
            try {
                // contactInfo is written before the message is sent, so handleMessage reads the
                // value that was just stored.
                owner.contactInfo = ContactUtil.getNumberInfo(owner.number);
                owner.messageHandler.sendEmptyMessage(MSG_UPDATE_INFO);
            } catch (Exception e) {
                // A lookup failure is only printed, and the status text keeps whatever it already
                // showed.
                e.printStackTrace();
            }
        }
    }

    /**
     * Looks up the weakly held view for each message and drops the update if that view has been
     * collected.
     */
    static class MessageHandler extends Handler {
        WeakReference<IncomingCallView> ownerRef;

        public MessageHandler(IncomingCallView owner) {
            ownerRef = null;
            ownerRef = new WeakReference<>(owner);
        }

        public void handleMessage(Message msg) {
            IncomingCallView owner = ownerRef.get();
            switch (msg.what) {
                case MSG_UPDATE_INFO:
                    if (owner == null) {
                        return;
                    }
                    // Shows whatever getNumberInfo returned, as stored in contactInfo.
                    owner.callStatusView.setText(owner.contactInfo);
                    break;
            }
        }
    }

    /**
     * Opens an SMS composer for the number instead of sending text, then tears down.
     * callingActivity must already have been set by createView.
     */
    protected void rejectWithSms(String number) {
        new SmsSender().openSmsComposer(callingActivity, number);
        callingActivity.releaseCallView();
        dismiss();
    }

    /**
     * Sends the given message directly through SmsSender, then tears down the same way
     * rejectWithSms does.
     */
    protected void replyWithSms(String message, String number) {
        new SmsSender().sendSms(callingActivity, message, number);
        callingActivity.releaseCallView();
        dismiss();
    }

    /**
     * Only the first call releases the call view and dismisses; every later call does nothing.
     */
    public void hangup() {
        if (!hungUp) {
            hungUp = true;
            Log.d("callflow", "hangup");
            callingActivity.releaseCallView();
            dismiss();
        }
    }

    /**
     * Stops playback and detaches all three listeners so none fires afterwards, then clears
     * videoView. Because the work is guarded by the null check, rootLayout's children are removed
     * only on the first call.
     */
    public void releaseVideo() {
        if (videoView != null) {
            videoView.suspend();
            videoView.stopPlayback();
            videoView.setOnPreparedListener(null);
            videoView.setOnErrorListener(null);
            videoView.setOnCompletionListener(null);
            videoView = null;
            if (rootLayout != null) {
                rootLayout.removeAllViews();
            }
        }
    }

    /**
     * Returns null after releaseVideo has run, or when createView never reached the assignment.
     */
    public View getVideoView() {
        return videoView;
    }

    /**
     * Removes pending messages the same way dismiss does, but leaves the view visible and the
     * video playing.
     */
    public void cancelPendingUpdates() {
        messageHandler.removeCallbacksAndMessages(null);
    }
}
