/*
 * Inflates an incoming-call screen with a looping background video, answer and hang-up buttons,
 * SMS replies and a reminder picker, wiring each control to a small listener class that calls back
 * into this view. inflateView must run first: it sets context and phoneNumber, which the contact
 * lookup thread, the reply methods and dismiss all rely on. A background ContactNameLoader fills
 * contactName and posts to UiHandler, which also receives the delayed MSG_HANGUP that ends the
 * screen. Every exit funnels into dismiss, which restores the ringer, frees the video and closes
 * the screen.
 */
package com.velrario.app.linggan.service.call;

import android.annotation.SuppressLint;
import android.content.Context;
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

import com.velrario.app.linggan.R;
import com.velrario.app.linggan.ringmanager.RingManager;
import com.velrario.app.linggan.util.CallScreenManager;
import com.velrario.app.linggan.util.ContactUtil;
import com.velrario.app.linggan.util.SmsSender;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.ref.WeakReference;

@SuppressLint("InflateParams")
public class RingingViewType5 extends RingingViewBase {

    /**
     * 主题中使用的图片及文字等
     */
    private View rootView;
    private RelativeLayout rootLayout;
    /**
     * Package-visible so the player listeners can reach it; null once releaseVideo has run.
     */
    VideoView videoView;
    private boolean fullscreen = false;
    // 按钮
    private ImageView answerButton, hangupButton, smsButton, remindButton;
    // 手机号布局
    private LinearLayout phoneNumberLayout;
    private TextView contactText, comingText;
    private ImageView iconView;
    private boolean hungUp = false;
    boolean answered = false;
    // ----------------------------------- 提醒布局
    private View remind30View, remind60View, remind120View, remindCancelView;
    /**
     * Reminder picker panel, shown by ShowRemindClickType5 and hidden by the timed remind
     * listeners.
     */
    View remindView;
    /**
     * Written by ContactNameLoader on a background thread and shown in comingText.
     */
    public String contactName;
    /**
     * Contact name looked up in inflateView; the remind listeners pass it to scheduleRemind.
     */
    String phoneContact;
    public RingingViewType5() {
    }

    /**
     * 构造方法
     *
     * @param fullscreen 是否全屏
     */
    public RingingViewType5(boolean fullscreen) {
        this.fullscreen = fullscreen;
    }

    /**
     * Message codes understood by UiHandler; MSG_HANGUP leads to dismiss.
     */
    private static final int MSG_UPDATE_TEXT = 0;
    private static final int MSG_HANGUP = 1;
    /**
     * Created in the field initializer, so it binds to the Looper of the thread that constructs
     * this view.
     */
    UiHandler uiHandler = new UiHandler(this);
    /**
     * Static and holding only a weak reference, so queued messages do not keep the view alive;
     * messages that arrive after it is collected are dropped.
     */
    static class UiHandler extends Handler {
        WeakReference<RingingViewType5> ownerRef = null;
        public UiHandler(RingingViewType5 owner) {
            ownerRef = new WeakReference<RingingViewType5>(owner);
        }
        @Override
        public void handleMessage(Message msg) {
            final RingingViewType5 owner = ownerRef.get();
            switch (msg.what) {
                case MSG_UPDATE_TEXT:
                    if (owner != null)
                        owner.comingText.setText(owner.contactName);
                    break;
                case MSG_HANGUP:
                    if (owner != null)
                        owner.dismiss();
                    break;
            }
        }
    }

