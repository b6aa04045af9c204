/*
 * Builds and runs one incoming-call screen: createView inflates the layout, shows the SIM badge
 * and caller name or photos, plays the video when its file exists, and wires SMS reply, remind,
 * answer and hang-up controls to listeners that call back into this object. A background thread
 * looks up the caller's name and passes it to a UI handler that writes it into the text view.
 * dismiss hides the screen, releases the video and drops pending messages; hangup, guarded by a
 * flag, also has the activity release the call view. createView must run first, since it sets the
 * views and activity.
 */
package com.velrario.app.linggan.calling;

import android.graphics.Bitmap;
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

public class SmsReplyController extends CallViewType {
	 // 默认SIM卡槽位
    private static final int DEFAULT_CARD_SLOT = 0;
	private View rootView;
	private RelativeLayout rootLayout;
	private LinearLayout phoneNumberLayout;
	VideoView videoView;
	CallingManager callData;
	Bitmap bitmap;
	private ImageView answerButton;
	private ImageView hangupButton;
	private ImageView smsButton;
	private TextView comingText;
	private ImageView cardView;
	private TextView contactNameView; // 联系人姓名TextView
    private ImageView remindButton;
	private ImageView cardIcon;
	private View remind30Button;
	private View remind60Button;
	private View remind120Button;
	private View remindCancelButton;
	View remindPanel;
	public String contactName;

	/**
	 * Name found synchronously in createView; the 30-minute remind listener reads this, while
	 * contactName is filled later by the background lookup.
	 */
	String phoneContact;
	/**
	 * Checked by AnswerClickListener2 before answering.
	 */
	boolean answered = false;
	/**
	 * Makes hangup run once; hangupWithSms and hangupWithCustomSms do not set it.
	 */
	private boolean hungUp = false;
	/**
	 * Created with the controller, so its messages run on the looper of the thread that constructs
	 * it.
	 */
	private UiHandler uiHandler = new UiHandler(this);

	@Override
	public View createView(final CallingActivity activity, final String phoneNumber, final String videoResUrl,
			CallingManager callData, int contentTheme) {
		// Without an activity nothing is inflated or stored.
		if (activity == null) {
			return null;
		}
		this.activity = activity;
		this.number = phoneNumber;
		this.callData = callData;
		rootView = LayoutInflater.from(activity).inflate(R.layout.lgaar_view_ringing_type5, null);

		rootLayout = (RelativeLayout) rootView.findViewById(R.id.root);
		videoView = (VideoView) rootView.findViewById(R.id.videoView);
		contactNameView = rootView.findViewById(R.id.tv_phonecontact);
		comingText = (TextView) rootView.findViewById(R.id.tv_phonecoming);
		answerButton = (ImageView) rootView.findViewById(R.id.answer);
		hangupButton = (ImageView) rootView.findViewById(R.id.hangup);
		smsButton = (ImageView) rootView.findViewById(R.id.sms);
		remindButton=(ImageView)  rootView.findViewById(R.id.remind);
		phoneNumberLayout = (LinearLayout) rootView.findViewById(R.id.phoneNumberImageView);
		cardView = (ImageView) rootView.findViewById(R.id.card);
		    // Slot 0 shows the first card badge, 1 the second, and any other value hides the
		    // badge.
		    int sim = this.cardSlot;
		   if (sim == DEFAULT_CARD_SLOT) {// SIM卡1
			cardView.setVisibility(View.VISIBLE);
			cardView.setBackgroundResource(R.drawable.lgaar_icon_cardnumber1);
		} else if (sim == 1) {
			cardView.setVisibility(View.VISIBLE);
			cardView.setBackgroundResource(R.drawable.lgaar_icon_cardnumber2);
		} else {
			cardView.setVisibility(View.GONE);
		}
		phoneContact = ContactUtil.getContactName(activity, number);

		Log.d("callview", "phoneContact=" + phoneContact);

		if (!"".equals(phoneContact)) {
			contactNameView.setText(phoneContact);
		} else {
			ContactUtil.showNumberImages(activity, number, phoneNumberLayout, contentTheme);
		}

		// 后台线程查询号码信息，完成后更新界面
		new PrepareContactThread(this).start();
		Log.d("callview", "file resUrl=" + videoResUrl);

		ImageView nofilebg = (ImageView) rootView.findViewById(R.id.nofilebg);
		// 显示视频
		if (!new File(videoResUrl).exists()) {
			Log.d("callview", "file nono exists");
			nofilebg.setVisibility(View.VISIBLE);
		} else {
			Log.d("callview", "file  exists");
			nofilebg.setVisibility(View.GONE);
			videoView.setVideoURI(Uri.parse(videoResUrl));
			// Completion restarts playback, so the video loops until released.
			videoView.setOnCompletionListener(new LoopCompletionListener(this));
			videoView.setOnErrorListener(new VideoErrorListener(this));
			videoView.setOnPreparedListener(new VideoPreparedListener3(this, activity));
		}

		// 半屏短信
	    View touch_area = rootView.findViewById(R.id.touch_area);
		final View refuse_sms_window = rootView.findViewById(R.id.refuse_sms_window);
		rootView.findViewById(R.id.ring_refuse_sms_close).setOnClickListener(new ToggleViewsClickListener(this, refuse_sms_window, touch_area));

       TextView smsContent1=( TextView) rootView.findViewById(R.id.ring_refuse_sms_content1);
       smsContent1.setOnClickListener(new TextClickListener2(this, smsContent1, number));

		TextView smsContent2 = (TextView) rootView.findViewById(R.id.ring_refuse_sms_content2);
		smsContent2.setOnClickListener(new TextClickListener(this, smsContent2, number));
		TextView smsContent3 = (TextView) rootView.findViewById(R.id.ring_refuse_sms_content3);
		smsContent3.setOnClickListener(new SmsReplyClickListener(this, smsContent3, number));
		TextView smsContent4 = (TextView) rootView.findViewById(R.id.ring_refuse_sms_content4);
		smsContent4.setOnClickListener(new CustomSmsClickListener(this, smsContent4, number));
		rootView.findViewById(R.id.ring_refuse_sms_custom_content).setOnClickListener(new SmsRejectClickListener(this, number));

		// 提醒面板
		remindButton.setOnClickListener(new ShowRemindPanelClickListener(this, activity));
		smsButton.setOnClickListener(new NoOpClickListener(this));
        answerButton.setOnClickListener(new AnswerClickListener2(this, activity));
		hangupButton.setOnClickListener(new HangupClickListener2(this));

        remind30Button = rootView.findViewById(R.id.remind_30);
		remind60Button = rootView.findViewById(R.id.remind_60);
		remind120Button = rootView.findViewById(R.id.remind_120);
		remindCancelButton = rootView.findViewById(R.id.remind_cannel);
		remindPanel = rootView.findViewById(R.id.remind_view);

		remind30Button.setOnClickListener(new RingingRemind30ClickListener(this, activity, number));
        remind60Button.setOnClickListener(new RemindOneHourClickListener(this, activity, number));
		remind120Button.setOnClickListener(new RemindTwoHourClickListener(this, activity, number));
        remindCancelButton.setOnClickListener(new HideHangupButtonListener(this));

		if (contentTheme != 0) {
			String directory = RingManager.themeCallDir + contentTheme + "/";
			// 设置图片
			ImageLoader.getInstance().displayImage("file://" + directory + "incoming_call_type5_answer.png",
					answerButton, RingManager.displayOptions);
			ImageLoader.getInstance().displayImage("file://" + directory + "incoming_call_type5_hangup.png",
					hangupButton, RingManager.displayOptions);
			ImageLoader.getInstance().displayImage("file://" + directory + "incoming_call_type5_sms.png", smsButton, RingManager.displayOptions);
			ImageLoader.getInstance().displayImage("file://" + directory + "incoming_call_type5_remind.png", remindButton,
					RingManager.displayOptions);
		}
		return rootView;
	}

