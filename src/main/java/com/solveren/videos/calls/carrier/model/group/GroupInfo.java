/*
 * Holds four lists, each of its own element type: Category under songs, Tag under bundles, Badge
 * under ringtones and Label under tracks. All start null, and each getter returns the very list
 * its setter stored, so changes made through one reference show in the other.
 */
package com.solveren.videos.calls.carrier.model.group;

import java.util.List;

public class GroupInfo {
    private List<Category> songs;
    private List<Tag> bundles;

    private List<Badge> ringtones;
    private List<Label> tracks;

    public List<Category> getSongs() {
        return songs;
    }

    public List<Tag> getBundles() {
        return bundles;
    }

    public List<Badge> getRingtones() {
        return ringtones;
    }

    public List<Label> getTracks() {
        return tracks;
    }

    public void setSongs(List<Category> songs) {
        this.songs = songs;
    }

    public void setBundles(List<Tag> bundles) {
        this.bundles = bundles;
    }

    public void setRingtones(List<Badge> ringtones) {
        this.ringtones = ringtones;
    }

    public void setTracks(List<Label> tracks) {
        this.tracks = tracks;
    }
}
