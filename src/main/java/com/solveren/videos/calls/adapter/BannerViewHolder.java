/*
 * Caches a banner row's pager and the layout that holds its indicator points, looked up once when
 * the row view is created.
 */
package com.solveren.videos.calls.adapter;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.solveren.videos.calls.R;

class BannerViewHolder extends RecyclerView.ViewHolder {

    public ViewPager bannerPager;
    public LinearLayout bannerPoints;
    public View bannerContainer;

    public BannerViewHolder(View itemView) {
        super(itemView);
        this.bannerPager = (ViewPager) itemView.findViewById(R.id.banner_pageview);
        this.bannerPoints = (LinearLayout) itemView.findViewById(R.id.banner_point);
    }

}
