/*
 * Titled, ranked item holding an untyped list of objects, so callers must cast each element they
 * read.
 */
package com.solveren.videos.calls.carrier.model.serial;

import com.solveren.videos.calls.carrier.model.BaseItem;

import java.util.List;

public class ObjectList extends BaseItem {
    private List<Object> objects;

    public List<Object> getObjects() {
        return objects;
    }

    public void setObjects(List<Object> objects) {
        this.objects = objects;
    }
}
