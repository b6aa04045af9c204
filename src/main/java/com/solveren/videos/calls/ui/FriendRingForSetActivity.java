/*
 * Hosts a one-page ViewPager of FriendRingForSetFragment under the select_mult_friend title, with
 * its tab strip configured but hidden. The Handler is built in the constructor, and its callback
 * ignores msg.what: any message clears the queue and finishes the screen with the out1/out2
 * transition. Both the return button and the Back key set RingManager.isDownloadLoaded to true and
 * send message 1 to trigger that exit. On creation it turns RingManager's friend tips on.
 */
package com.solveren.videos.calls.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.nostra13.universalimageloader.core.ImageLoader;

import com.solveren.videos.calls.R;
import com.solveren.videos.calls.action.FriendRingForSetFragment;
import com.solveren.videos.calls.config.RingManager;
import com.solveren.videos.calls.config.SessionState;
import com.solveren.videos.calls.linggan.base.BaseActivity;
import com.solveren.videos.calls.linggan.widget.PagerSlidingTabStrip;

/**
 * 我的来电选择界面
 */
public class FriendRingForSetActivity extends BaseActivity implements
        View.OnClickListener {

    private final int resultCode = 1;
    /**
     * 标签栏
     */
    private PagerSlidingTabStrip tabStrip;

    /**
     * ViewPager
     */
    private ViewPager viewPager;

    /**
     * Public and created in the constructor, so it exists before onCreate runs.
     */
    public Handler handler;

    @Override
    public void onClick(View v) {


        switch (v.getId()) {
            case R.id.friend_ring_return_bg:// 返回图标
                // The flag is set before the close message is queued, so it is already true when
                // the screen finishes.
                RingManager.isDownloadLoaded = true;
                handler.sendEmptyMessage(1);
                break;

            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set after super.onCreate, whereas FriendRingActivity sets the flag to false before its
        // super call.
        RingManager.setAllowFriendTips(true);

    }

    @Override
    protected void onDestroy() {
        // Drops a still-queued close message so its callback does not run after destruction.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handler.sendEmptyMessage(1);
            RingManager.isDownloadLoaded = true;
            return true;
        }

        // Keys other than Back are reported as unhandled here without calling the superclass.
        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the shared ImageLoader's loading whenever the screen leaves the foreground.
        ImageLoader.getInstance().stop();
    }

    @Override
    public int getLayoutId() {
        return R.layout.app_friend_ring;
    }

    @Override
    public void initView() {

        TextView title = (TextView) findViewById(R.id.title);
        viewPager = (ViewPager) findViewById(R.id.viewpager);

        title.setText(getResources().getString(R.string.select_mult_friend));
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
                FriendRingForSetFragment f = new FriendRingForSetFragment();
                // A new fragment per request; FragmentPagerAdapter asks only for positions it has
                // not created yet, here just 0.
                f.setTypeWithTag(position);
                return f;
            }
        });

        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabstrip);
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
        tabStrip.setSelectedTextBold(true);
        tabStrip.setSelectedTextColor(getResources().getColor(
                R.color.selected_font_color));
        tabStrip.setSelectedTextBold(true);
        tabStrip.selectTab(0);
        tabStrip.setVisibility(View.GONE);
    }

    @Override
    public void initData() {

        findViewById(R.id.friend_ring_return_bg).setOnClickListener(this);

        tabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // 选中页改变时,让指示器也改变位置
                tabStrip.selectTab(position);
                // Clears the shared SessionState.messages whenever a different page is selected.
                SessionState.messages.clear();
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    private Handler.Callback callback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {

            // Clearing queued messages first means a second close message, such as from a quick
            // double tap on return, is discarded instead of finishing again.
            handler.removeCallbacksAndMessages(null);
            FriendRingForSetActivity.this.finish();
            overridePendingTransition(R.anim.out1, R.anim.out2);

            return false;
        }
    };

    /**
     * The Handler is made here because callback must already be assigned, and field initializers
     * run before this constructor body.
     */
    public FriendRingForSetActivity() {
        handler = new Handler(callback);
    }

}
