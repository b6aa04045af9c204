package com.solveren.videos.calls.ui;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.annotation.SuppressLint;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velrario.app.linggan.data.FileDownloader;
import com.velrario.app.linggan.model.VideoInfo;
import com.velrario.app.linggan.phone.PhoneStateReceiver;
import com.nostra13.universalimageloader.core.ImageLoader;
import sdk.core.SdkManager;
import app.ads.formats.FullScreenAdLoader;
import app.util.Logger;
import app.local.LocalStore;
import com.solveren.videos.calls.AppManager;
import com.solveren.videos.calls.R;
import com.solveren.videos.calls.adapter.CommentAdapter;
import com.solveren.videos.calls.adapter.PreviewAdapter;
import com.solveren.videos.calls.api.ServerApi;
import com.solveren.videos.calls.config.EmptyMarker;
import com.solveren.videos.calls.config.RingManager;
import com.solveren.videos.calls.config.SessionState;
import com.solveren.videos.calls.linggan.base.BaseVideoActivity;
import com.solveren.videos.calls.linggan.permission.PermissionHelper2;
import com.solveren.videos.calls.linggan.util.AppUtils;
import com.solveren.videos.calls.linggan.util.LingganUtil;
import com.solveren.videos.calls.linggan.util.NetworkUtils;
import com.solveren.videos.calls.linggan.util.ToastUtils;
import com.solveren.videos.calls.linggan.view.MyLayoutManager;
import com.solveren.videos.calls.linggan.view.PermissionGuideView;
import com.solveren.videos.calls.linggan.widget.RoundProgressBar2;
import com.solveren.videos.calls.history.LoginUser;
import com.solveren.videos.calls.data.model.FollowUser;
import com.solveren.videos.calls.history.UserProfile;
import com.solveren.videos.calls.history.VideoItem;
import com.solveren.videos.calls.preview.PreviewListener;
import com.solveren.videos.calls.preview.PreviewPage;
import com.solveren.videos.calls.tracking.EventLogger;

import java.io.File;
import java.net.MalformedURLException;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Of the listener interfaces, the AbsListView scroll callbacks and RingManager's player callbacks
 * are left empty; only onRingtoneChanged acts, by closing the screen, and the View.OnClickListener
 * is shared by setView and callClickView.
 */
