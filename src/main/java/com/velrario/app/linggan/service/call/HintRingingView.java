/*
 * Type-4 overlay incoming-call screen, the window-hosted twin of calling.DragPanel. The answer,
 * hang-up and SMS buttons take turns in a rise/fall hint animation (answer, then SMS, then
 * hang-up, again and again; HintView1/3/2AnimationListener). Tapping a button's area answers
 * through PhoneManager, hangs up, or swaps the buttons for the reply window (HintToggleClick swaps
 * back). Ending, replies and dismissal work as in Type6RingingView.
 */
package com.velrario.app.linggan.service.call;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.velrario.app.linggan.R;
import com.velrario.app.linggan.phone.PhoneManager;
import com.velrario.app.linggan.ringmanager.RingManager;
import com.velrario.app.linggan.util.CallScreenManager;
import com.velrario.app.linggan.util.ContactUtil;
import com.velrario.app.linggan.util.SmsSender;

import java.lang.ref.WeakReference;

/**
 * @category 拖拽显示面板实现(悬浮窗)。Must be constructed on a thread with a Looper, for uiHandler.
 */
@SuppressLint({"InflateParams"})
public class HintRingingView extends RingingViewBase {
    private static final int MSG_UPDATE_TEXT = 0;
    private static final int MSG_HANGUP = 1;
    private View rootView;
    private RelativeLayout rootLayout;
    VideoView videoView;
    private TextView comingText;
    String location;
    String phoneContact;
    /** 短信界面视图与触屏区域 */
    View refuseSmsWindow;
    View touchArea;
    TextView replyInput;
    TextView replyContent1;
    TextView replyContent2;
    TextView replyContent3;
    /** 接听、挂断、短信三个按钮及其提示动画 */
    View hintView1;
    View hintView2;
    View hintView3;
    Animation hintView1Animation;
    Animation hintView2Animation;
    Animation hintView3Animation;
    boolean hintView1Animating;
    boolean hintView2Animating;
    boolean hintView3Animating;
    View remindView;
    private boolean hungUp = false;
    private boolean answered = false;
    UiHandler uiHandler = new UiHandler(this);

    @Override
    public View getVideoView() {
        return this.videoView;
    }

    @Override
    public View createView(Context context, String number, String videoPath, int theme) {
        return inflateView(context, number, videoPath, true, theme);
    }

