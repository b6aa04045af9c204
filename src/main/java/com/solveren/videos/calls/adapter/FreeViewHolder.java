/*
 * Caches the views of a free-content row: a title and two slots, each with an image, a text, a
 * clickable area and a preview count. They are looked up once when the row view is created.
 */
package com.solveren.videos.calls.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solveren.videos.calls.R;

class FreeViewHolder extends RecyclerView.ViewHolder {

    /**
     * The suffixes 1 and 2 match the free_*1/2 ids of the row's two slots in the layout.
     */
    public TextView freeTitle, freeText1, freeText2;
    public ImageView freeImage1, freeImage2;
    public View freeArea1, freeArea2;
    public TextView freePreviewNum1, freePreviewNum2;

    public FreeViewHolder(View itemView) {
        super(itemView);
        freeTitle = (TextView) itemView.findViewById(R.id.free_title);
        freeImage1 = (ImageView) itemView.findViewById(R.id.free_img1);
        freeImage2 = (ImageView) itemView.findViewById(R.id.free_img2);
        freeText1 = itemView.findViewById(R.id.free_text1);
        freeText2 = itemView.findViewById(R.id.free_text2);
        freeArea1 = itemView.findViewById(R.id.free_area_1);
        freeArea2 = itemView.findViewById(R.id.free_area_2);
        freePreviewNum1 = itemView.findViewById(R.id.free_preview_num_1);
        freePreviewNum2 = itemView.findViewById(R.id.free_preview_num_2);
    }
}
