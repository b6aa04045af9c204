/*
 * Holds a row's title and three like slots, each an image, a text and a tappable area, all looked
 * up once when the holder is built so binding code can fill them through these fields.
 */
package com.solveren.videos.calls.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solveren.videos.calls.R;

class LikeViewHolder extends RecyclerView.ViewHolder {

    public TextView likeTitle;
    public ImageView likeImage1;
    public ImageView likeImage2;
    public ImageView likeImage3;
    public TextView likeText1;
    public TextView likeText2;
    public TextView likeText3;
    public View likeArea1;
    public View likeArea2;
    public View likeArea3;

    /**
     * Every lookup searches the view passed in; an id missing from that layout leaves its field
     * null.
     */
    public LikeViewHolder(View rootView) {
        super(rootView);
        likeTitle = (TextView) rootView.findViewById(R.id.like_title);
        likeImage1 = (ImageView) rootView.findViewById(R.id.like_img1);
        likeImage2 = (ImageView) rootView.findViewById(R.id.like_img2);
        likeImage3 = (ImageView) rootView.findViewById(R.id.like_img3);
        likeText1 = (TextView) rootView.findViewById(R.id.like_text1);
        likeText2 = (TextView) rootView.findViewById(R.id.like_text2);
        likeText3 = (TextView) rootView.findViewById(R.id.like_text3);

        likeArea1 = rootView.findViewById(R.id.like_area_1);
        likeArea2 = rootView.findViewById(R.id.like_area_2);
        likeArea3 = rootView.findViewById(R.id.like_area_3);
    }
}
