/*
 * Caches a RecyclerView row's child with id view in contentView for binders within this package.
 */
package com.solveren.videos.calls.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.solveren.videos.calls.R;

class RecyclerHolder extends RecyclerView.ViewHolder {

    public View contentView;

    public RecyclerHolder(View v) {
        super(v);
        contentView = v.findViewById(R.id.view);
    }
}
