/*
 * Binds each entry of the activity's videoList into a full-screen preview row. Each row gets fixed
 * artwork, the video URI, the title, the like count and the author and follow state, and every
 * button is wired to methods, fields or handler messages on the owning PreviewActivity. The
 * adapter keeps little state of its own. It reads videoList, isDownloading, commentList, guideView
 * and the handlers from the activity, and login, like, fan and follow data from RingManager's
 * static members. authorByPosition remembers the fan-list author found for each position during
 * binding so the follow click can use it later. Playback is not started here: the adapter sets the
 * URI and, once, posts MSG_PLAY_VIDEO to the activity's handler.
 */
package com.solveren.videos.calls.adapter;

import android.net.Uri;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import com.velrario.app.linggan.model.VideoInfo;
import com.solveren.videos.calls.AppManager;
import com.solveren.videos.calls.R;
import com.solveren.videos.calls.api.ServerApi;
import com.solveren.videos.calls.config.RingManager;
import com.solveren.videos.calls.history.LoginUser;
import com.solveren.videos.calls.data.model.FollowUser;
import com.solveren.videos.calls.linggan.permission.PermissionHelper;
import com.solveren.videos.calls.linggan.util.AppUtils;
import com.solveren.videos.calls.linggan.util.LingganUtil;
import com.solveren.videos.calls.linggan.util.NetworkUtils;
import com.solveren.videos.calls.linggan.util.NumberFormatter;
import com.solveren.videos.calls.linggan.util.RomFinder;
import com.solveren.videos.calls.linggan.widget.DoubleClickTouchListener;
import com.solveren.videos.calls.ui.PreviewActivity;

import app.local.VideoInfoUtil;
import app.util.Logger;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * The GestureDetector callbacks below only log or return false, so none of them consumes an event;
 * taps on a row are handled by the DoubleClickTouchListener set in onBindViewHolder.
 */
public class PreviewAdapter extends RecyclerView.Adapter<PreviewAdapter.ViewHolder> implements GestureDetector.OnGestureListener, GestureDetector.OnDoubleTapListener {
    /**
     * Overwritten on every bind, so it holds the most recently bound item, which is not
     * necessarily the row on screen.
     */
    private VideoInfo currentVideo;
    private PreviewActivity activity;
    /**
     * Keyed by adapter position; the value is the matching fan-list FollowUser or null. Entries
     * are written only while RingManager.fanList is non-null, so if that list is null a position
     * keeps whatever an earlier bind stored.
     */
    private Map<Integer,FollowUser> authorByPosition = new HashMap<>();


    public PreviewAdapter(PreviewActivity activity){
        this.activity=activity;
    }

    @Override
    public int getItemCount() {
        // The count follows activity.videoList directly, so any change to that list has to be
        // followed by a notify call for RecyclerView to see it; a null list gives zero rows.
        if(activity.videoList!=null){
            return activity.videoList.size();
        }
        return 0;
    }

    boolean isFirstBind=true; //判断是否是第一次绑定
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        //加载图片
        ImageLoader.getInstance().displayImage("drawable://" + R.drawable.preview_image1, holder.image1, AppManager.getInstance().imageOptions);
        ImageLoader.getInstance().displayImage("drawable://" + R.drawable.preview_vol, holder.volButton, AppManager.getInstance().imageOptions);
        ImageLoader.getInstance().displayImage("drawable://" + R.drawable.preview_image2, holder.image2, AppManager.getInstance().imageOptions);
        ImageLoader.getInstance().displayImage("drawable://" + R.drawable.preview_sms, holder.smsButton, AppManager.getInstance().imageOptions);
        ImageLoader.getInstance().displayImage("drawable://" + R.drawable.preview_price, holder.priceImage, AppManager.getInstance().imageOptions);
        ImageLoader.getInstance().displayImage("drawable://" + R.drawable.head_default, holder.headImage, AppManager.getInstance().imageOptions);


