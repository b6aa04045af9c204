/*
 * Plain mutable holder for a title and an integer rank, which the other titled model classes
 * extend.
 */
package com.solveren.videos.calls.carrier.model;

public class BaseItem {
    private String title;
    private int rank;

    public String getTitle() {
        return title;
    }

    public int getRank() {
        return rank;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }
}
