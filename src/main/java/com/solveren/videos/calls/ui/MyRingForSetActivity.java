/*
 * Shows a three-page tab pager of ring-setting fragments and applies the chosen video as a system
 * or per-contact ringtone. Fragments push state in through the setters (video, adapters, tab) and
 * call startSetRing. That method either posts MSG_SET_OK at once or posts it after a server query
 * on a worker thread, and the handler then opens the setting window. Picking an option calls
 * applyRing, which applies at once when the file is already local or starts a FileDownloader on a
 * new thread. The downloader's callbacks drive a 500 ms refresh loop and, on finish, apply the
 * ring and exit. Worker threads only post to the single handler, which does all adapter updates
 * and navigation.
 */
package com.solveren.videos.calls.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.velrario.app.linggan.data.FileDownloader;
import com.velrario.app.linggan.model.VideoInfo;
import com.velrario.app.linggan.util.ContactUtil;
import com.solveren.phoneshower.PhoneShowerHelper;
import com.solveren.videos.calls.R;
import com.solveren.videos.calls.action.RingSetFragment;
import com.solveren.videos.calls.adapter.RingListAdapter;
import com.solveren.videos.calls.adapter.RingLogAdapter;
import com.solveren.videos.calls.adapter.RingSetAdapter;
import com.solveren.videos.calls.api.ServerApi;
import com.solveren.videos.calls.config.RingManager;
import com.solveren.videos.calls.config.SessionState;
import com.solveren.videos.calls.linggan.base.BaseActivity;
import com.solveren.videos.calls.linggan.util.LingganUtil;
import com.solveren.videos.calls.linggan.util.ToastUtils;
import com.solveren.videos.calls.linggan.widget.PagerSlidingTabStrip;

import java.net.MalformedURLException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also receives RingManager load results through onLoadState, once initData has registered it.
 */
