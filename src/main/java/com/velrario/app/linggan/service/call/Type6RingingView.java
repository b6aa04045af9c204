/*
 * Builds and runs the type-6 incoming-call screen. inflateView inflates the layout, shows the
 * caller's contact name or number images, sets up the background video, wires the reply, reminder
 * and touch listeners, and loads either themed images or the built-in frame animation. A
 * LoadThread looks up the number's location off the UI thread and hands it to UiHandler, which
 * also carries out the delayed dismissal. hangup, sendReplyWithNumber and sendQuickReply all end
 * by posting MSG_HANGUP one second later, and dismiss then restores the ringer, releases the
 * video, clears pending messages and hides the call screen.
 */
package com.velrario.app.linggan.service.call;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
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

import com.nostra13.universalimageloader.core.ImageLoader;
import com.velrario.app.linggan.R;
import com.velrario.app.linggan.ringmanager.RingManager;
import com.velrario.app.linggan.util.CallScreenManager;
import com.velrario.app.linggan.util.ContactUtil;
import com.velrario.app.linggan.util.SmsSender;

import java.io.File;
import java.lang.ref.WeakReference;

/**
 * Must be constructed on a thread with a Looper, because uiHandler is created with Handler's
 * no-argument constructor during field initialisation.
 */
@SuppressLint({"InflateParams"})
public class Type6RingingView extends RingingViewBase {
    // Message codes for uiHandler; Type6SlideAnswerTouch posts the literal 1, which matches
    // MSG_HANGUP.
    private static final int MSG_UPDATE_TEXT = 0;
    private static final int MSG_HANGUP = 1;
    // Set only when theme is nonzero, to RingManager.themeCallDir plus the theme number and a
    // slash; loadFrame builds its paths from it.
    private String resourceDir;
    private ImageView answerFrameView;
    private AnimationDrawable frameAnimation;
    // Read directly by VideoLoopListener; releaseVideo sets it to null, after which resumeVideo
    // and pauseVideo do nothing.
    VideoView videoView;
    private View rootView;
    private TextView contactText;
    private TextView comingText;
    private RelativeLayout rootLayout;
    private LinearLayout numberLayout;
    // Written by LoadThread on its own thread, then shown by the MSG_UPDATE_TEXT case of
    // UiHandler.
    public String location;
    String phoneContact;
    boolean hasResource = false;

    View remindView;
    private View remind30View;
    private View remind60View;
    private View remind120View;
    private View remindCancelView;
    private ImageView remindIcon;
    // Makes hangup run its task and schedule dismissal at most once; nothing resets it.
    private boolean hungUp = false;
    UiHandler uiHandler = new UiHandler(this);

    @Override
    public View getVideoView() {
        return this.videoView;
    }

    // Always builds with isThemeVideo set to true.
    @Override
    public View createView(Context context, String capNumber, String videoPath, int theme) {
        return inflateView(context, capNumber, videoPath, true, theme);
    }

