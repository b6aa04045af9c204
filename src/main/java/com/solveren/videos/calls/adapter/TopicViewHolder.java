/*
 * Caches the views of one topic block for a RecyclerView: a title and four numbered slots, each
 * with an image, a text and an area. Every lookup happens once, in the constructor, so a binder
 * sets the public fields directly on each bind.
 */
package com.solveren.videos.calls.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solveren.videos.calls.R;

/**
 * Package-private, so only code in this package can create or bind it.
 */
class TopicViewHolder extends RecyclerView.ViewHolder {
    public TextView title;
    public ImageView image1;
    public ImageView image2;
    public ImageView image3;
    public ImageView image4;
    public TextView text1;
    public TextView text2;
    public TextView text3;
    public TextView text4;
    public View area1;
    public View area2;
    public View area3;
    public View area4;

    /**
     * Any of these ids missing from itemView's layout leaves the matching field null.
     */
    public TopicViewHolder(View itemView) {
        super(itemView);

        title = itemView.findViewById(R.id.topic_title);

        // Slot n's image, text and area share the suffix n, so a binder can fill slots 1 to 4 in
        // the same order.
        image1 = itemView.findViewById(R.id.topic_img1);
        image2 = itemView.findViewById(R.id.topic_img2);
        image3 = itemView.findViewById(R.id.topic_img3);
        image4 = itemView.findViewById(R.id.topic_img4);

        text1 = itemView.findViewById(R.id.topic_text1);
        text2 = itemView.findViewById(R.id.topic_text2);
        text3 = itemView.findViewById(R.id.topic_text3);
        text4 = itemView.findViewById(R.id.topic_text4);

        area1 = itemView.findViewById(R.id.topic_area_1);
        area2 = itemView.findViewById(R.id.topic_area_2);
        area3 = itemView.findViewById(R.id.topic_area_3);
        area4 = itemView.findViewById(R.id.topic_area_4);
    }
}