public class MyRingForSetActivity extends BaseActivity implements View.OnClickListener,
		RingManager.OnLoadStateListener {

	// -1
	private final int MSG_SET_DONE = -1;
	// -2
	public final int MSG_REFRESH = -2;
	// 200
	public static final int MSG_NO_MORE_DATA = 200;
	/**
	 * Current pager page, 0 to 2; updated by page changes and by MSG_SET_OK, and passed on to the
	 * preview and friend-setting screens.
	 */
	private int selectedTab = 0;
	private ViewPager viewPager;
	private RingLogAdapter logAdapter;
	private RingListAdapter gridAdapter;
	protected VideoInfo videoInfo;
	/** 是否正在下载 */
	public boolean downloading = false;
	/** 总大小 */
	public long totalSize = 0L;
	/** 当前大小 */
	public long currentSize = 0L;
	/**
	 * Assigned on the download worker thread, so it stays null until that thread has run; the
	 * cancel calls skip it while null.
	 */
	private FileDownloader downloader = null;
	final int MSG_SET_FAIL = 0x86;
	/**
	 * Carries the fragment's index in arg1; handling it selects that tab and opens the setting
	 * window.
	 */
	final int MSG_SET_OK = 0x87;
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// A new Intent and Bundle are built for every message, though only the preview (33)
			// and friend (30) cases use them.
			Intent intent = new Intent();
			Bundle b = new Bundle();
			switch (msg.what) {
			// Reloads the grid from RingManager.downloadedList and the set adapter from likeList;
			// the log adapter is only notified.
			case MSG_REFRESH:
				if (logAdapter != null) {
					logAdapter.notifyDataSetChanged();
				}
				if (gridAdapter != null) {
					gridAdapter.setList(RingManager.downloadedList);
					gridAdapter.notifyDataSetInvalidated();
				}
				if (ringAdapter != null) {
					ringAdapter.setList(RingManager.likeList);
					ringAdapter.notifyDataSetChanged();
				}
				break;
			case 0:
				exitActivity();
				break;
			case MSG_SET_DONE:
				exitActivity();
				break;
			case MSG_NO_MORE_DATA:
				ToastUtils.showShortToast(MyRingForSetActivity.this, getResources().getString(R.string.toast_no_more_data));
				break;
			case MSG_ERROR:
				showToast(getResources().getString(R.string.server_error));
				break;
			// 预览
			case 33: {
				intent.setClass(MyRingForSetActivity.this, PreviewActivity.class);
				b.putSerializable("VideoInfo", videoInfo);
				b.putSerializable("from", selectedTab);
				intent.putExtras(b);
				startActivity(intent);
				overridePendingTransition(R.anim.in1, R.anim.in2);
				break;
			}
			// 为好友设置
			case 30:
				b.putSerializable("VideoInfo", videoInfo);
				intent.putExtras(b);
				intent.setClass(MyRingForSetActivity.this, FriendRingForSetActivity.class);
				// Records the source tab in RingManager before the friend screen opens.
				RingManager.cacheVersion = selectedTab;
				startActivity(intent);
				overridePendingTransition(R.anim.in1, R.anim.in2);
				break;
			case MSG_SET_OK: {
				int id = msg.arg1;
				setSelectedTab(id);
				showSettingWindow();
			}
				break;
			}
		}

	};
	protected final int MSG_ERROR = 3;
	
	/**
	 * Reposts itself every 500 ms and sends MSG_REFRESH each time while downloading is true; the
	 * first run after the flag turns false ends the chain. onDownloadStart starts it.
	 */
	private Runnable refreshTask = new Runnable() {

		@Override
		public void run() {
			if (downloading) {
				requestRefresh();
				handler.postDelayed(refreshTask, 500L);
			}
		}
	};
	private RingSetAdapter ringAdapter;
	private View returnBg;
	private FragmentPagerAdapter pagerAdapter;
	private PagerSlidingTabStrip tabStrip;
	
	/** 跳过返回键的处理 */
	public boolean skipExit = false;
	private View settingBg;
	private View settingView;
	private View selectVideoView;
	private View selectSysView;
	/**
	 * When true, the next apply also sets per-contact ringtones. setContactRing sets it,
	 * setSystemRing clears it, and applyContactRingtone resets it to false after use.
	 */
	private boolean setContact = true;

	/**
	 * Drops queued messages and the pending refreshTask before finishing, so none of them run
	 * against a finishing activity.
	 */
	private void closeActivity() {
		handler.removeCallbacksAndMessages(null);
		finish();
	}

	/**
	 * Overlay shown on back while a download runs. The empty listener on the background absorbs
	 * taps so they don't reach the views beneath it. Confirm exits, which cancels the download;
	 * cancel only hides the overlay.
	 */
	private void showExitDialog() {
		final View diabg = findViewById(R.id.set_on_exit_bg);
		diabg.setVisibility(View.VISIBLE);
		diabg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
			}
		});
		RelativeLayout on_exit_cancel = (RelativeLayout) findViewById(R.id.setting_on_exit_cancel);
		on_exit_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				diabg.setVisibility(View.GONE);
			}
		});
		RelativeLayout on_exit_confirm = (RelativeLayout) findViewById(R.id.setting_on_exit_confirm);
		on_exit_confirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				exitActivity();
				diabg.setVisibility(View.GONE);
			}
		});

	}
	private void handleBack() {
		if (downloading) {
			showExitDialog();
		} else {
			exitActivity();
		}
	}
	
	private void hideSettingWindow() {
		settingBg.setVisibility(View.GONE);
	}
	
	/**
	 * Tapping the dim background closes the window, while taps on the panel itself are absorbed so
	 * they don't close it.
	 */
	private void initSettingViews() {
		settingBg = findViewById(R.id.window_setting_bg);
		settingView = findViewById(R.id.window_setting_view);
		selectVideoView = findViewById(R.id.select_video_view);
		selectSysView = findViewById(R.id.select_sys_view);
		settingBg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				hideSettingWindow();
			}
		});
		settingView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// do nothing
			}
		});
		selectVideoView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Videos of type 2 get a toast and nothing is applied.
				if (videoInfo.getType() == 2) {
					ToastUtils.showShortToast(MyRingForSetActivity.this, "\u8be5\u89c6\u9891\u4e0d\u652f\u6301\u6b64\u529f\u80fd");
					return;
				}
				setContactRing();
			}
		});
		selectSysView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setSystemRing();
			}
		});
	}
	
	@Override
	public void initView() {
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		returnBg = findViewById(R.id.my_ring_return_bg);
		tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabstrip);
	}

	/**
	 * Page count comes from the titles array (3). Each getItem builds a fresh RingSetFragment told
	 * its own position.
	 */
	private void initViewPager() {
		pagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
			private String[] titles = { "\u63a8\u8350", "\u559c\u6b22", "\u6211\u7684\u89c6\u9891" };

			@Override
			public CharSequence getPageTitle(int position) {
			    return titles[position];
			}

			@Override
			public int getCount() {
				return titles.length;
			}

			@Override
			public Fragment getItem(final int position) {
				RingSetFragment fragment = new RingSetFragment();
				fragment.selectTab(position);
				return fragment;
			}

		};

		viewPager.setAdapter(pagerAdapter);
	}
	
	private void requestRefresh() {
		handler.sendEmptyMessage(MSG_REFRESH);
	}

	/**
	 * The flag is set before applyRing because both applyDiyRingtone and applyContactRingtone read
	 * it. The window closes whether the ring was applied or a download started.
	 */
	private void setSystemRing() {
		setContact = false;
		applyRing();
		hideSettingWindow();
	}
	
	private void setContactRing() {
		setContact = true;
		applyRing();
		hideSettingWindow();
	}
	
	/**
	 * Applies the ring to every key in SessionState.selectedKeys with spaces removed, so "12 34"
	 * becomes "1234". A failure on one key shows a toast and the loop goes on with the next.
	 */
	private void applyContactRingtone() {
		if(setContact){
			String uri = ContactUtil.getRingtoneUri(videoInfo);
			String videoName = videoInfo.getName();
			Log.d("@@", "setContactRingTone: "+videoName+","+uri);
			for (String key : SessionState.selectedKeys) {
				try {
					PhoneShowerHelper.setContactRingtone(this, key.replace(" ", ""), 
							uri, videoName);
				} catch (Exception e) {
					ToastUtils.showShortToast(this, "\u8bbe\u7f6e\u5931\u8d25");
				}
			}
			setContact = false;
		}
	}

    /**
     * Cancels any running download before finishing, then plays the exit animation.
     */
    protected void exitActivity() {
		requestRefresh();
		cancelDownload();
		closeActivity();
		overridePendingTransition(R.anim.out1, R.anim.out2);
	}
	public VideoInfo getVideoInfo() {
		return videoInfo;
	}
	
	public Handler getHandler() {
		return handler;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		v.getId();
	}
	
	/**
	 * Pager setup runs before the tab strip is bound to it. The first page comes from the intent's
	 * "pos" extra and defaults to 0.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initViewPager();
		initTabStrip();
		initSettingViews();
		viewPager.setCurrentItem(getIntent().getIntExtra("pos", 0));
	}
	
	private void initTabStrip() {
		tabStrip.setShouldExpand(true);
		tabStrip.setViewPager(viewPager);
		tabStrip.setDividerColor(getResources().getColor(R.color.view_header_color));
		tabStrip.setUnderlineHeight(4);
		tabStrip.setIndicatorHeight(12);
		tabStrip.setlineWidth(60);
		tabStrip.setIndicatorColor(getResources().getColor(R.color.selected_font_color));
		tabStrip.setBackgroundColor(getResources().getColor(R.color.view_header_color));
		tabStrip.setUnderlineColor(getResources().getColor(R.color.view_header_color));
		tabStrip.setSoundEffectsEnabled(true);
		tabStrip.setTextColor(getResources().getColor(R.color.noselected_font_color));
		tabStrip.setTextSize(14);
		tabStrip.setSelectedTextSize(14);
		tabStrip.setSelectedTextColor(getResources().getColor(R.color.selected_font_color));
		tabStrip.setSelectedTextBold(true);
	}

	/**
	 * Stops the download and clears the handler, so refreshTask and queued messages don't run
	 * after destruction.
	 */
	@Override
	public void onDestroy() {
		if (downloader != null) {
			downloader.cancel();
		}
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	/**
	 * Back is always consumed. When skipExit is set, one press is swallowed and the flag is
	 * cleared; otherwise handleBack decides between the exit dialog and leaving. Other keys return
	 * false.
	 */
	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			if (skipExit) {
				skipExit = false;
			} else {
				handleBack();
			}
			return true;
		default:
			break;
		}
		return false;
	}

	/**
	 * Restores the strip to selectedTab, keeps selectedTab in step with page swipes and requests a
	 * refresh on every resume.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		tabStrip.setCurrentTab(selectedTab);
		tabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				tabStrip.setCurrentTab(position);
				selectedTab = position;
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		returnBg.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				handleBack();
			}
		});
		requestRefresh();
	}

	public void onDownloadIdle() {
	}

	/**
	 * Setting the flag before posting refreshTask is needed, because the task stops as soon as it
	 * sees the flag false.
	 */
	public void onDownloadStart() {
		downloading = true;
		handler.post(refreshTask);
	}

	/**
	 * Called from the downloader's callback; it only records the byte count.
	 */
	public void onProgress(long currentSize) {
		this.currentSize = currentSize;
	}
	/**
	 * Returns early when no video is set or a download is running (with a toast). If the file
	 * exists locally, the ring is applied only when SessionState.selectedKey is non-null, and
	 * MSG_SET_DONE then exits either way. Otherwise downloading is set true before the thread
	 * starts, so a second tap hits the guard.
	 */
	public void applyRing() {
		if (videoInfo == null) {
			return;
		}
		if (downloading) {
			ToastUtils.showShortToast(MyRingForSetActivity.this, getResources().getString(R.string.common_has_set_tips));
			return;
		}
		
		if (RingManager.isRingFileExists(videoInfo)) {
			downloading = false;
			String key = SessionState.selectedKey;
			if(key!=null){
				RingManager.applyDiyRingtone(this, key, videoInfo, setContact);
				//设置联系人铃音
				applyContactRingtone();
			}
			handler.sendEmptyMessage(MSG_SET_DONE);
		} else {
			downloading = true;
			new Thread(new Runnable() {
				@Override
				public void run() {
					downloader = new FileDownloader(LingganUtil.getLocalPath(videoInfo), videoInfo.getUrl());
					// Total size is read from the downloader before the transfer starts.
					totalSize = downloader.getFileSize();
					// 下载回调转给本界面（Activity 自己的 onStart 不能兼作下载回调）
					downloader.setDownloadListener(new FileDownloader.DownloadListener() {
						public void onStart() { onDownloadStart(); }
						public void onProgress(long bytes) { MyRingForSetActivity.this.onProgress(bytes); }
						public void onFinish() { onDownloadFinished(); }
						public void onFail() { onDownloadIdle(); }
					});
					downloading = true;
					try {
						downloader.start();
					} catch (MalformedURLException e) {
						e.printStackTrace();
					}
				}
			}).start();
		}
	}

	protected void cancelDownload() {
		if (downloader != null) {
			downloader.cancel();
		}
	}
	protected void showToast(String str){
		Toast.makeText(this, str, Toast.LENGTH_SHORT).show();
	}
	public void showSettingWindow() {
		settingBg.setVisibility(View.VISIBLE);
	}
	public void setRingAdapter(RingSetAdapter adapter) {
		this.ringAdapter = adapter;
	}
	public void setVideoInfo(VideoInfo videoInfo) {
		this.videoInfo = videoInfo;
	}
	public void setGridAdapter(RingListAdapter gridAdapter) {
		this.gridAdapter = gridAdapter;
	}
	public void setSelectedTab(int selectedTab) {
		this.selectedTab = selectedTab;
	}
	public void setListAdapter(RingLogAdapter logAdapter) {
		this.logAdapter = logAdapter;
	}
	/**
	 * If RingManager.isFollowLoaded is false, the server check is skipped and MSG_SET_OK is posted
	 * directly. Otherwise a worker sends payOp with the user id, the same id without "DT_"
	 * ("DT_123" becomes "123") and the IMSI. An r of 1 posts MSG_SET_OK and reloads the gold
	 * count, r of -1 posts MSG_SET_FAIL, and anything else, including null, posts MSG_ERROR.
	 */
	public void startSetRing(final int idx, VideoInfo videoInfo) {
		// 请求服务器校验
		this.videoInfo = videoInfo;
		if (!RingManager.isFollowLoaded) {
			Message msg = new Message();
			msg.what = MSG_SET_OK;
			msg.arg1 = idx;
			handler.sendMessage(msg);
			return;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				String m_appid = RingManager.loginUser.getUserId();
				String app = m_appid.replace("DT_", "");
				TelephonyManager tm = (TelephonyManager) getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
				String imsi = tm.getSubscriberId();
				JSONObject jo = ServerApi.getInstance().payOp(m_appid, app, imsi, "query");
				try {
					if (jo != null && jo.getInt("r") == 1) {
						Message msg = new Message();
						msg.what = MSG_SET_OK;
						msg.arg1 = idx;
						handler.sendMessage(msg);
						RingManager.loadGoldNum();
					} else if (jo != null && jo.getInt("r") == -1) {
						handler.sendEmptyMessage(MSG_SET_FAIL);
					} else {
						handler.sendEmptyMessage(MSG_ERROR);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}).start();
	}
	@Override
	public void initData() {
		RingManager.setLoadStateListener(this);
	}

	@Override
	public int getLayoutId() {
		return R.layout.app_my_ring_for_set;
	}

	/**
	 * Applies the ring with SessionState.selectedKey and then the contact rings. Clearing
	 * downloading ends refreshTask on its next run, and MSG_SET_DONE exits.
	 */
	public void onDownloadFinished() {
		RingManager.applyDiyRingtone(this, SessionState.selectedKey, videoInfo, setContact);
		//设置联系人铃音
		applyContactRingtone();
		downloading = false;
		handler.sendEmptyMessage(MSG_SET_DONE);
	}

	/**
	 * A successful load refreshes the lists; a failed one shows the no-more-data toast.
	 */
	@Override
	public void onLoadState(boolean isSuccess) {
		if (isSuccess) {
			handler.sendEmptyMessage(MSG_REFRESH);
		} else {
			handler.sendEmptyMessage(MSG_NO_MORE_DATA);
		}
	}
}
