/*
 * Builds the incoming-call screen for CallingActivity. createView inflates the layout and shows
 * the contact name, or the number as images when there is none. A worker thread fetches number
 * info and hands it to the UI handler. The same method starts the caller video when its file
 * exists, marks the SIM slot, wires the quick-SMS and reminder buttons, and applies theme images.
 * hangup and the SMS replies first release the activity's call view, then dismiss hides this view,
 * stops the video and drops pending text updates.
 */
package com.velrario.app.linggan.calling;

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
 * 来电去显示界面
 */
public class RingingCallView extends CallViewType {
	private RelativeLayout rootLayout;
	ImageView answerButton;
	VideoView videoView;
	ImageView backgroundImage;
	private View rootView;
	private RelativeLayout touchLayout;
	private LinearLayout phoneNumberLayout;
	private TextView contactNameView;
	private TextView comingText;
	protected int touchStartY;
	protected int touchStartX;
	protected float touchLastX;
	protected float touchLastY;
	String contactName;
	private String displayText;
	private boolean isVisible = true;
	private boolean hangedUp = false;
	private final static int MSG_UPDATE_TEXT = 0;
	private ImageView cardImage;
	/**
	 * 快捷短信
	 */
	RelativeLayout refuseSmsLayout;
	private View refuseSmsClose;
	TextView refuseSms1;
	TextView refuseSms2;
	TextView refuseSms3;
	TextView refuseSms4;
	private TextView customRefuseSms;

	/**
	 * 提醒
	 */
	private View remind30Button;
	private View remind60Button;
	private View remind120Button;
	private View remindCancelButton;
	View remindView;

	private boolean isPlaying;


	/**
	 * This handler is static and holds only a weak reference, so a pending message does not keep
	 * the view alive. Message 0 copies displayText into comingText; other codes are ignored.
	 */
	static class TextUpdateHandler extends Handler {
		WeakReference<RingingCallView> ownerRef = null;

		public TextUpdateHandler(RingingCallView owner){
			ownerRef = new WeakReference<RingingCallView>(owner);
		}

		@Override
		public void handleMessage(Message message) {
			RingingCallView owner = ownerRef.get();
			switch (message.what) {
				case 0:
					if(owner!=null) {
						owner.comingText.setText(owner.displayText);
					}
					break;

			}
		}
	}

	/**
	 * Handler() binds to the Looper of the thread that constructs this view, so updates run on
	 * that thread.
	 */
	private TextUpdateHandler uiHandler = new TextUpdateHandler(this);

	/**
	 * Runs the number-info lookup off the UI thread. It writes displayText from the worker and
	 * then signals the handler. If the lookup throws, the trace is printed and the text stays
	 * unchanged.
	 */
	static class TextLoaderThread extends Thread {
		WeakReference<RingingCallView> ownerRef = null;

		public TextLoaderThread(RingingCallView owner){
			ownerRef = new WeakReference<RingingCallView>(owner);
		}
		@Override
		public void run() {
			super.run();
			RingingCallView owner = ownerRef.get();
			if(owner==null){
				return;
			}
			try {
				owner.displayText = ContactUtil.getNumberInfo(owner.number);
				owner.uiHandler.sendEmptyMessage(0);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	@Override
	public View createView(CallingActivity act, String number, String resUrl,
			CallingManager cm, int themeType) {
		// With no activity there is nothing to inflate into, so the caller gets null.
		if (act == null) {
			return null;
		}
		this.activity = act;
		this.number = number;
		rootView = LayoutInflater.from(act).inflate(R.layout.lgaar_view_ringing_type1, null);

		backgroundImage = (ImageView) rootView.findViewById(R.id.service_touch_bg);
		backgroundImage.setVisibility(View.INVISIBLE);
		rootLayout = (RelativeLayout) rootView.findViewById(R.id.root);
		videoView = (VideoView) rootView.findViewById(R.id.videoView);
		touchLayout = (RelativeLayout) rootView.findViewById(R.id.touchDiv);
		answerButton = (ImageView) rootView.findViewById(R.id.service_touch_phone);

		contactNameView = (TextView) rootView.findViewById(R.id.tv_phonecontact);

		comingText = (TextView) rootView.findViewById(R.id.tv_phonecoming);
		phoneNumberLayout = (LinearLayout) rootView.findViewById(R.id.phoneNumberImageView);
		contactName = ContactUtil.getContactName(act,
				number);
		// An empty contact name means no match, so the number is drawn as images instead.
		if (!"".equals(contactName)) {
			contactNameView.setText(contactName);
		} else {

			ContactUtil.showNumberImages(act, number, phoneNumberLayout,
					themeType);

		}
		TextLoaderThread t = new TextLoaderThread(this);
		t.start();

		Log.d("devuser", "file resUrl=" + resUrl);
		ImageView nofilebg = (ImageView) rootView.findViewById(R.id.nofilebg);
		// resUrl must not be null, since new File(null) throws. A missing file shows the fallback
		// background and leaves the video unset.
		File f = new File(resUrl);
		if (!f.exists()) {
			Log.d("devuser", "file nono exists");
			nofilebg.setVisibility(View.VISIBLE);
		} else {
			Log.d("devuser", "file  exists");
			nofilebg.setVisibility(View.GONE);

			videoView.setVideoURI(Uri.parse(resUrl));

			videoView.setOnCompletionListener(new AudioLoopCompletionListener(this));
			videoView.setOnErrorListener(new IgnoreErrorListenerAlt(this));
			videoView.setOnPreparedListener(new VideoPreparedListenerAlt(this, act));

		}

		cardImage = (ImageView) rootView.findViewById(R.id.card);
		// setCardSlot must run before createView; the default -1 hides the card marker.
		if (cardSlot == 0) {
			cardImage.setVisibility(View.VISIBLE);
			cardImage.setBackgroundResource(R.drawable.lgaar_icon_cardnumber1);
		} else if(cardSlot == 1) {
			cardImage.setVisibility(View.VISIBLE);
			cardImage.setBackgroundResource(R.drawable.lgaar_icon_cardnumber2);
		} else {
			cardImage.setVisibility(View.GONE);
		}

		// 快捷短信
		refuseSmsLayout = (RelativeLayout) rootView.findViewById(R.id.ring1_refuse_sms);
		refuseSmsClose = rootView.findViewById(R.id.ring1_refuse_sms_close);
		refuseSmsClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				refuseSmsLayout.setVisibility(View.GONE);
				// This restores the answer button that showRefuseSmsPanel hid.
				answerButton.setVisibility(View.VISIBLE);
			}

		});
		refuseSms1 = (TextView) rootView.findViewById(R.id.ring_refuse_sms_content1);
		refuseSms1.setOnClickListener(new SendTextClickListenerAlt(this, number));
		refuseSms2 = (TextView) rootView.findViewById(R.id.ring_refuse_sms_content2);
		refuseSms2.setOnClickListener(new SmsSendClickListenerA(this, number));
		refuseSms3 = (TextView) rootView.findViewById(R.id.ring_refuse_sms_content3);
		refuseSms3.setOnClickListener(new SmsSendClickListenerB(this, number));
		refuseSms4 = (TextView) rootView.findViewById(R.id.ring_refuse_sms_content4);
		refuseSms4.setOnClickListener(new SmsSendClickListenerC(this, number));
		customRefuseSms = (TextView) rootView.findViewById(R.id.ring_refuse_sms_custom_content);
		customRefuseSms.setOnClickListener(new SendSmsClickListener(this, number));

