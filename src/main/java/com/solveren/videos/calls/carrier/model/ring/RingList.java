/*
 * Titled, ranked item carrying a list of VideoInfo entries under the name rings; the getter
 * returns the stored reference itself.
 */
package com.solveren.videos.calls.carrier.model.ring;

import com.velrario.app.linggan.model.VideoInfo;
import com.solveren.videos.calls.carrier.model.BaseItem;

import java.util.List;

public class RingList extends BaseItem {
    private List<VideoInfo> rings;

    public List<VideoInfo> getRings() {
        return rings;
    }

    public void setRings(List<VideoInfo> rings) {
        this.rings = rings;
    }
}