public class PreviewActivity extends BaseVideoActivity
        implements View.OnClickListener, AbsListView.OnScrollListener, RingManager.OnPlayerListener, RingManager.OnRingtoneChangedListener {

    /**
     * Message codes for mainHandler and commentHandler. The codes 30, 8887 and 8888 have no name
     * here, and their cases match the literal values.
     */
    public static final int MSG_TOGGLE_PLAY = 671;
    public static final int MSG_DOUBLE_CLICK_LIKE = 672;
    /**
     * Codes only need to be distinct within one handler's switch, so mainHandler's small values 1,
     * 2 and 3 do not clash with MSG_HIDE_COMMENT, which commentHandler handles as 0.
     */
    protected static final int MSG_HIDE_DOWNLOAD_VIEW = 2;
    protected static final int MSG_DOWNLOAD_START = 777;
    protected static final int MSG_UPDATE_PROGRESS = 1;
    protected static final int MSG_SERVER_ERROR = 3;
    private static final int MSG_FOLLOW_ANIM = 141;
    private static final int MSG_DOWNLOAD_PROGRESS = 300;
    private static final int MSG_DOWNLOAD_FINISH = 301;
    private static final int MSG_DOWNLOAD_RESET = 302;
    private static final int MSG_LOAD_REPLIES = 640;
    private static final int MSG_CLEAR_INPUT = 650;
    private static final int MSG_REFRESH_COMMENTS = 611;
    private static final int MSG_UPDATE_LIKE = 670;
    protected static final int MSG_SHOW_SET_BUTTON = 303;
    public static final int MSG_RESET_SET_BUTTON = 680;
    private static final int MSG_COMMENT_SENT = 1000;
    private static final int MSG_REPLY_SENT = 1001;
    private static final int MSG_SEND_FAILED = 1002;
    private static final int MSG_COMMENT_LIKED = 1003;
    private static final int MSG_COMMENT_DELETED = 1004;
    private static final int MSG_TOGGLE_LIKE = 1005;
    private static final int MSG_COMMENTS_CLOSED = 1006;
    private static final int MSG_COMMENTS_OPENED = 1007;
    public static final int MSG_LOAD_COMMENTS = 630;
    private static final int MSG_COMMENTS_UPDATED = 620;
    private static final int MSG_NO_MORE_COMMENTS = 660;

    /**
     * These are instance fields.
     */
    public final int MSG_PLAY_VIDEO = 136;
    /**
     * Each of these is final with a constant initializer, so Java treats it as a compile-time
     * constant even though it is an instance field, which is what lets handlerCallback use it as a
     * case label.
     */
    final int MSG_PAUSE_VIDEO = 135;
    public final int MSG_SET_RING = 133;
    public final int MSG_SET_RING_WITH_AD = 152;
    final int MSG_NO_GOLD = 134;
    /**
     * Handled only by commentHandler, where it makes the comment panel invisible once its closing
     * animation has had time to run.
     */
    private final int MSG_HIDE_COMMENT = 0;

    /**
     * The initializer list is replaced in initData by a reference to RingManager.pendingLikeList,
     * so this screen and RingManager share one list object; currentIndex indexes into it.
     */
    public List<VideoInfo> videoList = new LinkedList<>();
    /**
     * Built in initData with one entry per video in videoList, in the same order, holding the
     * matching fan or null; it stays empty when RingManager.fanList is null.
     */
    public List<FollowUser> authorList = new LinkedList<>();
    /**
     * Read from the "ismainflow" extra; when the last page is reached it chooses between
     * RingManager.notifyReady and the no-more-data toast.
     */
    private boolean isMainFlow;
    private int currentIndex = 0;
    /**
     * Set in initData and on every page change. Most methods dereference it without a null check,
     * so it must point at a video before playback, liking, commenting or ringtone setting starts.
     */
    public VideoInfo currentVideo;
    public RecyclerView recyclerView;
    /**
     * Points at the VideoView of the page last played by playVideo and is set to null in
     * onDestroy; most uses check for null first.
     */
    public VideoView videoView;

    /**
     * Runs on the thread whose Looper mainHandler was built with, which is the main thread that
     * constructs the activity, so worker threads send codes here instead of touching views
     * themselves.
     */
    Handler.Callback handlerCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // A new Intent is built for every message, but only the friend-ring case uses it.
            Intent intent = new Intent();
            Logger.log(">>>handleMessage:" + msg.what);
            switch (msg.what) {
                case MSG_UPDATE_PROGRESS:
                    // downloadedBytes is fed by onDownloadProgress and downloadTotal by the
                    // default and friend download paths; the check skips the division while the
                    // size is unknown. Example: 512000 of 2048000 bytes gives 51200000 / 2048000 =
                    // 25, shown as "25%". The multiply happens in long arithmetic before the int
                    // cast.
                    if (downloadTotal > 0) {
                        int percent = (int) (downloadedBytes * 100 / downloadTotal);
                        setNumberTv.setText(percent + "%");
                    }
                    break;
                // Sent once a ringtone has been applied, from setDefaultRing's local-file branch
                // and from onDownloadComplete; it hides the progress overlay, and finishSetting
                // then shows the ad or the finished toast.
                case MSG_HIDE_DOWNLOAD_VIEW:
                    callClickView.setVisibility(View.GONE);
                    finishSetting();
                    break;
                case MSG_SERVER_ERROR:
                    showServerError(getString(R.string.server_error));
                    break;
                // 30 has no named constant. It is sent from case MSG_SET_RING when the friend
                // option is selected, and opens the friend ring screen.
                case 30:
                    intent.setClass(PreviewActivity.this, FriendRingForSetActivity.class);
                    PreviewActivity.this.startActivity(intent);
                    PreviewActivity.this.overridePendingTransition(R.anim.in1, R.anim.in2);
                    break;
                // isSelectDefault chooses between the default ring and the
                // friend screen, and the settings window closes in both cases.
                case MSG_SET_RING:
                    Logger.log(">>>isSelectDefault=" + isSelectDefault);
                    if (isSelectDefault) {
                        setDefaultRing();
                    } else {
                        mainHandler.sendEmptyMessage(30);
                    }
                    hideWindowSetting();
                    break;
                // followView is hidden at once and followAnimView plays a 450 ms burst: scale 0.2
                // to 1.2 to 0, alpha 0.5 to 1 to 0 and rotation from -90 to 0 degrees, so the
                // animated icon ends fully shrunk and transparent. Nothing happens before
                // playVideo has captured a page's follow view.
                case MSG_FOLLOW_ANIM:
                    if (followView != null) {
                        followView.setVisibility(View.INVISIBLE);
                        followAnimView.setVisibility(View.VISIBLE);
                        PropertyValuesHolder animX = PropertyValuesHolder.ofFloat("scaleX", 0.2f,
                                1.2f, 0.0f);
                        PropertyValuesHolder animY2 = PropertyValuesHolder.ofFloat("scaleY", 0.2f,
                                1.2f, 0.0f);
                        PropertyValuesHolder animA = PropertyValuesHolder.ofFloat("alpha", 0.5f,
                                1.0f, 0.0f);
                        PropertyValuesHolder ratoin = PropertyValuesHolder.ofFloat("rotation", -90f,
                                0f);
                        ObjectAnimator oAnim = ObjectAnimator.ofPropertyValuesHolder(followAnimView, animX, animY2, animA, ratoin);
                        oAnim.setDuration(450);
                        oAnim.start();
                    }
                    break;
                case MSG_SET_RING_WITH_AD:
                    setRingWithAd();
                    break;
                // Clears the set button's label and restores its background; the button belongs to
                // the page captured by the latest playVideo.
                case MSG_RESET_SET_BUTTON:
                    setButton.setText("");
                    setButton.setBackgroundResource(R.drawable.v4_comment_videoset_clik);
                    break;
                // Sent from the worker threads in setDefaultRing and prepareRingDownload before
                // the downloader is created, so the overlay appears showing "0%" while the file
                // size is still being fetched.
                case MSG_DOWNLOAD_START:
                    setNumberTv.setText("0%");
                    callClickView.setVisibility(View.VISIBLE);
                    break;
                // This pauses only a playing video, so the pause overlay
                // matches the player state.
                case MSG_PAUSE_VIDEO:
                    if ((videoView != null) && videoView.isPlaying()) {
                        videoView.pause();
                        showPauseView();
                    }
                    break;
                // This always plays the first attached child.
                case MSG_PLAY_VIDEO:
                    playVideo(0);
                    break;
                // A self-repeating poll for downloadAndSetRing. Every 400 ms it turns
                // downloadCurrent into a percentage for the round bar and queues itself again
                // until the result is exactly 100. Example: 300000 of 1200000 bytes gives 25 and
                // another poll, while 1199999 bytes still gives 99 because of integer division.
                // With no known size it stops at once, and onFail removes the queued poll.
                case MSG_DOWNLOAD_PROGRESS:
                    if (downloadTotal > 0) {
                        Logger.log("paperDownloadCurrent=" + downloadCurrent);
                        Logger.log("downloadMAX=" + downloadTotal);
                        int a = (int) (downloadCurrent * 100 / downloadTotal);
                        Logger.log("a=" + a);
                        setProgressBar.setProgress(a);
                        if (a != 100) {
                            mainHandler.sendEmptyMessageDelayed(MSG_DOWNLOAD_PROGRESS, 400);
                        }
                    }
                    break;
                // Sent by downloadAndSetRing's onFinish after isCaching is cleared. setRingWithAd
                // therefore runs its ad roll again and ends in downloadAndSetRing, whose
                // RingManager.isRingFileExists check decides whether the ring is set now.
                case MSG_DOWNLOAD_FINISH:
                    isDownloading = false;
                    hideSetView();
                    setRingWithAd();
                    break;
                // Sent before the first progress poll, so the set view is visible and the round
                // bar starts from zero.
                case MSG_DOWNLOAD_RESET:
                    showSetView();
                    setProgressBar.setProgress(0);
                    break;
                case MSG_SHOW_SET_BUTTON:
                    showSetButton();
                    break;
                case MSG_UPDATE_LIKE:
                    Logger.log("FLAG_UPDATE_LIKE");
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    break;
                // A tap on a playing video pauses it and shows the overlay. Otherwise the overlay
                // is hidden, seekToStart (if set) rewinds once and is cleared, and playback
                // resumes. playVideo removes queued copies of this message, so a pending tap
                // cannot act on the next page.
                case MSG_TOGGLE_PLAY:
                    if (videoView == null) {
                        break;
                    }
                    if (videoView.isPlaying()) {
                        showPauseView();
                        videoView.pause();
                        break;
                    }
                    hidePauseView();
                    if (seekToStart) {
                        seekToStart = false;
                        videoView.seekTo(0);
                    }
                    videoView.start();
                    break;
                // Works only for a logged-in, connected user on a page whose like icon has been
                // captured. A double tap on a video that RingManager already counts as liked does
                // nothing, so this path can like but never unlike.
                case MSG_DOUBLE_CLICK_LIKE: {
                    Logger.log("TWO_CLICK");
                    LoginUser loginUser = RingManager.loginUser;
                    if (loginUser != null && loginUser.isLogin()) {
                        if (!new NetworkUtils().isConnected(PreviewActivity.this)) {
                            break;
                        }
                        // likeImage is captured by playVideo; before any page has played, the
                        // double tap is ignored here.
                        if (likeImage == null) {
                            Logger.log("TWO_CLICK 3333");
                            break;
                        }

                        if (!RingManager.isLiked(currentVideo)) {

                            likeImage.setImageResource(R.drawable.v4_icon_good_1_c);
                            // parseInt needs the counter text to be a plain integer; the new value
                            // is shown before the server hears about the like.
                            int like_num_int = Integer.parseInt(zanCountTv.getText().toString());
                            like_num_int = like_num_int + 1;
                            zanCountTv.setText(like_num_int + "");

                            Logger.log("动画开始");

                            likeAnimImg.setVisibility(View.VISIBLE);
                            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) likeAnimImg.getLayoutParams();
                            // Positions likeAnimImg from the last touch point stored in touchX and
                            // touchY, 60 dp to its left and 70 dp above it, converted to pixels
                            // for the current screen density.
                            layoutParams.leftMargin = (int) touchX - AppUtils.dip2px(PreviewActivity.this, 60);
                            int animnumber = AppUtils.dip2px(PreviewActivity.this, 70);
                            layoutParams.topMargin = (int) touchY - animnumber;
                            likeAnimImg.setLayoutParams(layoutParams);

                            // The four keyframes of each property are spread evenly over the 1000
                            // ms run, so scale goes 0, 1.5, 0.8, 2 and alpha goes 0.3, 1, 1, 0 in
                            // step with each other.
                            PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat("scaleX", 0f, 1.5f, 0.8f, 2f);
                            PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat("scaleY", 0f, 1.5f, 0.8f, 2f);
                            PropertyValuesHolder alpha = PropertyValuesHolder.ofFloat("alpha", 0.3f, 1f, 1f, 0.0f);
                            // Y holds at the top margin for the first two thirds of the run and
                            // then rises 700 px while the image fades out.
                            PropertyValuesHolder r = PropertyValuesHolder.ofFloat("Y", layoutParams.topMargin, layoutParams.topMargin, layoutParams.topMargin, layoutParams.topMargin - 700);
                            ObjectAnimator zoomin = ObjectAnimator.ofPropertyValuesHolder(likeAnimImg, scaleX, scaleY, alpha, r);
                            zoomin.setDuration(1000);
                            zoomin.start();

                            // The server request and the local records run on a worker thread
                            // after the UI already shows the like. The server's reply is not read,
                            // and RingManager.addLike and likedIds are updated regardless.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    ServerApi.getInstance().commentLike(RingManager.loginUser.getUserId(), RingManager.loginUser.getUserName(),
                                            RingManager.loginUser.getUserAge(), RingManager.loginUser.getUserIcon(),
                                            currentVideo.getVideoAuthor(), currentVideo.getVideoId(), "", "res", "zan");
                                    RingManager.addLike(currentVideo);
                                    RingManager.likedIds.add(Integer.valueOf(currentVideo.getVideoId()));
                                    EventLogger.logLike("" + currentVideo.getVideoId());
                                }
                            }).start();
                        }
                        break;
                    }
                    Logger.log("TWO_CLICK 111");
                    break;
                }
                default:
                    break;
            }
            // Returning false lets the Handler fall through to its own handleMessage, which adds
            // nothing here because mainHandler is a plain Handler.
            return false;
        }
    };

    public ProgressBar progressBar;
    /**
     * Advances the playback bar every 500 ms while a video plays; onPrepared starts it.
     */
    private Runnable progressUpdater = new Runnable() {

        @Override
        public void run() {
            if (videoView != null) {
                int currentPos = videoView.getCurrentPosition();
                int duration = videoView.getDuration();
                // VideoView reports 0 or -1 while the duration is unknown; returning here ends
                // this loop until the next onPrepared posts it again.
                if ((duration == 0) || (duration == -1)) {
                    return;
                }
                // Example: 15000 ms into a 60000 ms video gives 1500000 / 60000 = 25 percent.
                int percent = currentPos * 100 / duration;
                progressBar.setProgress(percent);
                // The loop ends once 99 percent is reached, and onCompletion's restart does not
                // post it again, so the bar stays near the end during looped playback.
                if (percent < 99) {
                    mainHandler.postDelayed(progressUpdater, 500);
                }
            }
        }
    };

    private MyLayoutManager layoutManager;

    /**
     * Shows R.string.server_error as a short toast on the application context.
     */
    protected void showServerError(String string) {
        Toast.makeText(getApplicationContext(), getString(R.string.server_error), Toast.LENGTH_SHORT).show();
    }

    private void logCallMode() {
        Logger.log("call_mode:" + PhoneStateReceiver.getCallMode(this));
    }

    /**
     * Created together with the activity on the main thread, so every message and Runnable posted
     * to it, including both pollers, runs there; exitActivity and onDestroy remove everything
     * queued on it.
     */
    public Handler mainHandler = new Handler(handlerCallback);
    private EmptyMarker videoListManager;

    /**
     * Created in initView; setRingtone asks it whether system settings may be written before any
     * ringtone work starts.
     */
    public PermissionHelper2 permissionHelper;

    /**
     * These page views are captured by playVideo from the current page and reused by the handlers
     * until the next page plays.
     */
    private View followView;
    private View followAnimView;
    public Button setButton;

    private View bottomView;
    private View closeView;

    private View commentBottomView;
    private View btnEditView;
    private View commentEditBg;
    private View commentBackView;
    private EditText commentEditText;
    private View sendCommentView;
    public View commentCloseTv;
    private TextView bottomTv;
    private View commentView;
    public View bottomSendView;

    /**
     * This field and the reply fields below it through shareUrl are never assigned in this class.
     * sendComment's reply branch and MSG_REPLY_SENT read them, so the code that starts a reply
     * must fill them first.
     */
    public String replyUserId;

    public String otherUserName;
    public String replyUserName;

    public int otherUserAge;
    public String ringCategory;
    public String commentId;
    public String commentAuthorId;
    public String shareUrl;
    /**
     * Set on the worker thread from the server's "d" value before MSG_COMMENT_SENT or
     * MSG_REPLY_SENT is sent; both cases use it as the id of the row they insert.
     */
    public String replyCommentId;
    String commentTag;
    public int lastPlayPosition;

    private View phoneView;
    /**
     * True from the start of downloadAndSetRing's download until it finishes or fails; while it is
     * true, setRingWithAd only shows the already-set toast.
     */
    public boolean isCaching = false;
    /**
     * Blocks a second send while a request is in flight. It is set on the main thread and cleared
     * by the worker thread after either send path returns.
     */
    private boolean isSendingComment = false;
    private String detailUrl;
    private RelativeLayout phoneViewContainer;

    private PreviewPage previewPage;

    //视频放一个暂停效果View
    private View pauseView;
    /**
     * Set by the default and friend download paths and by onDownloadStart. progressPoller keeps
     * running and exitActivity asks for confirmation while it is true. stopDownload,
     * MSG_DOWNLOAD_FINISH and onDownloadComplete clear it.
     */
    public boolean isDownloading = false;

    private View setView;
    private RoundProgressBar2 setProgressBar;
    private View exitConfirmView;
    /**
     * Updated by parseCommentList from the server's "r" value: -1 turns it off, and a response
     * that reaches list parsing turns it back on. sendComment and the edit button do nothing while
     * it is false.
     */
    boolean commentEnabled = true;
    /**
     * Index into commentList chosen by the last requestCallSetting call. MSG_COMMENT_LIKED updates
     * the entry at that index, so the list must keep its order between the request and the reply.
     */
    int selectedCommentPos;
    private PreviewAdapter adapter;
    public boolean isReplyMode;
    public ImageView likeImage;
    private ImageView likeAnimImg;

    private TextView zanCountTv;
    private TextView setNumberTv;

    public RelativeLayout rootLayout;

    private View footerView;
    private CommentAdapter commentAdapter;

    private View windowSettingBg;
    private View windowSettingView;
    private View selectDefaultView;
    private ImageView selectDefaultImg;
    private TextView selectDefaultTv;
    private View selectFriendView;
    private ImageView selectFriendImg;
    private TextView selectFriendTv;
    private View selectVideoView;
    private ImageView selectVideoImg;
    private TextView selectVideoTv;
    private View selectSysView;
    private ImageView selectSysImg;
    private TextView selectSysTv;
    private View selectSetView;
    private View buttonView;
    private long downloadCurrent;
    private View callClickView;
    private Set<VideoInfo> likedVideos;

    /**
     * Not assigned in this class; MSG_DOUBLE_CLICK_LIKE places the like animation from these
     * coordinates.
     */
    public float touchX;
    public float touchY;
    /**
     * From the "message" extra, default 0; the value 1 opens the comment panel as soon as the
     * screen is created.
     */
    private int messageType;

    public int selectedRingType = 0;
    public int defaultRingType = 1;

    /**
     * Logs the call mode and adds phoneView to its container when one exists; resetVideoView
     * empties the container again each time a page is played.
     */
    public void attachPhoneView() {
        logCallMode();
        if (phoneView != null) {
            phoneViewContainer.addView(phoneView);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * setView and callClickView both send taps here. Only callClickView is handled, with a toast
     * while a download runs, but registering the listener also makes both views swallow taps meant
     * for views beneath them.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            default:
                break;
            case R.id.set_call_click_view:
                if (isDownloading) {
                    Toast.makeText(PreviewActivity.this, getResources().getString(R.string.comment_seting), Toast.LENGTH_SHORT).show();
                }
                break;

        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // recyclerView, used a few steps below, is only assigned in initView, so everything after
        // super.onCreate relies on the layout being set and initView having run by then.
        super.onCreate(savedInstanceState);

        setupStatusBar();
        // Both extras have defaults, so a plain launch gets a non-main flow without an open
        // comment panel.
        isMainFlow = this.getIntent().getBooleanExtra("ismainflow", false);
        messageType = this.getIntent().getIntExtra("message", 0);
        RingManager.loadLocalData(this);

        // Being offline only shows a toast; setup continues as usual.
        if (!new NetworkUtils().isConnected(this)) {
            Toast.makeText(this, getResources().getString(R.string.toast_no_net), Toast.LENGTH_SHORT).show();
        }

        initSettings();

        // The settings window and the comment panel are bound here, and both must exist before
        // anything opens them, including the messageType check below.
        initSettingViews();

        initCommentViews();
        // The guide view is refreshed on every resume and after a granted permission result with
        // request code 22.
        guideView = new PermissionGuideView(PreviewActivity.this);
        // currentIndex was set from RingManager.pendingCount in initData, so the pager opens at
        // that position; before initData it is 0.
        recyclerView.scrollToPosition(currentIndex);

        if (messageType == 1) {
            showCommentPanel();
            // Loads the first page only if nothing is loaded yet.
            if (commentList.size() == 0) {
                commentHandler.sendEmptyMessage(MSG_LOAD_COMMENTS);
            }
        }
    }

    private void setupStatusBar() {
        // The light status-bar flag and the status-bar color need API 23, so older versions keep
        // the default bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            getWindow().setStatusBarColor(getColor(R.color.black));
        }
    }

    /**
     * Passed to RingManager.applyRingtone and applyDiyRingtone; selectSysRing sets it to true and
     * selectVideoRing sets it to false.
     */
    private boolean isSystemRing = true;

    private void initSettings() {

    }

    /**
     * Binds the ringtone settings window and its two pairs of radio-style options. Selecting an
     * option only changes icons, colors and two flags; nothing is applied until selectSetView is
     * tapped.
     */
    private void initSettingViews() {
        windowSettingBg = findViewById(R.id.window_setting_bg);
        windowSettingView = findViewById(R.id.window_setting_view);
        selectDefaultView = findViewById(R.id.select_default_view);
        selectDefaultImg = (ImageView) findViewById(R.id.select_default_img);
        selectDefaultTv = (TextView) findViewById(R.id.select_default_tv);
        selectFriendView = findViewById(R.id.select_friend_view);
        selectFriendImg = (ImageView) findViewById(R.id.select_friend_img);
        selectFriendTv = (TextView) findViewById(R.id.select_friend_tv);
        selectVideoView = findViewById(R.id.select_video_view);
        selectVideoImg = (ImageView) findViewById(R.id.select_video_img);
        selectVideoTv = (TextView) findViewById(R.id.select_video_tv);

        selectSysView = findViewById(R.id.select_sys_view);
        selectSysImg = (ImageView) findViewById(R.id.select_sys_img);
        selectSysTv = (TextView) findViewById(R.id.select_sys_tv);
        selectSetView = findViewById(R.id.select_set);

        windowSettingBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideWindowSetting();
            }
        });
        // The empty listener makes the window itself consume taps, so taps inside it do not reach
        // views below it such as windowSettingBg, whose listener closes the window.
        windowSettingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        selectDefaultView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectDefaultRing();
            }
        });
        selectFriendView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectFriendRing();
            }
        });

        // For a video of type 2, a toast refuses this option before anything changes. Otherwise
        // selectSysRing lights selectVideoImg and sets isSystemRing to true.
        selectVideoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentVideo.getType() == 2) {
                    ToastUtils.showShortToast(PreviewActivity.this, "该视频不支持此功能");
                    return;
                }
                selectSysRing();
            }
        });
        // selectVideoRing lights selectSysImg and sets isSystemRing to false.
        selectSysView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectVideoRing();
            }
        });
        // Passes true, so setRingtone first checks the write-settings permission and, with follow
        // data loaded, asks the server before sending MSG_SET_RING.
        selectSetView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setRingtone(true);
            }
        });

    }

    /**
     * Marks the default option on and the friend option off. isSelectDefault is read later by
     * MSG_SET_RING, onResume and onDownloadComplete.
     */
    private void selectDefaultRing() {
        ImageLoader.getInstance().displayImage("drawable://" + R.drawable.select_on, selectDefaultImg, AppManager.getInstance().imageOptions);
        selectDefaultTv.setTextColor(getResources().getColor(R.color.progrss_bar_first));
        ImageLoader.getInstance().displayImage("drawable://" + R.drawable.select_off, selectFriendImg, AppManager.getInstance().imageOptions);
        selectFriendTv.setTextColor(getResources().getColor(R.color.view_background_color));
        isSelectDefault = true;
    }

    /**
     * Starts true and is set to true again each time showWindowSetting opens the window.
     */
    private boolean isSelectDefault = true;

    private void selectFriendRing() {
        ImageLoader.getInstance().displayImage("drawable://" + R.drawable.select_off, selectDefaultImg, AppManager.getInstance().imageOptions);
        selectDefaultTv.setTextColor(getResources().getColor(R.color.view_background_color));
        ImageLoader.getInstance().displayImage("drawable://" + R.drawable.select_on, selectFriendImg, AppManager.getInstance().imageOptions);
        selectFriendTv.setTextColor(getResources().getColor(R.color.progrss_bar_first));
        isSelectDefault = false;
    }

    private void selectVideoRing() {
        ImageLoader.getInstance().displayImage("drawable://" + R.drawable.select_off, selectVideoImg, AppManager.getInstance().imageOptions);
        selectVideoTv.setTextColor(getResources().getColor(R.color.view_background_color));
        ImageLoader.getInstance().displayImage("drawable://" + R.drawable.select_on, selectSysImg, AppManager.getInstance().imageOptions);
        selectSysTv.setTextColor(getResources().getColor(R.color.progrss_bar_first));
        isSystemRing = false;
    }

    private void selectSysRing() {
        ImageLoader.getInstance().displayImage("drawable://" + R.drawable.select_on, selectVideoImg, AppManager.getInstance().imageOptions);
        selectVideoTv.setTextColor(getResources().getColor(R.color.progrss_bar_first));
        ImageLoader.getInstance().displayImage("drawable://" + R.drawable.select_off, selectSysImg, AppManager.getInstance().imageOptions);
        selectSysTv.setTextColor(getResources().getColor(R.color.view_background_color));
        isSystemRing = true;
    }

    /**
     * Shows the set button and starts progressPoller at once; the poller only reposts itself while
     * isDownloading is true.
     */
    private void showSetButton() {
        setButton.setVisibility(View.VISIBLE);
        mainHandler.post(progressPoller);
    }

    /**
     * Removes the pause overlay if it is showing, then runs applySetting, which shows the finished
     * toast, after a full-screen ad when ads are on.
     */
    private void finishSetting() {
        if (pauseView.getVisibility() == View.VISIBLE) {
            hidePauseView();
        }
        applySetting();
    }

    /**
     * Binds the comment panel, the input row and the long-press menu; the list is backed by a
     * CommentAdapter built with this activity, and the panel, back and backdrop taps all go
     * through hideCommentPanel.
     */
    private void initCommentViews() {
        commentView = findViewById(R.id.comment_view);
        commentBottomView = findViewById(R.id.comment_bottom_view);
        commentBackView = findViewById(R.id.comment_back);
        commentEditText = (EditText) findViewById(R.id.edittext);
        sendCommentView = findViewById(R.id.send_comment);
        footerView = LayoutInflater.from(this).inflate(R.layout.footer_more, null);
        commentEditBg = findViewById(R.id.comment_edittext_bg);
        btnEditView = findViewById(R.id.btn_editview_view);
        commentCloseTv = findViewById(R.id.comment_close_tv);
        bottomTv = (TextView) findViewById(R.id.bottom_tv);
        bottomSendView = findViewById(R.id.bottom_send);
        commentAdapter = new CommentAdapter(this);
        ((ListView) findViewById(R.id.comment_list)).setAdapter(commentAdapter);
        commentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideCommentPanel();
            }
        });

        commentBackView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                hideCommentPanel();
            }
        });

        sendCommentView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                sendComment();
            }

        });
        // The empty listener stops taps on the bottom bar here, so they are not taken as taps on
        // views below such as commentView, whose listener closes the panel.
        commentBottomView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });
        // Sets isReplyMode to true before opening the input, so a send from this button takes the
        // top-level comment path; nothing happens while comments are closed.
        btnEditView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (commentEnabled) {
                    isReplyMode = true;
                    showCommentInput("写评论");
                }
            }
        });

        // Tapping the dim background behind the input closes the input and toggles the keyboard.
        commentEditBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideCommentInput();
            }
        });

        commentEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The IME send key sends just like the send button; returning false lets the
                // editor's default action handling run as well.
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    sendComment();
                }
                return false;
            }

        });

        cloneButton = findViewById(R.id.btn_clone);
        deleteButton = findViewById(R.id.btn_delete);
        longClickView = findViewById(R.id.longclick_view);
        longClickView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideLongClickView();
            }
        });
        // Copies copyText with the older text-only ClipboardManager call. Any exception is
        // swallowed without the success toast, and the menu closes either way.
        cloneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    cm.setText(copyText);
                    ToastUtils.showShortToast(PreviewActivity.this, "复制成功");
                } catch (Exception e) {

                }
                hideLongClickView();
            }
        });
        // Starts the deletion of reportId and closes the menu at once, without waiting for the
        // server.
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteComment();
                hideLongClickView();
            }
        });
    }

    private String copyText;
    private String reportId;
    public View cloneButton;
    public View deleteButton;
    public View longClickView;

    /**
     * Stores what the long-press menu acts on: copyText for the copy button and reportId for
     * delete. The delete button shows only when isSelf is true, then the menu opens.
     */
    public void setCommentTarget(boolean isSelf, String copyText, String reportId) {
        this.copyText = copyText;
        this.reportId = reportId;
        if (isSelf) {
            deleteButton.setVisibility(View.VISIBLE);
        } else {
            deleteButton.setVisibility(View.GONE);
        }
        longClickView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        Logger.log("PreviewActivity2   onRestoreInstanceState");
    }

    /**
     * With ads enabled, the finished toast comes from the ad loader's onFinished whether or not
     * the ad succeeded; otherwise it shows right away. The "ins_code" string and the two 300
     * values go to the loader unchanged.
     */
    public void applySetting() {
        if (SdkManager.getInstance().isAdEnabled()) {
            FullScreenAdLoader fullScreenAdLoader = new FullScreenAdLoader();
            fullScreenAdLoader.setListener(new FullScreenAdLoader.ResultListener() {
                @Override
                public void onFinished(boolean success) {
                    ToastUtils.showShortToast(PreviewActivity.this, getResources().getString(R.string.lgapp_setfinish));
                }
            });
            fullScreenAdLoader.load(this, SdkManager.getInstance().getString("ins_code"), 300, 300);
        } else {
            ToastUtils.showShortToast(this, getResources().getString(R.string.lgapp_setfinish));
        }

    }

    /**
     * Two download counters are kept. downloadTotal and downloadedBytes serve the default and
     * friend path through MSG_UPDATE_PROGRESS, while downloadAndSetRing sets downloadTotal and its
     * own downloadCurrent for MSG_DOWNLOAD_PROGRESS.
     */
    public long downloadTotal = 0;
    public long downloadedBytes = 0;
    /**
     * Saved in onPause and used by onResume to seek back; exitActivity sets it to -1.
     */
    private int lastPosition = -1;

    /**
     * Not set in this class; when it is true, the next resume through MSG_TOGGLE_PLAY starts from
     * 0 and clears it.
     */
    public boolean seekToStart = false;

    /**
     * position is an index among the RecyclerView's attached children, not an adapter position,
     * and every caller here passes 0. If that child or its VideoView is missing, the method
     * returns having changed only videoView and playStartTime.
     */
    public void playVideo(int position) {
        mainHandler.removeMessages(MSG_TOGGLE_PLAY);
        // Stamps the start time that onPrepared subtracts to report how long preparation took.
        playStartTime = System.currentTimeMillis();
        Logger.log("滑到下一个view的时间=" + playStartTime);

        // currentVideo is dereferenced here before any check, so it must be set before the first
        // play.
        Logger.log("playVideo==" + currentVideo.getVideoTitle());
        View itemView;
        itemView = recyclerView.getChildAt(position);

        if (itemView == null) {
            Logger.log("itemView null");
            return;
        } else {
            Logger.log("itemView=" + itemView);
            videoView = (VideoView) itemView.findViewById(R.id.preview_video);
            if (videoView == null) {
                Logger.log("itemView null");
                return;
            }
        }

        followView = itemView.findViewById(R.id.follow);
        followAnimView = itemView.findViewById(R.id.followanmi);
        likeImage = (ImageView) itemView.findViewById(R.id.comment_videogood);
        zanCountTv = (TextView) itemView.findViewById(R.id.zan_tv);
        setButton = (Button) itemView.findViewById(R.id.preview_set_buttom);
        rootLayout = (RelativeLayout) itemView.findViewById(R.id.root);
        // Final so that the info listener below can hide this page's thumbnail.
        final ImageView thumbView = (ImageView) itemView.findViewById(R.id.img_thumb);
        videoView.start();

        // The first info event of any kind hides the thumbnail and resizes the VideoView to the
        // video's width and height; returning false keeps the default info handling.
        videoView.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                thumbView.setVisibility(View.GONE);
                LingganUtil.fitViewToScreen(mp.getVideoWidth(), mp.getVideoHeight(),
                        PreviewActivity.this.videoView);
                return false;
            }
        });

        // Restarting in onCompletion makes each video loop until the page changes or the screen
        // pauses.
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mp.start();
            }
        });

        // Returning true marks the error as handled, so VideoView shows no dialog of its own and
        // does not call onCompletion; only the play-error toast appears.
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                ToastUtils.showLongToast(PreviewActivity.this, getResources().getString(R.string.play_error_tips));
                return true;
            }
        });

        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                Logger.log("onPrepared");

                // When the ring file is already stored locally, the buffer bar is set full at
                // once; otherwise it follows the player's buffering percentage. The playback poll
                // is started in both branches.
                if (RingManager.isRingFileExists(currentVideo)) {
                    progressBar.setSecondaryProgress(100);
                    mainHandler.post(progressUpdater);
                } else {
                    mainHandler.post(progressUpdater);
                    mp.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
                        private int bufferPercent;

                        @Override
                        public void onBufferingUpdate(MediaPlayer mp, int percent) {
                            if (videoView != null) {
                                progressBar.setSecondaryProgress(percent);
                            }
                        }

                    });
                }

                // Example: a start at 1000 ms and a prepare at 1850 ms give 850, sent as the
                // string "850" with the video id and URL.
                long rinIntervalTime = System.currentTimeMillis() - playStartTime;
                EventLogger.logPrepareTime(currentVideo.getVideoId(), currentVideo.getVideoUrl(), rinIntervalTime + "");

            }
        });
        // These three views are captured before resetVideoView makes them visible, so that call
        // acts on the new page.
        closeView = itemView.findViewById(R.id.preview_close);
        bottomView = itemView.findViewById(R.id.bottom_view);
        buttonView = itemView.findViewById(R.id.buttonview);
        resetVideoView();

        // One playback report is sent each time a page starts playing.
        reportPlayback();
    }

    public VideoInfo getCurrentVideo() {
        return currentVideo;
    }

    /**
     * With f true the write-settings permission is needed. Without it, the user is sent to the
     * settings screen and must tap again afterwards, since nothing resumes this call.
     */
    public void setRingtone(final boolean f) {
        if (f && !permissionHelper.canWriteSettings()) {
            permissionHelper.openWriteSettings();
            return;
        }

        Logger.log("isHaveGold=isring" + f);
        // If the follow data is not loaded, the server check is skipped and the set goes ahead
        // directly: MSG_SET_RING when f is true, else MSG_SET_RING_WITH_AD.
        if (!RingManager.isFollowLoaded) {
            Logger.log(">>>isShowCailing>>isring=" + f);
            if (f) {
                mainHandler.sendEmptyMessage(MSG_SET_RING);
            } else {
                mainHandler.sendEmptyMessage(MSG_SET_RING_WITH_AD);
            }

        } else {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // The query sends the user id and a copy with "DT_" removed (for example
                    // "DT_123" becomes "123"), together with the SIM subscriber id.
                    String userId = RingManager.loginUser.getUserId();
                    String s = userId.replace("DT_", "");
                    TelephonyManager tele = (TelephonyManager) getApplicationContext()
                            .getSystemService(Context.TELEPHONY_SERVICE);
                    String imsi = tele.getSubscriberId();
                    JSONObject json = ServerApi.getInstance().payOp(userId,
                            s, imsi, "query");
                    try {
                        // An "r" of 1 continues the set and reloads the gold count, -1 sends
                        // MSG_NO_GOLD, and a null or other reply shows the server error. A
                        // JSONException is only logged, so nothing happens on screen.
                        if (json != null && json.getInt("r") == 1) {
                            if (f) {
                                mainHandler.sendEmptyMessage(MSG_SET_RING);
                            } else {
                                mainHandler.sendEmptyMessage(MSG_SET_RING_WITH_AD);
                            }
                            RingManager.loadGoldNum();
                        } else if (json != null && json.getInt("r") == -1) {
                            mainHandler.sendEmptyMessage(MSG_NO_GOLD);

                        } else {
                            mainHandler.sendEmptyMessage(MSG_SERVER_ERROR);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }).start();
        }
    }

    /**
     * Handles comment-list and like-icon updates on the main thread, where commentHandler was
     * created; worker threads send codes here after their requests.
     */
    Handler.Callback commentHandlerCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                // Sent 400 ms after hideCommentPanel starts its 400 ms animation, so the panel
                // becomes invisible only once it has faded out.
                case MSG_HIDE_COMMENT:
                    commentView.setVisibility(View.INVISIBLE);
                    break;
                case MSG_COMMENTS_UPDATED: {
                    commentAdapter.notifyDataSetChanged();
                    break;
                }
                // Requests page commentPage, with 10 roots, for the current video on a worker
                // thread; parseCommentList appends the results and posts MSG_COMMENTS_UPDATED
                // itself.
                case MSG_LOAD_COMMENTS:
                    Logger.log("FLAG_UPDATE_DATA");
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            JSONObject info1 = ServerApi.getInstance().commentGetRoot(currentVideo.getVideoId(), commentPage, 10,
                                    1, RingManager.loginUser.getUserId());
                            Logger.log("info===" + currentVideo.getVideoId());
                            parseCommentList(info1);
                        }
                    }).start();
                    break;
                case MSG_CLEAR_INPUT:
                    commentEditText.setText("");
                    break;
                // A likeAction of "zan" adds one like and marks the entry liked; any other value
                // removes one and clears the mark. Roots (UserProfile) and replies (VideoItem) get
                // the same update, and the remove-then-add at selectedCommentPos puts the object
                // back at the same index.
                case MSG_COMMENT_LIKED: {
                    Object info = commentList.get(selectedCommentPos);

                    if ("zan".equals(likeAction)) {
                        if (info instanceof VideoItem) {
                            VideoItem bigInfo = (VideoItem) info;
                            bigInfo.setIsLike(1);
                            bigInfo.setLikeCount(bigInfo.getLikeCount() + 1);
                            commentList.remove(selectedCommentPos);
                            commentList.add(selectedCommentPos, bigInfo);
                        }
                        if (info instanceof UserProfile) {
                            UserProfile smallInfo = (UserProfile) info;
                            smallInfo.setIsLike(1);
                            smallInfo.setLikeCount(smallInfo.getLikeCount() + 1);
                            commentList.remove(selectedCommentPos);
                            commentList.add(selectedCommentPos, smallInfo);
                        }
                    } else {
                        if (info instanceof VideoItem) {
                            VideoItem bigInfo = (VideoItem) info;
                            bigInfo.setIsLike(0);
                            bigInfo.setLikeCount(bigInfo.getLikeCount() - 1);
                            commentList.remove(selectedCommentPos);
                            commentList.add(selectedCommentPos, bigInfo);
                        }
                        if (info instanceof UserProfile) {
                            UserProfile smallInfo = (UserProfile) info;
                            smallInfo.setIsLike(0);
                            smallInfo.setLikeCount(smallInfo.getLikeCount() - 1);
                            commentList.remove(selectedCommentPos);
                            commentList.add(selectedCommentPos, smallInfo);
                        }
                    }
                    commentHandler.sendEmptyMessage(MSG_COMMENTS_UPDATED);
                    break;
                }
                // Builds the new top-level comment locally from the still-filled input box and
                // puts it first in the list, so it shows without a reload. The box is cleared only
                // after its text has been read.
                case MSG_COMMENT_SENT: {
                    UserProfile commentEntity = new UserProfile();
                    commentEntity.setCommentId(replyCommentId);
                    commentEntity.setContent(commentEditText.getText().toString());
                    commentEntity.setStatus(0);
                    commentEntity.setLikeCount(0);
                    commentEntity.setTime("" + System.currentTimeMillis());
                    commentEntity.setUserId(RingManager.loginUser.getUserId());
                    commentEntity.setUserName(RingManager.loginUser.getUserName());
                    commentEntity.setUserAge(RingManager.loginUser.getUserAge());
                    commentEntity.setUserIcon(RingManager.loginUser.getUserIcon());
                    commentList.add(0, commentEntity);
                    commentEditText.setText("");
                    hideCommentInput();
                    commentHandler.sendEmptyMessage(MSG_COMMENTS_UPDATED);
                    break;
                }
                // Builds the reply locally from the input box and the reply fields set by whoever
                // opened the reply, then places it at the end of its root's thread.
                case MSG_REPLY_SENT: {
                    VideoItem commentBigEntity = new VideoItem();
                    commentBigEntity.setCommentId(replyCommentId);
                    commentBigEntity.setContent(commentEditText.getText().toString());
                    commentBigEntity.setLikeCount(0);
                    commentBigEntity.setTime("" + System.currentTimeMillis());
                    commentBigEntity.setUserId(RingManager.loginUser.getUserId());
                    commentBigEntity.setUserName(RingManager.loginUser.getUserName());
                    Logger.log("LingGanData.loginUser.getUserName()=" + RingManager.loginUser.getUserName());
                    commentBigEntity.setUserAge(RingManager.loginUser.getUserAge());
                    commentBigEntity.setUserIcon(RingManager.loginUser.getUserIcon());
                    commentBigEntity.setOtherUserId(replyUserId);
                    commentBigEntity.setOtherUserName(otherUserName);
                    Logger.log("othername=" + otherUserName);
                    commentBigEntity.setOtherUserAge(otherUserAge);
                    commentBigEntity.setOtherUserIcon(ringCategory);
                    commentBigEntity.setRootCommentId(commentId);
                    commentBigEntity.setRootUserId(replyUserName);
                    commentBigEntity.setRootUserName(commentAuthorId);
                    commentBigEntity.setShareUrl(shareUrl);
                    // find the position of the next root comment after the one being replied to
                    int pos = 0;
                    boolean isFindRoot = false;
                    // Example: with [R1, a, R2, b] and a reply to R1, R1 is found at 0 and the
                    // next root at 2 ends the scan with pos 2 and isFindRoot false. For a reply to
                    // R2 no later root exists, so isFindRoot stays true.
                    for (int i = 0; i < commentList.size(); i++) {
                        if (commentList.get(i) instanceof UserProfile) {
                            if (isFindRoot) {
                                pos = i;
                                isFindRoot = false;
                                break;
                            }
                            UserProfile entity1 = (UserProfile) commentList.get(i);
                            Logger.log("entity1.getComment_id()=" + entity1.getCommentId());
                            Logger.log("commentSmallEntity.getComment_id_root()=" + commentBigEntity.getRootCommentId());
                            if (entity1.getCommentId().equals(commentBigEntity.getRootCommentId())) {
                                isFindRoot = true;
                            }
                        }
                    }

                    Logger.log("pos=" + pos);
                    Logger.log("isFindRoot=" + isFindRoot);

                    // The root's thread is the last one in the list, so the reply goes at the very
                    // end. If the previous last reply carried a load-more mark (type not 0), that
                    // mark and its childPage move to the new reply. Example: a last reply of type
                    // 1, page 2 becomes type 0, and the new reply gets type 1, page 2.
                    if (isFindRoot) {
                        if (commentList.get(commentList.size() - 1) instanceof VideoItem) {

                            VideoItem commentSmallEntity2 = (VideoItem) commentList.get(commentList.size() - 1);
                            int childPage = commentSmallEntity2.getChildPage();
                            int type = commentSmallEntity2.getCommentType();
                            Logger.log("type=" + type);
                            if (type != 0) {
                                commentSmallEntity2.setCommentType(0);
                                int lastIndex = commentList.size() - 1;
                                commentList.remove(lastIndex);
                                commentList.add(lastIndex, commentSmallEntity2);
                                commentBigEntity.setCommentType(type);
                                commentBigEntity.setChildPage(childPage);
                            }
                        }

                        commentList.add(commentList.size(), commentBigEntity);
                    } else {
                        // pos - 1 is the last entry of the replied thread, just above the next
                        // root; the load-more mark moves from it to the new reply in the same way
                        // before the insert at pos.
                        if (commentList.get(pos - 1) instanceof VideoItem) {
                            VideoItem entity1 = (VideoItem) commentList.get(pos - 1);
                            int childPage = entity1.getChildPage();
                            int type = entity1.getCommentType();
                            if (type != 0) {
                                entity1.setCommentType(0);
                                commentList.remove(pos - 1);
                                commentList.add(pos - 1, entity1);
                                commentBigEntity.setCommentType(type);
                                commentBigEntity.setChildPage(childPage);
                            }

                        }

                        commentList.add(pos, commentBigEntity);
                    }

                    commentEditText.setText("");
                    hideCommentInput();
                    commentHandler.sendEmptyMessage(MSG_COMMENTS_UPDATED);
                    break;
                }
                // Ends the unlike animation 250 ms after MSG_TOGGLE_LIKE: the icon switches to the
                // not-liked image and shrinks from 1.3 back to 1.
                case 8887: {
                    likeImage.setImageResource(R.drawable.btn_preview_zan);
                    PropertyValuesHolder scaleXsmall = PropertyValuesHolder.ofFloat("scaleX", 1.3f, 1f);
                    PropertyValuesHolder scaleYsmall = PropertyValuesHolder.ofFloat("scaleY", 1.3f, 1f);
                    ObjectAnimator zoomoutsmall = ObjectAnimator.ofPropertyValuesHolder(likeImage, scaleXsmall, scaleYsmall);
                    zoomoutsmall.setDuration(250);
                    zoomoutsmall.start();
                    break;
                }
                // Ends the like animation the same way, with the liked image.
                case 8888: {
                    likeImage.setImageResource(R.drawable.v4_icon_good_1_c);
                    PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat("scaleX", 1.3f, 1f);
                    PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat("scaleY", 1.3f, 1f);
                    ObjectAnimator zoomout = ObjectAnimator.ofPropertyValuesHolder(likeImage, scaleX, scaleY);
                    zoomout.setDuration(250);
                    zoomout.start();
                    break;
                }
                // RingManager.isLiked decides the direction. Each direction grows the icon to 1.3
                // over 250 ms and then sends 8887 or 8888 to shrink it with the new image, so the
                // image swap happens at the peak.
                case MSG_TOGGLE_LIKE: {
                    Logger.log("FLAG_UPDATE_DATA");
                    if (RingManager.isLiked(currentVideo)) {
                        PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat("scaleX", 1f, 1.3f);
                        PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat("scaleY", 1f, 1.3f);
                        ObjectAnimator zoomin = ObjectAnimator.ofPropertyValuesHolder(likeImage, scaleX, scaleY);
                        zoomin.setDuration(250);
                        zoomin.start();
                        commentHandler.sendEmptyMessageDelayed(8887, 250);
                        // The counter is parsed from its text and floored at zero: "5" becomes 4,
                        // and "0" stays 0.
                        int likeNum = Integer.parseInt(zanCountTv.getText().toString()) - 1;
                        int likeCount = likeNum < 0 ? 0 : likeNum;
                        zanCountTv.setText("" + likeCount);
                        // Removes entries equal to the current video id from likedIds before the
                        // worker thread removes the stored like.
                        for (int i = 0; i < RingManager.likedIds.size(); i++) {
                            if (RingManager.likedIds.get(i).intValue() == currentVideo.getVideoId()) {
                                RingManager.likedIds.remove(i);
                            }
                        }
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                RingManager.removeLike(currentVideo);
                            }
                        }).start();
                        break;
                    }
                    PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat("scaleX", 1f, 1.3f);
                    PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat("scaleY", 1f, 1.3f);
                    ObjectAnimator zoomin = ObjectAnimator.ofPropertyValuesHolder(likeImage, scaleX, scaleY);
                    zoomin.setDuration(250);
                    zoomin.start();
                    commentHandler.sendEmptyMessageDelayed(8888, 250);
                    // Liking adds one to the shown counter and the id to likedIds at once;
                    // RingManager.addLike runs afterwards on a worker thread.
                    zanCountTv.setText("" + (Integer.parseInt(zanCountTv.getText().toString()) + 1));
                    RingManager.likedIds.add(Integer.valueOf(currentVideo.getVideoId()));
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            RingManager.addLike(currentVideo);
                        }
                    }).start();
                    break;
                }
                case MSG_COMMENT_DELETED:
                    // The list is read again from the first page, without the deleted comment.
                    commentPage = 0;
                    commentList.clear();
                    commentHandler.sendEmptyMessage(MSG_COMMENTS_UPDATED);
                    commentHandler.sendEmptyMessage(MSG_LOAD_COMMENTS);
                    break;
                // Sent by parseCommentList when the server answers -1; the bottom bar switches to
                // the closed text.
                case MSG_COMMENTS_CLOSED:
                    showCommentsClosed();
                    break;
                case MSG_COMMENTS_OPENED:
                    showEditHint();
                    break;
                default:
                    break;
            }
            return false;
        }
    };
    public Handler commentHandler = new Handler(commentHandlerCallback);
    /**
     * Page number sent with MSG_LOAD_COMMENTS. parseCommentList treats any value other than 0 as a
     * later page, and deletion and resetCommentState set it back to 0.
     */
    private int commentPage = 0;
    /**
     * Holds roots (UserProfile), each followed by its loaded replies (VideoItem), in display
     * order; list changes are followed by MSG_COMMENTS_UPDATED to redraw the adapter.
     */
    public List<Object> commentList = new LinkedList<>();

    /**
     * Holds the most recent FileDownloader from any of the three download paths. Starting another
     * download replaces the reference, and stopDownload and onDestroy cancel whichever one is
     * held.
     */
    private FileDownloader downloader = null;

    /**
     * The checks run in order: comments open, network, login, non-empty text, no send in flight.
     * Only then does a worker thread send the text to the server and report back with
     * MSG_COMMENT_SENT, MSG_REPLY_SENT or MSG_SEND_FAILED.
     */
    public void sendComment() {
        if (!commentEnabled) {
            return;
        }

        if (new NetworkUtils().isConnected(PreviewActivity.this)) {

            LoginUser loginUser = RingManager.loginUser;
            if ((loginUser == null) || !loginUser.isLogin()) {
                Logger.log("openLoginWindow");
                openLoginWindow();
            } else {
                // Empty text shows the comment_null toast; text made only of spaces has a length
                // above zero and is sent.
                if ((commentEditText.getText().toString() != null)
                        && (commentEditText.getText().toString().length() > 0)) {
                    if (isSendingComment) {
                        Toast.makeText(PreviewActivity.this, "发送中", Toast.LENGTH_SHORT).show();
                    } else {
                        // Set on the main thread before the thread starts, so a second tap sees it
                        // straight away.
                        isSendingComment = true;
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // When isReplyMode is true, a top-level comment is posted with
                                // postComment and answered with MSG_COMMENT_SENT. When false, a
                                // reply to replyUserId under commentId is posted with postReply
                                // and answered with MSG_REPLY_SENT. The edit button sets it to
                                // true.
                                if (isReplyMode) {
                                    // The text is read here on the worker thread, and again when
                                    // MSG_COMMENT_SENT or MSG_REPLY_SENT builds the local row, so
                                    // the box must not be cleared before those messages arrive.
                                    JSONObject info2 = ServerApi.getInstance().commentPublish(RingManager.loginUser.getUserId(), commentEditText.getText()
                                            .toString(), RingManager.loginUser.getUserName(), currentVideo.getVideoId(),
                                            RingManager.loginUser.getUserAge(), 1, RingManager.loginUser.getUserIcon());
                                    try {
                                        if (info2 != null && info2.getInt("r") == 1) {
                                            replyCommentId = info2.getString("d");
                                            commentHandler.sendEmptyMessage(MSG_COMMENT_SENT);
                                        } else {
                                            commentHandler.sendEmptyMessage(MSG_SEND_FAILED);
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        commentHandler.sendEmptyMessage(MSG_SEND_FAILED);
                                    }

                                } else {
                                    JSONObject info = ServerApi.getInstance().commentPublishSmall(RingManager.loginUser.getUserId(), RingManager.loginUser.getUserName(),
                                            RingManager.loginUser.getUserAge(), RingManager.loginUser.getUserIcon(), replyUserId, otherUserName,
                                            otherUserAge, ringCategory, currentVideo.getVideoId(), 1, shareUrl, commentEditText
                                                    .getText().toString(), commentId);
                                    try {
                                        if (info != null && info.getInt("r") == 1) {
                                            replyCommentId = info.getString("d");
                                            commentHandler.sendEmptyMessage(MSG_REPLY_SENT);
                                        } else {
                                            commentHandler.sendEmptyMessage(MSG_SEND_FAILED);
                                        }
                                    } catch (JSONException e) {
                                        commentHandler.sendEmptyMessage(MSG_SEND_FAILED);
                                        e.printStackTrace();
                                    }
                                }
                                // Cleared after either path, including a null reply or a
                                // JSONException, so the next tap can send again.
                                isSendingComment = false;
                            }
                        }).start();
                    }
                } else {
                    Toast.makeText(PreviewActivity.this,
                            getResources().getString(R.string.comment_null),
                            Toast.LENGTH_SHORT).show();
                }
            }

        } else {
            Toast.makeText(PreviewActivity.this, getResources().getString(R.string.toast_no_net), Toast.LENGTH_SHORT).show();
        }
    }

    public void openLoginWindow() {

    }

    boolean isLoading = false;

    /**
     * A locally stored file is applied at once, and the overlay closes through
     * MSG_HIDE_DOWNLOAD_VIEW. Otherwise a worker thread shows the overlay, fetches the file size
     * and downloads with downloadListener, and onDownloadComplete applies the ring.
     */
    public void setDefaultRing() {
        if (RingManager.isRingFileExists(currentVideo)) {
            RingManager.applyRingtone(this, currentVideo, isSystemRing);
            Logger.log(">>>setDefaultRing=>>本地...");
            mainHandler.sendEmptyMessage(MSG_HIDE_DOWNLOAD_VIEW);
        } else {
            Logger.log(">>>setDefaultRing=>>下载...");
            new Thread(new Runnable() {
                @Override
                public void run() {
                    mainHandler.sendEmptyMessage(MSG_DOWNLOAD_START);
                    downloader = new FileDownloader(LingganUtil.getLocalPath(currentVideo),
                            currentVideo.getVideoUrl());
                    // getFileSize runs on the worker thread, and its result is what
                    // MSG_UPDATE_PROGRESS divides by.
                    downloadTotal = downloader.getFileSize();
                    downloader.setDownloadListener(downloadListener);
                    isDownloading = true;
                    try {
                        downloader.start();
                    } catch (MalformedURLException e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        }
    }

    public void showSetView() {
        setView.setVisibility(View.VISIBLE);
    }

    /**
     * Polls every 500 ms while isDownloading is true, asking MSG_UPDATE_PROGRESS to refresh the
     * percent label; the first run after the flag clears neither sends nor reposts.
     */
    private Runnable progressPoller = new Runnable() {

        @Override
        public void run() {
            if (isDownloading) {
                mainHandler.sendEmptyMessage(MSG_UPDATE_PROGRESS);
                mainHandler.postDelayed(progressPoller, 500);
            }
        }

    };

    public void showPauseView() {
        pauseView.setVisibility(View.VISIBLE);
    }

    public void hidePauseView() {
        pauseView.setVisibility(View.INVISIBLE);
    }

    /**
     * The name is appended directly, so categorySavePath must end with a separator for the file to
     * sit inside that folder, e.g. "dir/" + "preview.data".
     */
    public File cacheFile = new File(RingManager.categorySavePath
            + "preview.data");

    public void setRingWithAd() {
        boolean isShowAd = false;
        // isCaching means downloadAndSetRing is still fetching the file, so only the already-set
        // toast is shown.
        boolean isPlayAd = isCaching;
        if (isPlayAd) {
            ToastUtils.showShortToast(PreviewActivity.this, getResources().getString(R.string.common_has_set_tips));
        } else {
            if (SdkManager.getInstance().isAdEnabled()) {
                // n is a whole number from 0 to 99, and the ad shows when n is at most prob.
                // Example: the default prob of 20 accepts 0 to 20, which is 21 of the 100 values.
                int prob = SdkManager.getInstance().getInt("ins_sj", 20);
                int n = (int) (Math.random() * 100);
                if (n <= prob) {
                    isShowAd = true;
                }
                // With an ad, downloadAndSetRing runs from onFinished whether the ad succeeded or
                // not; without one, it runs directly below.
                if (isShowAd) {
                    FullScreenAdLoader fullScreenAdLoader = new FullScreenAdLoader();
                    fullScreenAdLoader.setListener(new FullScreenAdLoader.ResultListener() {
                        @Override
                        public void onFinished(boolean success) {
                            downloadAndSetRing();
                        }
                    });
                    fullScreenAdLoader.load(this, SdkManager.getInstance().getString("ins_code"), 300, 300);
                }
            }
            if (!isShowAd) {
                downloadAndSetRing();
            }
        }
    }

    /**
     * A locally stored file is set at once with setVideoRing. Otherwise a worker thread downloads
     * it with its own listener, which drives the round bar through downloadCurrent and
     * MSG_DOWNLOAD_PROGRESS instead of the shared downloadListener.
     */
    public void downloadAndSetRing() {
        if (RingManager.isRingFileExists(currentVideo)) {
            RingManager.setVideoRing(this, currentVideo);
        } else {

            new Thread(new Runnable() {
                @Override
                public void run() {
                    isCaching = true;
                    downloader = new FileDownloader(LingganUtil.getLocalPath(currentVideo),
                            currentVideo.getVideoUrl());
                    // downloadTotal and downloadCurrent are set before the first
                    // MSG_DOWNLOAD_PROGRESS is sent, so the first poll already divides by the real
                    // size and starts from 0.
                    downloadTotal = downloader.getFileSize();
                    downloadCurrent = 0;

                    mainHandler.sendEmptyMessage(MSG_DOWNLOAD_RESET);
                    mainHandler.sendEmptyMessage(MSG_DOWNLOAD_PROGRESS);
                    downloader.setDownloadListener(new FileDownloader.DownloadListener() {

                        @Override
                        public void onStart() {
                        }

                        @Override
                        public void onProgress(long bytes) {
                            // Receives the byte count so far; the 400 ms poll reads this value, so
                            // nothing else is needed here.
                            downloadCurrent = bytes;
                        }

                        @Override
                        public void onFail() {
                            // Failure clears isCaching, so the user can try again, and stops the
                            // progress polling and hides the set view on the main thread.
                            isCaching = false;
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    mainHandler.removeMessages(MSG_DOWNLOAD_PROGRESS);
                                    hideSetView();
                                }
                            });
                        }

                        // Clears isCaching before sending MSG_DOWNLOAD_FINISH, so the
                        // setRingWithAd it triggers does not stop at the already-set toast.
                        @Override
                        public void onFinish() {
                            Logger.log("下载完成...");
                            isCaching = false;
                            mainHandler.sendEmptyMessage(MSG_DOWNLOAD_FINISH);

                        }
                    });
                    try {
                        downloader.start();
                    } catch (MalformedURLException e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        }
    }

    public void hideSetView() {
        setView.setVisibility(View.INVISIBLE);
    }

    /**
     * Opens the settings window with the options reset each time: type 2 videos get
     * selectVideoRing (isSystemRing false), others get selectSysRing (true), and the default ring
     * option is selected again.
     */
    public void showWindowSetting() {
        windowSettingBg.setVisibility(View.VISIBLE);
        if (currentVideo.getType() == 2) {
            selectVideoRing();
        } else {
            selectSysRing();
        }
        selectDefaultRing();
    }

    private void hideWindowSetting() {
        windowSettingBg.setVisibility(View.GONE);
    }

    /**
     * Shows the send row and the edit hint; used when comments are open and when a page change
     * resets the comment state.
     */
    public void showEditHint() {
        bottomSendView.setVisibility(View.VISIBLE);
        commentCloseTv.setVisibility(View.INVISIBLE);
        bottomTv.setText(getResources().getString(R.string.edit_hint));
    }

    public void showCommentsClosed() {
        bottomSendView.setVisibility(View.INVISIBLE);
        commentCloseTv.setVisibility(View.VISIBLE);
        bottomTv.setText("该视频已关闭评论");
    }

    /**
     * Makes the panel visible and, over 400 ms, fades it in while sliding translationY from 3000
     * px down to the panel's current x value.
     */
    public void showCommentPanel() {
        commentView.setVisibility(View.VISIBLE);
        PropertyValuesHolder alp = PropertyValuesHolder.ofFloat("alpha", 0.0f, 1.0f);
        PropertyValuesHolder pos = PropertyValuesHolder.ofFloat("translationY", 3000, commentView.getX());
        ObjectAnimator oAnim = ObjectAnimator.ofPropertyValuesHolder(commentView, alp, pos);
        oAnim.setDuration(400);
        oAnim.start();
    }

    /**
     * Reverses the opening animation and delays MSG_HIDE_COMMENT by the same 400 ms, so the panel
     * stays visible while it slides out; the keyboard is hidden at the start.
     */
    public void hideCommentPanel() {

        PropertyValuesHolder alp = PropertyValuesHolder.ofFloat("alpha", 1f, 0.0f);
        PropertyValuesHolder pos = PropertyValuesHolder.ofFloat("translationY", commentView.getX(), 3000);
        ObjectAnimator oAnim2 = ObjectAnimator.ofPropertyValuesHolder(commentView, alp, pos);
        oAnim2.setDuration(400);
        oAnim2.start();
        commentHandler.sendEmptyMessageDelayed(MSG_HIDE_COMMENT, 400);
        hideKeyboard();
    }

    private void hideKeyboard() {
        Logger.log("hintKeyboard()");
        InputMethodManager imm = (InputMethodManager) getSystemService(
                Context.INPUT_METHOD_SERVICE);
        // Hides the keyboard only when the input method is active and a focused view with a window
        // token exists; otherwise nothing happens.
        if (imm.isActive() && this.getCurrentFocus() != null) {
            if (this.getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    /**
     * Clears the box, focuses it and toggles the keyboard. toggleSoftInput flips the current
     * state, so this method and hideCommentInput rely on being called in turn.
     */
    public void showCommentInput(String hint) {
        commentEditBg.setVisibility(View.VISIBLE);
        commentEditText.setHint(hint);
        commentEditText.setText("");
        commentEditText.requestFocus();
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    public void hideLongClickView() {
        longClickView.setVisibility(View.GONE);
    }

    public void hideCommentInput() {
        commentEditBg.setVisibility(View.GONE);
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Called by releaseVideo when a page is left. It empties the comments and rewinds the page
     * counter so the next video loads its own list, removes the pause overlay and restores the
     * edit hint.
     */
    public void resetCommentState() {
        commentPage = 0;
        commentList.clear();
        commentList.clear();
        commentHandler.sendEmptyMessage(MSG_COMMENTS_UPDATED);

        if (pauseView.getVisibility() == View.VISIBLE) {
            hidePauseView();
        }
        showEditHint();
    }

    private void initCommentData() {

    }

    /**
     * Allowed at most once every 3 seconds through canRequestNow. On an "r" of 1 it stores the
     * link, pauses playback through MSG_PAUSE_VIDEO and opens the system chooser with the title
     * and link as plain text; other replies and parse errors do nothing on screen.
     */
    public void loadVideoDetail() {
        if (!canRequestNow()) {
            return;
        }
        if (new NetworkUtils().isConnected(PreviewActivity.this)) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    JSONObject json = ServerApi.getInstance().genShareCode(RingManager.userId,
                            currentVideo.getVideoId(), null);
                    if (json != null) {
                        try {
                            if (json.getInt("r") == 1) {
                                detailUrl = json.getString("d");
                                // Once the detail arrives, the video is paused through
                                // MSG_PAUSE_VIDEO and the share link goes to the system's share sheet.
                                mainHandler.sendEmptyMessage(MSG_PAUSE_VIDEO);
                                startActivity(Intent.createChooser(new Intent(Intent.ACTION_SEND).setType("text/plain")
                                        .putExtra(Intent.EXTRA_TEXT, currentVideo.getTitle() + " " + detailUrl), null));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

            }).start();
        } else {
            Toast.makeText(this, this.getResources().getString(R.string.toast_no_net),
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Clears isDownloading before cancelling, so exitActivity, called right after from the exit
     * dialog, finishes the screen instead of asking again.
     */
    public void stopDownload() {
        isDownloading = false;
        if (downloader != null) {
            downloader.cancel();
        }
    }

    /**
     * While a download runs, the confirmation view appears instead of leaving. Otherwise playback
     * pauses, every queued message and Runnable on mainHandler (including the pollers) is removed,
     * and the screen closes with the out animation.
     */
    public void exitActivity() {
        lastPosition = -1;
        if (isDownloading) {
            exitConfirmView.setVisibility(View.VISIBLE);
        } else {
            if ((videoView != null) && videoView.isPlaying()) {
                videoView.pause();
            }
            mainHandler.removeCallbacksAndMessages(null);
            finish();
            overridePendingTransition(R.anim.out1, R.anim.out2);
        }
    }

    /**
     * Example: with lastClickTime 10000, a call at 12500 is only 2500 ms later and returns false,
     * while a call at 13001 returns true and stores the new time. The initial 0 lets the first
     * call pass.
     */
    public boolean canRequestNow() {
        long currentMilis = System.currentTimeMillis();
        if (currentMilis - lastClickTime > 3000) {
            lastClickTime = System.currentTimeMillis();
            return true;
        } else {
            return false;
        }
    }

    public long lastClickTime = 0;

    /**
     * Reports one view of the current video on a worker thread; the reply is ignored.
     */
    public void reportPlayback() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                ServerApi.getInstance().countSingPreview(currentVideo.getVideoId(),
                        "1", RingManager.userId, RingManager.channelId,
                        RingManager.localVersion);
            }

        }).start();
    }

    long playStartTime;

    /**
     * Binds the shared views and sets up the pager: MyLayoutManager lays the RecyclerView out
     * vertically, and PreviewAdapter is built with this activity. The permissionHelper created
     * here is what setRingtone checks.
     */
    @Override
    public void initView() {
        likeAnimImg = (ImageView) findViewById(R.id.like);
        setNumberTv = (TextView) findViewById(R.id.set_number);
        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        progressBar = (ProgressBar) findViewById(R.id.player_progress);
        pauseView = findViewById(R.id.preview_pause);
        setView = findViewById(R.id.setview);
        setProgressBar = (RoundProgressBar2) findViewById(R.id.set_progress);
        exitConfirmView = findViewById(R.id.set_on_exit_bg);

        layoutManager = new MyLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        adapter = new PreviewAdapter(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        videoListManager = new EmptyMarker();
        permissionHelper = new PermissionHelper2(this);
        callClickView = findViewById(R.id.set_call_click_view);
        phoneViewContainer = (RelativeLayout) findViewById(R.id.phoneview);
    }

    /**
     * Wires the exit dialog and the page listener. It then points videoList at RingManager's
     * shared list, matches authors, and selects the starting video.
     */
    @Override
    public void initData() {
        setView.setOnClickListener(this);
        callClickView.setOnClickListener(this);
        // The empty listener makes the confirmation background consume taps, so only its cancel
        // and confirm buttons act.
        exitConfirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        findViewById(R.id.setting_on_exit_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitConfirmView.setVisibility(View.GONE);
            }
        });
        // Confirm closes the dialog, cancels the download and then exits; stopDownload clears
        // isDownloading first, so exitActivity finishes the screen.
        findViewById(R.id.setting_on_exit_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitConfirmView.setVisibility(View.GONE);
                stopDownload();
                exitActivity();
            }
        });

        layoutManager.setPageListener(new PreviewListener() {
            @Override
            public void onItemChanged(int position, boolean isLast) {
                // On the last page, a main-flow screen calls RingManager.notifyReady, while other
                // screens only show the no-more-data toast.
                if (isLast) {
                    if (isMainFlow) {
                        RingManager.notifyReady();
                    } else {
                        Logger.log("gengduo3");
                        ToastUtils.showShortToast(PreviewActivity.this, getResources().getString(R.string.toast_no_more_data));
                    }
                }

                // The new page becomes current before playVideo(0), since playVideo reads
                // currentVideo.
                currentIndex = position;
                currentVideo = videoList.get(currentIndex);
                playVideo(0);
            }

            @Override
            public void onFlagChanged(boolean isNext, int position) {
                // Moving forward releases child 0, and moving back releases child 1.
                releaseVideo(!isNext ? 1 : 0);
            }

            @Override
            public void onDismissed() {
            }

        });
        // This assigns the reference, so videoList and RingManager.pendingLikeList are the same
        // list, and changes made through either are seen by both.
        videoList = RingManager.pendingLikeList;
        Logger.log(" LingGanData.playVideoPos-------" + RingManager.pendingCount);

        // Adds one entry per video, matched by fan nickname against the video author. Example:
        // authors A, B, C with fans [B] give [null, B, null].
        if (RingManager.fanList != null) {
            for (VideoInfo playvideo : videoList) {
                String videoAuthor = playvideo.getVideoAuthor();
                boolean isFind = false;
                for (FollowUser fan : RingManager.fanList) {
                    if (fan.getNickname().equals(videoAuthor)) {
                        authorList.add(fan);
                        isFind = true;
                        break;
                    }
                }
                if (!isFind) {
                    authorList.add(null);
                }
            }
        }
        // An out-of-range pendingCount makes videoList.get throw. The exception is logged and
        // currentVideo keeps its previous value, which is null on a fresh screen.
        currentIndex = RingManager.pendingCount;
        try {
            currentVideo = videoList.get(currentIndex);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Asks RingManager to load preview data once the list and the current video are set.
        RingManager.loadPreviewData(this);
    }

    /**
     * viewPort is a child index among attached views, as in playVideo, and a missing child returns
     * before anything is reset. Otherwise the comment state is cleared, playback stops, and the
     * thumbnail fades back to full opacity, so it covers the video until onInfo hides it again.
     */
    private void releaseVideo(int viewPort) {
        Logger.log("releaseVideo");
        View itemView = recyclerView.getChildAt(viewPort);
        if (itemView == null) {
            return;
        }

        resetCommentState();

        Logger.log("itemView" + itemView);
        VideoView vv = (VideoView) itemView.findViewById(R.id.preview_video);
        RelativeLayout root = (RelativeLayout) itemView.findViewById(R.id.root);
        ImageView img_thumb = (ImageView) itemView.findViewById(R.id.img_thumb);
        long startTime = System.currentTimeMillis();
        if (vv != null) {
            vv.stopPlayback();
        }
        img_thumb.animate().alpha(1.0f).start();
        Logger.log("释放时间" + (System.currentTimeMillis() - startTime));
    }

    public PermissionGuideView guideView;

    /**
     * Pauses playback and stores the position so onResume can seek back to it.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (videoView != null) {
            Logger.log("onPause==" + videoView.isPlaying());
            videoView.pause();
            lastPosition = videoView.getCurrentPosition();
        }
    }

    /**
     * Empties the phone view container and shows the close, bottom and button views of the page
     * captured by playVideo.
     */
    public void resetVideoView() {
        phoneViewContainer.removeAllViews();
        closeView.setVisibility(View.VISIBLE);
        bottomView.setVisibility(View.VISIBLE);
        buttonView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            // Only a granted first result refreshes the guide view's icons; other request codes go
            // to the superclass.
            case 22:
                if (grantResults != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (guideView != null) {
                        guideView.refreshStatusIcons();
                    }
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Sets the follow button on the captured page. Each non-matching fan sets it visible until
        // a match sets it invisible and stops the loop. Example: followList [X, Y] with author Y
        // shows it after X and hides it at Y. A null list or an empty author hides it, and an
        // empty list leaves it unchanged.
        if (followView != null) {
            if ((RingManager.followList != null) && (currentVideo.getVideoAuthor() != null) && (currentVideo.getVideoAuthor().length() > 0)) {
                Logger.log("size==" + RingManager.followList.size());
                for (FollowUser fan : RingManager.followList) {
                    Logger.log("playinfo.getVideoAuthor())==" + currentVideo.getVideoAuthor());
                    Logger.log("if==" + (fan.getNickname().equals(currentVideo.getVideoAuthor())));
                    if (fan.getNickname().equals(currentVideo.getVideoAuthor())) {
                        followView.setVisibility(View.INVISIBLE);
                        Logger.log("3333");
                        break;
                    } else {
                        followView.setVisibility(View.VISIBLE);
                        Logger.log("2222");
                    }
                }
            } else {
                Logger.log("111");
                followView.setVisibility(View.INVISIBLE);
            }
        }
        // Resumes the current page from the position saved in onPause, with the pause overlay
        // hidden.
        if (videoView != null) {
            hidePauseView();
            videoView.seekTo(lastPosition);
            videoView.start();
        }

        // Fetched on every resume; onKeyDown uses it for the volume keys.
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // RingManager.isDownloadLoaded, when set, is consumed here and nothing is downloaded.
        // Otherwise, with the friend option chosen, every resume (including the return from the
        // screen opened by message 30) runs prepareRingDownload.
        if (RingManager.isDownloadLoaded) {
            RingManager.isDownloadLoaded = false;
        } else {
            if (!isSelectDefault) {
                prepareRingDownload();
            }
        }

        if (guideView != null) {
            guideView.refreshStatusIcons();
        }
    }

    /**
     * Returns when there is no current video. The stored SessionState messages are applied with
     * applyDiyRingtone once each and then cleared, either now when the file is local or later in
     * onDownloadComplete after the download.
     */
    private void prepareRingDownload() {

        if (currentVideo == null) {
            return;
        }
        if (RingManager.isRingFileExists(currentVideo)) {
            for (String message : SessionState.messages) {
                RingManager.applyDiyRingtone(this, message, currentVideo, isSystemRing);
            }
            SessionState.messages.clear();
        } else {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    mainHandler.sendEmptyMessage(MSG_DOWNLOAD_START);
                    String localPath = LingganUtil.getLocalPath(currentVideo);
                    downloader = new FileDownloader(localPath,
                            currentVideo.getVideoUrl());
                    downloadTotal = downloader.getFileSize();
                    downloader.setDownloadListener(downloadListener);
                    isDownloading = true;
                    try {
                        downloader.start();
                    } catch (MalformedURLException e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        }
    }

    private AudioManager audioManager;

    /**
     * Releases the last played video, detaches its listeners and empties its root layout. It also
     * cancels the downloader and removes all queued work on both handlers, so delayed pollers and
     * animations do not run after the screen is gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        Logger.log("onDestroy");
        if (videoView != null) {
            videoView.suspend();
            videoView.stopPlayback();
            videoView.setOnPreparedListener(null);
            videoView.setOnErrorListener(null);
            videoView.setOnCompletionListener(null);
            videoView = null;
            if (rootLayout != null) {
                rootLayout.removeAllViews();
                rootLayout = null;
            }

        }

        if (downloader != null) {
            downloader.cancel();
        }

        mainHandler.removeCallbacksAndMessages(null);
        commentHandler.removeCallbacksAndMessages(null);
        if (guideView != null) {
            guideView.cancelCallbacks();
        }
    }

    // 下载回调转给 onDownload* (onStart 与 Activity.onStart 同名，本页不能直接实现该接口)
    private final FileDownloader.DownloadListener downloadListener = new FileDownloader.DownloadListener() {
        public void onStart() { onDownloadStart(); }
        public void onProgress(long bytes) { onDownloadProgress(bytes); }
        public void onFinish() { onDownloadComplete(); }
        public void onFail() { onDownloadFailed(); }
    };

    /**
     * Marks the download as running and starts progressPoller after 500 ms, which then drives
     * MSG_UPDATE_PROGRESS.
     */
    public void onDownloadStart() {
        isDownloading = true;
        mainHandler.postDelayed(progressPoller, 500);
    }

    /**
     * The parameter shares the field's name, so this. is needed to store the byte count that
     * MSG_UPDATE_PROGRESS reads.
     */
    public void onDownloadProgress(long downloadedBytes) {
        this.downloadedBytes = downloadedBytes;
    }

    public void onDownloadFailed() {
    }

    /**
     * Reached through downloadListener after the default or friend download. The default option
     * applies the ring with applyRingtone, while the friend option applies each stored message
     * with applyDiyRingtone and then clears them. MSG_HIDE_DOWNLOAD_VIEW then closes the overlay
     * and finishes setting.
     */
    public void onDownloadComplete() {

        Logger.log("playinfo" + currentVideo);

        if (isSelectDefault) {
            RingManager.applyRingtone(this, currentVideo, isSystemRing);
        } else {
            for (String message : SessionState.messages) {
                RingManager.applyDiyRingtone(this, message, currentVideo, isSystemRing);
            }
            SessionState.messages.clear();
        }
        isDownloading = false;

        mainHandler.postDelayed(progressPoller, 500);
        mainHandler.sendEmptyMessage(MSG_HIDE_DOWNLOAD_VIEW);
    }

    @Override
    public void onPlayerStart() {

    }

    @Override
    public void onPlayerStop() {

    }

    /**
     * Any ringtone change reported by RingManager closes this screen.
     */
    @Override
    public void onRingtoneChanged() {
        finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_preview;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes through exitActivity, which may ask for confirmation while downloading, and
        // the volume keys change the music stream with the system volume UI. Other keys return
        // false without calling super, so Activity's own key handling does not run for them.
        switch (keyCode) {
            default:
                return false;
            case KeyEvent.KEYCODE_BACK:
                exitActivity();
                return true;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                        AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
                return true;
            case KeyEvent.KEYCODE_VOLUME_UP:
                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                        AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
                return true;
        }
    }

    /**
     * The checks stop, in order, on no network (with a toast), a running load, or a page whose
     * video, counter or icon has not been captured yet.
     */
    public void likeVideo() {
        if (!new NetworkUtils().isConnected(PreviewActivity.this)) {
            Toast.makeText(PreviewActivity.this, getResources().getString(R.string.no_connected_tips), Toast.LENGTH_SHORT).show();
            return;
        }
        if (isLoading) {
            return;
        }
        if (currentVideo == null) {
            return;
        }
        if (zanCountTv == null) {
            return;
        }
        if (likeImage == null) {
            return;
        }
        // Without a login the like is toggled in local storage and local likes are reloaded.
        // Then MSG_TOGGLE_LIKE animates, updates the counter and likedIds, and sends the like to
        // the server for a logged-in user (reloading likedIds here first would make it read the
        // new like as an unlike).
        if (!LocalStore.getInstance().isLogged()) {
            LocalStore.getInstance().toggleLike(currentVideo);
            RingManager.loadLocalLikes(PreviewActivity.this);
        }
        commentHandler.sendEmptyMessage(MSG_TOGGLE_LIKE);

    }

    /**
     * The last argument of requestCallSetting; the value "zan" makes MSG_COMMENT_LIKED add a like,
     * and any other value removes one.
     */
    String likeAction;

    /**
     * The parameters go to ServerApi.commentLike unchanged. likeAction and selectedCommentPos are
     * stored as fields before the thread starts, so the reply is applied with the values of the
     * latest call. Only an "r" of 1 with a "d" of 1 sends MSG_COMMENT_LIKED; any other outcome,
     * including an exception, changes nothing.
     */
    public void requestCallSetting(final LoginUser loginUser, final String actId, final int commentType,
                                   final String lastreplytxt, final String lastreplytitle,
                                   final String lastreplyauthor, final int selectedPos) {
        likeAction = lastreplyauthor;
        selectedCommentPos = selectedPos;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject json = ServerApi.getInstance().commentLike(loginUser.getUserId(), loginUser.getUserName(),
                            loginUser.getUserAge(), loginUser.getUserIcon(), actId, commentType, lastreplytxt,
                            lastreplytitle, lastreplyauthor);
                    if (json != null && json.getInt("r") == 1) {
                        int isNew = json.getInt("d");
                        if (isNew == 1) {
                            commentHandler.sendEmptyMessage(MSG_COMMENT_LIKED);
                        }
                    }
                } catch (Exception e) {

                }
            }
        }).start();
    }

    /**
     * Deletes the comment chosen in the long-press menu (reportId) from the current video. Only an
     * "r" of 1 with a non-empty "d" triggers MSG_COMMENT_DELETED, which reloads the list from page
     * 0.
     */
    public void deleteComment() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject json = ServerApi.getInstance().deleteComment(currentVideo.getVideoId(),
                            RingManager.loginUser.getUserId(), reportId);
                    if (json != null && json.getInt("r") == 1) {
                        String replyId = json.getString("d");
                        if (!"".equals(replyId))
                            commentHandler.sendEmptyMessage(MSG_COMMENT_DELETED);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * pos must point at a VideoItem reply that carries a load-more page, otherwise the cast fails.
     * On an "r" of 1, that entry's mark is cleared and each reply not already in the list is
     * inserted below it in server order.
     */
    public void loadCommentReplies(final int pos) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                VideoItem commentEntity = (VideoItem) commentList.get(pos);
                int page = commentEntity.getChildPage();
                try {

                    JSONObject json = ServerApi.getInstance().commentGetSmall(currentVideo.getVideoId(), commentEntity.getRootCommentId(), page, 10,
                            RingManager.loginUser.getUserId());
                    if (json != null && json.getInt("r") == 1) {
                        // The entry is put back in its own place with type 0, which drops its
                        // load-more mark before the new replies follow it.
                        commentList.remove(pos);
                        commentEntity.setCommentType(0);
                        commentList.add(pos, commentEntity);
                        Logger.log("替换完评论" + commentList.size());
                        JSONArray replyInfoList = json.getJSONArray("d");
                        // Counts only inserted replies, so new ones sit at pos + 1, pos + 2 and so
                        // on, with no gaps where duplicates were skipped.
                        int nextPos = 1;
                        for (int j = 0; j < replyInfoList.length(); j++) {
                            Logger.log("循环评论" + j);
                            JSONObject replyJson = replyInfoList.getJSONObject(j);
                            boolean isExist = false;
                            // Duplicates are found by comparing comment ids against every
                            // VideoItem already in the list, so a reply that MSG_REPLY_SENT added
                            // with the same id is not shown twice.
                            for (int i = 0; i < commentList.size(); i++) {
                                if (commentList.get(i) instanceof VideoItem) {
                                    if (((VideoItem) commentList.get(i)).getCommentId()
                                            .equals(replyJson.getString("a"))) {
                                        isExist = true;
                                        Logger.log("含有相同评论" + j);
                                        break;
                                    }
                                }
                            }
                            if (!isExist) {
                                VideoItem childEntity = new VideoItem();
                                childEntity.setCommentId(replyJson
                                        .getString("a"));
                                childEntity.setContent(replyJson
                                        .getString("c"));
                                childEntity.setLikeCount(replyJson
                                        .getInt("f"));
                                childEntity.setTime(replyJson
                                        .getString("g"));

                                Logger.log("i=" + replyJson
                                        .getInt("i"));
                                childEntity.setIsLike(replyJson
                                        .getInt("i"));
                                childEntity.setShareUrl(replyJson
                                        .getString("h"));

                                JSONObject userJson = replyJson.getJSONObject("b");
                                childEntity.setUserId(userJson
                                        .getString("a"));
                                childEntity.setUserName(userJson
                                        .getString("b"));
                                childEntity.setUserAge(userJson
                                        .getInt("c"));
                                childEntity.setUserIcon(userJson
                                        .getString("d"));
                                JSONObject childUserJson = replyJson.getJSONObject("d");
                                childEntity.setOtherUserId(childUserJson
                                        .getString("a"));
                                childEntity.setOtherUserName(childUserJson
                                        .getString("b"));

                                childEntity.setOtherUserAge(childUserJson
                                        .getInt("c"));
                                childEntity.setOtherUserIcon(childUserJson
                                        .getString("d"));
                                // The root fields are copied from the tapped entry rather than
                                // read from the reply JSON.
                                childEntity.setRootCommentId(commentEntity.getRootCommentId());
                                childEntity.setRootUserId(commentEntity.getRootUserId());
                                childEntity.setRootUserName(commentEntity.getRootUserName());
                                // a full page means more replies can be loaded from the last one
                                if ((j == (replyInfoList.length() - 1)) && (replyInfoList.length() == 10)) {

                                    // Example: page 2 returns 10 replies; if the tenth is new, it
                                    // gets type 1 and childPage 3 and becomes the next load-more
                                    // point. A page with fewer than 10 replies leaves no mark.
                                    childEntity.setCommentType(1);
                                    page++;
                                    childEntity.setChildPage(page);
                                } else {
                                    childEntity.setCommentType(0);
                                }

                                Logger.log("添加一个子评论" + j);
                                commentList.add(pos + nextPos, childEntity);
                                nextPos++;
                            }
                        }

                        Logger.log("加载完新的自品论" + commentList.size());
                        commentHandler.sendEmptyMessage(MSG_COMMENTS_UPDATED);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }).start();
    }

    /**
     * Runs on the worker thread started by MSG_LOAD_COMMENTS. An "r" of 0 changes nothing, -1
     * closes comments, and a missing or unreadable "r" returns quietly. Otherwise comments open,
     * and each root in "d"."b" is appended with its first reply right after it.
     */
    @SuppressLint("NewApi")
    public void parseCommentList(JSONObject replyInfo) {
        int commentState;
        try {

            // A non-integer "r" makes the cast throw ClassCastException, which the catch below
            // treats like any other read error.
            commentState = (Integer) replyInfo.get("r");
            if (commentState == 0) {
                return;
            }
            if (commentState == -1) {
                Logger.log("getMessageList1111");
                commentEnabled = false;
                commentHandler.sendEmptyMessage(MSG_COMMENTS_CLOSED);
                return;
            }
        } catch (Exception e) {
            return;
        }
        Logger.log("getMessageList222");
        // Reaching this point means "r" is neither 0 nor -1, so comments are reopened even if an
        // earlier response closed them.
        commentEnabled = true;
        commentHandler.sendEmptyMessage(MSG_COMMENTS_OPENED);
        try {
            JSONObject jsonPaperObject = replyInfo.getJSONObject("d");
            int getMessageId = jsonPaperObject.getInt("a");
            JSONArray jsonCommentArray = (JSONArray)
                    jsonPaperObject.get("b");
            // An empty page adds nothing, and after the first page it also sends
            // MSG_NO_MORE_COMMENTS.
            if (jsonCommentArray.length() == 0) {
                if (commentPage != 0) {
                    commentHandler.sendEmptyMessage(MSG_NO_MORE_COMMENTS);
                }
                return;
            }
            // A JSONException in a root's own fields ends the loop: roots added before it stay in
            // commentList, but MSG_COMMENTS_UPDATED is not sent.
            for (int j = 0; j < jsonCommentArray.length(); j++) {
                UserProfile commentSmallEntity = new UserProfile();
                JSONObject jsonMessageObject = (JSONObject) jsonCommentArray
                        .get(j);
                commentSmallEntity.setCommentId(jsonMessageObject
                        .getString("a"));

                commentSmallEntity.setContent(jsonMessageObject
                        .getString("c"));
                commentSmallEntity.setStatus(jsonMessageObject
                        .getInt("d"));
                commentSmallEntity.setLikeCount(jsonMessageObject
                        .getInt("f"));
                commentSmallEntity.setTime(jsonMessageObject
                        .getString("g"));
                commentSmallEntity.setIsLike(jsonMessageObject
                        .getInt("i"));
                commentSmallEntity.setReplyCount(jsonMessageObject
                        .getInt("j"));

                JSONObject userJson = jsonMessageObject.getJSONObject("b");
                commentSmallEntity.setUserId(userJson
                        .getString("a"));
                commentSmallEntity.setUserName(userJson
                        .getString("b"));

                commentSmallEntity.setUserAge(userJson
                        .getInt("c"));
                commentSmallEntity.setUserIcon(userJson
                        .getString("d"));

                // the first reply of each root comment is shown right below it
                VideoItem commentBigEntity = null;
                // A missing or empty "h" array throws here and is caught, so the root is added
                // without a reply.
                try {
                    JSONArray smallcommentJsonArray = jsonMessageObject
                            .getJSONArray("h");
                    JSONObject bigCommentObject = smallcommentJsonArray.getJSONObject(0);
                    commentBigEntity = new VideoItem();

                    commentBigEntity.setCommentId(bigCommentObject
                            .getString("a"));

                    commentBigEntity.setContent(bigCommentObject
                            .getString("c"));
                    commentBigEntity.setLikeCount(bigCommentObject
                            .getInt("f"));
                    commentBigEntity.setTime(bigCommentObject
                            .getString("g"));
                    commentBigEntity.setIsLike(bigCommentObject
                            .getInt("i"));
                    commentBigEntity.setShareUrl(bigCommentObject
                            .getString("h"));

                    JSONObject bigUserJson = bigCommentObject.getJSONObject("b");
                    commentBigEntity.setUserId(bigUserJson
                            .getString("a"));
                    commentBigEntity.setUserName(bigUserJson
                            .getString("b"));
                    commentBigEntity.setUserAge(bigUserJson
                            .getInt("c"));
                    commentBigEntity.setUserIcon(bigUserJson
                            .getString("d"));
                    JSONObject otherUserJson = bigCommentObject.getJSONObject("d");
                    commentBigEntity.setOtherUserId(otherUserJson
                            .getString("a"));
                    commentBigEntity.setOtherUserName(otherUserJson
                            .getString("b"));
                    commentBigEntity.setOtherUserAge(otherUserJson
                            .getInt("c"));
                    commentBigEntity.setOtherUserIcon(otherUserJson
                            .getString("d"));

                    // The reply's root id, root user id and root user name all come from the root
                    // object it was nested in.
                    commentBigEntity.setRootCommentId(jsonMessageObject
                            .getString("a"));

                    commentBigEntity.setRootUserId(userJson
                            .getString("a"));
                    commentBigEntity.setRootUserName(userJson
                            .getString("b"));
                    Logger.log("User_id_root=" + userJson.getString("a"));

                    // A root with more than one reply marks its first reply as type 1; for
                    // example, a "j" of 3 gives 1 and a "j" of 1 gives 0.
                    if (jsonMessageObject
                            .getInt("j") > 1) {
                        commentBigEntity.setCommentType(1);
                    } else {
                        commentBigEntity.setCommentType(0);
                    }
                    // The reply is both attached to its root and added to commentList right after
                    // it.
                    commentSmallEntity
                            .setReply(commentBigEntity);
                } catch (Exception e) {
                    e.printStackTrace();
                    Logger.log("e=" + e);
                }
                commentList.add(commentSmallEntity);
                Logger.log("commentSmallEntity=" + commentBigEntity);
                if (commentBigEntity != null) {
                    commentList.add(commentBigEntity);
                }
            }
            Logger.log("size=" + commentList.size());
            commentHandler.sendEmptyMessage(MSG_COMMENTS_UPDATED);

        } catch (JSONException e) {

            e.printStackTrace();
        }

    }
}
