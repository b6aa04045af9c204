/*
 * Parallel arrays of ids and labels, sized by the constructor count, which replaces the four-entry
 * defaults.
 */
package com.solveren.videos.calls.linggan.widget;

public class SelectionItems {
    public int[] ids = new int[]{1, 1, 1, 1};
    public String[] labels = new String[]{"菜单选项", "菜单选项", "菜单选项", "菜单选项"};

    public SelectionItems(int count) {
        ids = new int[count];
        labels = new String[count];
    }
}
