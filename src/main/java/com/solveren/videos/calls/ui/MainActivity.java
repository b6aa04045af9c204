/*
 * Hosts the three-tab home screen (recommend, jx, mine), the action overlay, the exit dialog and
 * the banner ad, and links RingManager state to that UI. onCreate starts a worker thread that
 * loads login, version, server and recommendation data and then the red-packet config. It also
 * starts the ad SDK and builds the tab fragments, which are shown through switchFragment. Most
 * listener callbacks post Handler messages, so messageCallback updates the myTips badge, the
 * RingManager tip flags and MineFragment on the main thread. Notification data comes in through
 * onCreate and onNewIntent and is parsed by handleNotificationIntent.
 */
package com.solveren.videos.calls.ui;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import sdk.core.SdkManager;
import app.ads.callback.AdResultCallback;
import app.ads.formats.BannerAd;
import app.util.Logger;
import app.sdk.core.util.ResourceUtil;

import com.velrario.app.linggan.model.VideoInfo;
import com.solveren.videos.calls.AppManager;
import com.solveren.videos.calls.MyApplication;
import com.solveren.videos.calls.R;
import com.solveren.videos.calls.action.ActionFragment;
import com.solveren.videos.calls.action.IndexFlowFragment;
import com.solveren.videos.calls.action.MainFragment;
import com.solveren.videos.calls.action.MineFragment;
import com.solveren.videos.calls.api.ServerApi;
import com.solveren.videos.calls.config.RingManager;
import com.solveren.videos.calls.history.ToggleState;
import com.solveren.videos.calls.history.VideoTile;
import com.solveren.videos.calls.tracking.EventLogger;
import com.solveren.videos.calls.linggan.base.BaseActivity;
import com.solveren.videos.calls.linggan.base.StateListener;
import com.solveren.videos.calls.linggan.permission.PermissionHelper;
import com.solveren.videos.calls.linggan.permission.PermissionHelper2;
import com.solveren.videos.calls.linggan.util.AppUtils;
import com.solveren.videos.calls.linggan.util.ContentDownloader;
import com.solveren.videos.calls.linggan.util.NetworkUtils;
import com.solveren.videos.calls.linggan.util.ResultCallback;
import com.solveren.videos.calls.linggan.util.RomFinder;
import com.solveren.videos.calls.linggan.view.UpdateDialogView;

