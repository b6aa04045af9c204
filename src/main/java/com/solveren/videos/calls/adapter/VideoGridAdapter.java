/*
 * Feeds a RecyclerView of video cards, choosing each card's height at random so the grid looks
 * staggered. The constructor sizes cards for two columns with a 16:9 tall option and records one
 * height per video; updateVideos replaces the feed and draws new heights. Each card shows name,
 * play count and cover, the first three positions show a new flag, and a tap stores position and
 * list in RingManager and opens PreviewActivity with that video.
 */
package com.solveren.videos.calls.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.velrario.app.linggan.model.VideoInfo;
import com.solveren.videos.calls.AppManager;
import com.solveren.videos.calls.R;
import com.solveren.videos.calls.action.IndexFlowFragment;
import com.solveren.videos.calls.config.RingManager;
import com.solveren.videos.calls.linggan.util.AppUtils;
import com.solveren.videos.calls.linggan.util.NumberFormatter;
import com.solveren.videos.calls.ui.PreviewActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import com.nostra13.universalimageloader.core.ImageLoader;
import app.util.Logger;

/**
 * Grid adapter for the video feed. The three overrides b, d and e have empty bodies, so
 * implementing ViewPager.OnPageChangeListener adds no behaviour.
 */
public class VideoGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ViewPager.OnPageChangeListener {

    private LinkedList<VideoInfo> videos;
    private IndexFlowFragment host;
    private int itemWidth;
    private int itemHeight;
    /**
     * One pixel height per position, read by onBindViewHolder.
     */
    private List<Integer> heights;

    /**
     * Item sizes and the heights list are set up only when host.getActivity() is non-null at construction.
     * Otherwise heights stays null and addRandomHeights does nothing.
     */
    public VideoGridAdapter(IndexFlowFragment host, LinkedList<VideoInfo> list) {
        super();
        this.host = host;
        this.videos = list;
        Logger.log("lists=" + list.size());
        if (host.getActivity() != null) {
            WindowManager wm =
                    (WindowManager) host.getActivity().getSystemService(Context.WINDOW_SERVICE);
            // 两列，减去图间间隙20dp
            itemWidth = (wm.getDefaultDisplay().getWidth() - AppUtils.dip2px(host.getActivity(), 10 * 2)) / 2;
            // With a 1080 px screen and a 60 px gap, itemWidth is (1080 - 60) / 2 = 510 and
            // itemHeight is 510 * 16 / 9 = 906.
            itemHeight = itemWidth * 16 / 9;
            heights = new ArrayList<>();
            addRandomHeights(list.size());
        }
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    /**
     * Appends, not replaces, size heights; Math.random() * 2 lies in [0, 2), so the cast gives 0
     * or 1 and each pass adds exactly one entry, width plus 40 dp or itemHeight plus 40 dp.
     */
    public void addRandomHeights(int size) {
        if (host.getActivity() == null) {
            return;
        }
        if (heights == null) {
            return;
        }
        for (int i = 0; i < size; i++) {
            int height = (int) (Math.random() * 2);
            if (height == 0) {
                heights.add(itemWidth + AppUtils.dip2px(host.getActivity(), 40));
            }
            if (height == 1) {
                heights.add(itemHeight + AppUtils.dip2px(host.getActivity(), 40));
            }
        }
        Logger.log("addHeight=" + heights.size());
    }

    /**
     * Clearing first keeps heights aligned with the new list, so every card gets a fresh random
     * height; observers are not notified here.
     */
    public void updateVideos(LinkedList<VideoInfo> list) {
        if (heights != null) {
            heights.clear();
        }
        this.videos = list;
        addRandomHeights(list.size());
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final VideoViewHolder viewHolder = (VideoViewHolder) holder;
        final VideoInfo video = videos.get(position);
        // The new flag depends only on position: indexes 0 to 2 show it, and every other bind
        // hides it again for recycled views.
        if (position < 3) {
            viewHolder.newFlag.setVisibility(View.VISIBLE);
        } else {
            viewHolder.newFlag.setVisibility(View.GONE);
        }

        ViewGroup.LayoutParams layoutParams = viewHolder.itemView.getLayoutParams();
        Logger.log("pos=" + position);
        Logger.log("lists=" + videos.size());
        Logger.log("heights=" + (heights == null ? 0 : heights.size()));
        // A position with no stored height keeps the inflated layout height, as happens when
        // heights is null.
        if (heights != null && position < heights.size()) {
            layoutParams.height = heights.get(position);
        }
        viewHolder.itemView.setLayoutParams(layoutParams);

        viewHolder.nameView.setText(video.getName());
        viewHolder.playNumberView.setText(NumberFormatter.format(video.getPlayNumber()));

        ImageLoader.getInstance().displayImage(video.getCoverUrl(), viewHolder.imageView,
                          AppManager.getInstance().imageOptions);

        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.log("w=" + viewHolder.imageView.getWidth());
                Logger.log("h=" + viewHolder.imageView.getHeight());

                // The shared position and list are set before PreviewActivity starts.
                RingManager.pendingCount = position;
                RingManager.pendingLikeList = videos;

                Intent intent = new Intent(host.getActivity(), PreviewActivity.class);
                // The extra is cast to Serializable, so the VideoInfo instance must be
                // serializable at runtime or this throws.
                intent.putExtra("VideoInfo", (Serializable) videos.get(position));
                host.getActivity().startActivity(intent);
                host.getActivity().overridePendingTransition(R.anim.in1, R.anim.in2);
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent and false gives the card the parent's layout params without
        // attaching it, since RecyclerView attaches it later.
        View v = LayoutInflater.from(host.getActivity()).inflate(R.layout.item_home, parent, false);

        return new VideoViewHolder(v);
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int position) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    class VideoViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        View newFlag;
        TextView nameView;
        TextView playNumberView;
        TextView costView;

        public VideoViewHolder(View itemView) {
            super(itemView);
            newFlag = itemView.findViewById(R.id.flag_new);
            nameView = (TextView) itemView.findViewById(R.id.name);
            playNumberView = (TextView) itemView.findViewById(R.id.number_play);
            costView = (TextView) itemView.findViewById(R.id.number_cost);
            imageView = (ImageView) itemView.findViewById(R.id.image);
        }
    }
}