    // Returns the inflated root view, or null when context is null, in which case no field is
    // touched.
    @Override
    public View inflateView(Context context, String capNumber, String videoPath, boolean isThemeVideo, int theme) {
        if (context == null) {
            return null;
        } else {
            this.context = context;
            this.phoneNumber = capNumber;

            this.rootView = LayoutInflater.from(context).inflate(R.layout.lgaar_view_ringing_type6, null);
            this.answerFrameView = (ImageView) this.rootView.findViewById(R.id.answer_frame_ani);
            this.rootLayout = this.rootView.findViewById(R.id.root);
            this.videoView = this.rootView.findViewById(R.id.videoView);
            this.contactText = this.rootView.findViewById(R.id.tv_phonecontact);
            this.comingText = this.rootView.findViewById(R.id.tv_phonecoming);
            this.numberLayout = this.rootView.findViewById(R.id.phoneNumberImageView);
            this.phoneContact = ContactUtil.getContactName(context, this.phoneNumber);
            Log.d("bobowa", "phoneContact=" + this.phoneContact);
            // Only an empty name falls back to the digit images; any other value, null included,
            // goes to contactText.
            if (!"".equals(this.phoneContact)) {
                this.contactText.setText(this.phoneContact);
            } else {
                ContactUtil.showNumberImages(context, this.phoneNumber, this.numberLayout, theme);
            }

            (new LoadThread(this)).start();
            // LoadThread, started just above, posts MSG_UPDATE_TEXT when its lookup succeeds;
            // nofilebg is hidden whatever the theme.
            this.rootView.findViewById(R.id.nofilebg).setVisibility(View.GONE);

            // VideoLoopListener restarts the clip on every completion, so playback continues until
            // releaseVideo clears the listeners.
            this.videoView.setVideoURI(Uri.parse(videoPath));
            this.videoView.setOnCompletionListener(new VideoLoopListener(this));
            this.videoView.setOnPreparedListener(new Type6VideoPreparedListener(this, context));
            this.videoView.setOnErrorListener(new Type6VideoErrorListener(this));
            View touchArea = this.rootView.findViewById(R.id.touch_area);

            View refuseSmsWindow = this.rootView.findViewById(R.id.refuse_sms_window);
            this.rootView.findViewById(R.id.ring_refuse_sms_close).setOnClickListener(new Type6SmsCloseClick(this, refuseSmsWindow, touchArea));
            TextView refuseContent1 = this.rootView.findViewById(R.id.ring_refuse_sms_content1);
            // Each canned reply line gets its own listener carrying that TextView and the caller's
            // number; the custom entry below gets only the number.
            refuseContent1.setOnClickListener(new Type6ReplyTextClick1(this, refuseContent1, capNumber));
            TextView refuseContent2 = this.rootView.findViewById(R.id.ring_refuse_sms_content2);
            refuseContent2.setOnClickListener(new Type6ReplyTextClick2(this, refuseContent2, capNumber));
            TextView refuseContent3 = this.rootView.findViewById(R.id.ring_refuse_sms_content3);
            refuseContent3.setOnClickListener(new Type6ReplyTextClick3(this, refuseContent3, capNumber));
            TextView refuseContent4 = this.rootView.findViewById(R.id.ring_refuse_sms_content4);
            refuseContent4.setOnClickListener(new Type6ReplyTextClick4(this, refuseContent4, capNumber));
            TextView customReply = this.rootView.findViewById(R.id.ring_refuse_sms_custom_content);
            customReply.setOnClickListener(new Type6CustomReplyClick(this, capNumber));
            this.rootView.findViewById(R.id.sms_area).setOnClickListener(new Type6NoOpClick(this));
            ImageView answerButton = this.rootView.findViewById(R.id.answer);
            ImageView hangupButton = this.rootView.findViewById(R.id.hangup);
            ImageView touchButton = this.rootView.findViewById(R.id.touch);
            // The touch listener is attached to touch_bg and receives the touch, answer and hangup
            // images along with the context.
            this.rootView.findViewById(R.id.touch_bg).setOnTouchListener(new Type6SlideAnswerTouch(this, touchButton, context, answerButton, hangupButton));

            this.remind30View = this.rootView.findViewById(R.id.remind_30);
            this.remind60View = this.rootView.findViewById(R.id.remind_60);
            this.remind120View = this.rootView.findViewById(R.id.remind_120);
            this.remindCancelView = this.rootView.findViewById(R.id.remind_cannel);
            this.remindView = this.rootView.findViewById(R.id.remind_view);
            // Each time choice gets its own listener with the context and caller's number; cancel
            // only needs the owner.
            this.remind30View.setOnClickListener(new Type6Remind30Click(this, context, capNumber));
            this.remind60View.setOnClickListener(new Type6Remind60Click(this, context, capNumber));
            this.remind120View.setOnClickListener(new Type6Remind120Click(this, context, capNumber));
            this.remindCancelView.setOnClickListener(new Type6CloseRemindClick(this));
            this.remindIcon = this.rootView.findViewById(R.id.remind);
            this.rootView.findViewById(R.id.remind_area).setOnClickListener(new Type6ShowRemindClick(this, context));

            ImageView touchBgImage = this.rootView.findViewById(R.id.touch_bg_img);
            ImageView smsImage = this.rootView.findViewById(R.id.sms);
            // Theme 0 uses the built-in lgaar_type06_ani drawable; any other value reads images
            // from a per-theme folder, e.g. theme 7 gives RingManager.themeCallDir + "7/".
            if(theme != 0){
                this.resourceDir = RingManager.themeCallDir + theme + "/";

                ImageLoader.getInstance().displayImage("file://"+resourceDir + "incoming_call_type6_answer.png", answerButton, RingManager.displayOptions);
                ImageLoader.getInstance().displayImage("file://"+resourceDir + "incoming_call_type6_hangup.png", hangupButton, RingManager.displayOptions);
                ImageLoader.getInstance().displayImage("file://"+resourceDir + "incoming_call_type6_touch.png", touchButton, RingManager.displayOptions);
                ImageLoader.getInstance().displayImage("file://"+resourceDir + "incoming_call_type6_touch_bg.png", touchBgImage, RingManager.displayOptions);
                ImageLoader.getInstance().displayImage("file://"+resourceDir + "incoming_call_type6_remind.png", remindIcon, RingManager.displayOptions);
                ImageLoader.getInstance().displayImage("file://"+resourceDir + "incoming_call_type6_sms.png", smsImage, RingManager.displayOptions);

                // Must follow the resourceDir assignment, since loadFrame reads it to build frame
                // paths.
                this.startFrameAnimation();
            }else{
                this.answerFrameView.setImageResource(R.drawable.lgaar_type06_ani);
                this.frameAnimation = (AnimationDrawable) this.answerFrameView.getDrawable();
                // Loops the drawable's frames instead of playing them once.
                this.frameAnimation.setOneShot(false);
                this.frameAnimation.start();

            }


            return this.rootView;
        }
    }