import java.math.BigDecimal;
import java.util.LinkedList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends BaseActivity implements View.OnClickListener, StateListener,
        com.velrario.app.linggan.ringmanager.RingManager.RingChangeListener, RingManager.OnSelectListener, RingManager.OnRingListListener,
        MyApplication.FinishListener {

    /**
     * Badge view for the Mine tab. Most paths hide it while MineFragment is visible and show it
     * otherwise; MSG_SHOW_TIPS and onClick decide in their own way.
     */
    private View myTips;

    private FrameLayout contentLayout;
    /**
     * The three tab fragments are created once in onCreate and never replaced. switchFragment
     * calls isAdded on all three without null checks, so it must not run before they exist.
     */
    private MainFragment recommandFragment;
    private IndexFlowFragment jxFragment;
    private MineFragment myFragment;
    /**
     * Set by showActionView, either found in R.id.action_view or newly instantiated.
     * hideActionView removes the fragment but leaves this field set, so onPause still calls
     * cancelMessages on it.
     */
    public ActionFragment actionFragment;

    private ImageView recommandIcon;
    private ImageView jxIcon;
    private ImageView myIcon;
    private TextView recommandText;
    private TextView jxText;
    private TextView myText;

    /**
     * Assigned in onCreate before the first switchFragment, and used by switchFragment, onClick,
     * showActionView and hideActionView.
     */
    private FragmentManager fragmentManager;
    public String pendingTag;

    /**
     * Raw display pixels filled by initScreenSizes; the six derived sizes below are computed from
     * them in the same pass.
     */
    private int screenWidth;
    private int screenHeight;

    private SharedPreferences prefs;


    /**
     * Each constant is a msg.what code dispatched by messageCallback. The values only have to
     * differ from one another; their order means nothing.
     */
    private static final int MSG_SHOW_TIPS = 8;// 显示tip
    private static final int MSG_REFRESH_RECOMMEND = 7;
    private static final int MSG_REFRESH_TIPS = 14;// 显示tips
    public static final int MSG_SHOW_UPDATE = 2;// 更新应用
    private static final int MSG_SHOW_MY_TIPS = 11;// 显示我的tips
    private static final int MSG_CHECK_REDPACKET = 13;
    private static final int MSG_ADD_DOWNLOAD = 12;
    private static final int MSG_REFRESH_LIST = 16;// 刷新下载或收藏列表
    private static final int MSG_REFRESH_ACTION = 17;
    private static final int MSG_DOWNLOAD_EMPTY = 33;// 下载列表为空
    private static final int MSG_HIDE_MY_TIPS = 34;// 隐藏我的tips


    private int halfWidth;
    private int titleHeight;
    private int listHeight;
    private int bannerWidth;
    private int actionHeight;
    private int bannerHeight;

    /**
     * Created only by checkUpdate when a newer version exists. MSG_SHOW_UPDATE and the no-wifi
     * confirm button both check it for null, so before then they do nothing.
     */
    private UpdateDialogView updateManager;

    /**
     * Runs on the main looper that handler is bound to, so listener methods can post from any
     * thread while the view and fragment calls still happen on the main thread. Returning false
     * lets Handler.handleMessage run as well, which does nothing for a plain Handler.
     */
    Handler.Callback messageCallback = new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                // A like was added: the collect flag is turned on, then MineFragment redraws its
                // collect badge if it is attached.
                case MSG_SHOW_MY_TIPS:
                    if (myFragment != null && myFragment.isVisible())
                        myTips.setVisibility(View.INVISIBLE);
                    else
                        myTips.setVisibility(View.VISIBLE);
                    RingManager.setCollectTips(true);
                    if (myFragment != null && myFragment.isAdded()) {
                        myFragment.postCollectTipRefresh();
                    }
                    break;
                // Unlike the other cases, the badge is shown even while Mine is visible. The
                // friend flag is set only when RingManager allows friend tips, but the fragment
                // refresh happens either way.
                case MSG_SHOW_TIPS:
                    VideoTile videoTile = (VideoTile) msg.obj;
                    myTips.setVisibility(View.VISIBLE);
                    if (myFragment != null && myFragment.isAdded()) {
                        myFragment.postFriendTipRefresh();
                    }
                    if (RingManager.isAllowFriendTips())
                        RingManager.setFriendTips(true);
                    break;
                // Only redraws; no tip flag changes in this case.
                case MSG_REFRESH_TIPS:
                    if (myFragment != null && myFragment.isVisible())
                        myTips.setVisibility(View.INVISIBLE);
                    else
                        myTips.setVisibility(View.VISIBLE);
                    if (myFragment != null && myFragment.isAdded()) {
                        myFragment.postCollectTipRefresh();

                    }
                    break;
                // Posted by onClear. The diy flag is set only when allowed, and MineFragment is
                // not refreshed here.
                case MSG_CHECK_REDPACKET:
                    if (myFragment != null && myFragment.isVisible())
                        myTips.setVisibility(View.INVISIBLE);
                    else
                        myTips.setVisibility(View.VISIBLE);
                    if (RingManager.isAllowDiyTips()) {
                        RingManager.setDiyTips(true);
                    }
                    break;
                // Posted by onNewVersion and shown in immediate mode, while checkUpdate uses
                // optional mode when not on wifi.
                case MSG_SHOW_UPDATE:
                    if (updateManager != null) {
                        updateManager.show(UpdateDialogView.MODE_IMMEDIATE);
                    }
                    break;
                // MSG_ADD_DOWNLOAD and MSG_DOWNLOAD_EMPTY differ only in the local-tips value they
                // set, true here and false below.
                case MSG_ADD_DOWNLOAD:
                    if (myFragment != null && myFragment.isVisible())
                        myTips.setVisibility(View.INVISIBLE);
                    else
                        myTips.setVisibility(View.VISIBLE);
                    RingManager.setLocalTips(true);
                    if (myFragment != null && myFragment.isAdded()) {
                        myFragment.postRingRefresh();
                    }
                    break;
                case MSG_DOWNLOAD_EMPTY:
                    if (myFragment != null && myFragment.isVisible())
                        myTips.setVisibility(View.INVISIBLE);
                    else
                        myTips.setVisibility(View.VISIBLE);
                    RingManager.setLocalTips(false);
                    if (myFragment != null && myFragment.isAdded()) {
                        myFragment.postRingRefresh();
                    }
                    break;
                // Posted by onDownloadRemoved; it only refreshes the ring list and changes no
                // flag.
                case MSG_REFRESH_LIST:
                    if (myFragment != null && myFragment.isVisible())
                        myTips.setVisibility(View.INVISIBLE);
                    else
                        myTips.setVisibility(View.VISIBLE);
                    if (myFragment != null && myFragment.isAdded()) {
                        myFragment.postRingRefresh();
                    }
                    break;
                // Posted by onListChanged; it refreshes user info instead of the ring list.
                case MSG_REFRESH_ACTION:
                    if (myFragment != null && myFragment.isVisible())
                        myTips.setVisibility(View.INVISIBLE);
                    else
                        myTips.setVisibility(View.VISIBLE);
                    if (myFragment != null && myFragment.isAdded()) {
                        myFragment.postUserInfoUpdate();
                    }
                    break;
                // Counterpart of MSG_SHOW_MY_TIPS, posted by onLikeAdded with a null item, and it
                // clears the collect flag.
                case MSG_HIDE_MY_TIPS:
                    if (myFragment != null && myFragment.isVisible())
                        myTips.setVisibility(View.INVISIBLE);
                    else
                        myTips.setVisibility(View.VISIBLE);
                    RingManager.setCollectTips(false);
                    if (myFragment != null && myFragment.isAdded()) {
                        myFragment.postCollectTipRefresh();
                    }
                    break;
                default:
                    break;
            }
            return false;
        }

    };
    /**
     * The activity is constructed on the main thread, so this handler is bound to the main looper.
     * releaseAndFinish and onDestroy drop every pending message with
     * removeCallbacksAndMessages(null).
     */
    Handler handler = new Handler(messageCallback);
    /**
     * Constructed in onCreate only when a connection exists. Otherwise it stays null and onPause
     * skips cancelDownload.
     */
    private ContentDownloader networkHelper;
    /**
     * The last config passed to showActionView, returned by getConfigJson; null until
     * showActionView runs.
     */
    private JSONObject configJson;


    /**
     * Builds a new dialog on every back press. Touching outside does not close it, so the user
     * must pick one of the two buttons. When ads are enabled, a 300 by 75 banner goes into
     * exit_bls_line before the dialog is shown.
     */
    private void showExitDialog() {

        final Dialog tipDialog;
        View view = getLayoutInflater().inflate(R.layout.my_dialog_exit, null);
        tipDialog = new Dialog(this, ResourceUtil.getStyle(this, "myYsDialogTheme"));
        tipDialog.setCanceledOnTouchOutside(false);
        tipDialog.setContentView(view);
        if(SdkManager.getInstance().isAdEnabled()){
            BannerAd bannerAd = new BannerAd();
            bannerAd.show(this,(ViewGroup) view.findViewById(R.id.exit_bls_line),SdkManager.getInstance().getString("bann_code"),300,75);
        }
        tipDialog.show();
        // tv_cancel is the exit button: it dismisses the dialog, runs releaseAndFinish, then ends
        // the process with System.exit(0).
        TextView cancelText = (TextView) view.findViewById(R.id.tv_cancel);
        cancelText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                tipDialog.dismiss();
                releaseAndFinish();
                System.exit(0);
            }
        });
        // tv_positive only dismisses the dialog and keeps the user in the app.
        TextView confirmText = (TextView) view.findViewById(R.id.tv_positive);
        confirmText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                tipDialog.dismiss();
            }
        });
    }

    /**
     * 释放内存并退出
     */
    private void releaseAndFinish() {
        // Recommend state is reset and queued messages are dropped before finish, so no handler
        // case runs against the finishing activity.
        RingManager.resetRecommend();
        handler.removeCallbacksAndMessages(null);
        finish();
    }

    private long lastBackTime;

    /**
     * 解析红包配置
     */
    private void parseRedPacketConfig() {

        // Runs on the onCreate worker thread through loadRedPacket. A reply with r equal to 1
        // stores the amounts and writes redurl.txt and redchannel.txt as 1. A reply with r equal
        // to 0 writes redchannel.txt as 0. A null reply or any other r leaves the files as they
        // are.
        JSONObject json = ServerApi.getInstance().loadClientRp(RingManager.channelId);
        try {
            if (json != null && json.getInt("r") == 1) {
                JSONObject info = json.getJSONObject("d");
                BigDecimal aValue = new BigDecimal(info.getString("a"));
                // Moves the decimal point two places right and truncates: "1.23" gives 123, "0.5"
                // gives 50, and "1.239" gives 123.9 and then 123.
                int a = aValue.movePointRight(2).intValue();
                int b = Integer.parseInt(info.getString("b"));
                String c = info.getString("c");
                // The prefs file is opened with MODE_MULTI_PROCESS, and this local shadows the
                // activity's prefs field.
                SharedPreferences prefs = AppManager.getInstance().getApplication().getApplicationContext().getSharedPreferences("linggan", MODE_MULTI_PROCESS);
                int r1 = prefs.getInt("RedpacketNmber", 0);
                int r2 = prefs.getInt("MaxRedpacketNmber", 0);
                // Prefs are written only when either stored number differs, with a synchronous
                // commit that is acceptable on this worker thread.
                if (a != r1 || b != r2) {
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putInt("RedpacketNmber", a);
                    editor.putInt("MaxRedpacketNmber", b);
                    editor.commit();
                }
                AppUtils.writeFile(this, "redurl.txt", c);
                AppUtils.writeFile(this, "redchannel.txt", "1");

            }
            if (json != null) {
                if (json.getInt("r") == 0) {
                    AppUtils.writeFile(this, "redchannel.txt", "0");
                }
            }
        } catch (JSONException e) {
            // A missing or wrongly typed JSON field ends up here and skips the file writes after
            // it.
            e.printStackTrace();
        }
    }


    /**
     * Turns the notification data into an id, where 0 means none. "42" gives 42, while "abc" or a
     * value past Integer.MAX_VALUE such as "3000000000" throws inside and yields 0.
     */
    private static int parseNotificationId(String value) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * 处理通知消息
     */
    private void handleNotificationIntent() {

        // A push's lg://scheme_activity link carries the same two values as its type and data.
        Uri link = getIntent().getData();
        // Any other host, or no data URI at all, falls back to the notificationType and
        // notificationData extras.
        boolean byLink = link != null && "scheme_activity".equals(link.getHost());
        String s = byLink ? link.getQueryParameter("type") : getIntent().getStringExtra("notificationType");
        final String nData = byLink ? link.getQueryParameter("data") : getIntent().getStringExtra("notificationData");
        Logger.log("notificationType=" + s);
        Logger.log("nData=" + nData);
        // For type setb the data is never parsed and the id stays 0, as it also does for null
        // data.
        int notificationData = !"setb".equals(s) && nData != null ? parseNotificationId(nData) : 0;
        Logger.log("notificationData=" + notificationData);

        if (s != null) {
            // Both branches need a non-zero id, so data that failed to parse leads to no action.
            if (s.equals("topic") && notificationData != 0) {
                Logger.log("goNotification()topic");
                AppUtils.findItemById(RingManager.topicData.getItems(), notificationData);

            }
            if (s.equals("preview") && notificationData != 0) {
                // The diy lookup is asynchronous. On success, a one-item list becomes
                // RingManager's pending list with its count reset to 0, then PreviewActivity opens
                // with the same video. On error nothing opens.
                RingManager.fetchDiyAsync("" + notificationData, new ResultCallback() {
                    @Override
                    public void onSuccess(VideoInfo video) {
                        // 跳转到视频预览页面
                        Intent i = new Intent(MainActivity.this, PreviewActivity.class);

                        LinkedList<VideoInfo> recommendList = new LinkedList<>();
                        recommendList.add(video);
                        RingManager.pendingCount = 0;
                        RingManager.pendingLikeList = recommendList;

                        i.putExtra("VideoInfo", video);
                        MainActivity.this.startActivity(i);
                        MainActivity.this.overridePendingTransition(R.anim.in1, R.anim.in2);

                    }

                    @Override
                    public void onError(String error) {
                    }
                });
                Logger.log("goNotification()preview");
            }
        }
    }


    /**
     * 加载banner广告 广告位：首页
     */
    private void loadBannerAd() {

        // Called from initView and again on the main thread after the ad SDK's async init reports
        // back. Each call where isAdEnabled is true creates a new 600 by 100 BannerAd in
        // main_bls_line.
        if(SdkManager.getInstance().isAdEnabled()){
            BannerAd bannerAd = new BannerAd();
            bannerAd.show(this,(ViewGroup) findViewById(R.id.main_bls_line),SdkManager.getInstance().getString("bann_code"),600,100);
        }
    }

    private void releaseResources() {
    }

    private void restoreState() {
    }

    private void preloadAds() {
    }

    long lastResumeCheckTime = 0;


    /**
     * 替换首页内容
     */
    private void switchFragment(Fragment to) {

        // Hides every added tab, adds the target to R.id.content the first time, then shows it, so
        // each tab keeps its views between switches. The recommend banner timer runs only while
        // MainFragment is the shown tab. commitAllowingStateLoss applies a switch after
        // onSaveInstanceState instead of throwing.
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (recommandFragment.isAdded()) {
            transaction.hide(recommandFragment);
        }

        if (jxFragment.isAdded()) {
            transaction.hide(jxFragment);
        }

        if (myFragment.isAdded()) {
            transaction.hide(myFragment);
        }

        // `to` is only passed to add() with R.id.content while to.isAdded() is false, so each fragment
        // goes into the transaction that way once.
        if (!to.isAdded()) {
            transaction.add(R.id.content, to);
        }

        if (to instanceof MainFragment) {
            if (recommandFragment != null)
                recommandFragment.startBannerTimer();

        } else {
            if (recommandFragment != null)
                recommandFragment.stopBannerTimer();
        }
        transaction.show(to);
        transaction.commitAllowingStateLoss();
    }


    /**
     * 重置布局中3个按钮
     */
    private void resetTabIcons() {
        // Puts all three tabs in the unselected look; each tab switch calls this before it colours
        // the chosen tab.
        recommandIcon.setImageResource(R.drawable.icon_tj);
        jxIcon.setImageResource(R.drawable.icon_jx);
        myIcon.setImageResource(R.drawable.icon_my);
        recommandText.setTextColor(getResources().getColor(R.color.menu_font));
        jxText.setTextColor(getResources().getColor(R.color.menu_font));
        myText.setTextColor(getResources().getColor(R.color.menu_font));
    }

    private void checkUpdate() {

        if (RingManager.softVersionResult == null)
            return;
        if (!RingManager.hasNewVersion())
            return;
        Logger.log("updateVersion");
        updateManager = new UpdateDialogView();
        updateManager.init(MainActivity.this, this);
        synchronized (MainActivity.class) {

            NetworkUtils net = new NetworkUtils();
            // wifi下直接下载，否则弹窗让用户选择
            if (net.isWifi(AppManager.getInstance().getApplication())) {
                updateManager.startDownload();
            }
            else
                updateManager.show(UpdateDialogView.MODE_OPTIONAL);
        }
    }

    /**
     * 获取屏幕宽高并计算布局尺寸
     */
    private void initScreenSizes() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;

        // On a 1080 by 1920 screen where dip2px gives 80 for 40, 160 for 80 and 460 for 230:
        // halfWidth is 540 - 80 = 460, bannerHeight is 1920 - 160 = 1760, and listHeight is 1920 -
        // 460 = 1460.
        halfWidth = screenWidth / 2 - AppUtils.dip2px(this, 40.0F);
        bannerHeight = screenHeight - AppUtils.dip2px(this, 80.0F);
        titleHeight = AppUtils.dip2px(this, 50.0F);
        listHeight = screenHeight - AppUtils.dip2px(this, 230.0F);
        // bannerWidth subtracts two separate conversions, 50 and 80 dp. actionHeight uses the same
        // 230 dp inset as listHeight, so the two are always equal.
        bannerWidth = screenWidth - AppUtils.dip2px(this, 50.0F) - AppUtils.dip2px(this, 80.0F);
        actionHeight = screenHeight - AppUtils.dip2px(this, 230.0F);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        Logger.log("MainAcitvity  onDestroy");
        // Hides the home banner, unregisters from EventBus to match the register in onCreate, and
        // drops queued messages so no handler case touches destroyed views.
        findViewById(R.id.my_home_banner).setVisibility(View.GONE);
        EventBus.getDefault().unregister(this);
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed and routed to the exit dialog, so the activity never finishes
        // through default back handling. Every other key returns false without calling super.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                showExitDialog();
                return true;
        }

        return false;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return the new intent, which handleNotificationIntent and
        // showActionView both read; without it they would read the launch intent.
        setIntent(intent);
        Logger.log("goNotification()  onnewintent");
        handleNotificationIntent();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Both are stopped each time the activity leaves the foreground, and onResume does not
        // restart them.
        if (networkHelper != null) {
            networkHelper.cancelDownload();
        }
        if (actionFragment != null) {
            actionFragment.cancelMessages();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // checkVersionAndInit calls hasUploadContent only after this flag has been cleared here.
        if (RingManager.isFirstLaunch) {
            RingManager.isFirstLaunch = false;
            RingManager.saveUserId(false);
        }
        Logger.log("onResume: 1");
        Logger.log("onResume: 2");
        if (myFragment != null && myFragment.isAdded()) {
            myFragment.postUserInfoRefresh();
        }
        Logger.log("onResume: 3");
        PermissionHelper2.isDefaultDialer(MainActivity.this);
        Logger.log("onResume: 3.5");
        // 非默认拨号应用时，最多每分钟请求一次
        if (!PermissionHelper2.isDefaultDialer(this) && System.currentTimeMillis() - lastResumeCheckTime > 60000L) {
            // lastResumeCheckTime starts at 0, so the first resume always qualifies. A resume
            // 30000 ms after a prompt is skipped, while one after 61000 ms prompts again.
            lastResumeCheckTime = System.currentTimeMillis();
            String romName = RomFinder.getRomName();
            Logger.log("onResume: " + TextUtils.isEmpty(romName));
            // On the ROM matching this literal, the dialer prompt also requires overlay
            // permission, write-settings permission and isFirstSetRing. On any other ROM the
            // prompt is shown straight away.
            if (romName.equals("xiaomi")) {
                Logger.log("main onResume  xiaomi");
                PermissionHelper helper = new PermissionHelper(getApplicationContext());
                if (helper.hasOverlayPermission() && helper.canWriteSystemSettings() && RingManager.isFirstSetRing()) {
                    PermissionHelper2.requestDefaultDialer(MainActivity.this);
                }
            } else {
                PermissionHelper2.requestDefaultDialer(MainActivity.this);
            }

            // Logged each time the one-minute window passes, even when the matching-ROM conditions
            // skipped the prompt.
            EventLogger.logDefaultDialPermissionClick(true);
        }
        Logger.log("onResume: 4");
    }

    @Override
    public void initView() {
        // myTips is assigned here and read in onCreate's badge check, so this must run before that
        // check. The recommend tab starts in its selected look to match the first switchFragment.
        contentLayout = (FrameLayout) findViewById(R.id.content);
        recommandIcon = (ImageView) findViewById(R.id.icon_recommand_img);
        jxIcon = (ImageView) findViewById(R.id.icon_jx_img);
        myIcon = (ImageView) findViewById(R.id.icon_my_img);
        recommandText = (TextView) findViewById(R.id.icon_recommand_text);
        jxText = (TextView) findViewById(R.id.icon_jx_text);
        myText = (TextView) findViewById(R.id.icon_my_text);
        myTips = findViewById(R.id.my_tips);

        recommandIcon.setImageResource(R.drawable.icon_tj_ed);
        recommandText.setTextColor(getResources().getColor(R.color.main_select));
        loadBannerAd();

    }

    @Override
    public int getLayoutId() {
        return R.layout.main_page;
    }

    @Override
    public void initData() {
        // R.id.show is the jx tab. This activity is then registered in three static RingManager
        // listener slots and as the application finish listener.
        findViewById(R.id.recommand).setOnClickListener(this);
        findViewById(R.id.my).setOnClickListener(this);
        findViewById(R.id.show).setOnClickListener(this);
        RingManager.setRingListListener(this);
        com.velrario.app.linggan.ringmanager.RingManager.setRingChangeListener(this);
        RingManager.setSelectListener(this);
        AppManager.getInstance().setFinishListener(this);
    }

    @Override
    public void onDownloadAdded(VideoInfo video) {
        // Calls the fragment directly, without the handler and without touching the badge or any
        // tip flag.
        if (myFragment != null && myFragment.isAdded()) {
            myFragment.postRingRefresh();
        }
    }

    @Override
    public void onDownloadRemoved() {
        handler.sendEmptyMessage(MSG_REFRESH_LIST);
    }

    @Override
    public void onRefreshTips() {
        handler.sendEmptyMessage(MSG_REFRESH_TIPS);
    }

    @Override
    public void onShowTabHighlight() {
        // Only the jx label changes to the highlight colour; its icon stays as it is.
        jxText.setTextColor(getResources().getColor(R.color.menu_selected_font));
    }

    @Override
    public void onNoWifi() {
        showNoWifiTips();
    }

    @Override
    public void onNewVersion() {
        handler.sendEmptyMessage(MSG_SHOW_UPDATE);
    }

    // 初始化首页数据
    public void initAppData() {

        // This runs on the worker thread from onCreate, so the update check is posted back to the
        // UI thread, where it builds dialogs. The stored login comes first: loadServerData reads it.
        RingManager.initLoginUser(getApplicationContext());
        // loadSoftVersion must finish before checkVersionAndInit runs, because checkUpdate returns
        // early while softVersionResult is null.
        RingManager.loadSoftVersion();
        RingManager.loadServerData();
        RingManager.fetchRecommend(getApplicationContext());
        RingManager.anonymousLogin();
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                checkVersionAndInit();
            }
        });
    }

    public void showBackupDialog() {
    }

    public void checkVersionAndInit() {
        // Runs on the main thread after the worker's loads. hasUploadContent is skipped until the
        // first onResume has cleared isFirstLaunch.
        checkUpdate();
        if (!RingManager.isFirstLaunch) {
            RingManager.hasUploadContent();
        }
    }

    public void checkDefaultRingtone() {
    }

    @Override
    public void onClear() {
        handler.sendEmptyMessage(MSG_CHECK_REDPACKET);
    }

    @Override
    public void onLikeAdded(VideoInfo item) {

        // A null item means likes are gone: the collect flag is cleared instead of set.
        if (item == null)
            handler.sendEmptyMessage(MSG_HIDE_MY_TIPS);
        else
            handler.sendEmptyMessage(MSG_SHOW_MY_TIPS);
    }

    @Override
    public void onSelect(VideoInfo item) {
        Logger.log("onaddDownload==" + RingManager.downloadedList.contains(item));
        // The contains check keeps duplicates out, and each new entry goes to the front, so the
        // list is newest first. A null item is inserted as well and posts MSG_DOWNLOAD_EMPTY,
        // which clears local tips.
        if (!RingManager.downloadedList.contains(item)) {
            Logger.log("aaaaaaaaaaa");
            RingManager.downloadedList.addFirst(item);
            if (item == null) {
                handler.sendEmptyMessage(MSG_DOWNLOAD_EMPTY);
            } else {
                handler.sendEmptyMessage(MSG_ADD_DOWNLOAD);
            }
        }
    }

    @Override
    public void onListChanged() {
        handler.sendEmptyMessage(MSG_REFRESH_ACTION);
    }

    @Override
    public void onLikeRemoved(VideoInfo item) {
        // Handled inline instead of through the handler, and it refreshes all of MineFragment
        // without changing any tip flag.
        if (myFragment != null && myFragment.isVisible())
            myTips.setVisibility(View.INVISIBLE);
        else
            myTips.setVisibility(View.VISIBLE);
        if (myFragment != null && myFragment.isAdded()) {
            myFragment.postAllRefresh();
        }
    }

    @Override
    public void onClick(View v) {

        // contentLayout stays null until initView has run, so clicks before then do nothing.
        if (contentLayout == null)
            return;
        // Here the badge follows hasAnyTips alone, whichever tab is about to be shown.
        if (RingManager.hasAnyTips()) {
            myTips.setVisibility(View.VISIBLE);
        } else {
            myTips.setVisibility(View.INVISIBLE);
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        int id = v.getId();
        if (id == R.id.my) {
            resetTabIcons();
            myIcon.setImageResource(R.drawable.icon_my_ed);
            myText.setTextColor(getResources().getColor(R.color.main_select));
            if (myFragment != null)
                switchFragment(myFragment);
        } else if (id == R.id.recommand) {
            // Selecting recommend sets isLoadingTopic to true before MainFragment is shown.
            RingManager.isLoadingTopic = true;
            resetTabIcons();
            recommandIcon.setImageResource(R.drawable.icon_tj_ed);
            recommandText.setTextColor(getResources().getColor(R.color.main_select));
            switchFragment(recommandFragment);
        } else if (id == R.id.show) {
            showJxTab();
        }

        transaction.commitAllowingStateLoss();
    }

    /**
     * Shared by onClick and openPayPage. Called directly, it does not update the badge.
     */
    public void showJxTab() {

        resetTabIcons();
        jxIcon.setImageResource(R.drawable.icon_jx_ed);
        jxText.setTextColor(getResources().getColor(R.color.main_select));

        switchFragment(jxFragment);
    }

    @Override
    public void onDownloadRequested(String videoId, final VideoInfo video) {
        // The tip message carries the id and video in a VideoTile. The download runs on a new
        // thread, so downloadRing never blocks this caller.
        Message msg = new Message();
        msg.what = MSG_SHOW_TIPS;
        VideoTile msgVideoTile = new VideoTile();
        msgVideoTile.setLabel(videoId);
        msgVideoTile.setVideo(video);
        msg.obj = msgVideoTile;
        handler.sendMessage(msg);

        new Thread(new Runnable() {

            @Override
            public void run() {
                RingManager.downloadRing(video);
            }
        }).start();
    }

    @Override
    public void onItemUpdated(String videoId, final VideoInfo video) {
        // Posts the same tip message as onDownloadRequested but starts no download.
        Message msg = new Message();
        msg.what = MSG_SHOW_TIPS;
        VideoTile msgVideoTile = new VideoTile();
        msgVideoTile.setLabel(videoId);
        msgVideoTile.setVideo(video);
        msg.obj = msgVideoTile;
        handler.sendMessage(msg);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        Logger.log("main oncreat");
        // The worker runs initAppData and then loadRedPacket in that order, alongside the rest of
        // onCreate.
        new Thread(new Runnable() {
            @Override
            public void run() {

                initAppData();
                loadRedPacket();
            }
        }).start();
        // 广告配置拉取完成后加载banner
        SdkManager.getInstance().initAsync(this, new AdResultCallback() {
            @Override
            public void onFinished(boolean success) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadBannerAd();
                    }
                });
            }
        });

        // The manager and all three fragments must exist before switchFragment shows recommend as
        // the first tab.
        fragmentManager = getSupportFragmentManager();
        recommandFragment = new MainFragment();
        jxFragment = new IndexFlowFragment();
        myFragment = new MineFragment();
        switchFragment(recommandFragment);

        initScreenSizes();
        NetworkUtils netUtils = new NetworkUtils();

        if (netUtils.isConnected(this)) {
            networkHelper = new ContentDownloader(this);
        }
        // Sets the starting badge state from hasAnyTips, and reads myTips, which initView assigns.
        if (RingManager.hasAnyTips()) {
            myTips.setVisibility(View.VISIBLE);
        } else {
            myTips.setVisibility(View.INVISIBLE);
        }

        // Handles the launch intent here; later intents come through onNewIntent.
        handleNotificationIntent();
        // 权限初始化
        PermissionHelper2 ph2 = new PermissionHelper2(this);
        // A missing phone-state permission triggers a request whose result comes back through
        // onRequestPermissionsResult.
        if (!ph2.checkReadPhoneStatePermission()) {
            ph2.requestMissingPermissions();
        }
        com.velrario.app.linggan.ringmanager.RingManager.init(this);
        com.velrario.app.linggan.ringmanager.RingManager.startNotificationService(this);
        PermissionHelper permissionHelper = new PermissionHelper(this);
        // Contact ringtones are cleared only when both reading contacts and writing system
        // settings are allowed.
        if (permissionHelper.hasReadContactsPermission() && permissionHelper.canWriteSystemSettings()) {
            AppUtils.clearContactRingtones(this);
        }

    }

    @Override
    public void onRingFriendChange(String friendNumber, VideoInfo ring) {
        // Redraws friend tips in MineFragment without setting the friend flag, unlike
        // MSG_SHOW_TIPS.
        if (myFragment != null && myFragment.isVisible())
            myTips.setVisibility(View.INVISIBLE);
        else
            myTips.setVisibility(View.VISIBLE);
        if (myFragment != null && myFragment.isAdded()) {
            myFragment.postFriendTipRefresh();
        }
    }


    /**
     * 展示action页面
     */
    public void showActionView(JSONObject config) {
        // An ActionFragment already in action_view is reused. The bundle with the intent's action
        // extra reaches only a newly created one.
        configJson = config;
        findViewById(R.id.action_view).setVisibility(View.VISIBLE);
        actionFragment = (ActionFragment) fragmentManager.findFragmentById(R.id.action_view);
        Bundle bundle = new Bundle();
        String action = getIntent().getStringExtra("action");
        bundle.putString("action", action);
        if (actionFragment == null) {
            actionFragment = (ActionFragment) Fragment.instantiate(MainActivity.this,
                    ActionFragment.class.getName(), bundle);
            fragmentManager.beginTransaction()
                    .add(R.id.action_view, actionFragment)
                    .commitAllowingStateLoss();
        }
    }


    public void hideActionView() {
        // Expects showActionView to have set actionFragment. The action_view container stays
        // visible and the field keeps its value after removal.
        fragmentManager.beginTransaction().remove(actionFragment).commitAllowingStateLoss();
    }

    /**
     * 需要提示wifi网络时
     */
    public void showNoWifiTips() {
        // Each call sets new click listeners on both buttons, replacing those from earlier calls.
        final View noWifiTips = findViewById(R.id.no_wifi_tips);
        noWifiTips.setVisibility(View.VISIBLE);
        findViewById(R.id.no_wifi_cancel).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                noWifiTips.setVisibility(View.GONE);
            }
        });
        findViewById(R.id.no_wifi_confirm).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The toast appears even when updateManager is null, and in that case no download
                // starts.
                Toast.makeText(AppManager.getInstance().getApplication(), getResources().getString(R.string.update_new_version),
                        Toast.LENGTH_SHORT).show();
                if (updateManager != null) {
                    updateManager.startDownload();
                }
                noWifiTips.setVisibility(View.GONE);
            }

        });
    }

    @Override
    public void onFinish() {
        // Unlike MSG_CHECK_REDPACKET, this sets the diy flag without checking isAllowDiyTips.
        if (myFragment != null && myFragment.isVisible())
            myTips.setVisibility(View.INVISIBLE);
        else
            myTips.setVisibility(View.VISIBLE);
        RingManager.setDiyTips(true);
    }

    @Subscribe
    public void onEventMainThread(ToggleState msg) {
    }

    @Override
    public void onRingInfoChanged(final VideoInfo item) {
        // item must not be null, because getName is called before anything else.
        Logger.log("onRingDefaulrChange()>>>" + item.getName());
        new Thread(new Runnable() {
            @Override
            public void run() {
                RingManager.downloadRing(item);
            }
        }).start();
        // The default ring is copied from the ring engine on the main thread, while the download
        // runs separately.
        RingManager.currentRing = com.velrario.app.linggan.ringmanager.RingManager.defaultRing;
        // The default ring is assigned before the background download finishes, so MineFragment
        // may refresh while the file is still downloading.
        if (myFragment != null && myFragment.isVisible())
            myTips.setVisibility(View.INVISIBLE);
        else
            myTips.setVisibility(View.VISIBLE);
        if (myFragment != null && myFragment.isAdded()) {
            myFragment.postAllRefresh();
        }
    }

    // PermissionHelper2 asks through this activity; Mine handles the answer to its own request.
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // When MineFragment is not attached, only super handles the result.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (myFragment != null && myFragment.isAdded()) {
            myFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * 没有登录页：提示先登录。
     */
    public void showLogin() {
        Toast.makeText(this, R.string.login_first, Toast.LENGTH_SHORT).show();
    }

    /**
     * 付费专区即“精选”页。
     */
    public void openPayPage() {
        // Goes through showJxTab, so the badge is not updated.
        showJxTab();
    }

    /**
     * 换一个来电视频：回到推荐页挑选。
     */
    public void changeRing() {
        // Going through onClick instead of switchFragment also sets isLoadingTopic, resets the tab
        // icons and updates the badge.
        onClick(findViewById(R.id.recommand));
    }

    // MyApplication.FinishListener declares a public onStart(), so the Activity callback is
    // widened to public here.
    @Override
    public void onStart() {
        super.onStart();
    }

    public void loadRedPacket() {
        // Called on the onCreate worker thread after initAppData, so parseRedPacketConfig's server
        // read stays off the main thread.
        parseRedPacketConfig();
    }

    public JSONObject getConfigJson() {
        // Returns null until showActionView has stored a config.
        return configJson;
    }
}
