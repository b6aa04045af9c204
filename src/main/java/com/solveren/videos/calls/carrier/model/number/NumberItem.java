/*
 * Titled, ranked item with one int number, also writable directly since the field is public.
 */
package com.solveren.videos.calls.carrier.model.number;

import com.solveren.videos.calls.carrier.model.BaseItem;

public class NumberItem extends BaseItem {
    public int number;

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }
}