    // Returns the bitmap at resourceDir + "incoming_call_type6_f" + frameName, e.g. "1.png" gives
    // ".../incoming_call_type6_f1.png"; a missing file gives null, and so does a file that cannot
    // be decoded, since decodeFile returns null then.
    private Bitmap loadFrame(String frameName) {
        String filePath = resourceDir + "incoming_call_type6_f" + frameName;
        Log.d("bobowa", "filePath = " + filePath);
        File imageFile = new File(filePath);
        if(imageFile.exists()){
            Bitmap bitmap = BitmapFactory.decodeFile(filePath);
            return bitmap;
        }else{
            return null;
        }
    }

    // Runs Type6HangUpTaskA on a new thread and posts MSG_HANGUP one second later, which makes
    // UiHandler call dismiss; once hungUp is set, later calls do nothing.
    final void hangup() {
        if (!this.hungUp) {
            this.hungUp = true;
            Log.d("bobowa", "hangup");
            (new Thread(new Type6HangUpTaskA(this))).start();
            this.uiHandler.sendEmptyMessageDelayed(MSG_HANGUP, 1000L);
        }
    }

    // Builds a looping animation from frames 1 to 3 at 200 ms each, so one cycle lasts 600 ms; a
    // missing frame file still adds a frame, built from null.
    private void startFrameAnimation() {
        this.frameAnimation = new AnimationDrawable();
        // i takes 1, 2 and 3, giving file names 1.png to 3.png.
        for(int i = 1;i < 4; i ++){
            Bitmap bitmap = this.loadFrame(i+".png");
            this.frameAnimation.addFrame(new BitmapDrawable(bitmap), 200);
        }
        this.frameAnimation.setOneShot(false);
        this.answerFrameView.setImageDrawable(this.frameAnimation);
        this.frameAnimation.start();
    }

    // Does nothing once releaseVideo has set videoView to null.
    @Override
    public void resumeVideo() {
        if (this.videoView != null) {
            this.videoView.resume();
        }

    }

    // Does nothing once releaseVideo has set videoView to null.
    @Override
    public void pauseVideo() {
        if (this.videoView != null) {
            this.videoView.pause();
        }

    }

