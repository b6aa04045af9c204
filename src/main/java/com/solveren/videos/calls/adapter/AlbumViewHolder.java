/*
 * Finds an album row's title, three album slots and search view once, when the row view is
 * created, so each bind only sets values on the cached views. Each slot has an image, a text, a
 * clickable area, a preview count and a price count.
 */
package com.solveren.videos.calls.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solveren.videos.calls.R;

class AlbumViewHolder extends RecyclerView.ViewHolder {

    /**
     * Public so the adapter can fill the views directly; the suffixes 1 to 3 match the
     * album_*1/2/3 ids of the three slots in the layout.
     */
    public TextView albumTitle, albumText1, albumText2, albumText3;
    public TextView albumPreviewNum1, albumPriceNum1, albumPreviewNum2, albumPriceNum2, albumPreviewNum3, albumPriceNum3;
    public ImageView albumImage1, albumImage2, albumImage3;
    public View albumArea1, albumArea2, albumArea3;
    public View searchButton;

    public AlbumViewHolder(View itemView) {
        super(itemView);
        albumTitle = (TextView) itemView.findViewById(R.id.album_title);
        albumImage1 = (ImageView) itemView.findViewById(R.id.album_img1);
        albumImage2 = (ImageView) itemView.findViewById(R.id.album_img2);
        albumImage3 = (ImageView) itemView.findViewById(R.id.album_img3);
        // No cast is needed here because findViewById's generic return type is inferred from the
        // field it is assigned to.
        albumText1 = itemView.findViewById(R.id.album_text1);
        albumText2 = itemView.findViewById(R.id.album_text2);
        albumText3 = itemView.findViewById(R.id.album_text3);
        albumArea1 = itemView.findViewById(R.id.album_area_1);
        albumArea2 = itemView.findViewById(R.id.album_area_2);
        albumArea3 = itemView.findViewById(R.id.album_area_3);
        albumPreviewNum1 = itemView.findViewById(R.id.album_preview_num_1);
        albumPreviewNum2 = itemView.findViewById(R.id.album_preview_num_2);
        albumPreviewNum3 = itemView.findViewById(R.id.album_preview_num_3);
        albumPriceNum1 = itemView.findViewById(R.id.album_price_num_1);
        albumPriceNum2 = itemView.findViewById(R.id.album_price_num_2);
        albumPriceNum3 = itemView.findViewById(R.id.album_price_num_3);
        // Looked up in the same row view as the album slots, so the layout must contain
        // R.id.search for this field to be set.
        searchButton = itemView.findViewById(R.id.search);
    }
    
}
