/*
 * Caches the views of one recommendation block for a RecyclerView: a title and six numbered slots,
 * each with an image, a name, an area, a preview count, a price and a premium badge. All lookups
 * happen once, in the constructor, so binding can set the public fields directly without searching
 * the view tree again.
 */
package com.solveren.videos.calls.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solveren.videos.calls.R;

/**
 * Package-private, so only adapters in this package can create or bind it.
 */
class RecommendViewHolder extends RecyclerView.ViewHolder {
    public TextView title;
    public ImageView image1;
    public ImageView image2;
    public ImageView image3;
    public ImageView image4;
    public ImageView image5;
    public ImageView image6;
    public TextView text1;
    public TextView text2;
    public TextView text3;
    public TextView text4;
    public TextView text5;
    public TextView text6;
    public View area5;
    public View area6;
    public View area4;
    public View area3;
    public View area2;
    public View area1;
    public TextView previewNum1;
    public TextView previewNum2;
    public TextView previewNum3;
    public TextView previewNum4;
    public TextView previewNum5;
    public TextView previewNum6;
    public TextView priceNum1;
    public TextView priceNum2;
    public TextView priceNum3;
    public TextView priceNum4;
    public TextView priceNum5;
    public TextView priceNum6;
    public ImageView premium1;
    public ImageView premium2;
    public ImageView premium3;
    public ImageView premium4;
    public ImageView premium5;
    public ImageView premium6;

    /**
     * itemView must be inflated from a layout that holds these ids; findViewById returns null for
     * any id it cannot find, leaving that field null.
     */
    public RecommendViewHolder(View itemView) {
        super(itemView);

        title = itemView.findViewById(R.id.recommand_title);

        // Slot n's image, text, area, preview count, price and badge all share the suffix n, so a
        // binder can treat slot n as one unit.
        image1 = itemView.findViewById(R.id.rec_img1);
        image2 = itemView.findViewById(R.id.rec_img2);
        image3 = itemView.findViewById(R.id.rec_img3);
        image4 = itemView.findViewById(R.id.rec_img4);
        image5 = itemView.findViewById(R.id.rec_img5);
        image6 = itemView.findViewById(R.id.rec_img6);

        text1 = itemView.findViewById(R.id.rec_text1);
        text2 = itemView.findViewById(R.id.rec_text2);
        text3 = itemView.findViewById(R.id.rec_text3);
        text4 = itemView.findViewById(R.id.rec_text4);
        text5 = itemView.findViewById(R.id.rec_text5);
        text6 = itemView.findViewById(R.id.rec_text6);

        // The area fields are declared in reverse order but assigned in order here; each one still
        // matches its own numbered id.
        area1 = itemView.findViewById(R.id.rec_area_1);
        area2 = itemView.findViewById(R.id.rec_area_2);
        area3 = itemView.findViewById(R.id.rec_area_3);
        area4 = itemView.findViewById(R.id.rec_area_4);
        area5 = itemView.findViewById(R.id.rec_area_5);
        area6 = itemView.findViewById(R.id.rec_area_6);

        previewNum1 = itemView.findViewById(R.id.preview_num_1);
        previewNum2 = itemView.findViewById(R.id.preview_num_2);
        previewNum3 = itemView.findViewById(R.id.preview_num_3);
        previewNum4 = itemView.findViewById(R.id.preview_num_4);
        previewNum5 = itemView.findViewById(R.id.preview_num_5);
        previewNum6 = itemView.findViewById(R.id.preview_num_6);

        priceNum1 = itemView.findViewById(R.id.price_num_1);
        priceNum2 = itemView.findViewById(R.id.price_num_2);
        priceNum3 = itemView.findViewById(R.id.price_num_3);
        priceNum4 = itemView.findViewById(R.id.price_num_4);
        priceNum5 = itemView.findViewById(R.id.price_num_5);
        priceNum6 = itemView.findViewById(R.id.price_num_6);

        premium1 = itemView.findViewById(R.id.premium_1);
        premium2 = itemView.findViewById(R.id.premium_2);
        premium3 = itemView.findViewById(R.id.premium_3);
        premium4 = itemView.findViewById(R.id.premium_4);
        premium5 = itemView.findViewById(R.id.premium_5);
        premium6 = itemView.findViewById(R.id.premium_6);
    }
}
