/*
 * Shows each track of a TrackList as one row with cover, name, singer and preview count. setup
 * keeps the TrackList for counting and binding, and also copies its tracks into a LinkedList in
 * the same order. Tapping a row stores that list and the row position in RingManager's static
 * fields and starts PreviewActivity with the tapped item. setup must run before the adapter is
 * used, since it sets the inflater and the activity.
 */
package com.solveren.videos.calls.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solveren.videos.calls.AppManager;
import com.solveren.videos.calls.R;
import com.solveren.videos.calls.carrier.model.track.TrackList;
import com.solveren.videos.calls.config.RingManager;
import com.solveren.videos.calls.linggan.util.NumberFormatter;
import com.solveren.videos.calls.ui.PreviewActivity;
import com.velrario.app.linggan.model.VideoInfo;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.LinkedList;

public class RingListAdapter2 extends BaseAdapter {

    private LayoutInflater inflater;
    /**
     * Created here, so the click handler never stores a null list even when setup got no tracks.
     */
    private LinkedList<VideoInfo> items = new LinkedList<VideoInfo>();
    private Activity activity;
    private TrackList videoList;

    public void setup(Activity activity, TrackList videoList) {
        this.videoList = videoList;
        this.activity = activity;
        inflater = LayoutInflater.from(activity);
        // The copy keeps the TrackList order, so row position n is also index n in items, which
        // the click handler depends on.
        if (videoList != null && videoList.getTracks() != null) {
            for (VideoInfo videoInfo : videoList.getTracks()) {
                items.add(videoInfo);
            }
        }
    }

    @Override
    public int getCount() {
        // A null list or null track collection gives an empty list instead of a crash.
        if (videoList == null || videoList.getTracks() == null) {
            return 0;
        }
        return videoList.getTracks().size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The row position is the only id available, because getItem returns null.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        RingViewHolder holder;
        if (convertView == null) {
            // With a null parent the root layout params of the item layout are dropped; the row
            // takes the list's default size.
            convertView = inflater.inflate(R.layout.my_ring_item_no_btn, null);
            holder = new RingViewHolder();
            holder.image = (ImageView) convertView.findViewById(R.id.image);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.setFlag = (ImageView) convertView.findViewById(R.id.set_flag);
            holder.progress = (ProgressBar) convertView.findViewById(R.id.player_progress);
            holder.singer = (TextView) convertView.findViewById(R.id.singer);
            holder.previewNum = (TextView) convertView.findViewById(R.id.preview_num);
            holder.priceNum = (TextView) convertView.findViewById(R.id.price_num);
            holder.priceView = convertView.findViewById(R.id.price_view);
            holder.playNumberView = convertView.findViewById(R.id.playNumber_view);
            holder.view = convertView.findViewById(R.id.view);
            convertView.setTag(holder);
        } else {
            holder = (RingViewHolder) convertView.getTag();
        }

        // position indexes the TrackList directly.
        final VideoInfo videoInfo = videoList.getTracks().get(position);

        // Unlike PairedVideoAdapter, the cover comes from getCoverUrl as is, with no path
        // rewriting.
        ImageLoader.getInstance().displayImage(videoInfo.getCoverUrl(), holder.image, AppManager.getInstance().roundedImageOptions);
        holder.name.setText(videoInfo.getName());
        holder.singer.setText(videoInfo.getSinger());
        holder.previewNum.setText(NumberFormatter.format(videoInfo.getPreviewCount()));

        // The click target is the view with id view, not the image; position and videoInfo are
        // final so the listener captures the values of this bind.
        holder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The index set here refers to items, which works because items holds the same
                // tracks in the same order as the TrackList.
                RingManager.pendingCount = position;
                RingManager.pendingLikeList = items;
                Intent intent = new Intent(activity, PreviewActivity.class);
                intent.putExtra("VideoInfo", videoInfo);
                activity.startActivity(intent);
                activity.overridePendingTransition(R.anim.in1, R.anim.in2);
            }
        });
        return convertView;
    }

    /**
     * Stored as the row tag so recycled rows skip findViewById.
     */
    static class RingViewHolder {

        public View priceView;

        public ImageView image;

        public TextView name;

        public ImageView setFlag;

        public ProgressBar progress;

        public TextView singer;

        public TextView previewNum;

        public TextView priceNum;

        public View view;

        public View playNumberView;
    }
}
