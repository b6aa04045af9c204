/*
 * Titled, ranked item that adds one text string, null until setText is called.
 */
package com.solveren.videos.calls.carrier.model.item;

import com.solveren.videos.calls.carrier.model.BaseItem;

public class Note extends BaseItem {
    private String text;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
