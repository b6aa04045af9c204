/*
 * Wraps one mutable on/off value whose starting state must be passed to the only constructor.
 */
package com.solveren.videos.calls.history;

public class ToggleState {
    private boolean enabled = false;

    public ToggleState(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
