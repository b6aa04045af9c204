/*
 * Titled, ranked item wrapping one GroupInfo, which stays null until setInfo is called.
 */
package com.solveren.videos.calls.carrier.model.group;

import com.solveren.videos.calls.carrier.model.BaseItem;

public class GroupDetail extends BaseItem {
    private GroupInfo info;

    public GroupInfo getInfo() {
        return info;
    }

    public void setInfo(GroupInfo info) {
        this.info = info;
    }
}
