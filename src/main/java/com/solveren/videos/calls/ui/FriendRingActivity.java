/*
 * Shows a one-page ViewPager of FriendRingFragment under a hidden tab strip, with an animated
 * delete-confirmation panel on top. Nearly every action goes through one Handler whose callback
 * switches on msg.what: 0 closes the screen, 32 opens MyRingForSetActivity, 35 shows the delete
 * panel, -2 removes the ring whose id is in selectedRingId and then schedules -1, and -1
 * re-notifies the two list adapters. The adapters are not created here; they arrive through
 * setFriendAdapter and setRingAdapter and are refreshed on resume, on ring-change callbacks and
 * after a removal. The delete flow is message 35 first, then either confirm, which sends -2 and
 * slides the panel out, or cancel.
 */
package com.solveren.videos.calls.ui;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.util.Logger;

import com.velrario.app.linggan.model.VideoInfo;
import com.solveren.videos.calls.AppManager;
import com.solveren.videos.calls.R;
import com.solveren.videos.calls.action.FriendRingFragment;
import com.solveren.videos.calls.adapter.ContactAdapter;
import com.solveren.videos.calls.adapter.FrequentAdapter;
import com.solveren.videos.calls.config.RingManager;
import com.solveren.videos.calls.linggan.base.BaseActivity;
import com.solveren.videos.calls.linggan.view.PermissionGuideView;
import com.solveren.videos.calls.linggan.widget.PagerSlidingTabStrip;

/**
 * 我的来电界面
 */