	@Override
	public void dismiss() {
		// Pending messages are cleared last so a late name lookup cannot update a dismissed
		// screen.
		rootView.setVisibility(View.GONE);
		releaseVideo();
		uiHandler.removeCallbacksAndMessages(null);
	}

	/**
	 * Passes the text to SmsSender.openSmsComposer, then releases the call view and dismisses;
	 * hungUp stays false, so a later hangup still runs.
	 */
	protected void hangupWithSms(String text) {
		new SmsSender().openSmsComposer(activity, text);
		activity.releaseCallView();
		dismiss();
	}

	/**
	 * 发送短信后关闭来电界面
	 */
	protected void hangupWithCustomSms(String text, String number) {
		new SmsSender().sendSms(activity, text, number);
		activity.releaseCallView();
		dismiss();
	}

	public void hangup() {
		if (hungUp) {
			return;
		}
        Log.d("callview", "hangup");
		hungUp = true;
		activity.releaseCallView();
		dismiss();
	}

	/**
	 * A second call finds videoView null and skips the playback block; rootLayout is emptied only
	 * on the call that actually released the video.
	 */
	public void releaseVideo() {
		if (videoView != null) {
			videoView.suspend();
			videoView.stopPlayback();
			// Clearing the listeners stops them, the looping one included, from firing after
			// release.
			videoView.setOnPreparedListener(null);
			videoView.setOnErrorListener(null);
			videoView.setOnCompletionListener(null);
			videoView = null;
			if (rootLayout != null) {
				rootLayout.removeAllViews();
			}
		}
		if (bitmap != null) {
			bitmap = null;
		}

	}

	/**
	 * Returns null once releaseVideo has run.
	 */
	public View getVideoView() {
		return videoView;
	}



	/**
	 * Holds the controller weakly so the lookup thread does not keep a discarded screen alive.
	 */
	static class PrepareContactThread extends Thread {
		WeakReference<SmsReplyController> ownerRef = null;

		public PrepareContactThread(SmsReplyController owner) {
			ownerRef = new WeakReference<>(owner);
		}

		@Override
		public void run() {
			super.run();
			SmsReplyController owner = ownerRef.get();
			if (owner == null) {
				return;
			}
			try {
				// The blocking lookup runs off the UI thread; contactName is written before
				// message 0 is queued, and any exception is only printed.
				owner.contactName = ContactUtil.getNumberInfo(owner.number);
				owner.uiHandler.sendEmptyMessage(0);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	static class UiHandler extends Handler {
		WeakReference<SmsReplyController> ownerRef = null;

		public UiHandler(SmsReplyController owner) {
			ownerRef = new WeakReference<>(owner);
		}

		@Override
		public void handleMessage(Message msg) {
			SmsReplyController owner = ownerRef.get();
			// Only message 0 is handled, and nothing happens once the controller has been
			// collected.
			if (msg.what == 0 && owner != null) {
				owner.comingText.setText(owner.contactName);
			}
		}
	}

}
