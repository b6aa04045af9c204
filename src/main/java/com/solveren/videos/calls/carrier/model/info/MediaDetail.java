/*
 * Titled, ranked item wrapping one MediaInfo, stored by setMedia and read back by getVersionInfo;
 * it is null until set.
 */
package com.solveren.videos.calls.carrier.model.info;

import com.solveren.videos.calls.carrier.model.BaseItem;

public class MediaDetail extends BaseItem {
    private MediaInfo media = null;

    public MediaInfo getVersionInfo() {
        return media;
    }

    public void setMedia(MediaInfo media) {
        this.media = media;
    }
}
