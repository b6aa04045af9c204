/*
 * Caches the views of a featured row, which has an image, a video player, a description, a title,
 * a video name, preview and gold counts, and two clickable areas. They are looked up once when the
 * row view is created, so binding only fills them in.
 */
package com.solveren.videos.calls.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import com.solveren.videos.calls.R;

class FocusViewHolder extends RecyclerView.ViewHolder {

    public ImageView focusImage;
    public TextView focusDesc;
    /**
     * The row holds a VideoView alongside the image, so the adapter can show either a video or a
     * still for the featured item.
     */
    public VideoView focusVideo;
    public View focusArea, focusClick;
    public TextView focusPreviewNum, focusGoldNum;
    public TextView focusTitle;
    public TextView focusVideoName;

    public FocusViewHolder(View itemView) {
        super(itemView);
        this.focusDesc = (TextView) itemView.findViewById(R.id.focus_desc);
        this.focusImage = (ImageView) itemView.findViewById(R.id.focus_img);
        this.focusVideo = (VideoView) itemView.findViewById(R.id.focus_video);
        this.focusClick = itemView.findViewById(R.id.focus_click);
        this.focusTitle = (TextView) itemView.findViewById(R.id.focus_title);
        this.focusPreviewNum = (TextView) itemView.findViewById(R.id.focus_preview_num);
        this.focusGoldNum = (TextView) itemView.findViewById(R.id.focus_gold_num);
        this.focusVideoName = (TextView) itemView.findViewById(R.id.focus_video_name);
        this.focusArea = itemView.findViewById(R.id.focus_area);
    }

}
