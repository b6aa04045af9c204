/*
 * Builds and runs the drag-style incoming-call screen. It inflates the type-4 layout, shows the
 * caller name or number, and loops the ringtone video if its file exists. It also wires listeners
 * for hang-up, SMS, answer, quick replies and reminders. LoadContactThread looks up number info in
 * the background and posts message 0 to uiHandler, which writes it into comingText. The answer,
 * SMS and hang-up buttons share rise/fall animations, and the selected flags decide which one
 * plays. createView must run first, since other methods use the views it finds; hangup, dismiss
 * and releaseVideo tear the screen down.
 */
package com.velrario.app.linggan.calling;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.velrario.app.linggan.R;
import com.velrario.app.linggan.ringmanager.RingManager;
import com.velrario.app.linggan.util.ContactUtil;
import com.velrario.app.linggan.util.RecordHelper;
import com.velrario.app.linggan.util.SmsSender;

import java.io.File;
import java.lang.ref.WeakReference;

/**
 * @category 拖拽显示面板实现
 */
public class DragPanel extends CallViewType {

    private static final int DEFAULT_SLOT = 0;
    /**
     * 视频窗口视图
     */
    VideoView videoView;
    /**
     * 全局的布局
     */
    private RelativeLayout rootLayout;
    /**
     * 号码部分的布局
     */
    private LinearLayout phoneNumberLayout;
    /**
     * Inflated root returned by createView. dismiss hides it, so it must be set before dismiss or
     * hangup runs.
     */
    private View rootView;
    private TextView contactNameView;
    private TextView comingText;
    private ImageView cardImage;

    /**
     * 挂断按钮
     */
    ImageView hangupButton;
    /**
     * 接听按钮
     */
    ImageView answerButton;
    /**
     * 短信按钮
     */
    ImageView smsButton;
    private ImageView remindButton;

    /**
     * 拖拽时，挂断按钮所暴露出的操作区域
     */
    View hangupTouchArea;
    /**
     * 拖拽时，短信按钮暴露出的操作区域
     */
    View smsTouchArea;
    /**
     * 拖拽时，接听按钮暴露出的操作区域
     */
    View answerTouchArea;

    /**
     * Container found by id remind_view. The remind_30, remind_60, remind_120 and cancel views
     * inside it each get their own click listener in createView.
     */
    View remindPanel;
    private View remind30View;
    private View remind60View;
    private View remind120View;
    private View remindCancelView;

    /**
     * 挂断、短信、接听三个按钮的动画
     */
    AnimationSet hangupAnimation;
    AnimationSet smsAnimation;
    AnimationSet answerAnimation;

    /**
     * Read by playRingAnimation, which gives answerSelected priority over hangupSelected, and
     * hangupSelected priority over smsSelected.
     */
    protected boolean hangupSelected;
    protected boolean smsSelected;
    protected boolean answerSelected;

    /**
     * Drag-tracking coordinates kept as fields so their values persist between separate touch
     * events.
     */
    protected int touchDownX;
    protected int touchDownY;
    protected int lastRawX;
    protected int lastRawY;
    protected int downX;
    protected int downY;
    protected float iconStartX;
    protected float iconStartY;
    protected float imageStartY;
    protected float imageStartX;
    protected float startX;
    protected float startY;

    /**
     * Name from ContactUtil.getContactName. An empty string means no name was found, and the
     * number is rendered instead.
     */
    String contactLabel;

    View refuseSmsWindow;
    private View refuseSmsClose;
    TextView smsContent1;
    TextView smsContent2;
    TextView smsContent3;
    TextView smsContent4;
    private TextView customSmsContent;
    View touchArea;

    private String themeTag = "ThemeType4";
    /**
     * Guards hangup so that releasing the call view and dismissing happen at most once per panel.
     */
    private boolean hungUp = false;
    /**
     * Created with the no-argument Handler constructor, so it delivers to the Looper of the thread
     * that constructs this panel.
     */
    private UiUpdateHandler uiHandler = new UiUpdateHandler(
            this);
    private boolean isPlaying;
    /**
     * Written by LoadContactThread off that thread, then displayed by uiHandler when message 0
     * arrives.
     */
    protected CharSequence contactName;

    public View getVideoView() {
        return videoView;
    }

    /**
     * 停止所有的动画效果
     */
    final void stopAnimations() {

        // Each set is cancelled before its button's animation is cleared. The null checks cover
        // calls made before startRingAnimations, but the buttons must already have been found by
        // createView.
        if (answerAnimation != null) {
            answerAnimation.cancel();
        }
        answerButton.clearAnimation();
        if (smsAnimation != null) {
            smsAnimation.cancel();
        }
        smsButton.clearAnimation();
        if (hangupAnimation != null) {
            hangupAnimation.cancel();
        }
        hangupButton.clearAnimation();
    }