        //加载封面
        VideoInfo info = activity.videoList.get(position);
        Logger.log("onBindViewHolder: videoinfo to json "+VideoInfoUtil.toJson(info));
        currentVideo = info;
        Logger.log("info="+info);
        // The play URL comes from LingganUtil.getPlayUrl; on a recycled row this replaces the
        // source the VideoView had for its previous item.
        holder.previewVideo.setVideoURI(Uri.parse(LingganUtil.getPlayUrl(info)));
        holder.titleText.setText(info.getTitle());
        holder.singerText.setText(info.getSinger());
        ImageLoader.getInstance().displayImage(info.getThumbUrl(), holder.thumbImage, AppManager.getInstance().imageOptions);


        // A view holds one touch listener, so each bind replaces the one from the previous item. A
        // single tap toggles playback through the activity handler.
        holder.clickView.setOnTouchListener(new DoubleClickTouchListener(new DoubleClickTouchListener.DoubleClickListener() {
            @Override
            public void onClick() {
                activity.mainHandler.sendEmptyMessage(PreviewActivity.MSG_TOGGLE_PLAY);
            }
            @Override
            public void onDoubleClick(float rawx,float rawY) {
                // The coordinates are stored on the activity before the message is sent, so the
                // handler for MSG_DOUBLE_CLICK_LIKE reads this tap's position.
                activity.touchX=rawx;
                activity.touchY=rawY;
                activity.mainHandler.sendEmptyMessage(PreviewActivity.MSG_DOUBLE_CLICK_LIKE);
            }
        }));