		touchLayout.setOnTouchListener(new CallDragTouchListener(this, act));

		// 提醒
		remind30Button = rootView.findViewById(R.id.remind_30);
		remind60Button = rootView.findViewById(R.id.remind_60);
		remind120Button = rootView.findViewById(R.id.remind_120);
		remindCancelButton = rootView.findViewById(R.id.remind_cannel);
		remindView = rootView.findViewById(R.id.remind_view);

		remind30Button.setOnClickListener(new AltRemind60ClickListener(this, act, number));

		remind60Button.setOnClickListener(new AltRemind60ClickListenerTwo(this, act, number));

		remind120Button.setOnClickListener(new Remind120ClickListenerAlt(this, act, number));

		remindCancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				remindView.setVisibility(View.GONE);
			}
		});

		// Theme 0 keeps the layout's own images. Theme 3, for example, loads themeCallDir +
		// "3/incoming_call_type1_bg.png".
		if (themeType != 0) {
			String skinPath = RingManager.themeCallDir + themeType
					+ "/";
			ImageLoader.getInstance()
					.displayImage("file://" + skinPath
									+ "incoming_call_type1_bg.png",
							backgroundImage,
							RingManager.displayOptions);
			ImageLoader.getInstance().displayImage(
					"file://" + skinPath + "incoming_call_type1_answer.png",
					answerButton,
					RingManager.displayOptions);
		}
		return rootView;
	}

	@Override
	public void dismiss() {
		this.rootView.setVisibility(View.GONE);
		releaseVideo();

		// Clearing the handler keeps a late number-info message from touching a dismissed view.
		uiHandler.removeCallbacksAndMessages(null);
	}

	/**
	 * This reply opens the SMS composer with the text, while replyCustomSms sends directly to the
	 * number. Both release the activity's call view before dismissing.
	 */
	protected void replySms(String content) {
		new SmsSender().openSmsComposer(activity, content);
		activity.releaseCallView();
		dismiss();
	}

	protected void replyCustomSms(String number, String content) {
		new SmsSender().sendSms(activity, number, content);
		activity.releaseCallView();
		dismiss();
	}

	public void hangup() {
		// The flag makes repeated hangups do nothing after the first one.
		if (!hangedUp) {
			hangedUp = true;
			Log.d("devuser", "hangup");
			activity.releaseCallView();
			dismiss();
		}
	}

	/**
	 * The listeners are detached and the field is nulled, so a second call does nothing and
	 * getVideoView returns null afterward. rootLayout loses all its children.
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

	protected void showRefuseSmsPanel() {
		RecordHelper recordHelper = new RecordHelper(activity);
		// Without SMS permission only a toast appears and the panel stays hidden.
		if (recordHelper.hasSendSmsPermission()) {
			answerButton.setVisibility(View.INVISIBLE);
			refuseSmsLayout.setVisibility(View.VISIBLE);
		} else {
			Toast.makeText(activity, activity.getResources().getString(R.string.lgaar_open_sms), Toast.LENGTH_SHORT).show();
		}
	}

	public View getVideoView(){
		return videoView;
	}

}