    /**
     * 开启来电振铃动画
     */
    private void startRingAnimations() {

        // All three sets share the same rise and fall Animation objects, with the fall offset 500
        // ms after the rise starts.
        answerAnimation = new AnimationSet(true);
        Animation answerRise = AnimationUtils
                .loadAnimation(activity, R.anim.lgaar_rise);
        answerRise.setStartOffset(0);
        Animation answerFall = AnimationUtils
                .loadAnimation(activity, R.anim.lgaar_fall);
        answerFall.setStartOffset(500);

        answerAnimation.addAnimation(answerRise);
        answerAnimation.addAnimation(answerFall);

        smsAnimation = new AnimationSet(true);
        smsAnimation.addAnimation(answerRise);
        smsAnimation.addAnimation(answerFall);
        hangupAnimation = new AnimationSet(true);
        hangupAnimation.addAnimation(answerRise);
        hangupAnimation.addAnimation(answerFall);

        // 动画监听器
        answerAnimation.setAnimationListener(new BounceAnimationListener(this));
        smsAnimation.setAnimationListener(new ShrinkAnimationListener(this));
        Log.d(themeTag, hangupAnimation.getStartTime() + "");
        hangupAnimation.setAnimationListener(new FadeAnimationListener(this));

        // Only the answer button starts here; the SMS and hang-up sets are started only through
        // playRingAnimation.
        answerButton.startAnimation(answerAnimation);
    }

    /**
     * 开启某个按钮的动画
     */
    final void playRingAnimation() {
        // Exactly one button animates and the other two are cleared. Answer wins over hang-up,
        // hang-up over SMS, and with nothing selected the answer button plays. For example,
        // hangupSelected and smsSelected both true animates only hangupButton.
        if (answerSelected) {
            hangupButton.clearAnimation();
            smsButton.clearAnimation();
            answerButton.startAnimation(answerAnimation);
        } else if (hangupSelected) {
            smsButton.clearAnimation();
            answerButton.clearAnimation();
            hangupButton.startAnimation(hangupAnimation);
        } else if (smsSelected) {
            hangupButton.clearAnimation();
            answerButton.clearAnimation();
            smsButton.startAnimation(smsAnimation);
        } else {
            hangupButton.clearAnimation();
            smsButton.clearAnimation();
            answerButton.startAnimation(answerAnimation);
        }
    }

