/*
 * Carries one SimpleRecord on a BaseItem, so a single record can travel where a BaseItem is
 * expected.
 */
package com.solveren.videos.calls.carrier.model.record;

import com.solveren.videos.calls.carrier.model.BaseItem;

public class RecordWrapper extends BaseItem {

    private SimpleRecord record;

    public SimpleRecord getRecord() {
        return record;
    }

    public void setRecord(SimpleRecord record) {
        this.record = record;
    }
}
