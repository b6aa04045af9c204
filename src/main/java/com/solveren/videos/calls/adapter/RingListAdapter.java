/*
 * Feeds a ListView of videos for MyRingForSetActivity, binding each row through a cached holder to
 * a local cover, name, singer, play count and an own-ring flag. Rows read shared state from
 * RingManager (fan nicknames, the own-ring test) and from the activity (downloading, current
 * video, totalSize and currentSize), so the row being downloaded shows a progress bar instead of
 * its text. Tapping a cover stores the position and list in RingManager, selects tab 1 and sends
 * message 33 to the activity's handler.
 */
package com.solveren.videos.calls.adapter;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.velrario.app.linggan.model.VideoInfo;
import com.solveren.videos.calls.AppManager;
import com.solveren.videos.calls.R;
import com.solveren.videos.calls.config.RingManager;
import com.solveren.videos.calls.data.model.FollowUser;
import com.solveren.videos.calls.linggan.util.NetworkUtils;
import com.solveren.videos.calls.linggan.util.NumberFormatter;
import com.solveren.videos.calls.ui.MyRingForSetActivity;

import java.util.LinkedList;
import java.util.List;

import com.nostra13.universalimageloader.core.ImageLoader;

public class RingListAdapter extends BaseAdapter {

    private MyRingForSetActivity activity;
    private List<VideoInfo> list;

    private LayoutInflater inflater;

    /**
     * getView needs the activity, the list and the inflater, so this must run before the adapter
     * is attached.
     */
    public void init(MyRingForSetActivity activity, List<VideoInfo> list) {
        this.activity = activity;
        this.list = list;
        inflater = LayoutInflater.from(activity);
    }

    /**
     * Swaps the list without notifying observers, so old rows stay on screen until
     * notifyDataSetChanged is called.
     */
    public void setList(LinkedList<VideoInfo> list) {
        this.list = list;
    }

    public void showToast(String text) {
        Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
    }

    @Override
    public int getCount() {
        // A null list reads as an empty adapter instead of failing.
        if (list != null) {
            return list.size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        RingListViewHolder holder;
        // A row is inflated only when there is no view to recycle; its children are cached in a
        // holder stored as the view's tag, so later binds skip findViewById.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.my_ring_item_no_btn, null);
            holder = new RingListViewHolder();
            holder.image = (ImageView) convertView.findViewById(R.id.image);
            holder.nameView = (TextView) convertView.findViewById(R.id.name);
            holder.setFlagView = (ImageView) convertView.findViewById(R.id.set_flag);
            holder.progressBar = (ProgressBar) convertView.findViewById(R.id.player_progress);
            holder.singerView = (TextView) convertView.findViewById(R.id.singer);
            holder.playNumberView = (TextView) convertView.findViewById(R.id.preview_num);
            holder.priceView = (TextView) convertView.findViewById(R.id.price_num);
            holder.priceLayout = convertView.findViewById(R.id.price_view);
            holder.playNumberLayout = convertView.findViewById(R.id.playNumber_view);
            convertView.setTag(holder);
        } else {
            holder = (RingListViewHolder) convertView.getTag();
        }

        final VideoInfo video = list.get(position);
        holder.playNumberView.setText(NumberFormatter.format(video.getPlayNumber()));

        // The listener is replaced on every bind so the captured position and video match the row
        // now shown, not the one this recycled view held before.
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // During a download a tap only shows a try-later toast.
                if (activity.downloading) {
                    showToast(activity.getResources().getString(R.string.setting_try_later));
                    return;
                }
                NetworkUtils mNetworkUtils = new NetworkUtils();
                boolean isConnected = mNetworkUtils.isConnected(activity);
                if (!isConnected) {
                    showToast(activity.getResources().getString(R.string.no_connected_tips));
                    return;
                }
                // The cast needs the list given to init or setList to be a LinkedList, or it
                // throws ClassCastException.
                RingManager.pendingCount = position;
                RingManager.pendingLikeList = (LinkedList<VideoInfo>) list;
                // Tab and video are set first because sendEmptyMessage only queues message 33; the
                // handler runs after this click returns and sees both.
                activity.setSelectedTab(1);
                activity.setVideoInfo(video);
                activity.getHandler().sendEmptyMessage(33);
            }
        });

        String imgPath = "file://" + video.getFirstFrameCover()
                .replace("/storage/emulated/0/", "/sdcard/").replace("/low", "");
        ImageLoader.getInstance().displayImage(imgPath, holder.image,
                                  AppManager.getInstance().imageOptions);
        holder.nameView.setText(video.getName());
        holder.singerView.setText(video.getSinger());
        String singerName = video.getSingerId();
        // The first fanList entry whose user id equals the singer id replaces the singer text.
        // With no match, getSinger() stays.
        List<FollowUser> mediaItems = RingManager.fanList;
        if (mediaItems != null) {
            for (FollowUser mediaItem : mediaItems) {
                if (mediaItem.getUserId().equals(singerName)) {
                    holder.singerView.setText(mediaItem.getNickname());
                    break;
                }
            }
        }
        // The price area is hidden on every row of this list.
        holder.priceLayout.setVisibility(View.GONE);

        // Both branches set visibility because a recycled view may still show the previous row's
        // flag.
        if (RingManager.isOwnRing(video)) {
            holder.setFlagView.setImageResource(R.drawable.d_flag);
            holder.setFlagView.setVisibility(View.VISIBLE);
        } else {
            holder.setFlagView.setVisibility(View.GONE);
        }

        // Only the row whose video equals the activity's current one, and only while downloading,
        // swaps its text for the bar; all other rows get their text back explicitly.
        if (!activity.downloading || activity.getVideoInfo() == null
                || !activity.getVideoInfo().equals(video)) {
            holder.nameView.setVisibility(View.VISIBLE);
            holder.singerView.setVisibility(View.VISIBLE);
            holder.playNumberLayout.setVisibility(View.VISIBLE);
            holder.progressBar.setVisibility(View.GONE);
        } else {
            holder.nameView.setVisibility(View.GONE);
            holder.singerView.setVisibility(View.GONE);
            holder.playNumberLayout.setVisibility(View.GONE);
            holder.nameView.setVisibility(View.GONE);
            holder.progressBar.setVisibility(View.VISIBLE);
            // Float sizes are cut to int: total 2048.9 and current 512.6 give max 2048 and
            // progress 512.
            float total = activity.totalSize;
            float progress = activity.currentSize;
            holder.progressBar.setMax((int) total);
            holder.progressBar.setProgress((int) progress);
        }
        return convertView;
    }

    /**
     * Removes from the list without refreshing the view; the position must be in range.
     */
    public void removeItem(int position) {
        list.remove(position);
    }

    private static class RingListViewHolder {
        public ImageView image;
        public TextView nameView;
        public ImageView setFlagView;
        public ProgressBar progressBar;
        public TextView singerView;
        public TextView playNumberView;
        public TextView priceView;
        public View priceLayout;
        public View playNumberLayout;
    }
}