    /**
     * 创建动画视图，里面将完成拖拽面板的初始化
     */
    @SuppressLint("InflateParams")
    @Override
    public View createView(CallingActivity a, String num, String videoUrl,
                           CallingManager manager, int ThemeStyle) {
        // 首先判断传递进来的Activity是否存在，不存在则直接返回空的视图
        if (a == null) {
            // A null activity yields a null view, so nothing else is initialised and any later
            // method call would find null fields.
            return null;
        }
        // activity and number are stored first because the listeners and LoadContactThread read
        // them later.
        activity = a;
        number = num;
        // 实例化界面视图
        rootView = LayoutInflater.from(activity).inflate(
                R.layout.lgaar_view_ringing_type4, null);
        rootLayout = (RelativeLayout) rootView.findViewById(R.id.root);
        videoView = (VideoView) rootView.findViewById(R.id.videoView);
        contactNameView = (TextView) rootView.findViewById(R.id.tv_phonecontact);
        comingText = (TextView) rootView.findViewById(R.id.tv_phonecoming);
        phoneNumberLayout = (LinearLayout) rootView
                .findViewById(R.id.phoneNumberImageView);
        contactLabel = ContactUtil.getContactName(
                activity, num);
        // A non-empty contact name is shown as text. Otherwise ContactUtil renders the raw number
        // into phoneNumberLayout using the theme style.
        if (!"".equals(contactLabel)) {
            contactNameView.setText(contactLabel);
        } else {
            ContactUtil.showNumberImages(activity, number,
                    phoneNumberLayout, ThemeStyle);
        }
        // Started only after number is set, since the thread reads view.number.
        new LoadContactThread(this).start();
        Log.d("bobowa", "file " + "resUrl=" + videoUrl);
        ImageView nofilebg = (ImageView) rootView.findViewById(R.id.nofilebg);
        File noFile = new File(videoUrl);
        // When the video file is missing, the fallback background is shown and no playback
        // listeners are attached, so nothing plays; videoView itself stays non-null.
        if (!noFile.exists()) {
            Log.d("bobowa", "file " + "nono exists");
            nofilebg.setVisibility(View.VISIBLE);
        } else {

            Log.d("bobowa", "file " + " exists");
            nofilebg.setVisibility(View.GONE);
            // 视频播放设置
            videoView.setVideoURI(Uri.parse(videoUrl));
            // The completion listener restarts playback so the video loops, and the prepared
            // listener also receives the activity.
            videoView.setOnCompletionListener(new VideoCompletionListener(
                    this));
            videoView.setOnErrorListener(new PlaybackErrorListener(
                    this));
            videoView.setOnPreparedListener(new VideoPreparedListener(
                    this, activity));
        }


        cardImage = (ImageView) rootView.findViewById(R.id.card);
        // cardSlot 0 shows the first card icon, 1 shows the second, and any other value hides the
        // icon.
        if (cardSlot == 0) {
            cardImage.setVisibility(View.VISIBLE);
            cardImage.setBackgroundResource(R.drawable.lgaar_icon_cardnumber1);
        } else if (cardSlot == 1) {
            cardImage.setVisibility(View.VISIBLE);
            cardImage.setBackgroundResource(R.drawable.lgaar_icon_cardnumber2);
        } else {
            cardImage.setVisibility(View.GONE);
        }
        remindButton = (ImageView) rootView.findViewById(R.id.remind);
        remindButton.setOnClickListener(new PermissionGateClickListener(this, activity));

        // 短信界面视图
        refuseSmsWindow = rootView.findViewById(R.id.refuse_sms_window);
        // 触屏区域
        touchArea = rootView.findViewById(R.id.ring4_touch_area);

        refuseSmsClose = rootView.findViewById(R.id.ring_refuse_sms_close);
        refuseSmsClose.setOnClickListener(new EmptyWindowClickListener(this));
        smsContent1 = (TextView) rootView
                .findViewById(R.id.ring_refuse_sms_content1);
        // Each preset reply view and the custom reply view get their own listener, all bound to
        // the caller's number.
        smsContent1.setOnClickListener(new SmsSendClickListener(this, num));
        smsContent2 = (TextView) rootView
                .findViewById(R.id.ring_refuse_sms_content2);
        smsContent2.setOnClickListener(new FirstReplyClickListener(this, num));
        smsContent3 = (TextView) rootView
                .findViewById(R.id.ring_refuse_sms_content3);
        smsContent3.setOnClickListener(new SecondReplyClickListener(this, num));
        smsContent4 = (TextView) rootView
                .findViewById(R.id.ring_refuse_sms_content4);
        smsContent4.setOnClickListener(new ThirdReplyClickListener(this, num));
        customSmsContent = (TextView) rootView
                .findViewById(R.id.ring_refuse_sms_custom_content);
        customSmsContent.setOnClickListener(new ValueClickListener(this, num));

        hangupTouchArea = rootView.findViewById(R.id.ring4_touch_hangup);
        smsTouchArea = rootView.findViewById(R.id.ring4_touch_sms);
        answerTouchArea = rootView.findViewById(R.id.ring4_touch_answer);
        hangupButton = (ImageView) rootView.findViewById(R.id.ring4_hangup);
        smsButton = (ImageView) rootView.findViewById(R.id.ring4_sms);
        answerButton = (ImageView) rootView.findViewById(R.id.ring4_answer);
        View hangupTips = rootView.findViewById(R.id.ring4_hangup_tips);
        View smsTips = rootView.findViewById(R.id.ring4_sms_tips);
        View answerTips = rootView.findViewById(R.id.ring4_answer_tips);
        // Each touch area's listener holds the tip view for that action, and the answer area's
        // listener also receives the activity.
        hangupTouchArea.setOnTouchListener(new SlideTouchListener2(this,
                hangupTips));
        smsTouchArea.setOnTouchListener(new DragTouchListener(this,
                smsTips));
        answerTouchArea.setOnTouchListener(new SlideTouchListener(this,
                answerTips, activity));

        remind30View = rootView.findViewById(R.id.remind_30);
        remind60View = rootView.findViewById(R.id.remind_60);
        remind120View = rootView.findViewById(R.id.remind_120);
        remindCancelView = rootView.findViewById(R.id.remind_cannel);
        remindPanel = rootView.findViewById(R.id.remind_view);
        // Each reminder option listener gets the activity and the caller's number, while the
        // cancel view's listener needs only the panel.
        remind30View.setOnClickListener(new Remind30ClickListener(this,
                activity, num));
        remind60View.setOnClickListener(new Remind60ClickListener(this,
                activity, num));
        remind120View.setOnClickListener(new Remind120ClickListener(this,
                activity, num));
        remindCancelView.setOnClickListener(new RemindCloseClickListener(this));


        // 开始按钮动画
        startRingAnimations();
        if (ThemeStyle != 0) {
            String theme_path = RingManager.themeCallDir + ThemeStyle + "/";
            ImageLoader.getInstance().displayImage("file://" + theme_path + "incoming_call_type4_answer.png", answerButton, RingManager.displayOptions);
            ImageLoader.getInstance().displayImage("file://" + theme_path + "incoming_call_type4_remind.png", remindButton, RingManager.displayOptions);
            ImageLoader.getInstance().displayImage("file://" + theme_path + "incoming_call_type4_hangup.png", hangupButton, RingManager.displayOptions);
            ImageLoader.getInstance().displayImage("file://" + theme_path + "incoming_call_type4_sms.png", smsButton, RingManager.displayOptions);
        }
        return rootView;
    }