public class FriendRingActivity extends BaseActivity implements
        View.OnClickListener, com.velrario.app.linggan.ringmanager.RingManager.RingChangeListener {

    /**
     * The pager adapter's getItem assigns friendFragment for position 0 and ringFragment for
     * position 1; since getCount returns 1, that code only ever assigns friendFragment.
     */
    FriendRingFragment friendFragment;
    FriendRingFragment ringFragment;
    /**
     * 标签栏
     */
    private PagerSlidingTabStrip tabStrip;
    /**
     * 适配器
     */
    private ContactAdapter ringAdapter;
    /**
     * 适配器
     */
    private FrequentAdapter friendAdapter;
    /**
     * 选中id
     */
    public int selectedRingId;
    /**
     * 删除视图
     */
    private View deleteView;
    /**
     * 删除背景
     */
    private View deleteBg;
    /**
     * 取消
     */
    private View deleteCancel;
    /**
     * 确定
     */
    private View deleteConfirm;
    /**
     * 动画
     */
    private Animation windowOpenAnimation;
    /**
     * 动画
     */
    private Animation windowCloseAnimation;
    /**
     * 刷新适配器
     */
    protected final int refreshWhat = -1;
    /**
     * Same value as the literal case -2 in messageCallback; sending it removes the ring with id
     * selectedRingId, so that field must already hold the chosen id.
     */
    private final int copyRingWhat = -2;
    /**
     *
     * ViewPager
     */
    private ViewPager viewPager;

    /**
     * Created in onCreate after super.onCreate; onResume refreshes its status icons and onDestroy
     * cancels its callbacks, each behind a null check.
     */
    public PermissionGuideView bannerController;

    /**
     * Handles every message sent to handler on the looper that handler was built on, so removals,
     * refreshes and navigation run there one at a time in arrival order.
     */
    private Handler.Callback messageCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {

            switch (msg.what) {
                case -2:
                    // Uses whatever selectedRingId holds when the message is handled, not when it
                    // was sent.
                    com.velrario.app.linggan.ringmanager.RingManager.removeRing(getApplicationContext(), selectedRingId);
                    // The refresh is delayed rather than run at once; a confirm tap at time t
                    // re-notifies the adapters at about t+500 ms.
                    handler.sendEmptyMessageDelayed(refreshWhat, 500);
                    break;

                case refreshWhat:
                    refreshAdapters();
                    break;

                case 0:
                    // Sent by the return button; closeActivity finishes with the exit transition.
                    closeActivity();
                    break;

                case 32:
                    Intent it = new Intent();
                    it.setClass(FriendRingActivity.this,
                            MyRingForSetActivity.class);
                    startActivity(it);
                    // Must follow startActivity so the in1/in2 transition applies to this launch.
                    overridePendingTransition(R.anim.in1, R.anim.in2);
                    break;

                case 35:
                    showDeleteDialog();
                    break;

                default:
                    break;

            }

            // Returning false lets Handler.handleMessage run after this callback as well; for a
            // plain Handler that does nothing.
            return false;
        }
    };

    /**
     * Built in a field initializer, so it binds to the looper of the thread constructing the
     * activity; onDestroy clears its queue.
     */
    private Handler handler = new Handler(messageCallback);


    /**
     * Either adapter may still be unset because both are supplied only through the setters, so
     * each is checked for null.
     */
    private void refreshAdapters() {
        if (friendAdapter != null)
            friendAdapter.notifyDataSetChanged();
        if (ringAdapter != null)
            ringAdapter.notifyDataSetChanged();
    }

    /**
     * 显示删除动画
     */
    protected void showDeleteDialog() {
        // While the dim background is visible the panel is already shown, so a second message 35
        // is ignored.
        if (deleteBg.getVisibility() == View.VISIBLE)
            return;
        deleteBg.setVisibility(View.VISIBLE);
        // The listener is replaced on each show, so only one set of callbacks is attached to the
        // shared open animation.
        windowOpenAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                // The panel becomes visible when the animation starts, so it does not appear in
                // its final position before animating.
                deleteView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Clears the finished animation; the panel stays VISIBLE until one of the close
                // paths hides it.
                deleteView.clearAnimation();
            }
        });
        deleteView.startAnimation(windowOpenAnimation);
    }

    /**
     * Gives other components this handler so they can send the codes messageCallback handles, such
     * as 32 or 35.
     */
    public Handler getHandler() {
        return handler;
    }

    /**
     * Stored only as a reference; refreshAdapters calls notifyDataSetChanged on it later.
     */
    public void setFriendAdapter(FrequentAdapter friendAdapter) {
        this.friendAdapter = friendAdapter;
    }

    public void setRingAdapter(ContactAdapter ringAdapter) {
        this.ringAdapter = ringAdapter;
    }

    /**
     * 内容改变
     */
    @Override
    public void onRingFriendChange(String mode, VideoInfo videoInfo) {
        Logger.log("onRingFriendChange==" + mode + videoInfo.describe());
        // The refresh is deferred 300 ms and goes through the handler, so adapters are notified on
        // the handler's looper.
        handler.sendEmptyMessageDelayed(refreshWhat, 300);
    }

    @Override
    public void onRingInfoChanged(VideoInfo videoInfo) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.friend_ring_return_bg:
                handler.sendEmptyMessage(0);
                break;

            case R.id.delete_confirm:
                // The removal is queued before the panel animates out; it runs on a later pass of
                // the looper, independent of the animation.
                handler.sendEmptyMessage(copyRingWhat);
                deleteView.clearAnimation();
                deleteView.startAnimation(windowCloseAnimation);
                windowCloseAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        deleteView.clearAnimation();
                        deleteView.setVisibility(View.INVISIBLE);
                        // Hiding the background together with the panel is what lets
                        // showDeleteDialog open again, since its guard checks the background.
                        deleteBg.setVisibility(View.INVISIBLE);
                    }
                });
                break;


            // Tapping the dim background outside the panel dismisses it like cancel, without
            // removing anything.
            case R.id.delete_bg:
                deleteView.clearAnimation();
                deleteView.startAnimation(windowCloseAnimation);
                windowCloseAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        deleteView.clearAnimation();
                        deleteView.setVisibility(View.INVISIBLE);
                        deleteBg.setVisibility(View.INVISIBLE);
                    }
                });
                break;

            case R.id.delete_cancel:
                deleteView.clearAnimation();
                deleteView.startAnimation(windowCloseAnimation);
                windowCloseAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        deleteView.clearAnimation();
                        deleteView.setVisibility(View.INVISIBLE);
                        deleteBg.setVisibility(View.INVISIBLE);
                    }
                });
                break;

            default:
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, so the flag is already false while the base class's creation
        // runs; FriendRingForSetActivity sets it back to true.
        RingManager.setAllowFriendTips(false);
        super.onCreate(savedInstanceState);

        bannerController = new PermissionGuideView(this);
    }

    @Override
    protected void onDestroy() {
        // Drops pending refresh and removal messages so none reach views or adapters after
        // destruction.
        handler.removeCallbacksAndMessages(null);
        if(bannerController != null) {
            bannerController.cancelCallbacks();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The volume keys lower or raise STREAM_MUSIC and show the volume UI. Returning true
        // consumes these keys here.
        AudioManager mAudioManager = (AudioManager)AppManager.getInstance().getApplication().getSystemService(
                Context.AUDIO_SERVICE);
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                        AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
                return true;

            case KeyEvent.KEYCODE_VOLUME_UP:
                mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                        AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
                return true;

            case KeyEvent.KEYCODE_BACK:
                // Back goes through closeActivity so it uses the same exit transition as the
                // return button.
                closeActivity();
                return true;

            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Adapters are re-notified each time the screen comes back, for example after returning
        // from the activity opened by message 32.
        refreshAdapters();
        if(bannerController != null)
            bannerController.refreshStatusIcons();
    }

    @Override
    public int getLayoutId() {
        return R.layout.app_friend_ring;
    }

    @Override
    public void initView() {
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabstrip);
        deleteBg = findViewById(R.id.delete_bg);
        deleteView = findViewById(R.id.delete);
        deleteCancel = findViewById(R.id.delete_cancel);
        deleteConfirm = findViewById(R.id.delete_confirm);
        TextView deleteTitle = (TextView) findViewById(R.id.delete_title);

        // titles has one entry, so getCount() returns 1 and getPageTitle() is only valid for position 0.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {

            private String[] titles = {"联系人"};

            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }

            @Override
            public Fragment getItem(int position) {
                // FragmentPagerAdapter calls getItem only when no fragment exists yet for that
                // position, so the field is assigned on first creation or recreation.
                if (0 == position) {
                    friendFragment = new FriendRingFragment();
                    friendFragment.setType(position);
                    return friendFragment;
                } else if (1 == position) {
                    ringFragment = new FriendRingFragment();
                    ringFragment.setType(position);
                    return ringFragment;
                }
                return null;
            }
        });

        tabStrip.setShouldExpand(true);
        tabStrip.setViewPager(viewPager);
        tabStrip.setDividerColor(getResources().getColor(
                R.color.view_header_color));
        tabStrip.setUnderlineHeight(4);
        tabStrip.setIndicatorHeight(12);
        tabStrip.setlineWidth(60);
        tabStrip.setIndicatorColor(getResources().getColor(
                R.color.selected_font_color));
        tabStrip.setBackgroundColor(getResources().getColor(
                R.color.view_header_color));
        tabStrip.setUnderlineColor(getResources().getColor(
                R.color.view_header_color));
        tabStrip.setSoundEffectsEnabled(true);
        tabStrip.setTextColor(getResources().getColor(
                R.color.noselected_font_color));
        tabStrip.setTextSize(14);
        tabStrip.setSelectedTextSize(14);
        tabStrip.setSelectedTextColor(getResources().getColor(
                R.color.selected_font_color));
        tabStrip.setSelectedTextBold(true);
        tabStrip.selectTab(0);

        tabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int arg0) {
                // 选中页改变时,让指示器也改变位置
                tabStrip.selectTab(arg0);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
        // The strip is fully configured yet hidden; with a single page there is nothing to switch
        // between.
        tabStrip.setVisibility(View.GONE);
        windowOpenAnimation = AnimationUtils.loadAnimation(this,
                R.anim.window_open);
        // A repeat count of 0 makes each animation play once per startAnimation call.
        windowOpenAnimation.setRepeatCount(0);
        windowCloseAnimation = AnimationUtils.loadAnimation(this,
                R.anim.window_close);
        windowCloseAnimation.setRepeatCount(0);
    }

    @Override
    public void initData() {
        // All four clickable views share onClick, which dispatches by view id.
        deleteBg.setOnClickListener(this);
        deleteCancel.setOnClickListener(this);
        deleteConfirm.setOnClickListener(this);
        findViewById(R.id.friend_ring_return_bg).setOnClickListener(this);
    }

    protected void closeActivity() {
        this.finish();
        // Called right after finish so the out1/out2 transition replaces the default exit
        // animation.
        overridePendingTransition(R.anim.out1, R.anim.out2);
    }

}