    /**
     * Looks up the contact name off the UI thread and hands the TextView update back to uiHandler,
     * because views may only be touched on the thread that owns them.
     */
    static class ContactNameLoader extends Thread {
        WeakReference<RingingViewType5> ownerRef = null;
        public ContactNameLoader(RingingViewType5 owner) {
            ownerRef = new WeakReference<RingingViewType5>(owner);
        }
        @Override
        public void run() {
            super.run();
            final RingingViewType5 owner = ownerRef.get();
            if (owner == null) {
                return;
            }
            try {
                // Reads owner.phoneNumber, so the thread must start after inflateView has set it;
                // if the query throws, no update message is posted.
                owner.contactName = ContactUtil.getNumberInfo(owner.phoneNumber);
                owner.uiHandler.sendEmptyMessage(MSG_UPDATE_TEXT);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public View getVideoView() {

        // Returns the video view, not the inflated root, and null after releaseVideo.
        return videoView;
    }

    @Override
    public View createView(Context context, String contact, String videoPath, final int themeStyle) {

        return inflateView(context, contact, videoPath, true, themeStyle);
    }

    @Override
    public View inflateView(final Context context, String contact, String videoPath, boolean x, final int themeStyle) {

        // With no context, callers get null and nothing is wired.
        if (context == null) {
            return null;
        }
        Log.d("bobowa", "ThemeType5 themeStyle=" + themeStyle);
        // Stored first because the loader thread, the reply methods and dismiss read these fields.
        this.context = context;
        this.phoneNumber = contact;
        // 通过布局填充器填充布局
        rootView = LayoutInflater.from(context).inflate(R.layout.lgaar_view_ringing_type5,
                null);
        rootLayout = (RelativeLayout) rootView.findViewById(R.id.root);

        videoView = (VideoView) rootView.findViewById(R.id.videoView);

        // 初始化按钮和手机号布局
        answerButton = (ImageView) rootView.findViewById(R.id.answer);
        hangupButton = (ImageView) rootView.findViewById(R.id.hangup);
        smsButton = (ImageView) rootView.findViewById(R.id.sms);
        remindButton = (ImageView) rootView.findViewById(R.id.remind);
        contactText = (TextView) rootView.findViewById(R.id.tv_phonecontact);
        comingText = (TextView) rootView.findViewById(R.id.tv_phonecoming);
        rootView.findViewById(R.id.nofilebg).setVisibility(View.GONE);
        phoneNumberLayout = (LinearLayout) rootView
                .findViewById(R.id.phoneNumberImageView);
        phoneContact = ContactUtil.getContactName(context, phoneNumber);
        Log.d("bobowa", "phoneContact=" + phoneContact);
        // A non-empty stored name is shown as text; otherwise ContactUtil.showNumberImages fills
        // phoneNumberLayout for the theme style.
        if (!"".equals(phoneContact)) {
            contactText.setText(phoneContact);
        } else {
            ContactUtil.showNumberImages(context, contact, phoneNumberLayout,
                    themeStyle);
        }
        // Started after phoneNumber is set; its result later replaces comingText through
        // MSG_UPDATE_TEXT.
        new ContactNameLoader(this).start();

        // 设置视频地址
        videoView.setVideoURI(Uri.parse(videoPath));
        // 设置循环播放
        videoView.setOnCompletionListener(new VideoLoopListenerType5(this));
        // 错误回调
        videoView.setOnErrorListener(new PlayerErrorListenerType5(this));
        // 准备完成后回调
        videoView.setOnPreparedListener(new SmsVideoPreparedListener(this, context));

        View touchAreaView = rootView.findViewById(R.id.touch_area);
        final View replySmsView = rootView.findViewById(R.id.refuse_sms_window);
        rootView.findViewById(R.id.ring_refuse_sms_close).setOnClickListener(
                new SmsToggleClick(this, replySmsView, touchAreaView));
        // Each preset reply listener gets its own TextView and the caller's number.
        TextView smsTv1 = ((TextView) rootView.findViewById(R.id.ring_refuse_sms_content1));
        smsTv1.setOnClickListener(new SmsReplyTextClick1(this, smsTv1, contact));
        TextView smsTv2 = ((TextView) rootView.findViewById(R.id.ring_refuse_sms_content2));
        smsTv2.setOnClickListener(new SmsReplyTextClick2(this, smsTv2, contact));
        TextView smsTv3 = ((TextView) rootView.findViewById(R.id.ring_refuse_sms_content3));
        smsTv3.setOnClickListener(new SmsReplyTextClick3(this, smsTv3, contact));
        TextView smsTv4 = ((TextView) rootView.findViewById(R.id.ring_refuse_sms_content4));
        smsTv4.setOnClickListener(new SmsReplyTextClick4(this, smsTv4, contact));
        final TextView smsTv5 = ((TextView) rootView.findViewById(R.id.ring_refuse_sms_custom_content));
        smsTv5.setOnClickListener(new SmsCustomReplyClick(this, contact));
        remindButton.setOnClickListener(new ShowRemindClickType5(this, context));
        smsButton.setOnClickListener(new NoOpClickType5(this));
        // 接听
        rootView.findViewById(R.id.answer).setOnClickListener(new AnswerClickType5(this, context));
        // 挂断
        rootView.findViewById(R.id.hangup).setOnClickListener(
                new HangUpClickType5(this));
        // ----------------------------------- 提醒布局
        remind30View = rootView.findViewById(R.id.remind_30);
        remind60View = rootView.findViewById(R.id.remind_60);
        remind120View = rootView.findViewById(R.id.remind_120);
        remindCancelView = rootView.findViewById(R.id.remind_cannel);
        remindView = rootView.findViewById(R.id.remind_view);
        remind30View.setOnClickListener(new Remind30ClickType5(this, context, contact));
        remind60View.setOnClickListener(new Remind60ClickType5(this, context, contact));
        remind120View.setOnClickListener(new Remind120ClickType5(this, context, contact));
        remindCancelView.setOnClickListener(new CancelRemindClickType5(this));

        if (themeStyle != 0) {
            String themeDir = RingManager.themeCallDir + themeStyle + "/";
            ImageLoader.getInstance().displayImage("file://" + themeDir + "incoming_call_type5_answer.png",
                    answerButton, RingManager.displayOptions);
            ImageLoader.getInstance().displayImage("file://" + themeDir + "incoming_call_type5_hangup.png",
                    hangupButton, RingManager.displayOptions);
            ImageLoader.getInstance().displayImage("file://" + themeDir + "incoming_call_type5_sms.png",
                    smsButton, RingManager.displayOptions);
            ImageLoader.getInstance().displayImage("file://" + themeDir + "incoming_call_type5_remind.png",
                    remindButton, RingManager.displayOptions);
        }

        return rootView;
    }

    @Override
    public void resumeVideo() {
        // Null-checked because releaseVideo clears videoView, so this does nothing after dismiss.
        if (videoView != null) {
            videoView.resume();
        }
    }

    @Override
    public void pauseVideo() {
        if (videoView != null) {
            videoView.pause();
        }
    }

    /**
     * Opens the SMS composer for str, starts SmsEndCallTask on a new thread, then ends the
     * screen one second later through MSG_HANGUP.
     */
    protected void sendQuickReply(String str) {
        new SmsSender().openSmsComposer(context, str);
        SmsEndCallTask ringerBrandUtil = new SmsEndCallTask(this);
        new Thread(ringerBrandUtil).start();
        uiHandler.sendEmptyMessageDelayed(MSG_HANGUP, 1000L);
    }

    /**
     * Sends content straight to number, starts SmsEndCallTask on its own thread and schedules the
     * same one-second MSG_HANGUP dismissal.
     */
    protected void sendReplyWithNumber(String content, String number) {
        new SmsSender().sendSms(this.context, content, number);
        SmsEndCallTask warmupTaskS = new SmsEndCallTask(this);
        new Thread(warmupTaskS).start();
        this.uiHandler.sendEmptyMessageDelayed(MSG_HANGUP, 1000L);
    }

    public void releaseVideo() {
        // videoView is nulled at the end, so a second call does nothing.
        if (videoView != null) {
            videoView.suspend();
            videoView.stopPlayback();
            // Listeners are removed before the field is nulled, so VideoLoopListenerType5, which
            // restarts videoView on completion, cannot run against a null field.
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
     * 销毁view
     */
    protected void dismiss() {
        // Relies on inflateView having set context and rootView; the ringer is first set back to
        // normal mode.
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        ContactUtil.setRingerMode(audioManager, AudioManager.RINGER_MODE_NORMAL);
        rootView.setVisibility(View.GONE);
        releaseVideo();
        // Clears every pending message, so a delayed MSG_HANGUP queued earlier cannot run dismiss
        // a second time.
        uiHandler.removeCallbacksAndMessages(null);
        final CallScreenManager screenManager = CallScreenManager.getInstance();
        screenManager.hideCallScreen(context);
    }

    final void hangup() {
        // The SmsEndCallTask thread is only started, not awaited; the screen is dismissed
        // immediately.
        new Thread(new SmsEndCallTask(this)).start();
        dismiss();
    }
}
