/*
 * Adds an integer kind to SerialPayload; SubItemParser sets it from key "g" next to the inherited
 * payload fields.
 */
package com.solveren.videos.calls.model.detail;

import com.solveren.videos.calls.carrier.model.serial.SerialPayload;

import java.io.Serializable;

public class SubItem extends SerialPayload implements Serializable {

    private static final long serialVersionUID = 7576058235012297913L;

    private int kind;

    public int getKind() {
        return kind;
    }

    public void setKind(int kind) {
        this.kind = kind;
    }
}
