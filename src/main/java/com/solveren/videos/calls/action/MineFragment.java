/*
 * Drives a profile page inside MainActivity that shows the current ring's cover and name, the
 * signed-in user's avatar, nickname, gender, constellation and VIP entry, several tip badges, and
 * a permission banner, and opens other screens from taps. Other code calls the public post
 * methods, which queue message codes on a Handler; the callback then reads the shared static state
 * in RingManager and BadgeCounter and updates the views. Every view is looked up in onCreateView,
 * so the refresh cases need that to have run first. onResume re-checks permissions for the banner,
 * onClick routes taps through login and permission checks, and onDestroy empties the message
 * queue.
 */
package com.solveren.videos.calls.action;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.velrario.app.linggan.util.ContactUtil;
import com.solveren.videos.calls.AppManager;
import com.solveren.videos.calls.R;
import com.solveren.videos.calls.config.RingManager;
import com.solveren.videos.calls.linggan.permission.PermissionHelper;
import com.solveren.videos.calls.linggan.permission.PermissionHelper2;
import com.solveren.videos.calls.linggan.permission.PermissionNewActivity;
import com.solveren.videos.calls.linggan.util.AppUtils;
import com.solveren.videos.calls.linggan.util.BadgeCounter;
import com.solveren.videos.calls.linggan.util.LingganUtil;
import com.solveren.videos.calls.ui.AnsweringSettings;
import com.solveren.videos.calls.ui.CheckVideoActivity;
import com.solveren.videos.calls.ui.FollowListActivity;
import com.solveren.videos.calls.ui.FriendRingActivity;
import com.solveren.videos.calls.ui.LicenseActivity;
import com.solveren.videos.calls.ui.MainActivity;
import com.solveren.videos.calls.ui.MyRingForSetActivity;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

public class MineFragment extends Fragment implements View.OnClickListener {

    /**
     * Message codes for the callback's switch; MSG_REFRESH_USER reaches a case that only breaks,
     * and 4 is not used by any case here.
     */
    private static final int MSG_REFRESH_RING = 0;
    private static final int MSG_REFRESH_COLLECT_TIP = 1;
    private static final int MSG_REFRESH_FRIEND_TIP = 2;
    private static final int MSG_REFRESH_USER = 3;
    private static final int MSG_REFRESH_USER_INFO = 5;
    private View friendTip;
    private View collectTip;

    private ImageView ringImage;
    private TextView ringName;

    private MainActivity mainActivity;
    private View permissionHead;
    private View permissionHeadView;
    private ImageView vipImage;
    private TextView vipText;
    private ImageView userHeadImage;
    private ImageView vipFlag;
    private TextView nicknameText;
    private ImageView genderImage, constellationImage;
    private RelativeLayout totalityTips;

    private PermissionHelper2 permissionManager;

