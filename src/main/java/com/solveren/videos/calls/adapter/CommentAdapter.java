package com.solveren.videos.calls.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solveren.videos.calls.R;
import com.solveren.videos.calls.config.RingManager;
import com.solveren.videos.calls.history.UserProfile;
import com.solveren.videos.calls.history.VideoItem;
import com.solveren.videos.calls.ui.PreviewActivity;

/**
 * The comment panel's list over PreviewActivity.commentList: root comments (UserProfile), each
 * followed by its replies (VideoItem). A tap replies to the row's author, a long press opens the
 * copy/delete menu, the count likes or unlikes the comment, and a reply marked as having more
 * (commentType 1) loads the next page of replies.
 */
public class CommentAdapter extends BaseAdapter {
    private final PreviewActivity activity;

    public CommentAdapter(PreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return activity.commentList.size();
    }

    @Override
    public Object getItem(int position) {
        return activity.commentList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(activity).inflate(R.layout.comment_item, parent, false);
        Object item = getItem(position);
        final boolean isReply = item instanceof VideoItem;
        final UserProfile root = isReply ? null : (UserProfile) item;
        final VideoItem reply = isReply ? (VideoItem) item : null;
        final String commentId = isReply ? reply.getCommentId() : root.getCommentId();
        final String userId = isReply ? reply.getUserId() : root.getUserId();
        final String userName = isReply ? reply.getUserName() : root.getNickname();
        final String content = isReply ? reply.getContent() : root.getContent();
        final int isLike = isReply ? reply.getIsLike() : root.getIsLike();

        view.setPadding(isReply ? 96 : 32, 16, 32, 16);
        ((TextView) view.findViewById(R.id.comment_name)).setText(isReply
                ? userName + " > " + reply.getOtherUserName() : userName);
        ((TextView) view.findViewById(R.id.comment_text)).setText(content);
        TextView zan = (TextView) view.findViewById(R.id.comment_zan);
        zan.setText("" + (isReply ? reply.getLikeCount() : root.getLikeCount()));
        zan.setSelected(isLike == 1);
        zan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.requestCallSetting(RingManager.loginUser, commentId, isReply ? 1 : 0,
                        "" + activity.currentVideo.getVideoId(), "comment", isLike == 1 ? "cancel" : "zan", position);
            }
        });
        View more = view.findViewById(R.id.comment_more);
        more.setVisibility(isReply && reply.getCommentType() == 1 ? View.VISIBLE : View.GONE);
        more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.loadCommentReplies(position);
            }
        });
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The reply goes under the root comment, addressed to this row's author.
                activity.commentId = isReply ? reply.getRootCommentId() : commentId;
                activity.replyUserId = userId;
                activity.otherUserName = userName;
                activity.otherUserAge = isReply ? reply.getUserAge() : root.getAge();
                activity.ringCategory = isReply ? reply.getUserIcon() : root.getAvatar();
                activity.replyUserName = isReply ? reply.getRootUserId() : userId;
                activity.commentAuthorId = isReply ? reply.getRootUserName() : userName;
                activity.shareUrl = "";
                activity.isReplyMode = false;
                activity.showCommentInput(activity.getString(R.string.preview_reply) + " " + userName);
            }
        });
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                activity.setCommentTarget(userId != null && userId.equals(RingManager.loginUser.getUserId()), content, commentId);
                return true;
            }
        });
        return view;
    }
}
