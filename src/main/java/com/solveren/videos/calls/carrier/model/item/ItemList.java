/*
 * Titled, ranked item holding a list of Note objects, each itself a titled, ranked item with text.
 */
package com.solveren.videos.calls.carrier.model.item;

import com.solveren.videos.calls.carrier.model.BaseItem;

import java.util.List;

public class ItemList extends BaseItem {
    private List<Note> items;

    public List<Note> getItems() {
        return items;
    }

    public void setItems(List<Note> items) {
        this.items = items;
    }
}