    /**
     * Runs on the thread of the Handler built from it. Returning false for handled codes lets the
     * Handler's own handleMessage run after it, while the default case returns true and stops
     * there.
     */
    private Handler.Callback messageCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            switch (message.what) {
                // Re-reads RingManager.currentRing on each message, so the view follows whichever
                // ring is current when the message is handled, not when it was posted.
                case MSG_REFRESH_RING:
                    if (ringImage != null) {
                        LingganUtil.loadCoverImage(ringImage, RingManager.currentRing, true);
                    }

                    if (ringName != null) {
                        ringName.setText(RingManager.currentRing.getName());
                    }
                    break;
                case MSG_REFRESH_COLLECT_TIP:
                    if (collectTip != null) {
                        // Unlike refreshTips, this case also hides a tip, and it uses INVISIBLE so
                        // the tip keeps its layout space.
                        if (RingManager.hasCollectTip()) {

                            collectTip.setVisibility(View.VISIBLE);
                        } else {
                            collectTip.setVisibility(View.INVISIBLE);
                        }
                    }
                    break;
                case MSG_REFRESH_FRIEND_TIP:
                    if (friendTip != null) {
                        if (RingManager.hasFriendTip()) {
                            friendTip.setVisibility(View.VISIBLE);
                        } else {
                            friendTip.setVisibility(View.INVISIBLE);
                        }
                    }
                    break;
                case MSG_REFRESH_USER:
                    break;
                case MSG_REFRESH_USER_INFO:
                    // Dereferences userHeadImage, nicknameText, vipImage and the other profile
                    // views without null checks, so it must only be posted after onCreateView has
                    // assigned them.
                    if (RingManager.loginUser.isLogin()) {

                        // An empty avatar URL falls back to a bundled drawable through the same
                        // image loader and display options.
                        if ("".equals(RingManager.loginUser.getHeadUrl())) {
                            ImageLoader.getInstance().displayImage("drawable://" + R.drawable.head_default, userHeadImage, AppManager.getInstance().imageOptions);
                        } else {
                            ImageLoader.getInstance().displayImage(RingManager.loginUser.getHeadUrl(), userHeadImage, AppManager.getInstance().imageOptions);
                        }
                        nicknameText.setText(RingManager.loginUser.getNickname());
                        genderImage.setVisibility(View.VISIBLE);
                        constellationImage.setVisibility(View.VISIBLE);
                        // Only gender 1 picks the male icon; any other value, including 0, shows
                        // the female icon.
                        if (RingManager.loginUser.getGender() == 1) {
                            ImageLoader.getInstance().displayImage("drawable://" + R.drawable.gender_male, genderImage, AppManager.getInstance().imageOptions);
                        } else {
                            ImageLoader.getInstance().displayImage("drawable://" + R.drawable.gender_female, genderImage, AppManager.getInstance().imageOptions);
                        }
                        // The birthday must split into exactly three dash-separated parts with a
                        // numeric month and day. For example "1990-05-21" gives month 5 and day
                        // 21. Any other shape leaves the constellation image visible but
                        // unchanged.
                        String[] dates = RingManager.loginUser.getBirthday().split("-");
                        if (dates.length == 3) {
                            LingganUtil.showConstellation(constellationImage, Integer.parseInt(dates[1]), Integer.parseInt(dates[2]));
                        }
                        // VIP users get the fans label and flag, others get the follow label with
                        // the flag removed from layout; the head click in onClick branches on the
                        // same isVip check.
                        if (RingManager.isVip()) {
                            ImageLoader.getInstance().displayImage("drawable://" + R.drawable.mine_fans, vipImage, AppManager.getInstance().imageOptions);
                            vipText.setText("我的粉丝");
                            vipFlag.setVisibility(View.VISIBLE);
                            // Levels 1 and 2 choose the flag image. Any other level keeps the flag
                            // visible with whatever image it already had.
                            if (RingManager.loginUser.getVipLevel() == 2) {
                                ImageLoader.getInstance().displayImage("drawable://" + R.drawable.vip_flag_level2, vipFlag, AppManager.getInstance().imageOptions);
                            }
                            if (RingManager.loginUser.getVipLevel() == 1) {
                                ImageLoader.getInstance().displayImage("drawable://" + R.drawable.vip_flag_level1, vipFlag, AppManager.getInstance().imageOptions);
                            }

                        } else {
                            ImageLoader.getInstance().displayImage("drawable://" + R.drawable.mine_follow, vipImage, AppManager.getInstance().imageOptions);
                            vipText.setText("我的关注");
                            vipFlag.setVisibility(View.GONE);
                        }
                    } else {
                        // Logging out resets the profile widgets and the VIP entry to their
                        // defaults.
                        ImageLoader.getInstance().displayImage("drawable://" + R.drawable.mine_follow, vipImage, AppManager.getInstance().imageOptions);
                        vipText.setText("我的关注");
                        vipFlag.setVisibility(View.GONE);
                        genderImage.setVisibility(View.INVISIBLE);
                        constellationImage.setVisibility(View.INVISIBLE);
                        userHeadImage.setImageResource(R.drawable.v4_pic_head);
                        nicknameText.setText(R.string.nickname);
                    }
                    // The badge is refreshed after both the logged-in and logged-out branches so
                    // it matches the new login state.
                    updateTotalityTips();
                    break;
                default:
                    return true;
            }
            return false;
        }
    };

    /**
     * Hides the combined badge when no one is logged in or when the sum of the three BadgeCounter
     * counts is zero or negative.
     */
    private void updateTotalityTips() {
        if (!RingManager.loginUser.isLogin()) {
            totalityTips.setVisibility(View.GONE);
            return;
        }
        int total;
        total = BadgeCounter.getInstance().getSysCount() + BadgeCounter.getInstance().getZanCount() + BadgeCounter.getInstance().getMsgCount();
        if (total <= 0) {
            totalityTips.setVisibility(View.GONE);
        } else {
            // Relies on the badge layout holding the background image as child 0 and the text as
            // child 1.
            ImageView tipImg = (ImageView) totalityTips.getChildAt(0);
            TextView tipText = (TextView) totalityTips.getChildAt(1);
            // The cap looks at the summed total. For example, 120 messages shows "99" in a 20dp
            // badge, and so do 80 notices plus 30 replies with no messages.
            if (total > 99) {
                tipText.setText("99");
                ViewGroup.LayoutParams layoutParams = tipImg.getLayoutParams();
                layoutParams.width = AppUtils.dip2px(getActivity(), 20.0F);
                tipImg.setLayoutParams(layoutParams);
                tipImg.setImageResource(R.drawable.v4_pic_tip_long);
            } else {
                ViewGroup.LayoutParams layoutParams = tipImg.getLayoutParams();
                layoutParams.width = AppUtils.dip2px(getActivity(), 15.0F);
                tipImg.setLayoutParams(layoutParams);
                tipImg.setImageResource(R.drawable.v4_pic_tip_long);
                tipText.setText("" + total);
            }
            totalityTips.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Created when the fragment is constructed, so it posts to the looper of the thread that built
     * the fragment.
     */
    private Handler handler = new Handler(messageCallback);

    /**
     * Only turns tips on and never hides them, then tells RingManager the tips have been shown.
     * onCreateView calls it after both tip views are found.
     */
    private void refreshTips() {
        if (RingManager.hasFriendTip()) {
            friendTip.setVisibility(View.VISIBLE);
        }
        if (RingManager.hasCollectTip()) {
            collectTip.setVisibility(View.VISIBLE);
        }
        RingManager.markTipsShown();
    }

    /**
     * Posting through the Handler lets callers on other threads ask for a refresh while the view
     * change runs on the Handler's thread.
     */
    public void postFriendTipRefresh() {
        if (handler != null) {
            handler.sendEmptyMessage(MSG_REFRESH_FRIEND_TIP);
        }
    }

    public void postCollectTipRefresh() {
        if (handler != null) {
            handler.sendEmptyMessage(MSG_REFRESH_COLLECT_TIP);
        }
    }

    /**
     * Sends the same message as postUserInfoUpdate, and neither one checks the handler for null.
     */
    public void postUserInfoRefresh() {
        handler.sendEmptyMessage(MSG_REFRESH_USER_INFO);
    }

    /**
     * Posts two messages that are handled in order. The second reaches an empty case, so only the
     * ring refresh changes the page.
     */
    public void postAllRefresh() {
        if (handler != null) {
            handler.sendEmptyMessage(MSG_REFRESH_RING);
            handler.sendEmptyMessage(MSG_REFRESH_USER);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Each denied entry is reported separately to PermissionHelper2. The permissions and
        // grantResults arrays are read in parallel by index.
        if (requestCode == PermissionHelper2.requestCode) {
            if (grantResults.length > 0) {
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                        // 用户拒绝授权
                        String permission = permissions[i];
                        permissionManager.onPermissionDenied(permission);
                    }
                }
            }
        }
    }


    public void postUserInfoUpdate() {
        handler.sendEmptyMessage(MSG_REFRESH_USER_INFO);
    }

    @Override
    public void onResume() {
        // Runs on every resume, so the banner reflects permissions granted or revoked in system
        // settings while the page was in the background.
        super.onResume();
        // 权限处理 是否获取权限
        PermissionHelper permissionHelper = new PermissionHelper(getActivity().getApplicationContext());
        // The banner is hidden only when both the basic and all the special permissions are held;
        // missing any one of them shows it.
        if (permissionHelper.hasBasicPermissions() && permissionHelper.hasAllSpecialPermissions()) {
            permissionHeadView.setVisibility(View.GONE);
        } else {
            permissionHeadView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            String FRAGMENTS_TAG = "android:support:fragments";
            savedInstanceState.remove(FRAGMENTS_TAG);
        }
    }

    public void postRingRefresh() {
        if (handler != null) {
            handler.sendEmptyMessage(MSG_REFRESH_RING);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.my_ring_img: {
                // Opens the preview only when the current ring's video file exists on disk;
                // otherwise the tap does nothing.
                String path = ContactUtil.getVideoPath(RingManager.currentRing);
                File file = new File(path);
                if (file.exists()) {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    // Passes the whole current ring as a Serializable extra under "VideoInfo".
                    bundle.putSerializable("VideoInfo", RingManager.currentRing);
                    intent.putExtras(bundle);
                    intent.setClass(getActivity(), CheckVideoActivity.class);
                    getActivity().startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.in1, R.anim.in2);
                }
            }
                break;
            case R.id.my_yhxy: {//用户协议/服务协议类型
                Intent intent = new Intent(getContext(),
                        LicenseActivity.class);
                // The "tostr" value selects which text LicenseActivity shows. The privacy case
                // below uses "ysxy".
                intent.putExtra("tostr", "fwxy");
                startActivity(intent);
            }
            break;
            case R.id.my_yszc: {//隐私政策
                Intent intent = new Intent(getContext(),
                        LicenseActivity.class);
                intent.putExtra("tostr", "ysxy");
                startActivity(intent);
            }
            break;
            case R.id.head:
                // Null or logged-out users are sent to MainActivity's login; logged-in users go on
                // to the storage check.
                if (RingManager.loginUser == null || !RingManager.loginUser.isLogin()) {
                    mainActivity.showLogin();
                } else {
                    // 权限处理
                    if (!permissionManager.hasStoragePermission()) {
                        permissionManager.requestStoragePermission();
                        permissionManager.onPermissionDenied("android.permission.WRITE_EXTERNAL_STORAGE");
                        return;
                    }
                    // VIP users open FollowListActivity with fans set to true, others open it
                    // without the extra.
                    if (RingManager.isVip()) {
                        Intent intent = new Intent(getActivity(), FollowListActivity.class).putExtra("fans", true);
                        getActivity().startActivity(intent);
                    } else {
                        Intent intent = new Intent(getActivity(), FollowListActivity.class);
                        getActivity().startActivity(intent);
                    }
                    getActivity().overridePendingTransition(R.anim.in1, R.anim.in2);
                }
                break;
            case R.id.userinfo:
                if (RingManager.loginUser == null || !RingManager.loginUser.isLogin()) {
                    mainActivity.showLogin();
                }
                break;
            case R.id.my_friend:
                // 权限处理
                if (!permissionManager.hasFriendPermission()) {
                    permissionManager.requestFriendPermission();
                    return;
                }
                // Clears the tip on screen and the stored flag before leaving, so the tip stays
                // hidden when the page is shown again.
                friendTip.setVisibility(View.INVISIBLE);
                RingManager.setFriendTips(false);
                Intent friendsActivity = new Intent(getActivity(), FriendRingActivity.class);
                getActivity().startActivity(friendsActivity);
                getActivity().overridePendingTransition(R.anim.in1, R.anim.in2);
                break;
            case R.id.my_collect: {
                app.util.Logger.log("loadLikeList list=" + RingManager.likeList.size());

                // Reads loginUser without a null check, so it relies on onCreateView having
                // initialised it.
                if (!RingManager.loginUser.isLogin()) {
                    mainActivity.showLogin();
                } else {
                    collectTip.setVisibility(View.INVISIBLE);
                    RingManager.setCollectTips(false);
                    Intent intent = new Intent(getActivity(), MyRingForSetActivity.class);
                    // pos 1 is passed to MyRingForSetActivity as the page to open.
                    intent.putExtra("pos", 1);
                    getActivity().startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.in1, R.anim.in2);
                }
            }
                break;
            case R.id.preview_setting:
                startActivity(new Intent(getContext(), AnsweringSettings.class));
                break;
            // Both the banner and the settings row open the same permission screen.
            case R.id.permission_head:
            case R.id.permission_setting:
                startActivity(new Intent(mainActivity, PermissionNewActivity.class));
                getActivity().overridePendingTransition(R.anim.in1, R.anim.in2);
                break;
            case R.id.change:
                ((MainActivity) getActivity()).changeRing();
                break;
            case R.id.my_yj_back://用户反馈
            {
                try {
                    // Any exception from building or starting the mail intent, such as no app
                    // handling mailto, is caught and shows the no-mail-app toast instead.
                    Uri uri = Uri.parse("mailto:" + getString(R.string.about_contact_value));
                    getString(R.string.about_contact_value);
                    Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    Toast.makeText(getActivity(), "正在打开邮箱......", Toast.LENGTH_LONG).show();
                } catch (Exception e) {
                    Toast.makeText(getActivity(), "您未安装任何邮箱软件", Toast.LENGTH_SHORT).show();
                }
            }
                break;
        }
    }

    /**
     * The order matters: the current ring and login user are loaded from the application context
     * when null before they are read, and each tip view is found before refreshTips or
     * updateTotalityTips uses it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mainActivity = (MainActivity) getActivity();
        View view = inflater.inflate(R.layout.main_page_my, container, false);

        ringImage = (ImageView) view.findViewById(R.id.my_ring_img);
        ringName = (TextView) view.findViewById(R.id.my_ring_name);

        if (RingManager.currentRing == null) {
            RingManager.initCurrentRing(AppManager.getInstance().getApplication());
        }
        LingganUtil.loadCoverImage(ringImage, RingManager.currentRing, true);

        ringName.setText(RingManager.currentRing.getName());
        view.findViewById(R.id.my_friend).setOnClickListener(this);
        view.findViewById(R.id.my_collect).setOnClickListener(this);
        view.findViewById(R.id.change).setOnClickListener(this);
        view.findViewById(R.id.permission_setting).setOnClickListener(this);
        view.findViewById(R.id.preview_setting).setOnClickListener(this);
        // The method references route to the same onClick as passing this.
        view.findViewById(R.id.my_yszc).setOnClickListener(this::onClick);
        view.findViewById(R.id.my_yhxy).setOnClickListener(this::onClick);
        view.findViewById(R.id.my_yj_back).setOnClickListener(this::onClick);

        view.findViewById(R.id.message_head).setOnClickListener(this);
        userHeadImage = view.findViewById(R.id.user_head_img);
        view.findViewById(R.id.head).setOnClickListener(this);
        nicknameText = (TextView) view.findViewById(R.id.nickname);
        if (RingManager.loginUser == null) {
            RingManager.initLoginUser(AppManager.getInstance().getApplication());
        }
        // Only the avatar and nickname are filled here; gender, constellation and VIP views are
        // found later and filled by the user-info message.
        if (RingManager.loginUser.isLogin()) {
            if ("".equals(RingManager.loginUser.getHeadUrl())) {
                ImageLoader.getInstance().displayImage("drawable://" + R.drawable.contact_head_default, userHeadImage, AppManager.getInstance().imageOptions);
            } else {
                ImageLoader.getInstance().displayImage(RingManager.loginUser.getHeadUrl(), userHeadImage, AppManager.getInstance().imageOptions);
            }
            nicknameText.setText(RingManager.loginUser.getNickname());
        }
        ringImage.setOnClickListener(this);
        collectTip = view.findViewById(R.id.my_collect_tip);
        friendTip = view.findViewById(R.id.my_friend_tip);
        refreshTips();

        totalityTips = view.findViewById(R.id.totality_tips);
        updateTotalityTips();

        // onClick and onRequestPermissionsResult both use this helper, so it must exist before any
        // tap or permission result arrives.
        permissionManager = new PermissionHelper2(mainActivity);
        permissionHeadView = view.findViewById(R.id.permission_head_view);
        permissionHead = view.findViewById(R.id.permission_head);
        permissionHead.setOnClickListener(this);
        view.findViewById(R.id.my_uservip).setOnClickListener(this);
        vipImage = view.findViewById(R.id.img_uservip);
        vipText = view.findViewById(R.id.tv_uservip);
        vipFlag = view.findViewById(R.id.head_vip_flag);
        genderImage = view.findViewById(R.id.gender);
        constellationImage = view.findViewById(R.id.constellation);
        return view;
    }

    @Override
    public void onDestroy() {
        // A null token removes every pending message, so queued refreshes never touch views after
        // the fragment is destroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