        holder.likeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lastLikeView = holder.likeButton;
                activity.likeVideo();
            }
        });
        holder.shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginUser loginUser = RingManager.loginUser;
                // Sharing needs a logged-in user; otherwise the login window opens instead of
                // loading the video detail.
                if (loginUser != null && loginUser.isLoggedIn()){
                    activity.loadVideoDetail();
                } else {
                    activity.openLoginWindow();
                }
            }
        });
        holder.setButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The guards run in order: a download in progress, then no network, then missing
                // permissions. The first one that fails shows a toast or the guide view and
                // returns before the settings window is opened.
                if (activity.isDownloading){
                    Toast.makeText(activity,activity.getResources().getString(R.string.comment_seting), Toast.LENGTH_SHORT).show();
                    return;
                }
                if(!new NetworkUtils().isConnected(activity)){
                    Toast.makeText(activity,activity.getResources().getString(R.string.toast_no_net), Toast.LENGTH_SHORT).show();
                    return;
                }
                String romName = RomFinder.getRomName();
                // For the one ROM name tested here, overlay and write-settings permission must
                // both be granted; for any other ROM, or a null name, hasAllSpecialPermissions
                // decides. In both cases a missing permission shows guideView and stops.
                if (romName!=null && romName.equals("oppo")){
                    PermissionHelper helper = new PermissionHelper(activity.getApplicationContext());
                    boolean hasOverlayPermission = helper.hasOverlayPermission();
                    boolean hasWriteSettingsPermission = helper.canWriteSystemSettings();
                    boolean hasHuaweiPermissions = (hasOverlayPermission && hasWriteSettingsPermission) ;

                    if (hasHuaweiPermissions==false){
                        activity.guideView.show();
                        return;
                    }

                } else {
                    boolean hasReadContactsPermission = new PermissionHelper(activity.getApplicationContext()).hasAllSpecialPermissions();

                    if (!hasReadContactsPermission){
                        activity.guideView.show();
                        return;
                    }
                }
                // Per-contact ringtones are cleared only when contact-read and write-settings
                // permissions are both present, while showWindowSetting runs either way once the
                // guards above have passed.
                PermissionHelper permissionHelper = new PermissionHelper(activity);
                if (permissionHelper.hasReadContactsPermission() &&permissionHelper.canWriteSystemSettings() ) {
                    //拥有了读写通讯录权限，可以做相关的操作
                    AppUtils.clearContactRingtones(activity);
                }
                //进入到设置界面
                activity.showWindowSetting();
            }
        });

        holder.btnPaper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same download and network guards as the set button, but no permission check
                // before calling setRingtone(false).
                if (activity.isDownloading){
                    Toast.makeText(activity,activity.getResources().getString(R.string.comment_seting), Toast.LENGTH_SHORT).show();
                    return;
                }
                if(!new NetworkUtils().isConnected(activity)){
                    Toast.makeText(activity,activity.getResources().getString(R.string.toast_no_net), Toast.LENGTH_SHORT).show();
                    return;
                }
                activity.setRingtone(false);
            }
        });

        holder.commentVideoComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginUser loginUser = RingManager.loginUser;
                if (loginUser != null && loginUser.isLoggedIn()) {
                    activity.showCommentPanel();
                    Logger.log("activity.commentList.size()==="+activity.commentList.size());
                    // Comments are requested only while commentList is empty, so reopening the
                    // panel reuses the comments already loaded.
                    if(activity.commentList.size()==0){
                        //加载精彩评论
                        activity.commentHandler.sendEmptyMessage(PreviewActivity.MSG_LOAD_COMMENTS);
                    }
                }else{
                    activity.openLoginWindow();
                }
            }
        });


        holder.closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.exitActivity();
            }
        });

        // A liked video shows one more than the stored count: for getLikeCount() of 99 the text is
        // NumberFormatter.format(100), and 99 when not liked. The icon is set in both branches
        // because recycled rows may carry the other state.
        boolean liked = RingManager.isLiked(info);
        if (liked) {
            holder.likeButton.setImageResource(R.drawable.v4_icon_good_1_c);
            holder.zanText.setText(""+NumberFormatter.format(info.getLikeCount()+1));//在原有点赞数加1
        } else {
            holder.zanText.setText(""+NumberFormatter.format(info.getLikeCount()));
            holder.likeButton.setImageResource(R.drawable.btn_preview_zan);
        }

        // Reset on every bind so a recycled row does not keep a background set while showing
        // another item.
        holder.shareButton.setBackgroundResource(R.drawable.btn_preview_share_click);

        // Only the first bind in the adapter's lifetime posts MSG_PLAY_VIDEO, after 400 ms. Later
        // binds and recycled rows never post it again.
        if (isFirstBind){
            isFirstBind=false;
            Logger.log("哈哈哈哈 isFitst==="+position);
            activity.mainHandler.sendEmptyMessageDelayed(activity.MSG_PLAY_VIDEO, 400);
        }

        // Viewing the video hides the close button, bottom bar and button column and lets the
        // activity attach its phone view; the four listeners below each undo this by hiding
        // newPhoneView and showing those three views again.
        holder.checkVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                holder.closeButton.setVisibility(View.GONE);
                holder.bottomView.setVisibility(View.GONE);
                holder.buttonView.setVisibility(View.GONE);
                activity.attachPhoneView();
            }
        });
        holder.image1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                holder.newPhoneView.setVisibility(View.GONE);
                holder.closeButton.setVisibility(View.VISIBLE);
                holder.bottomView.setVisibility(View.VISIBLE);
                holder.buttonView.setVisibility(View.VISIBLE);
            }
        });
        holder.image2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                holder.newPhoneView.setVisibility(View.GONE);
                holder.closeButton.setVisibility(View.VISIBLE);
                holder.bottomView.setVisibility(View.VISIBLE);
                holder.buttonView.setVisibility(View.VISIBLE);
            }
        });
        holder.smsArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                holder.newPhoneView.setVisibility(View.GONE);
                holder.closeButton.setVisibility(View.VISIBLE);
                holder.bottomView.setVisibility(View.VISIBLE);
                holder.buttonView.setVisibility(View.VISIBLE);
            }
        });
        holder.volArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                holder.newPhoneView.setVisibility(View.GONE);
                holder.closeButton.setVisibility(View.VISIBLE);
                holder.bottomView.setVisibility(View.VISIBLE);
                holder.buttonView.setVisibility(View.VISIBLE);
            }
        });
        // A null author id becomes the empty string, and concatenating "" leaves a non-null id
        // unchanged. An empty id later hides the follow button.
        String autherid = info.getAuthorId();
        if(autherid!=null){
            autherid=autherid+"";
        }else{
            autherid="";
        }
        //判断是否显示关注按钮
        FollowUser mediaItem = null;
        Logger.log("autherid="+autherid);
        if (RingManager.fanList != null) {
            // Each entry that does not match writes null for this position before the next one is
            // checked, and a match writes that entry and breaks. Trace: for fanList [A, B] and
            // author B, A writes null, then B writes B. With an empty fanList nothing is written.
            for (FollowUser mediaItem1 : RingManager.fanList) {
                if (mediaItem1.getUserId()!=null ){
                    if (mediaItem1.getUserId().equals(autherid)) {
                        holder.commentHead.setVisibility(View.VISIBLE);
                        authorByPosition.put(position, mediaItem1);
                        break;
                    }
                }
                authorByPosition.put(position, null);
            }
        }
        // Rows whose author was found in fanList show that author's avatar and replace the singer
        // text set above with getNickname().
        mediaItem = authorByPosition.get(position);
        if (mediaItem != null) {
            holder.commentHead.setVisibility(View.VISIBLE);
            holder.singerText.setText(mediaItem.getNickname());

            // These two ids get a fixed drawable instead of the image from getAvatar().
            if(("LG_00000082".equals(mediaItem.getUserId())||("LG_00000083").equals(mediaItem.getUserId()))){
                ImageLoader.getInstance().displayImage(
                        "drawable://" + R.drawable.contact_head_default,
                        holder.commentHead,
                        AppManager.getInstance().imageOptions
                );
            } else {
                ImageLoader.getInstance().displayImage(
                        mediaItem.getAvatar(),
                        holder.commentHead,
                        AppManager.getInstance().imageOptions
                );
            }
        }else{
            // Without a fan-list author the avatar is hidden and the singer text set earlier
            // stays.
            holder.commentHead.setVisibility(View.GONE);
        }
        // The button uses INVISIBLE rather than GONE, so it keeps its layout space. It shows when
        // followList exists and the author id is non-empty, unless that author is already in
        // followList; an empty followList leaves it visible.
        if(RingManager.followList!=null&&autherid!=null&&autherid.length()>0){
            holder.followButton.setVisibility(View.VISIBLE);
            for (FollowUser followMediaItem : RingManager.followList){
                if(followMediaItem.getUserId()!=null){
                    if(followMediaItem.getUserId().equals(autherid)){
                        holder.followButton.setVisibility(View.INVISIBLE);
                        break;
                    }
                }
                holder.followButton.setVisibility(View.VISIBLE);
            }

        }else {
            holder.followButton.setVisibility(View.INVISIBLE);
        }

        holder.commentHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginUser loginUser = RingManager.loginUser;
                if (loginUser != null && loginUser.isLoggedIn()){
                    authorByPosition.get(position);
                } else {
                    activity.openLoginWindow();
                }
            }
        });

        holder.followButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginUser loginUser = RingManager.loginUser;
                if (loginUser != null && loginUser.isLoggedIn()){
                    // The request is sent only when this position has a fan-list author and the
                    // user's openid differs from that author's id, so users cannot follow
                    // themselves; otherwise the click does nothing. position is the value captured
                    // at bind time, not the row's current position.
                    if(authorByPosition.get(position)!=null&&RingManager.loginUser.getOpenid() != null&&!RingManager.loginUser.getOpenid().equals(authorByPosition.get(position).getUserId())){
                        // The server call runs on a new thread, and the result comes back to the
                        // UI only through mainHandler.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    JSONObject retObj = ServerApi.getInstance().followOp(RingManager.loginUser.getOpenid(), authorByPosition.get(position).getUserId(), true);
                                    // Success means a non-null response whose "r" is 1. Anything
                                    // else, including the JSONException getInt throws when "r" is
                                    // missing, is only logged, and no state changes.
                                    if(retObj!=null&&retObj.getInt("r")==1){
                                        Logger.log("follow_OK");
                                        // The local list is updated before the handler message,
                                        // so code run for MSG_RESET_SET_BUTTON already sees the
                                        // new follow.
                                        RingManager.addFollow(authorByPosition.get(position));
                                        activity.mainHandler.sendEmptyMessage(PreviewActivity.MSG_RESET_SET_BUTTON);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    Logger.log("e="+e);
                                }
                            }
                        }).start();
                    }
                } else {
                    activity.openLoginWindow();
                }
            }
        });

    }

    /**
     * Set by the like click to that row's like button just before activity.likeVideo() runs.
     */
    private ImageView lastLikeView;


    @Override
    public PreviewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the item itself; passing the parent
        // still gives the root layout params that suit the list.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.live_preview_item, parent, false);
        return new PreviewAdapter.ViewHolder(view);
    }

    /**
     * Returning false here and in the other callbacks leaves every gesture unconsumed; only single
     * and double tap confirmation log anything.
     */
    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        Logger.log("单机");
        return false;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        Logger.log("双击");
        return false;
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    /**
     * Looks up the row's child views once, when the holder is created, so each later bind reuses
     * the same references instead of searching the view tree again.
     */
    public  class ViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbImage;
        VideoView previewVideo;
        ImageView likeButton;
        View clickView,commentVideoComment,shareButton,setButton,btnPaper,checkVideo,closeButton;
        TextView titleText,singerText,priceText,zanText;
        ImageView commentHead,image1,volButton,image2,smsButton,priceImage,headImage;
        RelativeLayout newPhoneView;
        View volArea,smsArea,followButton,followAnimView,bottomView,buttonView;

        public ViewHolder(View itemView) {
            super(itemView);
            // Logs the creation time, which shows how often new holders are made compared with
            // recycled ones being rebound.
            Logger.log("ViewHolder时间"+System.currentTimeMillis());

            // Views that are only clicked or toggled in visibility are kept as plain View, and
            // those whose image or text is set are cast to ImageView or TextView; a cast fails at
            // creation if the layout type differs.
            btnPaper = itemView.findViewById(R.id.btn_paper);
            checkVideo = itemView.findViewById(R.id.checkvideo);
            thumbImage = (ImageView) itemView.findViewById(R.id.img_thumb);
            previewVideo = (VideoView) itemView.findViewById(R.id.preview_video);
            clickView = itemView.findViewById(R.id.clickview);
            commentVideoComment = itemView.findViewById(R.id.comment_videocomment);
            shareButton = itemView.findViewById(R.id.buttom_share);
            setButton = itemView.findViewById(R.id.preview_set_buttom);
            likeButton = (ImageView) itemView.findViewById(R.id.comment_videogood);
            closeButton = itemView.findViewById(R.id.preview_close);
            titleText = (TextView) itemView.findViewById(R.id.preview_title);
            singerText = (TextView) itemView.findViewById(R.id.preview_singer);

            // newPhoneView is the panel the image, SMS and volume listeners hide; bottomView and
            // buttonView are the parts they show again.
            newPhoneView = ((RelativeLayout)itemView.findViewById(R.id.newphone_view));
            smsArea = itemView.findViewById(R.id.sms_area);
            volArea = itemView.findViewById(R.id.vol_area);
            bottomView = itemView.findViewById(R.id.bottom_view);
            buttonView = itemView.findViewById(R.id.buttonview);


            priceText = (TextView) itemView.findViewById(R.id.price_num);
            zanText = (TextView) itemView.findViewById(R.id.zan_tv);
            commentHead = (ImageView) itemView.findViewById(R.id.comment_head);
            image1 = ((ImageView) itemView.findViewById(R.id.image1));
            volButton = ((ImageView) itemView.findViewById(R.id.vol));
            image2 = ((ImageView) itemView.findViewById(R.id.image2));
            smsButton = ((ImageView) itemView.findViewById(R.id.sms));
            priceImage = ((ImageView) itemView.findViewById(R.id.price_image));
            headImage = ((ImageView) itemView.findViewById(R.id.head_image));
            // followButton is kept as a plain View because binding only toggles its visibility and
            // sets its click listener.
            followButton = itemView.findViewById(R.id.follow);
            followAnimView = itemView.findViewById(R.id.followanmi);
        }
    }
}
