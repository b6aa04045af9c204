/*
 * Titled, ranked item that carries a list of IntHolder values; the list is stored and returned as
 * the same reference, and is null until set.
 */
package com.solveren.videos.calls.carrier.model.bundle;

import com.solveren.videos.calls.carrier.model.BaseItem;
import com.solveren.videos.calls.carrier.model.IntHolder;

import java.util.List;

public class BundleList extends BaseItem {
    private List<IntHolder> bundles;

    public List<IntHolder> getBundles() {
        return bundles;
    }

    public void setBundles(List<IntHolder> bundles) {
        this.bundles = bundles;
    }
}
