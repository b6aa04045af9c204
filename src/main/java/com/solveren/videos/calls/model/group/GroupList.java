/*
 * BaseItem carrying a list of VideoGroup entries, each a named group with its own videos.
 */
package com.solveren.videos.calls.model.group;

import com.solveren.videos.calls.carrier.model.BaseItem;

import java.util.List;

public class GroupList extends BaseItem {

    private List<VideoGroup> groups;

    public List<VideoGroup> getGroups() {
        return groups;
    }

    public void setGroups(List<VideoGroup> groups) {
        this.groups = groups;
    }
}
