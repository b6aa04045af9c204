/*
 * Caches one grid item's image, name, play count, cost count and new-item flag, looked up once
 * when the item view is created.
 */
package com.solveren.videos.calls.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solveren.videos.calls.R;

class ItemViewHolder extends RecyclerView.ViewHolder {

    /**
     * Package-private, so only adapters in this package can bind them.
     */
    ImageView imageView;
    TextView nameView, playCountView, costView;
    View newFlag;

    public ItemViewHolder(View itemView) {
        super(itemView);
        this.newFlag = itemView.findViewById(R.id.flag_new);
        this.nameView = itemView.findViewById(R.id.name);
        this.playCountView = itemView.findViewById(R.id.number_play);
        this.costView = itemView.findViewById(R.id.number_cost);
        this.imageView = (ImageView) itemView.findViewById(R.id.image);
    }

}
