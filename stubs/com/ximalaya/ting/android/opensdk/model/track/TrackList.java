/* Replacement for the Ximalaya open SDK (written from its callers in this app): one page of an album's tracks, with the album's totals. */
package com.ximalaya.ting.android.opensdk.model.track;

import java.util.List;

public class TrackList {
    private final List<Track> tracks;
    private final int totalCount;
    private final int totalPage;

    public TrackList(List<Track> tracks, int totalCount, int totalPage) {
        this.tracks = tracks;
        this.totalCount = totalCount;
        this.totalPage = totalPage;
    }

    public List<Track> getTracks() {
        return tracks;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public int getTotalPage() {
        return totalPage;
    }
}
