/*
 * Mutable wrapper for a single int value, zero until set.
 */
package com.solveren.videos.calls.carrier.model;

public class IntHolder {
    private int value;

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
