/*
 * Shows one full-screen promotional item, either a looping video or an image picked from
 * MainActivity's config JSON, with a countdown and a close button, then returns control through
 * mainActivity.hideActionView. All timed steps and navigation run as messages on one Handler:
 * ticks lower showTime each second, and at zero the container shrinks and the fragment finishes.
 * Tapping the media runs handleAction, which maps actId and type to a message that opens a topic,
 * the pay page, a video preview, a web page, the browser or an app. elapsedTime and startTime
 * carry shown time across pause and resume.
 */
package com.solveren.videos.calls.action;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.util.Logger;

import com.velrario.app.linggan.model.VideoInfo;
import com.velrario.app.linggan.widget.FullScreenVideoView;
import com.solveren.videos.calls.R;
import com.solveren.videos.calls.config.RingManager;
import com.solveren.videos.calls.linggan.util.AppDownloader;
import com.solveren.videos.calls.linggan.util.LingganUtil;
import com.solveren.videos.calls.linggan.util.ResultCallback;
import com.solveren.videos.calls.model.detail.SubItem;
import com.solveren.videos.calls.history.LoginUser;
import com.solveren.videos.calls.ui.ActionWebActivity;
import com.solveren.videos.calls.ui.MainActivity;
import com.solveren.videos.calls.ui.PreviewActivity;

import java.io.File;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

// 全能的行为控制
public class ActionFragment extends Fragment implements View.OnClickListener {

    private RelativeLayout adContainer;
    private FullScreenVideoView videoView;
    private ImageView imageView;
    private TextView timeText;
    private TextView wifiText;
    private ImageView closeButton;
    private ImageView soundButton;
    private ImageView logoView;
    private RelativeLayout videoClickArea;

    private MainActivity mainActivity;
    private AudioManager audioManager;

    /**
     * Set only in the mp4 branch of onCreateView, after the AudioManager lookup succeeds; it gates
     * the stream restore in finishPreview and onPause, so image items never touch audioManager
     * there.
     */
    private boolean hasVideo = false;
    /**
     * Starts false while onPrepared mutes the stream; the sound button flips it, and true means
     * the last tap unmuted the stream, so finishPreview and onPause skip their restore.
     */
    private boolean muted = false;
    private int actId;
    /**
     * Seconds still to show, read from show_time and lowered by one on each tick until it reaches
     * 0.
     */
    private int showTime;
    private String content;
    private String title;
    private int itemId;

    private String act;
    private String type;

    /**
     * Action argument read from data.ext_data for every type except app: a topic code, the pay
     * tag, the argument for fetchDiyAsync, or a URL.
     */
    private String extData;

    /**
     * Filled only for type app, from the nested ext_data object, and passed to
     * AppDownloader.openOrDownload together with the two fields below.
     */
    private String packageName;
    private String activityName;
    private String installPath;

    /**
     * Stays null when RingManager.topicData could not be read in onCreate; topic taps then do
     * nothing.
     */
    private List<SubItem> topics;// 主题
    private SubItem selectedTopic;// 点击主题

    private VideoInfo videoInfo;

    /**
     * Milliseconds counted as shown; only accumulateWatchTime adds to it, and onResume and
     * onPrepared use its remainder modulo 1000 to keep the tick phase.
     */
    private long elapsedTime;
    /**
     * Start of the span not yet added to elapsedTime; it is reset wherever counting restarts, so
     * paused time is left out.
     */
    private long startTime;

    /**
     * Message codes for the Handler; the ones declared below the callback are constant variables
     * too, so the switch can use them as case labels.
     */
    private final int msgTick = 0;// handle消息
    private final int msgHide = 1;
    private final int msgSpare = 2;
    private boolean actionHandled = false;

    private boolean skipNextResume = true;


    // 累计已展示的时长
    private void accumulateWatchTime() {
        // Adds the time since startTime and moves startTime to now, so repeated calls never count
        // a span twice: startTime 1000 and now 3500 add 2500 and set startTime to 3500.
        elapsedTime += System.currentTimeMillis() - startTime;
        startTime = System.currentTimeMillis();
    }

