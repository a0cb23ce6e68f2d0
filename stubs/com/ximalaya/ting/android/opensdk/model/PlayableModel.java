/* Replacement for the Ximalaya open SDK (written from its callers in this app): what the player plays; a Radio, a Schedule or a Track. */
package com.ximalaya.ting.android.opensdk.model;

public class PlayableModel {
    private final long dataId;

    public PlayableModel(long dataId) {
        this.dataId = dataId;
    }

    public long getDataId() {
        return dataId;
    }
}