    @Override
    public void dismiss() {
        // Has no guard of its own, but releaseVideo skips its body once videoView is null, so
        // repeat calls only re-hide the root view.
        rootView.setVisibility(View.GONE);
        releaseVideo();
    }

    /**
     * 快速回复
     */
    protected void replyQuick(String phoneNumber) {
        SmsSender sender = new SmsSender();
        sender.openSmsComposer(activity, phoneNumber);
        activity.releaseCallView();
        // 关闭界面
        dismiss();
    }

    /**
     * 发送短信后拒绝接听
     *
     * @param message     短信内容
     * @param phoneNumber 电话号码
     */
    protected void sendSmsReply(String message, String phoneNumber) {
        // 发送短信
        SmsSender sender = new SmsSender();
        // Sending comes first; the call view is released and the panel dismissed only after
        // sendSms returns.
        sender.sendSms(activity, message, phoneNumber);
        // 拒绝接听
        activity.releaseCallView();
        // 关闭界面
        dismiss();
    }

    /**
     * 实现挂断其功能
     */
    public void hangup() {
        // hungUp is set before releasing, so a second hangup, for example from a repeated tap,
        // does nothing.
        if (!hungUp) {
            hungUp = true;
            Log.d("bobowa", "hangup");
            activity.releaseCallView();
            dismiss();
        }
    }

    /**
     * 释放视频播放组件
     */
    public void releaseVideo() {
        if (videoView != null) {
            // Listeners are cleared before videoView is nulled, so a late completion callback
            // cannot call start on a null field.
            videoView.suspend();
            videoView.stopPlayback();
            videoView.setOnPreparedListener(null);
            videoView.setOnErrorListener(null);
            videoView.setOnCompletionListener(null);
            // Nulling videoView makes later releaseVideo calls skip all of this work.
            videoView = null;
            if (rootLayout != null) {
                // Runs only when a video view was still present, so an already released panel
                // leaves its root layout untouched.
                rootLayout.removeAllViews();
            }
        }
    }

    protected void showRefuseSms() {

        RecordHelper recordHelper = new RecordHelper(activity);
        // Without SMS-send permission only a toast appears. Otherwise the touch area is hidden and
        // the reply window is shown.
        if (!recordHelper.hasSendSmsPermission()) {
            Toast.makeText(activity,
                            activity.getResources().getString(R.string.lgaar_open_sms),
                            Toast.LENGTH_SHORT)
                    .show();
        } else {
            touchArea.setVisibility(View.GONE);
            refuseSmsWindow.setVisibility(View.VISIBLE);
            // Clearing every pending uiHandler message also drops an undelivered contact-name
            // update, so comingText may stay unchanged.
            uiHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Holds the panel weakly so a slow lookup cannot keep a discarded panel alive; if the panel is
     * already collected, the thread exits.
     */
    static class LoadContactThread extends Thread {
        WeakReference<DragPanel> owner = null;

        public LoadContactThread(DragPanel view) {
            owner = new WeakReference<DragPanel>(view);
        }

        @Override
        public void run() {
            super.run();
            DragPanel view = owner.get();
            if (view == null) {
                return;
            }
            // Any exception from the lookup is printed and no update is posted, so comingText
            // keeps its laid-out text.
            try {
                view.contactName = ContactUtil.getNumberInfo(
                        view.number);
                view.uiHandler.sendEmptyMessage(0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Also holds the panel weakly. Message 0 is ignored if the panel is gone, and other message
     * codes do nothing.
     */
    static class UiUpdateHandler extends Handler {
        WeakReference<DragPanel> owner = null;

        public UiUpdateHandler(DragPanel call) {
            owner = new WeakReference<DragPanel>(call);
        }

        @Override
        public void handleMessage(Message msg) {
            DragPanel call = owner.get();
            switch (msg.what) {
                case 0:
                    if (call != null) {
                        call.comingText.setText(call.contactName);
                    }
                    break;
            }
        }
    }
}
