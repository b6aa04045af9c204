package com.solveren.videos.calls.linggan.base;

/**
 * Implementers receive onStop and onStart2; this interface sets no order for the calls.
 */
public interface StateListener {
    public void onStop();
    public void onStart2();
}