    // Opens SmsSender's composer for phone, runs Type6HangUpTaskB on a new thread and posts
    // MSG_HANGUP for one second later; it does not check hungUp, so each call posts its own
    // dismissal.
    protected void sendQuickReply(String phone) {
        (new SmsSender()).openSmsComposer(this.context, phone);
        (new Thread(new Type6HangUpTaskB(this))).start();
        this.uiHandler.sendEmptyMessageDelayed(MSG_HANGUP, 1000L);
    }

    // Sends message to phone through SmsSender, runs Type6HangUpTaskC on a new thread, then
    // schedules dismissal one second later as sendQuickReply does.
    protected void sendReplyWithNumber(String message, String phone) {
        (new SmsSender()).sendSms(this.context, message, phone);
        (new Thread(new Type6HangUpTaskC(this))).start();
        this.uiHandler.sendEmptyMessageDelayed(MSG_HANGUP, 1000L);
    }

    // Stops playback, drops the three listeners, sets videoView to null and empties rootLayout;
    // because videoView becomes null, a second call does nothing, and rootLayout is emptied only
    // on the first.
    public void releaseVideo() {
        if (this.videoView != null) {
            this.videoView.suspend();
            this.videoView.stopPlayback();
            // Cleared so no prepared, error or completion callback reaches this view after
            // release.
            this.videoView.setOnPreparedListener(null);
            this.videoView.setOnErrorListener(null);
            this.videoView.setOnCompletionListener(null);
            this.videoView = null;
            if (this.rootLayout != null) {
                this.rootLayout.removeAllViews();
            }

        }

    }

    // Passes ringer mode 2 to ContactUtil.setRingerMode, hides the root view, releases the video,
    // drops pending messages, then asks CallScreenManager to hide the call screen; through
    // MSG_HANGUP it runs on uiHandler's thread.
    protected void dismiss() {
        AudioManager localAudioManager = (AudioManager) this.context.getSystemService(Context.AUDIO_SERVICE);
        ContactUtil.setRingerMode(localAudioManager, 2);
        this.rootView.setVisibility(View.GONE);
        this.releaseVideo();
        // Removes any further MSG_HANGUP posted by other paths, so a reply followed by hangup
        // still dismisses only once.
        this.uiHandler.removeCallbacksAndMessages(null);
        CallScreenManager.getInstance().hideCallScreen(this.context);
    }

    // Drops pending location updates and scheduled dismissals without hiding or releasing
    // anything.
    public void cancelMessages() {
        this.uiHandler.removeCallbacksAndMessages(null);
    }

    // Holds the view weakly so the lookup thread does not keep it alive; if the view is already
    // gone when run starts, nothing is done.
    static class LoadThread extends Thread {
        WeakReference<Type6RingingView> owner = null;

        public LoadThread(Type6RingingView owner) {
            this.owner = new WeakReference<>(owner);
        }

        public void run() {
            super.run();

            Type6RingingView realOwner = owner.get();

            if (realOwner == null) {
                return;
            }

            try {
                // On any exception, location stays as it was and no MSG_UPDATE_TEXT is posted, so
                // comingText keeps its current text.
                String numberLocation = ContactUtil.getNumberInfo(realOwner.phoneNumber);
                realOwner.location = numberLocation;
                realOwner.uiHandler.sendEmptyMessage(MSG_UPDATE_TEXT);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    // Weak reference so queued messages do not keep the view alive; both cases do nothing when the
    // view has been collected.
    static class UiHandler extends Handler {
        WeakReference<Type6RingingView> owner = null;

        public UiHandler(Type6RingingView owner) {
            this.owner = new WeakReference<>(owner);
        }

        @Override
        public void handleMessage(Message msg) {

            Type6RingingView realOwner = owner.get();

            switch (msg.what) {
                case MSG_UPDATE_TEXT:
                    if (realOwner != null) {
                        realOwner.comingText.setText(realOwner.location);
                    }
                    break;
                case MSG_HANGUP:
                    if (realOwner != null) {
                        realOwner.dismiss();
                    }
                    break;
            }
        }
    }

}
