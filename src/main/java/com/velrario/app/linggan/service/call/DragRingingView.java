/*
 * Type-1 overlay incoming-call screen, the window-hosted twin of calling.RingingCallView. The
 * caller's video plays behind the contact name; dragging the touch image (DragTouchListener)
 * answers, hangs up or opens the reminder panel. hangup, sendReplyWithNumber and sendQuickReply end
 * the call on a new thread and post MSG_HANGUP one second later; dismiss then restores the ringer,
 * releases the video and hides the call screen.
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

import java.lang.ref.WeakReference;

/**
 * 来电去显示界面(悬浮窗)。Must be constructed on a thread with a Looper, for uiHandler.
 */
@SuppressLint({"InflateParams"})
public class DragRingingView extends RingingViewBase {
    private static final int MSG_UPDATE_TEXT = 0;
    private static final int MSG_HANGUP = 1;
    private View rootView;
    private RelativeLayout rootLayout;
    VideoView videoView;
    private TextView comingText;
    String location;
    /** Contact name, passed to the reminder as its name. */
    String remindHelper;
    /** Drag state, kept by DragTouchListener between touch events. */
    View touchBackground;
    View touchImage;
    int touchStartX;
    int touchStartY;
    float imageStartX;
    float imageStartY;
    /** 快捷短信 */
    View customReplyPanel;
    View replyPanel;
    TextView replyInput1;
    TextView replyInput2;
    TextView replyInput3;
    TextView replyInput4;
    /** 提醒 */
    View remindView;
    private boolean hungUp = false;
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
    public View inflateView(Context context, String number, String videoPath, boolean isThemeVideo, int theme) {
        if (context == null) {
            return null;
        }
        this.context = context;
        this.phoneNumber = number;
        this.rootView = LayoutInflater.from(context).inflate(R.layout.lgaar_view_ringing_type1, null);
        this.rootLayout = this.rootView.findViewById(R.id.root);
        this.videoView = this.rootView.findViewById(R.id.videoView);
        this.comingText = this.rootView.findViewById(R.id.tv_phonecoming);
        this.remindHelper = ContactUtil.getContactName(context, number);
        if (!"".equals(this.remindHelper)) {
            ((TextView) this.rootView.findViewById(R.id.tv_phonecontact)).setText(this.remindHelper);
        } else {
            ContactUtil.showNumberImages(context, number, (LinearLayout) this.rootView.findViewById(R.id.phoneNumberImageView), theme);
        }
        new LoadThread(this).start();
        this.rootView.findViewById(R.id.nofilebg).setVisibility(View.GONE);

        this.videoView.setVideoURI(Uri.parse(videoPath));
        this.videoView.setOnErrorListener(new DragPlayerErrorListener(this));
        this.videoView.setOnPreparedListener(new DragPlayerPrepared(this, context));

        this.touchBackground = this.rootView.findViewById(R.id.service_touch_bg);
        this.touchBackground.setVisibility(View.INVISIBLE);
        this.touchImage = this.rootView.findViewById(R.id.service_touch_phone);
        this.replyPanel = this.rootView.findViewById(R.id.touchDiv);
        this.replyPanel.setOnTouchListener(new DragTouchListener(this, context));

        // 快捷短信
        this.customReplyPanel = this.rootView.findViewById(R.id.ring1_refuse_sms);
        this.rootView.findViewById(R.id.ring1_refuse_sms_close).setOnClickListener(new DragCloseCustomReplyClick(this));
        this.replyInput1 = this.rootView.findViewById(R.id.ring_refuse_sms_content1);
        this.replyInput1.setOnClickListener(new DragReplyInputClickA(this, number));
        this.replyInput2 = this.rootView.findViewById(R.id.ring_refuse_sms_content2);
        this.replyInput2.setOnClickListener(new DragReplyInputClickB(this, number));
        this.replyInput3 = this.rootView.findViewById(R.id.ring_refuse_sms_content3);
        this.replyInput3.setOnClickListener(new DragReplyInputClickC(this, number));
        this.replyInput4 = this.rootView.findViewById(R.id.ring_refuse_sms_content4);
        this.replyInput4.setOnClickListener(new DragReplyInputClickD(this, number));
        this.rootView.findViewById(R.id.ring_refuse_sms_custom_content).setOnClickListener(new DragQuickReplyClick(this, number));

        // 提醒
        this.remindView = this.rootView.findViewById(R.id.remind_view);
        this.rootView.findViewById(R.id.remind_30).setOnClickListener(new DragRemind30Click(this, context, number));
        this.rootView.findViewById(R.id.remind_60).setOnClickListener(new DragRemind60Click(this, context, number));
        this.rootView.findViewById(R.id.remind_120).setOnClickListener(new DragRemind120Click(this, context, number));
        this.rootView.findViewById(R.id.remind_cannel).setOnClickListener(new DragRemindCancelClick(this));

        if (theme != 0) {
            String skinPath = RingManager.themeCallDir + theme + "/";
            ImageLoader.getInstance().displayImage("file://" + skinPath + "incoming_call_type1_bg.png", (ImageView) this.touchBackground, RingManager.displayOptions);
            ImageLoader.getInstance().displayImage("file://" + skinPath + "incoming_call_type1_answer.png", (ImageView) this.touchImage, RingManager.displayOptions);
        }
        return this.rootView;
    }

    // Ends the call on a new thread and dismisses one second later; runs at most once.
    final void hangup() {
        if (!this.hungUp) {
            this.hungUp = true;
            new Thread(new DragEndCallTask(this)).start();
            this.uiHandler.sendEmptyMessageDelayed(MSG_HANGUP, 1000L);
        }
    }

    protected void sendQuickReply(String phone) {
        new SmsSender().openSmsComposer(this.context, phone);
        new Thread(new DragHangUpTaskA(this)).start();
        this.uiHandler.sendEmptyMessageDelayed(MSG_HANGUP, 1000L);
    }

    protected void sendReplyWithNumber(String message, String phone) {
        new SmsSender().sendSms(this.context, message, phone);
        new Thread(new DragHangUpTaskB(this)).start();
        this.uiHandler.sendEmptyMessageDelayed(MSG_HANGUP, 1000L);
    }

    public void releaseVideo() {
        if (this.videoView != null) {
            this.videoView.suspend();
            this.videoView.stopPlayback();
            this.videoView.setOnPreparedListener(null);
            this.videoView.setOnErrorListener(null);
            this.videoView = null;
            if (this.rootLayout != null) {
                this.rootLayout.removeAllViews();
            }
        }
    }

    protected void dismiss() {
        ContactUtil.setRingerMode((AudioManager) this.context.getSystemService(Context.AUDIO_SERVICE), AudioManager.RINGER_MODE_NORMAL);
        this.rootView.setVisibility(View.GONE);
        this.releaseVideo();
        this.uiHandler.removeCallbacksAndMessages(null);
        CallScreenManager.getInstance().hideCallScreen(this.context);
    }

    static class LoadThread extends Thread {
        WeakReference<DragRingingView> owner;

        LoadThread(DragRingingView owner) {
            this.owner = new WeakReference<>(owner);
        }

        public void run() {
            DragRingingView realOwner = owner.get();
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
        WeakReference<DragRingingView> owner;

        UiHandler(DragRingingView owner) {
            this.owner = new WeakReference<>(owner);
        }

        @Override
        public void handleMessage(Message msg) {
            DragRingingView realOwner = owner.get();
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