    /**
     * Single dispatcher for every timed and navigation step; returning false also lets
     * Handler.handleMessage run, which this plain Handler leaves empty.
     */
    Handler.Callback messageCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            switch (message.what) {
                case msgTick: {
                    // One step per second: with showTime 3 the label reads 3, 2, 1 on three ticks,
                    // and the fourth tick shows 0, shrinks the container and finishes 500 ms
                    // later, matching the animation length.
                    if (showTime > 0) {
                        timeText.setText(showTime + "");
                        showTime--;
                        handler.sendEmptyMessageDelayed(msgTick, 1000);
                    } else {
                        timeText.setText("0");
                        handler.sendEmptyMessage(msgHideAd);
                        accumulateWatchTime();
                        handler.sendEmptyMessageDelayed(msgHide, 500);
                    }
                    break;
                }
                case msgHide:
                    finishPreview();
                    break;
                case msgTopicSelect:// 点击主题
                    // Picks the last topic whose code equals extData parsed as an integer, then
                    // finishes; when topics is null nothing happens and the countdown runs on.
                    if (null != topics) {
                        for (int i = 0; i < topics.size(); i++) {
                            SubItem item = topics.get(i);
                            if (item.getCode() == Integer.parseInt(extData)) {
                                selectedTopic = item;
                            }
                        }
                        finishPreview();
                    }
                    break;
                case msgPayAction:
                    openMainPage();
                    break;
                case msgOpenVideo:
                    // Hands the single video to RingManager as a one-item pending list, with
                    // pendingCount reset to 0, before opening PreviewActivity with it as the
                    // VideoInfo extra.
                    LinkedList<VideoInfo> selectedList = new LinkedList<>();// 创建list and add 对象
                    selectedList.add(videoInfo);
                    RingManager.pendingCount = 0;
                    RingManager.pendingLikeList = selectedList;
                    Intent gotoIntent = new Intent(mainActivity, PreviewActivity.class);// 跳转预览页
                    gotoIntent.putExtra("VideoInfo", videoInfo);
                    mainActivity.startActivity(gotoIntent);
                    mainActivity.overridePendingTransition(R.anim.in1, R.anim.in2);
                    finishPreview();
                    break;
                case msgOpenWeb:// 跳转web
                    Intent intent = new Intent(mainActivity, ActionWebActivity.class);
                    intent.putExtra("link", extData);
                    mainActivity.startActivity(intent);
                    mainActivity.overridePendingTransition(R.anim.in1, R.anim.in2);
                    finishPreview();
                    break;
                case msgOpenBrowser:
                    // finishPreview sits inside the try, so if starting the view intent throws,
                    // the exception is dropped and the item stays on screen with its countdown
                    // running.
                    try {
                        Intent intented = new Intent();// 跳转浏览器
                        intented.setAction("android.intent.action.VIEW");
                        Uri content_url = Uri.parse(extData);
                        intented.setData(content_url);
                        mainActivity.startActivity(intented);
                        finishPreview();
                    } catch (Exception ignored) {
                    }
                    break;
                case msgLaunchApp:// 启动app
                    AppDownloader.openOrDownload(mainActivity, packageName, activityName, installPath);
                    finishPreview();
                    break;
                case msgHideAd:
                    animateHide(adContainer);
                    break;
            }
            return false;
        }
    };
    /**
     * Created without a Looper, so it binds to the Looper of the thread that constructs the
     * fragment; every message above runs there, and removeCallbacksAndMessages(null) clears them
     * all at once.
     */
    Handler handler = new Handler(messageCallback);

    private final int msgTopicSelect = 11;
    private final int msgPayAction = 12;
    private final int msgOpenVideo = 13;
    private final int msgOpenWeb = 14;
    private final int msgOpenBrowser = 15;
    private final int msgLaunchApp = 16;
    private final int msgHideAd = 17;

    private void openMainPage() {
        mainActivity.openPayPage();
    }


    /**
     * Runs on a tap on the image or the video area. Each matching branch first adds the shown
     * time; pairs of actId and type not listed here, including actId 0, do nothing and leave the
     * countdown running.
     */
    private void handleAction() {
        if (actId == 1 && "topic".equals(type)) {
            actionHandled = true;
            accumulateWatchTime();
            handler.sendEmptyMessage(msgTopicSelect);
        }

        if (actId == 1 && "pay".equals(type)) {
            // pendingTag is stored before the login check, so it is set whether the user is sent
            // to login or straight to the pay message.
            mainActivity.pendingTag = extData;
            actionHandled = true;
            accumulateWatchTime();
            LoginUser loginUser = RingManager.loginUser;
            // Without a logged-in user the login screen is shown and all messages are cleared,
            // which also stops the countdown, so the item no longer closes on its own.
            if (loginUser == null || !loginUser.isLoggedIn()) {
                mainActivity.showLogin();
                cancelMessages();
            } else {
                handler.sendEmptyMessage(msgPayAction);
            }
        }

        if (actId == 2 && "app".equals(type)) {
            actionHandled = true;
            accumulateWatchTime();
            handler.sendEmptyMessage(msgLaunchApp);
        }

        if (actId == 1 && "video".equals(type)) {
            actionHandled = true;
            accumulateWatchTime();
            // The lookup is asynchronous; success is posted through the handler so navigation runs
            // on the handler's thread, while an error leaves the item showing with the countdown
            // unchanged.
            RingManager.fetchDiyAsync(extData, new ResultCallback() {
                @Override
                public void onSuccess(VideoInfo result) {
                    videoInfo = result;
                    handler.sendEmptyMessage(msgOpenVideo);
                }

                @Override
                public void onError(String msg) {

                }
            });
        }

        if (actId == 1 && "web".equals(type)) {
            actionHandled = true;
            accumulateWatchTime();
            handler.sendEmptyMessage(msgOpenWeb);
        }

        if (actId == 2 && "web".equals(type)) {
            actionHandled = true;
            accumulateWatchTime();
            handler.sendEmptyMessage(msgOpenBrowser);
        }
    }

    private void muteAudio() {
        // Below API 23 the older setStreamMute call is used, because ADJUST_MUTE is only available
        // from API 23.
        if (Build.VERSION.SDK_INT < 23) {
            audioManager.setStreamMute(AudioManager.STREAM_MUSIC, true);
        } else {
            audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_MUTE, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
        }
    }

    private void unmuteAudio() {
        // Mirror of muteAudio, restoring the music stream with the same API-level split.
        if (Build.VERSION.SDK_INT < 23) {
            audioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
        } else {
            audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_UNMUTE, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
        }
    }

    /**
     * 隐藏本界面
     */
    public void finishPreview() {
        // Restores the stream only when playback muted it and the sound button did not already
        // unmute it; clearing every message keeps a queued tick or delayed hide from running after
        // the view is handed back.
        if (!muted && hasVideo) {
            unmuteAudio();
        }
        videoView.stopPlayback();
        handler.removeCallbacksAndMessages(null);
        mainActivity.hideActionView();
    }

    public void animateHide(View view) {
        // Shrinks both axes from 1 to 0 over 500 ms without changing visibility; callers wait 500
        // ms before finishing so the animation completes first.
        PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat("scaleX", 1f, 0f);
        PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat("scaleY", 1f, 0f);
        ObjectAnimator.ofPropertyValuesHolder(view, scaleX, scaleY).setDuration(500).start();
    }

    @Override
    public void onClick(View v) {
        // The container is registered too but matches no case, so taps outside the media, sound
        // and close views do nothing.
        switch (v.getId()) {
            case R.id.vv_click:
            case R.id.iv:
                handleAction();
                break;
            case R.id.sound:
                // The icon shows the state after the tap: muting sets v4_sound_no, unmuting sets
                // v4_sound_ok.
                if (muted) {
                    muted = !muted;
                    muteAudio();
                    soundButton.setImageResource(R.drawable.v4_sound_no);
                } else {
                    muted = !muted;
                    soundButton.setImageResource(R.drawable.v4_sound_ok);
                    unmuteAudio();
                }
                break;
            case R.id.esc:
                // Close adds the shown time, shrinks the container and finishes after the 500 ms
                // animation; the countdown keeps ticking until finishPreview clears it.
                accumulateWatchTime();
                animateHide(adContainer);
                handler.sendEmptyMessageDelayed(msgHide, 500);
                break;
        }
    }

    /**
     * Stops the countdown and any queued step without hiding the item, as the pay branch does
     * before sending the user to login.
     */
    public void cancelMessages() {
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (null != videoView) videoView.pause();
        if (!muted && hasVideo) unmuteAudio();
        // Time is added only while a tick is queued, so a stopped or not-yet-started countdown
        // adds nothing.
        if (handler.hasMessages(msgTick)) accumulateWatchTime();
        // Stops the countdown while paused; onResume reschedules it only for images.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a MainActivity; any other host makes this cast throw
        // ClassCastException.
        mainActivity = (MainActivity) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If RingManager.topicData or its items cannot be read, the exception is only logged and
        // topics stays null.
        try {
            Logger.log("LingGanData.topicResult=" + RingManager.topicData);
            topics = RingManager.topicData.getItems();
        } catch (Exception e) {
            Logger.log("e=" + e);
        }
    }

    /**
     * Precondition: no tick may be queued, or two tick chains run and showTime drops twice per
     * second.
     */
    public void startCountdown() {
        handler.sendEmptyMessage(msgTick);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (null != videoView) videoView.resume();
        // The first call is skipped because onCreateView or onPrepared already starts the countdown. For
        // video, later calls never restart it; only onPrepared does.
        if (hasVideo || skipNextResume) {
            skipNextResume = false;
        } else {
            // Counting restarts now so the paused span is left out; the delay finishes the
            // interrupted second, e.g. elapsedTime 2300 gives 1000 - 300 = 700 ms before the next
            // tick.
            startTime = System.currentTimeMillis();
            handler.sendEmptyMessageDelayed(msgTick, 1000 - elapsedTime % 1000);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Views are bound and wired first; if the config is null the inflated view is dropped and
        // null is returned, so the fragment shows nothing.
        View view = inflater.inflate(R.layout.action_view, container, false);
        adContainer = (RelativeLayout) view.findViewById(R.id.adView);
        imageView = (ImageView) view.findViewById(R.id.iv);
        videoView = (FullScreenVideoView) view.findViewById(R.id.vv);
        videoClickArea = (RelativeLayout) view.findViewById(R.id.vv_click);
        timeText = (TextView) view.findViewById(R.id.time);
        wifiText = (TextView) view.findViewById(R.id.wifi);
        closeButton = (ImageView) view.findViewById(R.id.esc);
        soundButton = (ImageView) view.findViewById(R.id.sound);
        logoView = (ImageView) view.findViewById(R.id.logo);
        adContainer.setOnClickListener(this);
        soundButton.setOnClickListener(this);
        imageView.setOnClickListener(this);
        videoClickArea.setOnClickListener(this);
        closeButton.setOnClickListener(this);

        JSONObject config = mainActivity.getConfigJson();
        if (config == null) return null;
        // A missing key throws JSONException and stops parsing at that key, keeping the values
        // read so far; actId 0 skips the data block entirely.
        try {
            actId = config.getInt("act_id");
            showTime = config.getInt("show_time");// 展示时间
            content = config.getString("content");
            title = config.getString("title");
            itemId = config.getInt("id");
            if (actId != 0) {
                JSONObject data = config.getJSONObject("data");
                act = data.getString("act");// 行为
                type = data.getString("type");
                if ("app".equals(type)) {
                    // This local shadows the extData field inside the block, so for app items the
                    // field stays null.
                    JSONObject extData = data.getJSONObject("ext_data");// 应用信息
                    packageName = extData.getString("package");

                    activityName = extData.getString("activity");
                    installPath = extData.getString("install_path");
                } else {
                    ActionFragment.this.extData = data.getString("ext_data");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // content is still null when parsing failed before reaching it; then no view is returned.
        if (content == null) return null;


        // The media kind comes from substrings of content: with both mp4 and jpg both branches
        // run, and with neither the view shows no media and no countdown starts.
        if (content.indexOf("mp4") != -1) {// 播放视频
            videoView.setVisibility(View.VISIBLE);// 视频显示
            logoView.setVisibility(View.INVISIBLE);
            videoClickArea.setVisibility(View.VISIBLE);
            imageView.setVisibility(View.GONE);
            wifiText.setVisibility(View.VISIBLE);
            soundButton.setVisibility(View.VISIBLE);
            // Plays a local file under RingManager.adSavePath named by
            // RingManager.getFileName(content), not the content string itself.
            videoView.setVideoURI(Uri.parse(RingManager.adSavePath + RingManager.getFileName(content)));
            try {
                audioManager = (AudioManager) mainActivity.getSystemService(Context.AUDIO_SERVICE);// 音频管理器
                hasVideo = true;
            } catch (Exception e) {
                e.printStackTrace();
            }

            videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    // Each prepare starts playback and mutes the music stream; a first prepare
                    // ticks at once, a later one keeps the stored phase.
                    videoView.start();
                    muteAudio();
                    startTime = System.currentTimeMillis();
                    if (elapsedTime == 0) {
                        handler.sendEmptyMessage(msgTick);
                    } else {
                        // Resumes mid-second, as in onResume, so ticks keep their one-second spacing.
                        handler.sendEmptyMessageDelayed(msgTick, 1000 - elapsedTime % 1000);
                    }
                }
            });

            videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    // Restarting on completion loops the video until the countdown or the close
                    // button ends it.
                    videoView.start();
                }
            });

            videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
                    // Any playback error ends the item at once; returning true marks the error
                    // handled, so MediaPlayer does not also call the completion listener.
                    handler.sendEmptyMessage(msgHide);
                    return true;
                }
            });
        }
        if (content.indexOf("jpg") != -1) {// 播放图片
            imageView.setVisibility(View.VISIBLE);
            videoView.setVisibility(View.GONE);
            videoClickArea.setVisibility(View.GONE);
            // Images start counting immediately, since nothing needs preparing.
            startTime = System.currentTimeMillis();
            imageView.setImageURI(Uri.fromFile(new File(RingManager.adSavePath + RingManager.getFileName(content))));
            handler.sendEmptyMessage(msgTick);
        }
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != videoView) {
            videoView.suspend();
            videoView.stopPlayback();
            videoView.setOnPreparedListener(null);
            videoView.setOnErrorListener(null);
            videoView.setOnCompletionListener(null);
            // Nulled so the null checks in onPause and onResume skip the released view.
            videoView = null;
            if (null != adContainer) adContainer.removeAllViews();
        }
        // Runs for video items too; clearing messages last keeps any queued tick from touching
        // released views.
        LingganUtil.recycleImageBitmap(imageView);
        handler.removeCallbacksAndMessages(null);
    }
}
