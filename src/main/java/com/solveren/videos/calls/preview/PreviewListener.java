/*
 * Callback contract for preview events: item change, flag change and dismissal.
 */
package com.solveren.videos.calls.preview;

public interface PreviewListener {

    void onItemChanged(int index, boolean left);

    void onFlagChanged(boolean closePop, int top);

    void onDismissed();
}