    @Override
    public View inflateView(final Context context, String number, String videoPath, boolean isThemeVideo, int theme) {
        if (context == null) {
            return null;
        }
        this.context = context;
        this.phoneNumber = number;
        this.rootView = LayoutInflater.from(context).inflate(R.layout.lgaar_view_ringing_type4, null);
        this.rootLayout = this.rootView.findViewById(R.id.root);
        this.videoView = this.rootView.findViewById(R.id.videoView);
        this.comingText = this.rootView.findViewById(R.id.tv_phonecoming);
        this.phoneContact = ContactUtil.getContactName(context, number);
        if (!"".equals(this.phoneContact)) {
            ((TextView) this.rootView.findViewById(R.id.tv_phonecontact)).setText(this.phoneContact);
        } else {
            ContactUtil.showNumberImages(context, number, (LinearLayout) this.rootView.findViewById(R.id.phoneNumberImageView), theme);
        }
        new LoadThread(this).start();
        this.rootView.findViewById(R.id.nofilebg).setVisibility(View.GONE);

        this.videoView.setVideoURI(Uri.parse(videoPath));
        this.videoView.setOnPreparedListener(new HintVideoPreparedListener(this, context));

        // 短信界面
        this.refuseSmsWindow = this.rootView.findViewById(R.id.refuse_sms_window);
        this.touchArea = this.rootView.findViewById(R.id.ring4_touch_area);
        this.rootView.findViewById(R.id.ring_refuse_sms_close).setOnClickListener(new HintToggleClick(this));
        this.replyInput = this.rootView.findViewById(R.id.ring_refuse_sms_content1);
        this.replyInput.setOnClickListener(new HintCustomReplyClick(this, number));
        this.replyContent1 = this.rootView.findViewById(R.id.ring_refuse_sms_content2);
        this.replyContent1.setOnClickListener(new HintReplyTextClick1(this, number));
        this.replyContent2 = this.rootView.findViewById(R.id.ring_refuse_sms_content3);
        this.replyContent2.setOnClickListener(new HintReplyTextClick2(this, number));
        this.replyContent3 = this.rootView.findViewById(R.id.ring_refuse_sms_content4);
        this.replyContent3.setOnClickListener(new HintReplyTextClick3(this, number));
        this.rootView.findViewById(R.id.ring_refuse_sms_custom_content).setOnClickListener(new HintQuickReplyClick(this, number));

        // 接听、挂断、短信
        this.rootView.findViewById(R.id.ring4_touch_answer).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!answered) {
                    answered = true;
                    try {
                        PhoneManager.getInstance(context.getApplicationContext()).answerCall(context.getApplicationContext());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    uiHandler.sendEmptyMessageDelayed(MSG_HANGUP, 1000L);
                }
            }
        });
        this.rootView.findViewById(R.id.ring4_touch_hangup).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hangup();
            }
        });
        this.rootView.findViewById(R.id.ring4_touch_sms).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                touchArea.setVisibility(View.GONE);
                refuseSmsWindow.setVisibility(View.VISIBLE);
            }
        });

        // 提醒
        this.remindView = this.rootView.findViewById(R.id.remind_view);
        final ImageView remindButton = this.rootView.findViewById(R.id.remind);
        remindButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                remindView.setVisibility(View.VISIBLE);
            }
        });
        this.rootView.findViewById(R.id.remind_30).setOnClickListener(new RemindClick(1800000L));
        this.rootView.findViewById(R.id.remind_60).setOnClickListener(new RemindClick(3600000L));
        this.rootView.findViewById(R.id.remind_120).setOnClickListener(new RemindClick(7200000L));
        this.rootView.findViewById(R.id.remind_cannel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                remindView.setVisibility(View.GONE);
            }
        });

        this.hintView1 = this.rootView.findViewById(R.id.ring4_answer);
        this.hintView2 = this.rootView.findViewById(R.id.ring4_hangup);
        this.hintView3 = this.rootView.findViewById(R.id.ring4_sms);
        this.hintView1Animation = riseAndFall(context);
        this.hintView1Animation.setAnimationListener(new HintView1AnimationListener(this));
        this.hintView2Animation = riseAndFall(context);
        this.hintView2Animation.setAnimationListener(new HintView2AnimationListener(this));
        this.hintView3Animation = riseAndFall(context);
        this.hintView3Animation.setAnimationListener(new HintView3AnimationListener(this));
        this.hintView1.startAnimation(this.hintView1Animation);

        if (theme != 0) {
            String themePath = RingManager.themeCallDir + theme + "/";
            ImageLoader.getInstance().displayImage("file://" + themePath + "incoming_call_type4_answer.png", (ImageView) this.hintView1, RingManager.displayOptions);
            ImageLoader.getInstance().displayImage("file://" + themePath + "incoming_call_type4_remind.png", remindButton, RingManager.displayOptions);
            ImageLoader.getInstance().displayImage("file://" + themePath + "incoming_call_type4_hangup.png", (ImageView) this.hintView2, RingManager.displayOptions);
            ImageLoader.getInstance().displayImage("file://" + themePath + "incoming_call_type4_sms.png", (ImageView) this.hintView3, RingManager.displayOptions);
        }
        return this.rootView;
    }

    // 上升 0 ms 起，下落 500 ms 起，与 DragPanel 相同
    private static Animation riseAndFall(Context context) {
        AnimationSet set = new AnimationSet(true);
        set.addAnimation(AnimationUtils.loadAnimation(context, R.anim.lgaar_rise));
        Animation fall = AnimationUtils.loadAnimation(context, R.anim.lgaar_fall);
        fall.setStartOffset(500);
        set.addAnimation(fall);
        return set;
    }

    private void stopAnimations() {
        this.hintView1.clearAnimation();
        this.hintView2.clearAnimation();
        this.hintView3.clearAnimation();
    }

    final void hangup() {
        if (!this.hungUp) {
            this.hungUp = true;
            new Thread(new HintEndCallTask(this)).start();
            this.uiHandler.sendEmptyMessageDelayed(MSG_HANGUP, 1000L);
        }
    }

    protected void sendQuickReply(String phone) {
        new SmsSender().openSmsComposer(this.context, phone);
        new Thread(new HintEndCallTask(this)).start();
        this.uiHandler.sendEmptyMessageDelayed(MSG_HANGUP, 1000L);
    }

    protected void sendReplyWithNumber(String message, String phone) {
        new SmsSender().sendSms(this.context, message, phone);
        new Thread(new HintEndCallTask(this)).start();
        this.uiHandler.sendEmptyMessageDelayed(MSG_HANGUP, 1000L);
    }

    public void releaseVideo() {
        if (this.videoView != null) {
            this.videoView.suspend();
            this.videoView.stopPlayback();
            this.videoView.setOnPreparedListener(null);
            this.videoView.setOnCompletionListener(null);
            this.videoView = null;
            if (this.rootLayout != null) {
                this.rootLayout.removeAllViews();
            }
        }
    }

    protected void dismiss() {
        ContactUtil.setRingerMode((AudioManager) this.context.getSystemService(Context.AUDIO_SERVICE), AudioManager.RINGER_MODE_NORMAL);
        this.stopAnimations();
        this.rootView.setVisibility(View.GONE);
        this.releaseVideo();
        this.uiHandler.removeCallbacksAndMessages(null);
        CallScreenManager.getInstance().hideCallScreen(this.context);
    }

    // 提醒：隐藏面板，delay 毫秒后提醒回电，然后挂断
    private class RemindClick implements View.OnClickListener {
        private final long delay;

        RemindClick(long delay) {
            this.delay = delay;
        }

        @Override
        public void onClick(View v) {
            remindView.setVisibility(View.GONE);
            ContactUtil.scheduleRemind(context, phoneContact, phoneNumber, 0L, this.delay);
            hangup();
        }
    }

    static class LoadThread extends Thread {
        WeakReference<HintRingingView> owner;

        LoadThread(HintRingingView owner) {
            this.owner = new WeakReference<>(owner);
        }

        public void run() {
            HintRingingView realOwner = owner.get();
            if (realOwner == null) {
                return;
            }
            try {
                realOwner.location = ContactUtil.getNumberInfo(realOwner.phoneNumber);
                realOwner.uiHandler.sendEmptyMessage(MSG_UPDATE_TEXT);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // msg 0 shows the number's location, msg 1 dismisses.
    static class UiHandler extends Handler {
        WeakReference<HintRingingView> owner;

        UiHandler(HintRingingView owner) {
            this.owner = new WeakReference<>(owner);
        }

        @Override
        public void handleMessage(Message msg) {
            HintRingingView realOwner = owner.get();
            if (realOwner == null) {
                return;
            }
            if (msg.what == MSG_UPDATE_TEXT) {
                realOwner.comingText.setText(realOwner.location);
            } else if (msg.what == MSG_HANGUP) {
                realOwner.dismiss();
            }
        }
    }
}
