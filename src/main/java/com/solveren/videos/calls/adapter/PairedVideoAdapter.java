/*
 * Shows a list of videos two to a row, rounding the row count up so an odd last item gets a row of
 * its own. getView turns a row position into the list indices 2p and 2p+1, fills each half from
 * its VideoInfo, and hides a half that has no item. Tapping a thumbnail hands the whole list and
 * the tapped index to RingManager's static fields, then starts PreviewActivity with that item in
 * the intent. setup must run before the adapter is attached, because getView needs the inflater
 * and the click handler needs the activity.
 */
package com.solveren.videos.calls.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solveren.videos.calls.AppManager;
import com.solveren.videos.calls.R;
import com.solveren.videos.calls.config.RingManager;
import com.solveren.videos.calls.linggan.util.NumberFormatter;
import com.solveren.videos.calls.ui.PreviewActivity;
import com.velrario.app.linggan.model.VideoInfo;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.LinkedList;
import java.util.List;

public class PairedVideoAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private Activity activity;
    private LinkedList<VideoInfo> items;

    /**
     * Returns null rather than throwing when the list is null or the index is past the end;
     * getView relies on this for the empty right half of the last row of an odd-sized list.
     */
    private VideoInfo getItemAt(List<VideoInfo> items, int position) {
        if (items != null) {
            if (items.size() > position) {
                return items.get(position);
            }
        }
        return null;
    }

    /**
     * 打开预览
     */
    private void openPreview(LinkedList<VideoInfo> items, int count) {
        // Only the tapped item travels in the intent; the full list and the index go through
        // RingManager's static fields, so these must be set before startActivity. The same list
        // object is stored, not a copy.
        RingManager.notifyRingtoneChanged();
        RingManager.pendingCount = count;
        RingManager.pendingLikeList = items;
        Intent intent = new Intent(activity, PreviewActivity.class);
        VideoInfo videoInfo = items.get(count);
        intent.putExtra("VideoInfo", videoInfo);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.in1, R.anim.in2);
    }

    /**
     * Only swaps the reference; BaseAdapter does not redraw until the caller calls
     * notifyDataSetChanged.
     */
    public void setItems(LinkedList<VideoInfo> items) {
        this.items = items;
    }

    /**
     * 初始化
     */
    public void setup(Activity activity, LinkedList<VideoInfo> items) {
        // getView calls inflater.inflate, so using the adapter before this runs fails on a null
        // inflater.
        this.activity = activity;
        this.items = items;
        inflater = LayoutInflater.from(activity);
    }

    /**
     * 每行显示两项
     */
    @Override
    public int getCount() {
        // Each row holds two items, so the count is the size halved and rounded up: 4 items give 2
        // rows, 5 items give 5/2+1 = 3 rows, the last one holding only item 4.
        if (items == null || items.isEmpty()) {
            return 0;
        }
        if (items.size() % 2 == 0) {
            return items.size() / 2;
        } else {
            return items.size() / 2 + 1;
        }
    }

    /**
     * Both methods ignore position, returning null and 0, because a row stands for two items
     * rather than one.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PairViewHolder holder;
        // A recycled row already carries its PairViewHolder as its tag, so findViewById runs only
        // when a row is first inflated.
        if (convertView == null) {
            holder = new PairViewHolder();
            convertView = inflater.inflate(R.layout.profile_date_item, parent, false);
            holder.rightArea = convertView.findViewById(R.id.rec_area_2);
            holder.leftArea = convertView.findViewById(R.id.rec_area_1);

            holder.leftImage = convertView.findViewById(R.id.rec_img1);
            holder.rightImage = convertView.findViewById(R.id.rec_img2);

            holder.leftName = convertView.findViewById(R.id.rec_text1);
            holder.rightName = convertView.findViewById(R.id.rec_text2);

            holder.leftPreviewNum = convertView.findViewById(R.id.preview_num_1);
            holder.rightPreviewNum = convertView.findViewById(R.id.preview_num_2);

            holder.leftPriceNum = convertView.findViewById(R.id.price_num_1);
            holder.rightPriceNum = convertView.findViewById(R.id.price_num_2);

            holder.leftPremium = convertView.findViewById(R.id.premium_1);
            holder.rightPremium = convertView.findViewById(R.id.premium_2);

            convertView.setTag(holder);
        } else {
            holder = (PairViewHolder) convertView.getTag();
        }

        // Row position p covers list indices 2p and 2p+1; for example row 2 shows items 4 and 5.
        final int baseCount = position * 2;
        final int leftCount = baseCount + 0;
        final int rightCount = baseCount + 1;

        VideoInfo videoInfo = getItemAt(items, leftCount);
        if (videoInfo != null) {
            holder.leftArea.setVisibility(View.VISIBLE);
            String path = "file://" + videoInfo.getThumbnailPath().replace("/storage/emulated/0/", "/sdcard/").replace("/low", "");
            ImageLoader.getInstance().displayImage(path, holder.leftImage, AppManager.getInstance().roundedImageOptions);
            holder.leftName.setText(videoInfo.getName());
            holder.leftPreviewNum.setText(NumberFormatter.format(videoInfo.getPreviewCount()));
            // Both branches set visibility because recycled rows keep the badge state of whichever
            // item they showed before.
            if (videoInfo.getPremiumFlag() < 0) {
                holder.leftPremium.setVisibility(View.VISIBLE);
            } else {
                holder.leftPremium.setVisibility(View.INVISIBLE);
            }
            // A new listener replaces the old one on each bind, so a recycled row opens the index
            // it now shows and not its previous one.
            holder.leftImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openPreview(items, leftCount);
                }
            });

        } else {
            // INVISIBLE keeps the slot's space in the layout, unlike GONE, so a lone left item
            // keeps its half-width position.
            holder.leftArea.setVisibility(View.INVISIBLE);
        }

        VideoInfo videoInfo2 = getItemAt(items, rightCount);
        if (videoInfo2 != null) {
            holder.rightArea.setVisibility(View.VISIBLE);
            String path = "file://" + videoInfo2.getThumbnailPath().replace("/storage/emulated/0/", "/sdcard/").replace("/low", "");
            ImageLoader.getInstance().displayImage(path, holder.rightImage, AppManager.getInstance().roundedImageOptions);
            holder.rightName.setText(videoInfo2.getName());
            holder.rightPreviewNum.setText(NumberFormatter.format(videoInfo2.getPreviewCount()));
            if (videoInfo2.getPremiumFlag() < 0) {
                holder.rightPremium.setVisibility(View.VISIBLE);
            } else {
                holder.rightPremium.setVisibility(View.INVISIBLE);
            }
            holder.rightImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openPreview(items, rightCount);
                }
            });
        } else {
            // Reached only on the last row when the list has an odd number of items.
            holder.rightArea.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }

    /**
     * Cached as the row's tag so that rebinding a recycled row skips the view lookups.
     */
    private static class PairViewHolder {
        public View rightArea;
        public View leftArea;
        public ImageView leftImage;
        public ImageView rightImage;
        public TextView leftName;
        public TextView rightName;
        public TextView leftPreviewNum;
        public TextView rightPreviewNum;
        public TextView leftPriceNum;
        public TextView rightPriceNum;
        public ImageView leftPremium;
        public ImageView rightPremium;
    }
}
